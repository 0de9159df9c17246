/*
 * Drives the DISA screens against a BankServer that is started on BankServer.PORT from the stubs
 * directory before each test and stopped after it. Replies reach the screens through the main
 * looper, so await alternates idling that looper with short sleeps until a condition holds. One
 * test checks that the router hands over to the permission screen. The other requests a login OTP
 * through ApiClient, reads the code from the server's recorded SMS, and then types a wrong code
 * followed by the right one into the verification screen.
 */
package com.altetix.cedge.cedge.disa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.altetix.cedge.cedge.disa.Activity.appUsePermission.AppUsePermissionActivity;
import com.altetix.cedge.cedge.disa.Activity.customerOtpVerification.CustomerOTPVerificationActivity;
import com.altetix.cedge.cedge.disa.Activity.instaDigiDocumentRequiredList.InstaDigiDocumentRequiredListActivity;
import com.altetix.mzrb.mzrb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.bank.BankServer;
import unnamed.ApiClient;

/** The insta digital account screens against the bank stand-in's DISA host (stubs/bank DisaPath). */
@RunWith(RobolectricTestRunner.class)
public class DisaScreensTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The screens read mobile_no from these default shared preferences, so each test writes it
     * before opening its screen.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private BankServer bank;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; tearDown stops it so the next test can bind the same port.
        bank = new BankServer(Paths.get("stubs")).start(BankServer.PORT);
    }

    @After
    public void tearDown() {
        bank.stop();
    }

    /** Runs the main looper until the condition holds (the replies arrive through it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds with a 50 ms sleep each, about 30 seconds in all, before the
        // assertion below fails.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks once more so that a condition still false after the last round fails the test
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** The next screen the activity started (the system's permission request aside). */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            // Started intents without a component are skipped. The result is null once the queue
            // is empty.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Without camera and location the router hands over to the permission screen instead of opening the state. */
    @Test
    public void routerAsksForMissingPermissions() throws Exception {
        prefs.edit().putString("mobile_no", "9800000025").apply();
        InstaDigiDocumentRequiredListActivity router = Robolectric.setupActivity(InstaDigiDocumentRequiredListActivity.class);
        // Finishing marks the moment the router has handed over, so the started intent is in the
        // queue when nextScreen reads it.
        await(router::isFinishing);
        Intent next = nextScreen(router);
        assertEquals(AppUsePermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The OTP the login screen had sent: a wrong one is refused and the screen stays; the right one returns 2. */
    @Test
    public void otpScreenReturnsVerifiedResult() throws Exception {
        String mobile = "9812345678";
        // The server records the SMS for this number, and the code is read back from it on the
        // next line.
        assertEquals(200, new ApiClient().loginOtp(mobile).execute().code());
        // Takes the first standalone run of six digits in the last SMS sent to this mobile number.
        Matcher sms = Pattern.compile("\\b(\\d{6})\\b").matcher(bank.data().lastSmsTo(mobile));
        assertTrue(sms.find());
        String otp = sms.group(1);
        prefs.edit().putString("mobile_no", mobile).apply();

        CustomerOTPVerificationActivity screen = Robolectric.buildActivity(CustomerOTPVerificationActivity.class,
                new Intent(context, CustomerOTPVerificationActivity.class).putExtra("otp", "")).setup().get();
        EditText input = screen.findViewById(R.id.edit_otp);
        // The wrong code is the real one plus one, wrapped within six digits and zero-padded. For
        // example, 012345 becomes 012346 and 999999 becomes 000000, so it always differs from the
        // real code.
        input.setText(String.format("%06d", (Integer.parseInt(otp) + 1) % 1_000_000));
        screen.findViewById(R.id.btn_otp_verify).performClick();
        // The toast marks the refusal, and the screen must still be open.
        await(() -> ShadowToast.getLatestToast() != null);
        assertFalse(screen.isFinishing());

        input.setText(otp);
        screen.findViewById(R.id.btn_otp_verify).performClick();
        await(screen::isFinishing);
        // Success finishes the screen with result code 2 and stores "0000" under screen_state.
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("0000", prefs.getString("screen_state", null));
    }
}
