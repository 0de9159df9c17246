package com.altetix.cedge.cedge.new_activity;

import static com.altetix.cedge.cedge.new_activity.HomeHost.alertText;
import static com.altetix.cedge.cedge.new_activity.HomeHost.nextStarted;
import static com.altetix.cedge.cedge.new_activity.HomeHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.altetix.cedge.cedge.validation_activity.OTPVerificationActivity;
import com.altetix.mzrb.mzrb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.altetix.cedge.cedge.autologout1.MyApp1;

import stubs.bank.BankServer;
import unnamed.AppPreferences;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;

/** Moving mobile banking on this phone to another customer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class, instrumentedPackages = "retrofit2", shadows = MainThreadReplies.class)
public class ChangeUserActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BankServer bank;

    @Before
    public void setUp() throws Exception {
        bank = HomeHost.startBank();
        HomeHost.registeredPhone(context, bank);
    }

    @After
    public void tearDown() {
        // DialogUtils keeps its dialog in a static field; the next test must not find this one.
        DialogUtils.hideProgress();
        if (bank != null) bank.stop();
    }

    @Test
    public void otherCustomerFoundByCifIsMovedToThisPhoneAfterTheOtp() throws Exception {
        ChangeUserActivity changeUser = Robolectric.buildActivity(ChangeUserActivity.class).setup().get();
        ((EditText) changeUser.findViewById(R.id.user_id_input)).setText("100000002");
        changeUser.findViewById(R.id.search_button).performClick();

        Intent otp = nextStarted(changeUser);
        assertEquals(OTPVerificationActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("9000000002", otp.getStringExtra("mobileNumber"));
        shadowOf(changeUser).receiveResult(otp, Activity.RESULT_OK, new Intent().putExtra("responseStatus", true));

        waitFor("device updated", () -> alertText().contains("registration was successful"));
        HomeHost.tapDialogButton("Let\u2019s Go");
        Intent login = nextStarted(changeUser);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("100000002", new DisplayFormatter().decryptWithKey(context, AppPreferences.getCifNumber(context)));
        assertEquals("Ravi", new DisplayFormatter().decryptWithKey(context, AppPreferences.getUserFirstName(context)));
    }
}
