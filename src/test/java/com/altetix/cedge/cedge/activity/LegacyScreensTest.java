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
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.cedge.cedge.new_activity.MTPINNumberActivity;
import com.altetix.cedge.cedge.validation_activity.SecurityQuestionActivity;
import com.altetix.mzrb.mzrb.R;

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
import java.util.function.BooleanSupplier;

import stubs.bank.BankServer;
import unnamed.AppPreferences;
import unnamed.DisplayFormatter;
import unnamed.PinExtraKey;

/**
 * The legacy screens, which BaseUIActivity opens when R.string.new_ui is not "YES": each is started
 * as BaseUIActivity starts it and does its job against the bank stand-in (stubs/bank).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class)
public class LegacyScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BankServer bank;

    @After
    public void tearDown() {
        if (bank != null) bank.stop();
    }

    /** The state the splash and registration leave: bank settings and the registered customer 100000001. */
    private void registeredDevice() throws Exception {
        bank = new BankServer(Paths.get("stubs"));
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature(bank.setting("appSignature"))};
        AppPreferences.setAndroidId(context, "MZRB");
        AppPreferences.setHeaderLight(context, "#1565C0");
        AppPreferences.setHeaderDark(context, "#0D47A1");
        AppPreferences.setSessionTime(context, 5);
        DisplayFormatter formatter = new DisplayFormatter();
        AppPreferences.setBankId(context, formatter.encryptWithKey(context, "MZRB"));
        AppPreferences.setAppBankName(context, formatter.encryptWithKey(context, "Stub Gramin Bank"));
        AppPreferences.setContactUs(context, formatter.encryptWithKey(context, "https://bank.example/contact"));
        AppPreferences.setAboutUs(context, formatter.encryptWithKey(context, "https://bank.example/"));
        AppPreferences.setFirstLastName(context, formatter.encryptWithKey(context, "Asha Verma"));
        AppPreferences.setMobileImei(context, formatter.encryptWithKey(context, "stub-device-0001"));
        AppPreferences.setCifNumber(context, formatter.encryptWithKey(context, "100000001"));
        AppPreferences.setOtpTimerBank(context, "No");
        AppPreferences.setLoginCifNumber(context, formatter.encryptWithKey(context, "100000001"));
        AppPreferences.setMobileNo(context, formatter.encryptWithKey(context, "9000000001"));
        AppPreferences.setUserServiceFirst(context, "{\"userServicesSet\":[\"MOB_NF_AccountSummary\"]}");
    }

    /** Runs the main looper until the condition holds (the reply arrives off the main thread). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next screen the activity started (the location permission request aside: no location is given). */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.text_succesmsg);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void mpinLoginReachesHome() throws Exception {
        registeredDevice();
        bank.start(BankServer.PORT);
        LA login = Robolectric.buildActivity(LA.class).setup().get();
        ((EditText) login.findViewById(R.id.lineField)).setText("135790");
        Intent[] next = new Intent[1];
        await(() -> next[0] != null || (next[0] = nextScreen(login)) != null);
        assertEquals(BaseUIActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("HomePage", next[0].getStringExtra("classType"));
        assertNotNull(AppPreferences.getUserDetails(context));
    }

    @Test
    public void wrongMpinShowsTheBanksAlert() throws Exception {
        registeredDevice();
        bank.start(BankServer.PORT);
        LA login = Robolectric.buildActivity(LA.class).setup().get();
        ((EditText) login.findViewById(R.id.lineField)).setText("111111");
        String expected = "Invalid MPIN. Please enter the correct MPIN.";
        await(() -> expected.equals(alertText()));
        assertEquals(null, nextScreen(login));
        assertEquals("", ((EditText) login.findViewById(R.id.lineField)).getText().toString());
    }

    @Test
    public void resetMpinByOtpSetsTheNewMpin() throws Exception {
        registeredDevice();
        bank.start(BankServer.PORT);
        ResetPinByAadhar reset = Robolectric.buildActivity(ResetPinByAadhar.class,
                new Intent(context, ResetPinByAadhar.class).putExtra("FromWhichPage", "MpinByAadharCard")).setup().get();
        View otpPanel = reset.findViewById(R.id.llay_otpregister);
        await(() -> otpPanel.getVisibility() == View.VISIBLE);
        String sms = bank.data().lastSmsTo("9000000001");
        ((EditText) reset.findViewById(R.id.edit_otp)).setText(sms.replaceAll("\\D*(\\d{6}).*", "$1"));
        reset.findViewById(R.id.btn_otp_register).performClick();
        View mpinPanel = reset.findViewById(R.id.llay_mpinregister);
        await(() -> mpinPanel.getVisibility() == View.VISIBLE);
        ((EditText) reset.findViewById(R.id.edit_mpin)).setText("258147");
        ((EditText) reset.findViewById(R.id.edit_conmpin)).setText("258147");
        reset.findViewById(R.id.btn_mpin_register).performClick();
        await(() -> context.getString(R.string.success_changedpin).equals(alertText()));
    }

    @Test
    public void forgotMpinBySecurityQuestionChecksTheAnswersThenSetsANewMpin() throws Exception {
        registeredDevice();
        OFMTPIN options = Robolectric.buildActivity(OFMTPIN.class).setup().get();
        ((RadioButton) options.findViewById(R.id.radio_answersecuirtyquestion)).setChecked(true);
        options.findViewById(R.id.btn_option).performClick();
        assertEquals(FM.class.getName(), nextScreen(options).getComponent().getClassName());

        FM forgot = Robolectric.buildActivity(FM.class).setup().get();
        ShadowActivity.IntentForResult check = shadowOf(forgot).getNextStartedActivityForResult();
        assertEquals(SecurityQuestionActivity.class.getName(), check.intent.getComponent().getClassName());
        assertEquals(PinExtraKey.CHECK_SECURITY_QUESTION.getValue(), check.intent.getStringExtra(PinExtraKey.SECURITY_QUESTION.getValue()));
        shadowOf(forgot).receiveResult(check.intent, Activity.RESULT_OK, new Intent().putExtra("responseStatus", true));
        Intent next = nextScreen(forgot);
        assertEquals(MTPINNumberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PinExtraKey.FORGET_MPIN.getValue(), next.getStringExtra(PinExtraKey.SELECT_PIN.getValue()));
        assertTrue(forgot.isFinishing());
    }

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
        assertEquals("Rs. 8,885", ((TextView) emi.findViewById(R.id.txt_emi_value)).getText().toString());
        assertEquals("Rs. 6,619", ((TextView) emi.findViewById(R.id.txt_total_interest)).getText().toString());
        assertEquals("Rs. 106,619", ((TextView) emi.findViewById(R.id.txt_total_amount_payable)).getText().toString());
        assertEquals(context.getString(R.string.calculator), ((TextView) emi.findViewById(R.id.text_header)).getText().toString());
    }
}
