/*
 * A SafeParcelable of six fields. writeToParcel wraps them in one object header, each under its
 * own field id from 1 to 6. The writer and ParcelDataCreator must agree on each id and its type,
 * so changing an id on only one side breaks reading.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** The value ParcelDataCreator reads; written with the same field ids 1 to 6. */
public final class ParcelData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelData> CREATOR = new ParcelDataCreator();
    final NestedParcelData nested;
    final boolean firstFlag;
    final boolean secondFlag;
    final int[] firstArray;
    final int intValue;
    final int[] secondArray;

    public ParcelData(NestedParcelData nested, boolean firstFlag, boolean secondFlag, int[] firstArray,
                      int intValue, int[] secondArray) {
        this.nested = nested;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstArray = firstArray;
        this.intValue = intValue;
        this.secondArray = secondArray;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the position that finishObjectHeader needs to back-fill the
        // object's size, so the two calls must bracket every field.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null nested object, or further down a null array, writes no
        // field at all, and the reader finds that field absent.
        SafeParcelWriter.writeParcelable(parcel, 1, nested, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 2, firstFlag);
        SafeParcelWriter.writeBoolean(parcel, 3, secondFlag);
        SafeParcelWriter.writeIntArray(parcel, 4, firstArray, false);
        SafeParcelWriter.writeInt(parcel, 5, intValue);
        SafeParcelWriter.writeIntArray(parcel, 6, secondArray, false);
        // Back-filling the size lets a reader find this object's end and skip fields it does not
        // know, as NestedParcelData's creator does.
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
