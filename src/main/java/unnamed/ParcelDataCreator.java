package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads ParcelData as tagged fields inside an object header that gives the end position.
 */
public final class ParcelDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        NestedParcelData nested = null;
        int[] firstArray = null;
        int[] secondArray = null;
        int intValue = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        // Fields may come in any order. Absent ones keep the defaults above: null, false or 0.
        while(parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(header)) {
                case 1: {
                    nested = ParcelReader.createParcelable(parcel, header, NestedParcelData.CREATOR);
                    break;
                }
                case 2: {
                    firstFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 3: {
                    secondFlag = ParcelReader.readBoolean(parcel, header);
                    break;
                }
                case 4: {
                    firstArray = ParcelReader.createIntArray(parcel, header);
                    break;
                }
                case 5: {
                    intValue = ParcelReader.readInt(parcel, header);
                    break;
                }
                case 6: {
                    secondArray = ParcelReader.createIntArray(parcel, header);
                    break;
                }
                default: {
                    // Unknown field ids are skipped, so data that carries extra fields still
                    // reads.
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field ids 1 to 6 in order.
        return new ParcelData(nested, firstFlag, secondFlag, firstArray, intValue, secondArray);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelData[size];
    }
}
