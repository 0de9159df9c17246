package com.altetix.cedge.cedge.new_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.nio.file.Paths;
import java.time.Duration;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import stubs.bank.BankServer;
import unnamed.AppPreferences;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;

/**
 * The start command: launches BaseUIActivity as a clean phone would (PATH without su, Play Store
 * installer, signed package, SIM and network, permissions) against the bank stand-in, follows the
 * screens the app starts by itself and prints the one it reaches with its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class, instrumentedPackages = "retrofit2", shadows = MainThreadReplies.class)
public class StartPathTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BankServer bank;

    @Before
    public void setUp() throws Exception {
        bank = new BankServer(Paths.get("stubs")).start(BankServer.PORT);
        // On a phone the manifest's FirebaseInitProvider starts FirebaseApp from the resource values;
        // Robolectric starts no content providers.
        FirebaseApp.initializeApp(app);
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(bank.setting("appSignature"))};
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "unknown-device-0009");
    }

    @After
    public void tearDown() {
        DialogUtils.hideProgress();
        if (bank != null) bank.stop();
    }

    /** A device the stand-in does not know goes from the splash to SIM binding (sim_binding is YES). */
    @Test
    public void cleanPhoneStartsAtTheSplashAndReachesSimBinding() {
        Activity screen = run();
        assertEquals(SimBindingActivity.class, screen.getClass());
    }

    /** A registered device whose bound SIM is in place goes from the splash to the login screen. */
    @Test
    public void registeredPhoneReachesLogin() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "stub-device-0001");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        AppPreferences.setSimBindingStatus(app, true);
        AppPreferences.setSimId(app, "1");
        AppPreferences.setAndroidId(app, "MZRB");
        AppPreferences.setMobileNo(app, new DisplayFormatter().encryptWithKey(app, "9000000001"));
        Activity screen = run();
        assertEquals(LoginActivity.class, screen.getClass());
    }

    /** Without a network the splash shows its own dialog and goes no further. */
    @Test
    public void noNetworkShowsTheSplashDialog() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity screen = run();
        assertEquals(SplashScreenActivity.class, screen.getClass());
        assertTrue(describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("not connected to the internet"));
    }

    /** Starts the launcher and follows the activities it starts until none follows; prints the last. */
    private Activity run() {
        Activity screen = Robolectric.buildActivity(BaseUIActivity.class, new Intent(app, BaseUIActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 30_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 5_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    screen = Robolectric.buildActivity(type, next).setup().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + "\n"
                + describe(screen.getWindow().getDecorView())
                + (dialog != null && dialog.isShowing() ? "Dialog:\n" + describe(dialog.getWindow().getDecorView()) : ""));
        return screen;
    }

    private static String describe(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append("  ").append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(describe(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
