/*
 * Covers the app key that encryptWithKey and decryptWithKey use: it is derived from the stored
 * android id and the hash of the package signing certificate. The helpers sign and appKey are
 * shared with the other test classes, which call sign before storing anything encrypted. The test
 * shows that a value stored under one signature no longer decrypts to its plaintext after the
 * package is re-signed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app key: what one screen stores encrypted, another reads back, and only under the same signing certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoHelperTest {

    /**
     * Hex text used as the package signature by these tests and by BankApiClientTest.
     */
    static final String SIGNATURE = "99837d546025b1e79680a38315b228779b6cf44b06eb9874248aa3b4bbc853930ad5ccac765a30f1174c19d06e3d2d83";

    static void sign(Context context, String hex) {
        // Replaces the signature array Robolectric reports for the app's own package, so
        // getSignatureHash sees this certificate from then on.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures = new Signature[]{new Signature(hex)};
    }

    static String appKey(Context context) {
        // The same derivation as the production code, so tests can decrypt directly with
        // CryptoHelper.
        return CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)));
    }

    @Test
    public void storedValueDecryptsBackOnlyUnderTheSameSigningKey() {
        Context context = RuntimeEnvironment.getApplication();
        sign(context, SIGNATURE);
        AppPreferences.setAndroidId(context, "MZRB");
        DisplayFormatter formatter = new DisplayFormatter();

        String stored = formatter.encryptWithKey(context, "9876543210");
        assertNotEquals("9876543210", stored);
        assertEquals("9876543210", formatter.decryptWithKey(context, stored));
        // Decrypting with CryptoHelper under appKey shows that encryptWithKey used exactly that
        // key.
        assertEquals("9876543210", new CryptoHelper().decrypt(stored, appKey(context)));
        // The local pair round-trips on its own and needs no context or signature.
        assertEquals("9876543210", formatter.decryptLocal(formatter.encryptLocal("9876543210")));

        // Re-signing changes the signature hash and with it the derived key, so text stored under
        // the old key no longer decrypts to the number.
        sign(context, "308201");
        assertNotEquals("9876543210", formatter.decryptWithKey(context, stored));
    }
}
