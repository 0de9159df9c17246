/*
 * Holds an error code and its text as a safe parcelable; writeToParcel writes them under the field
 * ids the CREATOR's reader expects.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** An error code and its text; written with the field ids ErrorInfoCreator reads. */
public final class ErrorInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ErrorInfo> CREATOR = new ErrorInfoCreator();
    final int errorCode;
    final String errorString;

    public ErrorInfo(int errorCode, String errorString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The header wraps the fields so the reader knows where the object ends.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 1 and 2 must match those ErrorInfoCreator reads.
        SafeParcelWriter.writeInt(parcel, 1, errorCode);
        // false means a null errorString is left out of the parcel instead of being written as
        // null.
        SafeParcelWriter.writeString(parcel, 2, errorString, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
