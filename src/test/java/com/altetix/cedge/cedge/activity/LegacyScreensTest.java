/*
 * Robolectric tests that drive single screens against a bank server started from the stubs
 * directory. Most tests seed AppPreferences through registeredDevice, start the server on
 * BankServer.PORT, build one activity, fill its fields and click. Then await pumps the main looper
 * until the reply shows up as a started intent (nextScreen), a dialog message (alertText), a
 * visible panel or data the server recorded. The helpers share the bank field and the application
 * context, so registeredDevice must run before bank is touched. tearDown stops the server after
 * every test that created one.
 */
package com.altetix.cedge.cedge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.cedge.cedge.new_activity.MTPINNumberActivity;
import com.altetix.cedge.cedge.validation_activity.SecurityQuestionActivity;
import com.altetix.mzrb.mzrb.R;
import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.bank.BankServer;
import unnamed.AppPreferences;
import unnamed.DisplayFormatter;
import unnamed.PinExtraKey;
import unnamed.ShadowLocationServices;

/**
 * The legacy screens, which BaseUIActivity opens when R.string.new_ui is not "YES": each is started
 * as BaseUIActivity starts it and does its job against the bank stand-in (stubs/bank).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class, shadows = ShadowLocationServices.class)
public class LegacyScreensTest {

    /**
     * Robolectric's application instance; preferences written through it are what the activities
     * built later in the same test read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created only by registeredDevice, so it stays null in the EMI test; the tests that start it
     * also listen on the fixed BankServer.PORT.
     */
    private BankServer bank;

    @After
    public void tearDown() {
        // The null check covers tests that never called registeredDevice; stopping here frees the
        // port for the next test.
        if (bank != null) bank.stop();
    }

    /** The state the splash and registration leave: bank settings and the registered customer 100000001. */
    private void registeredDevice() throws Exception {
        // Reads the bank's settings and data from the stubs directory; it does not listen until
        // start is called.
        bank = new BankServer(Paths.get("stubs"));
        // Replaces the package's signatures with the one the server's appSignature setting holds,
        // so the signature the app reports is the one the bank expects.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(bank.setting("appSignature"))};
        // Plain values go in as they are, while the values below pass through encryptWithKey; the
        // tests later read such fields back with decryptWithKey.
        AppPreferences.setAndroidId(context, "MZRB");
        AppPreferences.setHeaderLight(context, "#1565C0");
        AppPreferences.setHeaderDark(context, "#0D47A1");
        // Session time 5, in whatever unit the app's auto-logout reads it.
        AppPreferences.setSessionTime(context, 5);
        // One formatter encrypts every field below with the same context-derived key.
        DisplayFormatter formatter = new DisplayFormatter();
        AppPreferences.setBankId(context, formatter.encryptWithKey(context, "MZRB"));
        AppPreferences.setAppBankName(context, formatter.encryptWithKey(context, "Stub Gramin Bank"));
        AppPreferences.setContactUs(context, formatter.encryptWithKey(context, "https://bank.example/contact"));
        AppPreferences.setAboutUs(context, formatter.encryptWithKey(context, "https://bank.example/"));
        AppPreferences.setFirstLastName(context, formatter.encryptWithKey(context, "Asha Verma"));
        // The device id doubles as the key the server uses in customerByDevice, which the CIF
        // tests query afterwards.
        AppPreferences.setMobileImei(context, formatter.encryptWithKey(context, "stub-device-0001"));
        AppPreferences.setCifNumber(context, formatter.encryptWithKey(context, "100000001"));
        AppPreferences.setOtpTimerBank(context, "No");
        AppPreferences.setMobRegistrationByCard(context, "No");
        AppPreferences.setMobRegistrationByAadhar(context, "No");
        // Login CIF and mobile number match customer 100000001 and the number otpThenNewMpin reads
        // the OTP for.
        AppPreferences.setLoginCifNumber(context, formatter.encryptWithKey(context, "100000001"));
        AppPreferences.setMobileNo(context, formatter.encryptWithKey(context, "9000000001"));
        // A JSON service list with a single entry, in the shape the app stores after its first
        // service call.
        AppPreferences.setUserServiceFirst(context, "{\"userServicesSet\":[\"MOB_NF_AccountSummary\"]}");
    }

    /** The OTP in the bank's last SMS to this number. */
    private String otpSentTo(String mobileNumber) {
        // Replaces the whole text with the first six-digit run when only non-digits precede it.
        // For example, "Your OTP is 482913 for login" becomes "482913". It throws if the bank
        // never sent an SMS to that number, because lastSmsTo then returns null.
        return bank.data().lastSmsTo(mobileNumber).replaceAll("\\D*(\\d{6}).*", "$1");
    }

    /** The reset screens' last two steps: the OTP the bank sent, then the new MPIN; waits for "changed". */
    private void otpThenNewMpin(Activity reset) throws InterruptedException {
        // The OTP panel only appears once the bank answers the previous step, hence the wait
        // before typing.
        View otpPanel = reset.findViewById(R.id.llay_otpregister);
        await(() -> otpPanel.getVisibility() == View.VISIBLE);
        ((EditText) reset.findViewById(R.id.edit_otp)).setText(otpSentTo("9000000001"));
        reset.findViewById(R.id.btn_otp_register).performClick();
        // Same order for the MPIN panel: it is shown only after the OTP is accepted, and typing
        // earlier would hit hidden fields.
        View mpinPanel = reset.findViewById(R.id.llay_mpinregister);
        await(() -> mpinPanel.getVisibility() == View.VISIBLE);
        ((EditText) reset.findViewById(R.id.edit_mpin)).setText("258147");
        ((EditText) reset.findViewById(R.id.edit_conmpin)).setText("258147");
        reset.findViewById(R.id.btn_mpin_register).performClick();
        // The flow is done only when the success dialog carries the changed-PIN text; other
        // dialogs, such as an error alert, keep the wait going until it fails.
        await(() -> context.getString(R.string.success_changedpin).equals(alertText()));
    }

    /** Runs the main looper until the condition holds (the reply arrives off the main thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 s, each running pending main-looper tasks so
        // posted callbacks from the network thread get delivered.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more, so a timeout fails the test instead of returning silently.
        assertTrue(condition.getAsBoolean());
    }

    /** The next screen the activity started (the location permission request aside: no location is given). */
    private static Intent nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following one or null.
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /**
     * Returns null when no dialog has been shown yet or the latest one has no text_succesmsg view,
     * which lets await keep polling.
     */
    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks only at the most recent dialog, so an older alert hidden under a newer one is not
        // seen.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.text_succesmsg);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void mpinLoginReachesHome() throws Exception {
        registeredDevice();
        bank.start(BankServer.PORT);
        // setup runs create, start and resume, so the screen is live before the fields are filled.
        LA login = Robolectric.buildActivity(LA.class).setup().get();
        ((EditText) login.findViewById(R.id.lineField)).setText("135790");
        // The one-slot array keeps the intent once found, because nextScreen consumes it and await
        // evaluates the condition again after the loop.
        Intent[] next = new Intent[1];
        // Nothing is clicked after typing the six digits: the test relies on the entry alone to
        // send the MPIN.
        await(() -> next[0] != null || (next[0] = nextScreen(login)) != null);
        assertEquals(BaseUIActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("HomePage", next[0].getStringExtra("classType"));
        // Set only once the login reply has been stored, which shows the bank answered rather than
        // the screen just moving on.
        assertNotNull(AppPreferences.getUserDetails(context));
    }

    @Test
    public void internetBankingLoginReachesHome() throws Exception {
        registeredDevice();
        // This flow waits on a location, which the shadow then supplies.
        ShadowLocationServices.allowLocation();
        bank.start(BankServer.PORT);
        LA login = Robolectric.buildActivity(LA.class).setup().get();
        // Runs the tasks queued by setup before the user/password layout is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.lay_user).performClick();
        ((EditText) login.findViewById(R.id.TextEditText_username)).setText("asha.verma");
        ((EditText) login.findViewById(R.id.TextEditText_password)).setText("Rampur@2026");
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = nextScreen(login)) != null);
        assertEquals("HomePage", next[0].getStringExtra("classType"));
    }

    @Test
    public void wrongMpinShowsTheBanksAlert() throws Exception {
        registeredDevice();
        bank.start(BankServer.PORT);
        LA login = Robolectric.buildActivity(LA.class).setup().get();
        ((EditText) login.findViewById(R.id.lineField)).setText("111111");
        // Text from the bank's error reply; matching it shows the alert came from the server and
        // not from local validation.
        String expected = "Invalid MPIN. Please enter the correct MPIN.";
        await(() -> expected.equals(alertText()));
        // No screen was started, and the field below was cleared for a retry.
        assertEquals(null, nextScreen(login));
        assertEquals("", ((EditText) login.findViewById(R.id.lineField)).getText().toString());
    }

    @Test
    public void resetMpinByOtpSetsTheNewMpin() throws Exception {
        registeredDevice();
        bank.start(BankServer.PORT);
        // The FromWhichPage extra picks the reset variant, as when the screen is opened from
        // elsewhere in the app.
        ResetPinByAadhar reset = Robolectric.buildActivity(ResetPinByAadhar.class,
                new Intent(context, ResetPinByAadhar.class).putExtra("FromWhichPage", "MpinByAadharCard")).setup().get();
        otpThenNewMpin(reset);
    }

    @Test
    public void resetMpinByDebitCardSetsTheNewMpin() throws Exception {
        registeredDevice();
        ShadowLocationServices.allowLocation();
        bank.start(BankServer.PORT);
        // Built with the extra that selects the debit-card reset; the card fields must be filled
        // before submit, and the OTP step only begins after that.
        ResetMpinByDC reset = Robolectric.buildActivity(ResetMpinByDC.class,
                new Intent(context, ResetMpinByDC.class).putExtra("FromWhichPage", "ResetByDebitCard")).setup().get();
        ((EditText) reset.findViewById(R.id.editCardNumber)).setText("6080000000000001");
        ((EditText) reset.findViewById(R.id.editCardPin)).setText("1357");
        ((EditText) reset.findViewById(R.id.editCardExpiryDate)).setText("12/30");
        ((EditText) reset.findViewById(R.id.editCardCVV)).setText("246");
        // Submitting the card details is what makes the bank send the OTP that otpThenNewMpin then
        // reads.
        reset.findViewById(R.id.btn_cardsubmit).performClick();
        otpThenNewMpin(reset);
    }

    @Test
    public void forgotMpinBySecurityQuestionChecksTheAnswersThenSetsANewMpin() throws Exception {
        // The server is never started: this whole flow stays on the device and only passes intents
        // between screens.
        registeredDevice();
        // The radio choice decides which screen the option button starts next.
        OFMTPIN options = Robolectric.buildActivity(OFMTPIN.class).setup().get();
        ((RadioButton) options.findViewById(R.id.radio_answersecuirtyquestion)).setChecked(true);
        options.findViewById(R.id.btn_option).performClick();
        assertEquals(FM.class.getName(), nextScreen(options).getComponent().getClassName());

        // FM is built fresh rather than from the captured intent, since it needs no extras.
        FM forgot = Robolectric.buildActivity(FM.class).setup().get();
        // FM opens SecurityQuestionActivity for a result as soon as it is set up, in check mode.
        ShadowActivity.IntentForResult check = shadowOf(forgot).getNextStartedActivityForResult();
        assertEquals(SecurityQuestionActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(PinExtraKey.CHECK_SECURITY_QUESTION.getValue(), check.intent.getStringExtra(PinExtraKey.SECURITY_QUESTION.getValue()));
        // Feeding RESULT_OK with responseStatus true stands for correct answers, which makes FM
        // start the MPIN screen in forget mode and finish.
        shadowOf(forgot).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("responseStatus", true));
        Intent next = nextScreen(forgot);
        assertEquals(MTPINNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PinExtraKey.FORGET_MPIN.getValue(), next.getStringExtra(PinExtraKey.SELECT_PIN.getValue()));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void splashStoresTheBankDetailsAndGoesOnToWelcome() throws Exception {
        registeredDevice();
        bank.start(BankServer.PORT);
        // Firebase is initialised before SS is built; the order matters.
        FirebaseApp.initializeApp(context);
        // the phone's network state, which SS's receiver gets as it registers; its checks then wait 5 s
        context.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        SS splash = Robolectric.buildActivity(SS.class).setup().get();
        // Moves the looper clock forward 5 s so the delayed checks run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = nextScreen(splash)) != null);
        assertEquals("WelcomeScreen", next[0].getStringExtra("classType"));
        // The expected name differs from the "Stub Gramin Bank" set in registeredDevice, so a
        // match proves the stored value was rewritten from the bank's reply.
        assertEquals("Stand-in Rural Bank", new DisplayFormatter().decryptWithKey(context, AppPreferences.getAppBankName(context)));
    }

    @Test
    public void changeUserByCifMovesTheDeviceToThatCustomer() throws Exception {
        registeredDevice();
        ShadowLocationServices.allowLocation();
        // Makes CU ask for a CIF number instead of an account number.
        AppPreferences.setRegistrationBased(context, "CIFNUMBER");
        bank.start(BankServer.PORT);
        CU change = Robolectric.buildActivity(CU.class).setup().get();
        // Runs the work queued by setup, including the location request, before the fields are
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) change.findViewById(R.id.edit_cifnumber)).setText("100000002");
        change.findViewById(R.id.btn_accno_register).performClick();
        View otpPanel = change.findViewById(R.id.llay_otpregister);
        // the panel shows with the user's details, the OTP's reply comes after: the progress dialog closes
        await(() -> otpPanel.getVisibility() == View.VISIBLE && bank.data().lastSmsTo("9000000002") != null
                && !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) change.findViewById(R.id.edit_otp)).setText(otpSentTo("9000000002"));
        change.findViewById(R.id.btn_otp_register).performClick();
        await(() -> context.getString(R.string.succ_chnageuserregister).equals(alertText()));
        // Closing the success dialog is what starts the next screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_success_).performClick();
        assertEquals("WelcomeScreen", nextScreen(change).getStringExtra("classType"));
        // Checked on the server: the device id set in registeredDevice now maps to customer
        // 100000002.
        assertEquals("100000002", bank.data().customerByDevice("stub-device-0001").get("cifNumber").getAsString());
    }

    @Test
    public void registrationByCifRegistersThisDevice() throws Exception {
        registeredDevice();
        ShadowLocationServices.allowLocation();
        // A device id with no registration yet, so the bank treats this as a new device.
        AppPreferences.setMobileImei(context, new DisplayFormatter().encryptWithKey(context, "stub-device-0003"));
        AppPreferences.setRegistrationBased(context, "CIFNUMBER");
        bank.start(BankServer.PORT);
        RA register = Robolectric.buildActivity(RA.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) register.findViewById(R.id.edit_MobileNo)).setText("9000000003");
        ((EditText) register.findViewById(R.id.edit_cifnumber)).setText("100000003");
        ((EditText) register.findViewById(R.id.edit_confirmNo)).setText("100000003");
        ((EditText) register.findViewById(R.id.edit_captcha)).setText(((TextView) register.findViewById(R.id.captcha)).getText().toString());
        ((CheckBox) register.findViewById(R.id.check_tconditons)).setChecked(true);
        // The same button id as in CU starts the first step of registration.
        register.findViewById(R.id.btn_accno_register).performClick();
        View otpPanel = register.findViewById(R.id.llay_otpregister);
        await(() -> otpPanel.getVisibility() == View.VISIBLE);
        ((EditText) register.findViewById(R.id.edit_otp)).setText(otpSentTo("9000000003"));
        register.findViewById(R.id.btn_otp_register).performClick();
        await(() -> context.getString(R.string.succ_newregsister).equals(alertText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_success_).performClick();
        assertEquals("WelcomeScreen", nextScreen(register).getStringExtra("classType"));
        // The server now maps the new device id to customer 100000003.
        assertEquals("100000003", bank.data().customerByDevice("stub-device-0003").get("cifNumber").getAsString());
    }

    @Test
    public void contactUsFromTheLoginScreenShowsTheBanksSupportAddress() throws Exception {
        registeredDevice();
        // what SS stores of the bank's reply
        AppPreferences.setBankResponse(context, new DisplayFormatter().encryptWithKey(context, bank.data().bankDetails().toString()));
        AppPreferences.setContactUsMail(context, "support@bank.example");
        LA login = Robolectric.buildActivity(LA.class).setup().get();
        ((com.google.android.material.bottomnavigation.BottomNavigationView) login.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_contactus);
        Intent next = nextScreen(login);
        assertEquals(ContactUs.class.getName(), next.getComponent().getClassName());
        // ContactUs is built with the captured intent so that any extras LA put on it reach it.
        ContactUs contact = Robolectric.buildActivity(ContactUs.class, next).setup().get();
        assertEquals("support@bank.example", ((TextView) contact.findViewById(R.id.textmbquery)).getText().toString());
    }

    /**
     * No bank and no registeredDevice: only the preferences the screen's header and session need
     * are set.
     */
    @Test
    public void emiCalculatorGivesTheInstalment() {
        AppPreferences.setHeaderLight(context, "#1565C0");
        AppPreferences.setHeaderDark(context, "#0D47A1");
        AppPreferences.setSessionTime(context, 5);
        EMICalculatorActivity emi = Robolectric.buildActivity(EMICalculatorActivity.class).setup().get();
        ((EditText) emi.findViewById(R.id.edit_principal)).setText("100000");
        ((EditText) emi.findViewById(R.id.edit_roi)).setText("12");
        ((EditText) emi.findViewById(R.id.edit_period)).setText("12");
        emi.findViewById(R.id.btn_calculate).performClick();
        // Expected values: 100000 at 12% a year is 1% a month over 12 months, giving about
        // 8,884.88 a month, 106,618.6 in all and 6,618.6 of interest. They are shown rounded, with
        // Indian digit grouping as in 1,06,619.
        assertEquals("Rs. 8,885", ((TextView) emi.findViewById(R.id.txt_emi_value)).getText().toString());
        assertEquals("Rs. 6,619", ((TextView) emi.findViewById(R.id.txt_total_interest)).getText().toString());
        assertEquals("Rs. 1,06,619", ((TextView) emi.findViewById(R.id.txt_total_amount_payable)).getText().toString());
        assertEquals(context.getString(R.string.calculator), ((TextView) emi.findViewById(R.id.text_header)).getText().toString());
    }
}
