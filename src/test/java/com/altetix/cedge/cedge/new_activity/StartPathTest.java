package com.altetix.cedge.cedge.new_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.disa.Activity.instaDigiDocumentRequiredList.InstaDigiDocumentRequiredListActivity;
import com.altetix.cedge.cedge.disa.Activity.mainScreenState.MainScreenStateActivity;
import com.altetix.cedge.cedge.disa.Activity.welcome.WelcomeActivity;
import com.altetix.mzrb.mzrb.R;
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
 * screens the app starts by itself and prints the one it reaches with its visible texts. The insta*
 * cases start the insta digital account from its own launcher entry in the same way.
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
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.CAMERA,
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

    /** An unknown number stays on the document list; its OK opens the welcome, whose new-account button the OTP login. */
    @Test
    public void instaAccountTakesAnUnknownNumberToTheOtpLogin() {
        Activity screen = follow(open(instaLauncherEntry()));
        assertEquals(InstaDigiDocumentRequiredListActivity.class, screen.getClass());
        screen.findViewById(R.id.btn_DocRequired_OK).performClick();
        screen = follow(screen);
        assertEquals(WelcomeActivity.class, screen.getClass());
        screen.findViewById(R.id.btn_checkAcctExist_newBankAcct).performClick();
        screen = follow(screen);
        assertEquals(com.altetix.cedge.cedge.disa.Activity.login.LoginActivity.class, screen.getClass());
    }

    /** A number with a stored application goes from the router to the state screen with its reference number. */
    @Test
    public void instaAccountShowsTheStoredApplication() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("mobile_no", "9800000025").apply();
        Activity screen = follow(open(instaLauncherEntry()));
        assertEquals(MainScreenStateActivity.class, screen.getClass());
        assertTrue(describe(screen.getWindow().getDecorView()).contains("DISA25000001"));
    }

    /** The intent a phone's launcher sends for the package's entry labelled with the insta account's name. */
    private Intent instaLauncherEntry() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
            if (entry.loadLabel(app.getPackageManager()).toString().equals(app.getString(R.string.cedgetechnologies))) {
                return main.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
        }
        throw new AssertionError("no launcher entry for the insta digital account");
    }

    private Activity run() {
        return follow(Robolectric.buildActivity(BaseUIActivity.class, new Intent(app, BaseUIActivity.class)).setup().get());
    }

    private static Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Follows the activities the screen starts until none follows; prints the last. */
    private static Activity follow(Activity screen) {
        long end = System.currentTimeMillis() + 30_000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 5_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = open(next);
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
