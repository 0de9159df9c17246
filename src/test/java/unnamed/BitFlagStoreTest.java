/*
 * Sets encryptionFlag, then notificationsFlag, then clears encryptionFlag again, and checks that a
 * BitFlagStore built on a new DataStore for the same context sees the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitFlagStoreTest {

    @Test
    public void updatedFlagsAreWrittenBackAndReadByANewStore() {
        Context context = RuntimeEnvironment.getApplication();
        BitFlagStore store = new BitFlagStore(new ServiceHolder(context).getDataStore());
        store.updateFlag(FlagTable.Flag.encryptionFlag, true);
        store.updateFlag(FlagTable.Flag.notificationsFlag, true);
        store.updateFlag(FlagTable.Flag.encryptionFlag, false);

        BitFlagStore reread = new BitFlagStore(new DataStore(context));
        // The whole byte must equal the single notifications bit: for a bitIndex of 3 that is 1 <<
        // 3 = 8, and a leftover encryption bit in the same byte would break the equality.
        assertEquals(1 << FlagTable.Flag.notificationsFlag.bitIndex,
                reread.bits[FlagTable.Flag.notificationsFlag.byteIndex]);
    }
}
