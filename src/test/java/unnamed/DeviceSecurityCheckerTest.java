/*
 * Checks DeviceSecurityChecker against the package manager Robolectric provides: the installer
 * check accepts com.android.vending and entries of AppSecurityConstants.trustedInstallers, and the
 * lookup reports blocked packages by their labels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Collections;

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
        // With no installer recorded for the package, the check fails.
        assertFalse(checker.isFromTrustedInstaller(context));
        // A package name outside the accepted set is rejected.
        pm.setInstallerPackageName(pkg, "com.example.sideloader");
        assertFalse(checker.isFromTrustedInstaller(context));
        pm.setInstallerPackageName(pkg, "com.android.vending");
        assertTrue(checker.isFromTrustedInstaller(context));
        // The first entry of the configured list counts as a trusted installer too.
        pm.setInstallerPackageName(pkg, AppSecurityConstants.trustedInstallers[0]);
        assertTrue(checker.isFromTrustedInstaller(context));
    }

    @Test
    public void blockedAppsAreReportedByLabelOnlyWhenInstalled() {
        // The application info carries a label so the checker can report a name a person can read.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.remotecontrol";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Remote Control";
        shadowOf(context.getPackageManager()).installPackage(info);

        // Of the two names asked for, only the installed one is reported, and by its label rather
        // than its package name.
        assertEquals(Collections.singletonList("Remote Control"),
                checker.findInstalledPackages(context, Arrays.asList("com.example.notinstalled", "com.example.remotecontrol")));
        // A null list of names yields an empty result rather than an exception.
        assertTrue(checker.findInstalledPackages(context, null).isEmpty());
    }
}
