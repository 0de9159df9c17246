/*
 * End-to-end Robolectric tests of device registration against a local bank server started from the
 * stubs directory. Each test drives real activities: it fills views, taps dialog buttons found by
 * their text, reads started intents from shadows and hands results back with receiveResult. It
 * then checks the customer record the server holds. Replies come on other threads, so every wait
 * goes through waitFor. OTPs are read from the SMS the server sent, and lastOtpSms makes each read
 * wait for a new message.
 */
package com.altetix.cedge.cedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.LoginActivity;
import com.altetix.cedge.cedge.new_activity.MainThreadReplies;
import com.altetix.cedge.cedge.new_activity.MTPINNumberActivity;
import com.altetix.cedge.cedge.new_activity.RegistrationActivity;
import com.altetix.cedge.cedge.new_activity.SimBindingActivity;
import com.altetix.cedge.cedge.receiver.SmsDeliveredReceiver;
import com.altetix.cedge.cedge.receiver.SmsSentReceiver;
import com.altetix.cedge.cedge.validation_activity.AadharValidationActivity;
import com.altetix.cedge.cedge.validation_activity.OTPVerificationActivity;
import com.altetix.cedge.cedge.validation_activity.SecurityQuestionActivity;
import com.altetix.cedge.cedge.validation_activity.ValidateDebitCardActivity;
import com.altetix.mzrb.mzrb.R;
import com.altetix.cedge.cedge.model.BankDetailsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.io.FileReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.internal.tls.OkHostnameVerifier;
import stubs.bank.BankServer;
import unnamed.AppPreferences;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.PinExtraKey;
import unnamed.ResponseSaver;
import unnamed.ThemeHelper;

