/*
 * Signs the package with a fixed certificate and stores the seed "MZRB". It then has
 * AppUtils.lookupAddress resolve a coordinate, reads the stored current location back and decrypts
 * it with the same app key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theLocationAppUtilsStoresIsReadBackWithTheAppKey() {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c3")};
        AppPreferences.setAndroidId(context, "MZRB");
        // No address is found here, so the stored location is the fallback message, which the
        // assertion decrypts.
        AppUtils.lookupAddress(context, 23.73, 92.71);
        assertEquals("No address found for the location",
                new DisplayFormatter().decryptWithKey(context, AppPreferences.getCurrentLocation(context)));
    }
}
