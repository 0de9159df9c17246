/*
 * Runs EMICalculatorActivity under Robolectric with MyApp1 as the application, and checks when the
 * screen sends the customer back to login. Preferences are seeded before each test builds the
 * screen. Idle time is measured on the main looper's fake clock. Time in the background is set by
 * writing a pause time that lies in the past between pause and resume. Logging out shows as a
 * started BaseUIActivity carrying the login extras.
 */
package com.altetix.cedge.cedge.autologout1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.altetix.cedge.cedge.activity.EMICalculatorActivity;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.DisplayFormatter;

/** BA, the base of the logged-in screens: logout after inactivity and after a long time in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApp1.class)
public class BATest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Every value is written before any test builds the activity. The CIF is stored encrypted
        // with the same DisplayFormatter the other tests use to read it back.
        AppPreferences.setAndroidId(context, "MZRB");
        AppPreferences.setHeaderLight(context, "#1565C0");
        AppPreferences.setHeaderDark(context, "#0D47A1");
        // The tests below put the logout between 59 and 61 idle seconds and trigger it after 120
        // seconds away, so a value of 1 acts as one minute here.
        AppPreferences.setSessionTime(context, 1);
        AppPreferences.setCifNumber(context, new DisplayFormatter().encryptWithKey(context, "100000001"));
    }

    @Test
    public void inactivityForTheSessionTimeLogsOutToLogin() {
        ActivityController<EMICalculatorActivity> screen = Robolectric.buildActivity(EMICalculatorActivity.class).setup();
        // The idle period that the following looper steps measure starts at this interaction.
        screen.get().onUserInteraction();
        // idleFor advances the main looper's clock and runs the delayed tasks that fall due within
        // 59 seconds; no screen may start yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        // Two more seconds bring the total to 61, past the one-minute mark, so the logout must now
        // have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(BaseUIActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LoginScreen", next.getStringExtra("classType"));
        assertEquals("SESSION_TIMEOUT", next.getStringExtra("session_expired"));
    }

    @Test
    public void returningAfterTheSessionTimeInTheBackgroundLogsOut() {
        ActivityController<EMICalculatorActivity> screen = Robolectric.buildActivity(EMICalculatorActivity.class).setup();
        // The pause comes first and the pause time is written afterwards, so the value the resume
        // reads is the one set here.
        screen.pause();
        long twoMinutesAgo = System.currentTimeMillis() - 120_000;
        // The pattern keeps whole seconds only, in the default locale. 120,000 ms is two minutes,
        // twice the one-minute session time.
        AppPreferences.setPauseTime(context, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(twoMinutesAgo)));
        screen.resume();
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(BaseUIActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LoginScreen", next.getStringExtra("classType"));
    }

    @Test
    public void anUnsetSessionTimeKeepsTheUserLoggedInForABriefReturn() {
        // Overrides setUp's value of 1 before the activity is built.
        AppPreferences.setSessionTime(context, 0);
        ActivityController<EMICalculatorActivity> screen = Robolectric.buildActivity(EMICalculatorActivity.class).setup();
        screen.pause();
        // With the session time at 0, a ten-second absence must start no screen when the activity
        // resumes.
        long tenSecondsAgo = System.currentTimeMillis() - 10_000;
        AppPreferences.setPauseTime(context, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(tenSecondsAgo)));
        screen.resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
