package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ErrorInfoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int failReason = ParcelReader.validateHeader(parcel);
    int errorCode = 0;
    String errorString = null;
    // Reads fields up to the end position from validateHeader. Unknown ids are skipped, and absent
    // fields keep their defaults of 0 and null.
    while (parcel.dataPosition() < failReason) {
      int header = ParcelReader.readHeader(parcel);
      switch (ParcelReader.getFieldId(header)) {
        case 1:
          errorCode = ParcelReader.readInt(parcel, header);
          break;
        case 2:
          errorString = ParcelReader.readString(parcel, header);
          break;
        default:
          ParcelReader.skipField(parcel, header);
          break;
      }
    }
    ParcelReader.ensureAtEnd(parcel, failReason);
    return new ErrorInfo(errorCode, errorString);
  }

  @Override
  public final Object[] newArray(int length) {
    return new ErrorInfo[length];
  }
}
