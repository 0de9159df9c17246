/*
 * Writes one ParcelData into a Parcel, rewinds it and reads it back through ParcelDataCreator,
 * checking each field in the order the constructor took it. A null second array must come back as
 * null rather than as an empty array.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelDataCreatorTest {

    @Test
    public void parcelDataReadsBackFieldByField() {
        Parcel parcel = Parcel.obtain();
        new ParcelData(new NestedParcelData(), true, false, new int[]{1, 2}, 7, null).writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so without rewinding the read would
        // start past everything written.
        parcel.setDataPosition(0);

        ParcelData read = (ParcelData) new ParcelDataCreator().createFromParcel(parcel);
        assertNotNull(read.nested);
        assertTrue(read.firstFlag);
        assertFalse(read.secondFlag);
        assertArrayEquals(new int[]{1, 2}, read.firstArray);
        assertEquals(7, read.intValue);
        assertNull(read.secondArray);
        // A position equal to the size shows the creator read through to the end of what was
        // written.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }
}
