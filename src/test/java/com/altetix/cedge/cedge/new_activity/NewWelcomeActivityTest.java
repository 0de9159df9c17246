/*
 * Drives the welcome screen through Robolectric against the bank server that HomeHost runs, and
 * checks which activity each button starts. The login test follows a chain across screens: welcome
 * to the fingerprint opt-in FPO, FPO to LoginActivity, then a second login click on the same
 * welcome screen. The stored preferences are checked in between. HomeHost supplies context, bank
 * and the static helpers nextStarted, waitFor and alertText.
 */
package com.altetix.cedge.cedge.new_activity;

import static com.altetix.cedge.cedge.new_activity.HomeHost.alertText;
import static com.altetix.cedge.cedge.new_activity.HomeHost.nextStarted;
import static com.altetix.cedge.cedge.new_activity.HomeHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.altetix.cedge.cedge.activity.FPO;
import com.altetix.mzrb.mzrb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AppPreferences;
import unnamed.DisplayFormatter;

/** The welcome screen's buttons: Login (user details, fingerprint opt-in, login), Register, Change user. */
public class NewWelcomeActivityTest extends HomeHost {

    @Test
    public void loginOffersFingerprintThenOpensLogin() throws Exception {
        JsonObject customer = bank.data().customerByDevice(HomeHost.DEVICE);
        // The first login click is expected to reach FPO once this customer's profile flag is "0";
        // the assertion two lines below checks that.
        customer.getAsJsonObject("profile").addProperty("fingerPrintScreenUpdate", "0");
        NewWelcomeActivity welcome = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        Intent next = nextStarted(welcome);
        assertEquals(FPO.class.getName(), next.getComponent().getClassName());

        // FPO is built from the intent the welcome screen sent, so it sees the same extras the app
        // would pass.
        FPO optIn = Robolectric.buildActivity(FPO.class, next).setup().get();
        optIn.findViewById(R.id.btn_enable_fingerprint).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(optIn).getComponent().getClassName());
        // Enabling fingerprint on FPO leaves both preferences at "1", and the second login click
        // relies on that state.
        assertEquals("1", AppPreferences.getFingerPrintEnabled(context));
        assertEquals("1", AppPreferences.getFingerPrintScreenUpdate(context));

        // The bank keeps the choice: the next user-details fetch hands it back and goes to login.
        welcome.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertEquals("1", AppPreferences.getFingerPrintEnabled(context));
    }

    @Test
    public void loginOnAnUnknownDeviceShowsTheBanksAlert() throws Exception {
        // The IMEI preference is stored encrypted with encryptWithKey, as the app stores it, but
        // holds a device id the bank does not know.
        AppPreferences.setMobileImei(context, new DisplayFormatter().encryptWithKey(context, "unknown-device-0009"));
        NewWelcomeActivity welcome = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_login).performClick();
        // The reply comes back asynchronously, so the test polls until the alert shows the bank's
        // text.
        waitFor("alert", () -> alertText().contains("not registered"));
        // A refused device starts no activity.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void registerAndChangeUserOpenTheirScreens() {
        // Register and change user start their screens directly on click, so no waiting is needed.
        NewWelcomeActivity welcome = Robolectric.buildActivity(NewWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btn_register).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        welcome.findViewById(R.id.btn_change_user).performClick();
        assertEquals(ChangeUserActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
