package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DeviceSecurityChecker checker = new DeviceSecurityChecker();

    @Test
    public void onlyThePlayStoreAndTheListedStoresAreTrustedInstallers() {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        assertFalse(checker.isFromTrustedInstaller(context));
        pm.setInstallerPackageName(pkg, "com.example.sideloader");
        assertFalse(checker.isFromTrustedInstaller(context));
        pm.setInstallerPackageName(pkg, "com.android.vending");
        assertTrue(checker.isFromTrustedInstaller(context));
        pm.setInstallerPackageName(pkg, AppSecurityConstants.trustedInstallers[0]);
        assertTrue(checker.isFromTrustedInstaller(context));
    }
}
