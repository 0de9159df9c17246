/*
 * Reads a ParcelData from a Parcel in the SafeParcel layout. It validates the object header to
 * learn where the object ends, then reads tagged fields until that position, storing each field id
 * in a local variable. Finally it checks that reading stopped exactly at the end before
 * constructing the object. newArray supplies typed arrays for the Parcelable framework.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        NestedParcelData nested = null;
        int[] firstArray = null;
        int[] secondArray = null;
        // These defaults stand when a field is absent: the nested object and both arrays stay
        // null, the int stays 0 and both flags stay false.
        int intValue = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1: {
                    nested = SafeParcelReader.createParcelable(parcel, header, NestedParcelData.CREATOR);
                    break;
                }
                case 2: {
                    firstFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 3: {
                    secondFlag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 4: {
                    firstArray = SafeParcelReader.createIntArray(parcel, header);
                    break;
                }
                case 5: {
                    intValue = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 6: {
                    secondArray = SafeParcelReader.createIntArray(parcel, header);
                    break;
                }
                // Ids other than 1 to 6 are skipped using the size in their header, so extra
                // fields do not stop the loop.
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor order differs from the field ids: flags 2 and 3 come before array 4, and
        // the int 5 sits between the two arrays.
        return new ParcelData(nested, firstFlag, secondFlag, firstArray, intValue, secondArray);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelData[size];
    }
}
