/*
 * A SafeParcelable with no fields. Writing emits only an empty object header; reading validates
 * the header, skips every field the parcel holds, and returns a new empty instance.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The nested part of a ParcelData (field 1); it carries no fields of its own. */
public final class NestedParcelData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NestedParcelData> CREATOR = new Parcelable.Creator<NestedParcelData>() {
        @Override
        public NestedParcelData createFromParcel(Parcel parcel) {
            // validateObjectHeader returns the end position of this object's data, and the loop
            // reads up to it.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                // Each field is unknown to this class, so it is skipped by the size in its header,
                // which keeps the parcel positioned for any data after this object.
                SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new NestedParcelData();
        }

        @Override
        public NestedParcelData[] newArray(int size) {
            return new NestedParcelData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Beginning and finishing with nothing in between records an object of zero length.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
