package com.altetix.cedge.cedge.new_activity;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.model.BankDetailsResponse;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.bank.BankServer;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BankApiClient;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.ResponseSaver;
import unnamed.ThemeHelper;

/**
 * Test host of the login and home screens: the bank stand-in, and a phone on which the stand-in's
 * first customer has registered (device stub-device-0001), in the state the splash screen leaves:
 * bank details and user details fetched and stored by the app's own helpers. The tests of these
 * screens extend it; each starts with the bank running and the phone registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class, instrumentedPackages = "retrofit2", shadows = MainThreadReplies.class)
public abstract class HomeHost {

    static final String DEVICE = "stub-device-0001";
    static final String CIF = "100000001";

    protected final Context context = RuntimeEnvironment.getApplication();
    protected BankServer bank;

    @Before
    public void startBankAndRegisterPhone() throws Exception {
        bank = startBank();
        registeredPhone(context, bank);
    }

    @After
    public void stopBank() {
        // DialogUtils keeps its dialog in a static field; the next test must not find this one.
        DialogUtils.hideProgress();
        if (bank != null) bank.stop();
    }

    static BankServer startBank() throws Exception {
        return new BankServer(Paths.get("stubs")).start(BankServer.PORT);
    }

    static void registeredPhone(Context context, BankServer bank) throws Exception {
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(bank.setting("appSignature"))};
        AppPreferences.setAndroidId(context, "MZRB");
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        DisplayFormatter formatter = new DisplayFormatter();
        AppPreferences.setMobileImei(context, formatter.encryptWithKey(context, DEVICE));
        AppPreferences.setCifNumber(context, formatter.encryptWithKey(context, CIF));
        AppPreferences.setMobileNo(context, formatter.encryptWithKey(context, "9000000001"));
        String bankReply = send(context, ApiEndpoint.GET_BANK_DETAILS_MOB, "{\"androidVersionCode\":\"28(1.3.3)\",\"mobileBankingMode\":\"ANDROID\"}");
        BankDetailsResponse details = new Gson().fromJson(bankReply, BankDetailsResponse.class);
        new ThemeHelper().applyTheme(context, details.getBankURLs().getMobColor());
        AppPreferences.setBankResponse(context, formatter.encryptWithKey(context, bankReply));
        AppPreferences.setHeaderDark(context, details.getBankURLs().getMobColor());
        AppPreferences.setHeaderLight(context, details.getBankURLs().getMobColor());
        new ResponseSaver().saveBankDetails(context, details);
        new ResponseSaver().saveUserDetails(context, send(context, ApiEndpoint.GET_USER_DETAILS,
                "{\"imeiNumber\":\"" + DEVICE + "\",\"mobileBankingMode\":\"ANDROID\"}"));
    }

    /** Opens the login screen as the splash does and waits until it is ready for the customer. */
    static LoginActivity openLogin(Context context) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class).putExtra("status", "fromsplash")).setup().get();
        long opened = System.currentTimeMillis();
        // The screen logs out any earlier session as it opens; the customer acts after that.
        waitFor("screen ready", () -> System.currentTimeMillis() - opened > 1000);
        return login;
    }

    /** Logs the customer in through the login screen with this MPIN; the login screen. */
    static LoginActivity logIn(Context context, String mpin) throws InterruptedException {
        LoginActivity login = openLogin(context);
        int[] boxes = {R.id.inputCode1, R.id.inputCode2, R.id.inputCode3, R.id.inputCode4, R.id.inputCode5, R.id.inputCode6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) login.findViewById(boxes[i])).setText(mpin.substring(i, i + 1));
        }
        return login;
    }

    /** One request through the app's client; the decrypted reply. */
    static String send(Context context, ApiEndpoint endpoint, String json) throws InterruptedException {
        DisplayFormatter formatter = new DisplayFormatter();
        String[] result = new String[1];
        new BankApiClient().sendRequest(context, endpoint.getPath(), formatter.encryptWithKey(context, json), new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = formatter.decryptWithKey(context, response);
            }

            @Override
            public void onError(String error) {
                result[0] = "onError " + error;
            }

            @Override
            public void onFailure(SpannableString message) {
                result[0] = "onFailure " + message;
            }
        });
        waitFor(endpoint.getPath(), () -> result[0] != null);
        return result[0];
    }

    /** Runs the main looper until the condition holds (replies arrive on the client's threads). */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + "; alert: " + alertText());
            Thread.sleep(25);
        }
    }

    /** Waits for the next screen the activity starts; its intent. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the alert DialogHelper shows last, "" when none shows. */
    static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView message = dialog.findViewById(R.id.message_text);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Taps the visible text as a finger does: a text that takes no clicks itself passes the touch to
     * the nearest enclosing view that does. Returns that view, for the test to check it is the row.
     */
    static View tapText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !view.isShown() || !((TextView) view).getText().toString().equals(text));
        assertTrue("no visible text " + text, found.size() == 1);
        View target = found.get(0);
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        assertTrue("nothing takes a tap on " + text, target.performClick());
        return target;
    }

    /** Taps the button of the last dialog that carries this label. */
    static void tapDialogButton(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no button " + label, !found.isEmpty());
        found.get(0).performClick();
    }
}