/**
 * The registration path against the bank stand-in: SIM binding, registration with OTP, MPIN,
 * TPIN and security questions, and the debit-card and Aadhaar variants.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class, instrumentedPackages = "retrofit2", shadows = MainThreadReplies.class)
public class RegistrationPathTest {

    /**
     * The device id, stored encrypted as the mobile IMEI; the registration tests expect the server
     * to list it first in the customer's devices.
     */
    private static final String DEVICE = "new-device-0003";
    private BankServer bank;
    private Application app;
    /**
     * Text of the last SMS read by otpFromSms. It lives for one test, so a later read in the same
     * test waits for a different message.
     */
    private String lastOtpSms;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test on BankServer.PORT and stopped in tearDown.
        bank = new BankServer(Paths.get("stubs")).start(BankServer.PORT);
        // Sets OkHttp's hostname verifier as the default for every HttpsURLConnection in the test
        // process.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        app = RuntimeEnvironment.getApplication();
        Properties settings = new Properties();
        settings.load(new FileReader("stubs/settings.properties"));
        // Replaces the package's signatures with the one from settings.properties, so code reading
        // the app's own signature sees that value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(settings.getProperty("appSignature"))};
        // Granted before any screen starts, so the SIM, SMS and location code paths run without
        // permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // What the splash leaves behind on a new device: theme, device id, bank settings.
        DisplayFormatter crypto = new DisplayFormatter();
        // Set first, before any value below is encrypted with encryptWithKey.
        AppPreferences.setAndroidId(app, settings.getProperty("keySeed"));
        // applyTheme stores the primary, darker and lighter shades that ThemeHelper reads when
        // screens style their views.
        new ThemeHelper().applyTheme(app, "#1565C0");
        AppPreferences.setMobileImei(app, crypto.encryptWithKey(app, DEVICE));
        // The bank details come from the server's own data, parsed into the app's model and saved
        // through ResponseSaver.
        new ResponseSaver().saveBankDetails(app, new Gson().fromJson(bank.data().bankDetails(), BankDetailsResponse.class));
    }

    @After
    public void tearDown() {
        // DialogUtils keeps its dialog in a static field; the next test must not find this one.
        DialogUtils.hideProgress();
        // bank is null if setUp failed before start returned.
        if (bank != null) bank.stop();
    }

    @Test
    public void newDeviceGoesFromSimBindingThroughPinsAndQuestionsToLogin() {
        // SIM binding: two SIMs on mobile data, the second one chosen; its token SMS reaches the bank.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        // Two active subscriptions, id 1 in slot 0 and id 2 in slot 1; the SMS is later read from
        // subscription 2.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sim(1, 0, "Airtel"), sim(2, 1, "Jio"));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Marks the active network as cellular, so the binding screen sees mobile data.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        SimBindingActivity binding = Robolectric.buildActivity(SimBindingActivity.class).setup().get();
        // Starts binding; the dialogs that follow pick the second SIM and confirm twice.
        binding.findViewById(R.id.retry_button).performClick();
        clickWhenShown("SIM 2: Jio");
        clickWhenShown("Continue");
        clickWhenShown("Continue");
        // The token SMS the app sent through subscription 2; its parts are joined and handed to
        // the server as coming from 9000000003.
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(2)).getLastSentMultipartTextMessageParams();
        bank.data().receiveSms("9000000003", sms.getDestinationAddress(), String.join("", sms.getParts()));
        // What the platform sends once the SMS went out and was delivered.
        app.sendOrderedBroadcast(new Intent(app, SmsSentReceiver.class), null, null, null, Activity.RESULT_OK, null, null);
        // The delivered report follows the sent one, both with RESULT_OK.
        app.sendOrderedBroadcast(new Intent(app, SmsDeliveredReceiver.class), null, null, null, Activity.RESULT_OK, null, null);
        // SIM binding then opens registration with the bound number as the mobileNumber extra.
        Intent next = nextStarted(binding);
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000003", next.getStringExtra("mobileNumber"));

        // Registration with the bound number and the customer's CIF, then the OTP the bank sent.
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
        // Fills the CIF and its confirmation, copies the shown captcha and submits; the screen
        // then starts the OTP screen.
        fillForm(registration, "100000003");
        Intent otp = nextStarted(registration);
        assertEquals(OTPVerificationActivity.class.getName(), otp.getComponent().getClassName());
        Activity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, otp).setup().get();
        // sentOtp waits for the SMS and for the resend button, so the screen has its reply before
        // the digits are typed.
        enterOtp(otpScreen, sentOtp(otpScreen, "9000000003"));
        // Robolectric does not pass the OTP screen's result back by itself, so it is handed to
        // registration here.
        shadowOf(registration).receiveResult(otp, Activity.RESULT_OK, shadowOf(otpScreen).getResultIntent());
        clickWhenShown("Let’s Go");
        // The server now lists this device first for the customer.
        assertEquals(DEVICE, customer("100000003").getAsJsonArray("devices").get(0).getAsString());

        // First set-up chain: MPIN, then TPIN, then the three security questions, then Login.
        Intent mpin = nextStarted(registration);
        // The first screen after registration is the PIN screen in new-MPIN mode.
        assertEquals(PinExtraKey.NEW_MPIN.getValue(), mpin.getStringExtra(PinExtraKey.SELECT_PIN.getValue()));
        // setPin returns the MPIN screen, whose next intent opens the TPIN screen; setPin on that
        // screen gives the intent for the questions.
        Intent tpin = nextStarted(setPin(mpin, "246810"));
        Intent questions = nextStarted(setPin(tpin, "135791"));
        SecurityQuestionActivity security = Robolectric.buildActivity(SecurityQuestionActivity.class, questions).setup().get();
        answerQuestions(security, "Answer");
        clickWhenShown("Let’s Go");
        assertEquals(LoginActivity.class.getName(), nextStarted(security).getComponent().getClassName());
        // The server record must hold both PINs, three questions and the status after set-up.
        JsonObject customer = customer("100000003");
        assertEquals("246810", customer.get("mpin").getAsString());
        assertEquals("135791", customer.get("tpin").getAsString());
        assertEquals(3, customer.getAsJsonArray("securityQuestions").size());
        assertEquals("2", customer.getAsJsonObject("profile").get("userStatus").getAsString());
    }

    @Test
    public void emptyFieldAndWrongOtpShowTheScreensMessages() {
        Intent start = new Intent(app, RegistrationActivity.class).putExtra("mobileNumber", "9000000003");
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, start).setup().get();
        // An empty CIF leaves the error text on the CIF input.
        fillForm(registration, "");
        assertEquals("Enter Valid CIF Number!", ((EditText) registration.findViewById(R.id.account_number_input)).getError().toString());

        fillForm(registration, "100000003");
        Activity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, nextStarted(registration)).setup().get();
        String otp = sentOtp(otpScreen, "9000000003");
        // One more than the real OTP, wrapped to six digits, so 999999 becomes 000000 and the
        // typed value always differs from the one sent.
        typeOtp(otpScreen, String.format("%06d", (Integer.parseInt(otp) + 1) % 1_000_000));
        otpScreen.findViewById(R.id.submit_button).performClick();
        assertTrue(dialogMessage().startsWith("Invalid OTP. Please check and try again."));
        // The screen stays open after a wrong OTP, so the user can type again.
        assertTrue(!otpScreen.isFinishing());
    }

    @Test
    public void debitCardRegistrationChecksTheCardAndTheOtpThenRegistersTheDevice() {
        Intent form = new Intent(app, RegistrationActivity.class).putExtra("mobileNumber", "9000000004");
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, form).setup().get();
        fillForm(registration, "100000004");
        // This customer needs enabling first: continue, choose Debit Card and confirm in the
        // dialogs.
        clickWhenShown("Continue");
        clickWhenShown("Debit Card");
        clickWhenShown("OK");
        Intent start = nextStarted(registration);
        assertEquals(ValidateDebitCardActivity.class.getName(), start.getComponent().getClassName());
        ValidateDebitCardActivity card = Robolectric.buildActivity(ValidateDebitCardActivity.class, start).setup().get();
        // The server rejects PIN 9999 and accepts 4321 below.
        fillCard(card, "9999");
        assertEquals("The card details are not valid.", dialogMessage());
        // Dismisses the error dialog so the same form can be submitted again.
        clickWhenShown("Retry Later");

        fillCard(card, "4321");
        Intent otpIntent = nextStarted(card);
        assertEquals("9000000004", otpIntent.getStringExtra("mobileNumber"));
        Activity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, otpIntent).setup().get();
        enterOtp(otpScreen, sentOtp(otpScreen, "9000000004"));
        shadowOf(card).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(otpScreen).getResultIntent());
        // After its OTP the card screen finishes with responseStatus true, and the server marks
        // mobile banking enabled.
        waitFor(card::isFinishing);
        assertTrue(shadowOf(card).getResultIntent().getBooleanExtra("responseStatus", false));
        assertTrue(customer("100000004").get("mobileBankingEnabled").getAsBoolean());

        // Back on the form: the enquiry again, its OTP, then the new user is saved with this device.
        shadowOf(registration).receiveResult(start, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        // The form then starts a new OTP screen for the enquiry.
        Intent otp = nextStarted(registration);
        Activity registrationOtp = Robolectric.buildActivity(OTPVerificationActivity.class, otp).setup().get();
        enterOtp(registrationOtp, sentOtp(registrationOtp, "9000000004"));
        shadowOf(registration).receiveResult(otp, Activity.RESULT_OK, shadowOf(registrationOtp).getResultIntent());
        // This path ends on a welcome dialog, and the server records the device.
        assertTrue(dialogMessage().startsWith("Welcome aboard!"));
        assertEquals(DEVICE, customer("100000004").getAsJsonArray("devices").get(0).getAsString());
    }

    @Test
    public void aadhaarValidationTakesTwoOtpsAndEnablesMobileBanking() {
        Intent start = new Intent(app, AadharValidationActivity.class).putExtra("CIFNUMBER", "100000004")
                .putExtra("MOBILENUMBER", "9000000004");
        AadharValidationActivity screen = Robolectric.buildActivity(AadharValidationActivity.class, start).setup().get();
        // The first OTP comes from SMS; the screen then asks for a second, Aadhaar-linked one in
        // its message text.
        typeOtp(screen, otpFromSms("9000000004"));
        TextView message = screen.findViewById(R.id.otp_message_text);
        waitFor(() -> message.getText().toString().contains("Aadhaar-linked"));
        // otpFromSms waits for an SMS different from the first, so this types the second OTP.
        typeOtp(screen, otpFromSms("9000000004"));
        clickWhenShown("Ready! Start Banking");
        waitFor(screen::isFinishing);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("responseStatus", false));
        assertTrue(customer("100000004").get("mobileBankingEnabled").getAsBoolean());
    }

    @Test
    public void securityQuestionsAreSetThenCheckedForForgottenPins() {
        // The screen reads the customer's CIF from preferences, so it is stored encrypted the way
        // the app stores it.
        AppPreferences.setCifNumber(app, new DisplayFormatter().encryptWithKey(app, "100000003"));
        Intent set = new Intent(app, SecurityQuestionActivity.class)
                .putExtra(PinExtraKey.SECURITY_QUESTION.getValue(), PinExtraKey.SET_SECURITY_QUESTION.getValue());
        answerQuestions(Robolectric.buildActivity(SecurityQuestionActivity.class, set).setup().get(), "Answer");
        clickWhenShown("Let’s Go");
        // Index 2 is the third question; every answer was set to 'Answer'.
        assertEquals("Answer", customer("100000003").getAsJsonArray("securityQuestions").get(2).getAsJsonObject().get("answer").getAsString());

        Intent check = new Intent(app, SecurityQuestionActivity.class)
                .putExtra(PinExtraKey.SECURITY_QUESTION.getValue(), PinExtraKey.CHECK_SECURITY_QUESTION.getValue());
        SecurityQuestionActivity screen = Robolectric.buildActivity(SecurityQuestionActivity.class, check).setup().get();
        // A wrong answer shows the error dialog and the screen stays open.
        answerQuestions(screen, "Wrong");
        assertEquals("The answers do not match our records.", dialogMessage());
        clickWhenShown("Retry Later");
        // Lower-case 'answer' is expected to match the stored 'Answer'.
        answerQuestions(screen, "answer");
        waitFor(screen::isFinishing);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("responseStatus", false));
    }

    @Test
    public void changeMpinNeedsTheOtpAndTheOldMpin() {
        DisplayFormatter crypto = new DisplayFormatter();
        AppPreferences.setCifNumber(app, crypto.encryptWithKey(app, "100000002"));
        AppPreferences.setMobileNo(app, crypto.encryptWithKey(app, "9000000002"));
        Intent start = new Intent(app, MTPINNumberActivity.class)
                .putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.Change_MPIN.getValue());
        MTPINNumberActivity screen = Robolectric.buildActivity(MTPINNumberActivity.class, start).setup().get();
        // A wrong old MPIN still goes through the OTP step before the error dialog shows.
        changeMpin(screen, "111111");
        assertEquals("The old MPIN is incorrect.", dialogMessage());
        clickWhenShown("Retry Later");
        changeMpin(screen, "975310");
        assertEquals("M-PIN Updated Successfully", dialogMessage());
        // After the right old MPIN the server holds the new PIN that changeMpin types.
        assertEquals("802468", customer("100000002").get("mpin").getAsString());
    }

    @Test
    public void customerNotEnabledIsEnabledByAadhaarThenRegisters() {
        Intent start = new Intent(app, RegistrationActivity.class).putExtra("mobileNumber", "9000000004");
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, start).setup().get();
        fillForm(registration, "100000004");
        clickWhenShown("Continue");
        // The Aadhaar branch of the same dialog, instead of Debit Card.
        clickWhenShown("Aadhar Card");
        clickWhenShown("OK");
        Intent aadhaarIntent = nextStarted(registration);
        AadharValidationActivity aadhaar = Robolectric.buildActivity(AadharValidationActivity.class, aadhaarIntent).setup().get();
        typeOtp(aadhaar, otpFromSms("9000000004"));
        TextView message = aadhaar.findViewById(R.id.otp_message_text);
        waitFor(() -> message.getText().toString().contains("Aadhaar-linked"));
        typeOtp(aadhaar, otpFromSms("9000000004"));
        clickWhenShown("Ready! Start Banking");
        // The Aadhaar screen's result goes back to the form, which then starts the registration
        // OTP.
        shadowOf(registration).receiveResult(aadhaarIntent, Activity.RESULT_OK, shadowOf(aadhaar).getResultIntent());

        Intent otp = nextStarted(registration);
        Activity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, otp).setup().get();
        enterOtp(otpScreen, sentOtp(otpScreen, "9000000004"));
        shadowOf(registration).receiveResult(otp, Activity.RESULT_OK, shadowOf(otpScreen).getResultIntent());
        clickWhenShown("Let’s Go");
        // After Let's Go the PIN set-up screen opens.
        assertEquals(MTPINNumberActivity.class.getName(), nextStarted(registration).getComponent().getClassName());
        assertEquals(DEVICE, customer("100000004").getAsJsonArray("devices").get(0).getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private void changeMpin(Activity screen, String oldPin) {
        ((EditText) screen.findViewById(R.id.old_pin_input)).setText(oldPin);
        ((EditText) screen.findViewById(R.id.new_pin_input)).setText("802468");
        ((EditText) screen.findViewById(R.id.confirm_pin_input)).setText("802468");
        // Submitting opens an OTP screen; its result is then handed back so the screen can send
        // the change.
        screen.findViewById(R.id.submit_button).performClick();
        Intent otpIntent = nextStarted(screen);
        Activity otpScreen = Robolectric.buildActivity(OTPVerificationActivity.class, otpIntent).setup().get();
        enterOtp(otpScreen, sentOtp(otpScreen, "9000000002"));
        shadowOf(screen).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(otpScreen).getResultIntent());
    }

    /**
     * Fills every card field with fixed values except the PIN, then submits.
     */
    private void fillCard(Activity card, String pin) {
        ((EditText) card.findViewById(R.id.card_number_input)).setText("6080000000000004");
        ((EditText) card.findViewById(R.id.expiry_input)).setText("12/30");
        ((EditText) card.findViewById(R.id.cvv_input)).setText("123");
        ((EditText) card.findViewById(R.id.pin_input)).setText(pin);
        ((EditText) card.findViewById(R.id.identifier_input)).setText("100000004");
        ((EditText) card.findViewById(R.id.confirm_identifier_input)).setText("100000004");
        card.findViewById(R.id.submit_button).performClick();
    }

    /**
     * Builds a SubscriptionInfo with the given subscription id, slot index and display name.
     */
    private static SubscriptionInfo sim(int id, int slot, String name) {
        return ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(slot)
                .setDisplayName(name).buildSubscriptionInfo();
    }

    /**
     * Types the same PIN into the new and confirm boxes and submits; returns the screen so the
     * caller can read what it starts next.
     */
    private Activity setPin(Intent intent, String pin) {
        MTPINNumberActivity screen = Robolectric.buildActivity(MTPINNumberActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.new_pin_input)).setText(pin);
        ((EditText) screen.findViewById(R.id.confirm_pin_input)).setText(pin);
        screen.findViewById(R.id.submit_button).performClick();
        return screen;
    }

    private void fillForm(Activity registration, String cif) {
        ((EditText) registration.findViewById(R.id.account_number_input)).setText(cif);
        ((EditText) registration.findViewById(R.id.confirm_account_number_input)).setText(cif);
        // The captcha is read from its view and typed back unchanged.
        String captcha = ((TextView) registration.findViewById(R.id.captcha_view)).getText().toString();
        ((EditText) registration.findViewById(R.id.captcha_input)).setText(captcha);
        registration.findViewById(R.id.submit_button).performClick();
    }

    private void enterOtp(Activity screen, String otp) {
        typeOtp(screen, otp);
        screen.findViewById(R.id.submit_button).performClick();
        // The OTP screen finishes after a correct OTP; the caller reads its result intent
        // afterwards.
        waitFor(screen::isFinishing);
    }

    private static void typeOtp(Activity screen, String otp) {
        int[] boxes = {R.id.otp_digit_1, R.id.otp_digit_2, R.id.otp_digit_3, R.id.otp_digit_4, R.id.otp_digit_5, R.id.otp_digit_6};
        // otp must have at least six characters, one per box in order.
        for (int i = 0; i < 6; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
    }

    private void answerQuestions(Activity screen, String answer) {
        int[][] ids = {{R.id.question_one, R.id.answer_one}, {R.id.question_two, R.id.answer_two}, {R.id.question_three, R.id.answer_three}};
        for (int[] pair : ids) {
            android.widget.AutoCompleteTextView question = screen.findViewById(pair[0]);
            // Picks the first suggestion of each dropdown; false keeps the list from filtering and
            // popping up.
            question.setText(question.getAdapter().getItem(0).toString(), false);
            ((EditText) screen.findViewById(pair[1])).setText(answer);
        }
        screen.findViewById(R.id.submit_button).performClick();
    }

    /** The OTP the bank sent for this OTP screen, once the screen has taken the bank's reply. */
    private String sentOtp(Activity otpScreen, String mobile) {
        // The SMS is read first, then the wait for the resend button, which the screen shows once
        // the reply has arrived.
        String otp = otpFromSms(mobile);
        View resend = otpScreen.findViewById(R.id.resend_button);
        waitFor(() -> resend.getVisibility() == View.VISIBLE);
        return otp;
    }

    /** The OTP of the next SMS the bank sends to this number. */
    private String otpFromSms(String mobile) {
        String previous = lastOtpSms;
        // Waits until the server's last SMS to this number exists and differs from the one read
        // before.
        waitFor(() -> bank.data().lastSmsTo(mobile) != null && !bank.data().lastSmsTo(mobile).equals(previous));
        lastOtpSms = bank.data().lastSmsTo(mobile);
        // The first run of six digits in the SMS is taken as the OTP; none fails the test.
        Matcher matcher = Pattern.compile("\\d{6}").matcher(lastOtpSms);
        assertTrue(matcher.find());
        return matcher.group();
    }

    private JsonObject customer(String cif) {
        for (com.google.gson.JsonElement element : bank.data().customers()) {
            // Linear search of the server's customers by cifNumber; no match fails the test.
            if (element.getAsJsonObject().get("cifNumber").getAsString().equals(cif)) return element.getAsJsonObject();
        }
        throw new AssertionError("no customer " + cif);
    }

    private Intent nextStarted(Activity activity) {
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next one started.
        waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for a dialog with a button of this label and taps it. */
    private void clickWhenShown(String label) {
        View[] button = new View[1];
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog counts, so a dismissed latest dialog is waited past.
            button[0] = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), label) : null;
            return button[0] != null;
        });
        button[0].performClick();
        // Runs the tasks the click posted before the test goes on.
        idle();
    }

    /** Text of the message of the dialog shown last. */
    private String dialogMessage() {
        TextView[] message = new TextView[1];
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The message is the message_text view of the latest showing dialog.
            message[0] = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.message_text) : null;
            return message[0] != null;
        });
        return message[0].getText().toString();
    }

    /** The view showing this text that takes the tap: the text itself or the list item holding it. */
    private static View find(View view, String text) {
        // A clickable group whose direct child shows the text is taken first, so a list row is
        // tapped rather than its label.
        if (view.hasOnClickListeners() && view instanceof ViewGroup && find((ViewGroup) view, text)) return view;
        // Otherwise a clickable TextView showing exactly this text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth-first; the first match in child order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only direct children are checked, not deeper descendants.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return true;
        }
        return false;
    }

    /** Runs the main looper, moving its clock on, until the condition holds (the bank answers on other threads). */
    private static void waitFor(BooleanSupplier condition) {
        // 20 seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView message = dialog == null ? null : dialog.findViewById(R.id.message_text);
                // The latest dialog's message is added to the failure to show where the flow
                // stopped.
                throw new AssertionError("timed out" + (message == null ? "" : ", dialog: " + message.getText()));
            }
            // Each pass moves the looper clock 100 ms so delayed posts run, then sleeps 20 ms to
            // let server and network threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
