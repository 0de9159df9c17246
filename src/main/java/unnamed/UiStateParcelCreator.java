package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class UiStateParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int error = ParcelReader.validateHeader(parcel);
    int opCode = 0;
    boolean isMetaData = false;
    // Field 1 is the op code and field 2 the flag; other ids are skipped, and absent fields stay 0
    // and false.
    while (parcel.dataPosition() < error) {
      int i = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(i)) {
        case 1:
          opCode = ParcelReader.readInt(parcel, i);
          break;
        case 2:
          isMetaData = ParcelReader.readBoolean(parcel, i);
          break;
        default:
          ParcelReader.skipField(parcel, i);
          break;
      }
    }
    ParcelReader.ensureAtEnd(parcel, error);
    return new UiState(opCode, isMetaData);
  }

  @Override
  public final Object[] newArray(int length) {
    // Typed array that Parcelable needs for arrays of UiState.
    return new UiState[length];
  }
}
