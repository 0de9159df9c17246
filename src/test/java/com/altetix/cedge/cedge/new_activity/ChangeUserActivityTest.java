/*
 * Runs on HomeHost's phone, registered to customer 100000001 with the bank server running. It
 * searches for customer 100000002 by CIF and expects the OTP screen for that customer's mobile
 * number. It then feeds back a successful OTP result, waits for the success alert and confirms it.
 * Finally it checks that login opens and that the stored CIF and first name now belong to the
 * other customer.
 */
package com.altetix.cedge.cedge.new_activity;

import static com.altetix.cedge.cedge.new_activity.HomeHost.alertText;
import static com.altetix.cedge.cedge.new_activity.HomeHost.nextStarted;
import static com.altetix.cedge.cedge.new_activity.HomeHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.altetix.cedge.cedge.validation_activity.OTPVerificationActivity;
import com.altetix.mzrb.mzrb.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AppPreferences;
import unnamed.DisplayFormatter;

/** Moving mobile banking on this phone to another customer. */
public class ChangeUserActivityTest extends HomeHost {

    @Test
    public void otherCustomerFoundByCifIsMovedToThisPhoneAfterTheOtp() throws Exception {
        ChangeUserActivity changeUser = Robolectric.buildActivity(ChangeUserActivity.class).setup().get();
        ((EditText) changeUser.findViewById(R.id.user_id_input)).setText("100000002");
        changeUser.findViewById(R.id.search_button).performClick();

        Intent otp = nextStarted(changeUser);
        assertEquals(OTPVerificationActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9000000002", otp.getStringExtra("mobileNumber"));
        // Delivers the result as though OTPVerificationActivity had returned RESULT_OK with
        // responseStatus true, so the OTP screen itself is never run.
        shadowOf(changeUser).receiveResult(otp, Activity.RESULT_OK, new Intent().putExtra("responseStatus", true));

        // waitFor idles the main looper for up to 60 seconds until the shown alert contains this
        // text.
        waitFor("device updated", () -> alertText().contains("registration was successful"));
        HomeHost.tapDialogButton("Let\u2019s Go");
        Intent login = nextStarted(changeUser);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The preferences hold encrypted values, so both are decrypted with the key used to store
        // them.
        assertEquals("100000002", new DisplayFormatter().decryptWithKey(context, AppPreferences.getCifNumber(context)));
        assertEquals("Ravi", new DisplayFormatter().decryptWithKey(context, AppPreferences.getUserFirstName(context)));
    }
}
