/*
 * Rebuilds an ErrorInfo from a safe-parcel, reading field 1 as the int error code and field 2 as
 * the string. ensureAtEnd then checks that reading stopped at the object's end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ErrorInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int failReason = SafeParcelReader.validateObjectHeader(parcel);
    int errorCode = 0;
    String errorString = null;
    // Reads fields up to the end position from validateObjectHeader. Unknown ids are skipped, and absent
    // fields keep their defaults of 0 and null.
    while (parcel.dataPosition() < failReason) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          errorCode = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          errorString = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Throws if the read position does not match the recorded end.
    SafeParcelReader.ensureAtEnd(parcel, failReason);
    return new ErrorInfo(errorCode, errorString);
  }

  @Override
  public final Object[] newArray(int length) {
    // Returns a typed ErrorInfo array of the requested length for Parcelable array creation.
    return new ErrorInfo[length];
  }
}
