/*
 * Tests ValueChecker's service checks under Robolectric. Before each test, the package's signing
 * certificate and the stored android id are fixed. The service lists are then stored encrypted
 * through DisplayFormatter, and the checker's answers are asserted: as a member of a list, as
 * allowed despite a deny list, and as active within a category. A list that is missing, or
 * encrypted with a different key, must count as listing nothing.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValueCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DisplayFormatter formatter = new DisplayFormatter();
    private final ValueChecker checker = new ValueChecker();

    @Before
    public void signedPackage() {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c3")};
        AppPreferences.setAndroidId(context, "MZRB");
    }

    @Test
    public void serviceChecksReadTheStoredEncryptedLists() {
        // Lists are stored as bracketed, comma-separated text and encrypted with encryptWithKey.
        AppPreferences.setAllUserService(context, formatter.encryptWithKey(context, "[MOB_F_FT_NEFT, MOB_NF_AUTO_READ_OTP]"));
        // The disable list works as a deny list: a service in it is not allowed, and any other
        // service, such as MOB_ForgotMPinOption, is.
        AppPreferences.setBankDisableOptionsList(context, formatter.encryptWithKey(context, "[MOB_ChangeUserOption]"));

        assertTrue(checker.isServiceListed(context, "MOB_F_FT_NEFT"));
        assertFalse(checker.isServiceListed(context, "MOB_F_FT_RTGS"));
        assertFalse(checker.isServiceAllowed(context, "MOB_ChangeUserOption"));
        assertTrue(checker.isServiceAllowed(context, "MOB_ForgotMPinOption"));
        // The stored NEFT service is expected to make PAYMENT count as active, while no stored id
        // falls under QUICK_TRANSFER.
        assertTrue(checker.hasAnyServiceActive(context, ServiceCategory.PAYMENT.getCategoryId()));
        assertFalse(checker.hasAnyServiceActive(context, ServiceCategory.QUICK_TRANSFER.getCategoryId()));
    }

    @Test
    public void aMissingOrForeignServiceListListsNothing() {
        // Nothing has been stored yet, because Robolectric resets app state between tests, so the
        // check must answer false rather than fail.
        assertFalse(checker.isServiceListed(context, "MOB_F_FT_NEFT"));
        // A list encrypted with another key must not be read as a match.
        AppPreferences.setAllUserService(context, new CryptoHelper().encrypt("[MOB_F_FT_NEFT]", "another device key"));
        assertFalse(checker.isServiceListed(context, "MOB_F_FT_NEFT"));
        assertFalse(checker.hasAnyServiceActive(context, ServiceCategory.PAYMENT.getCategoryId()));
    }
}
