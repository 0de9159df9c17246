/*
 * Rebuilds a UiState from a safe-parcel, reading field 1 as the int opCode and field 2 as the
 * boolean and skipping unknown ids. Absent fields stay 0 and false.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UiStateParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    // error holds the end offset that bounds the loop and that ensureAtEnd checks.
    int error = SafeParcelReader.validateObjectHeader(parcel);
    int opCode = 0;
    boolean isMetaData = false;
    while (parcel.dataPosition() < error) {
      int i = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(i)) {
        case 1:
          opCode = SafeParcelReader.readInt(parcel, i);
          break;
        case 2:
          isMetaData = SafeParcelReader.readBoolean(parcel, i);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, i);
          break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, error);
    return new UiState(opCode, isMetaData);
  }

  @Override
  public final Object[] newArray(int length) {
    return new UiState[length];
  }
}
