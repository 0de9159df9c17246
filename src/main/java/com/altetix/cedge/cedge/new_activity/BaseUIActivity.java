/*
 * Routes to a screen chosen by the "classType" intent extra and then closes itself, so it acts
 * only as a dispatcher. onCreate reads the extra and uses "SplashScreen" when it is empty. Each
 * open method picks a target activity, using the new_ui string resource to choose between new-UI
 * classes and LA, RA or SS. Every target is started through launchAndFinish, which forwards this
 * intent's extras, plays a slide transition and finishes this activity.
 */
package com.altetix.cedge.cedge.new_activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.activity.LA;
import com.altetix.cedge.cedge.activity.RA;
import com.altetix.cedge.cedge.activity.SS;
import com.altetix.mzrb.mzrb.R;

import java.util.Objects;

import unnamed.ValueChecker;

public class BaseUIActivity extends AppCompatActivity {

    private final ValueChecker validator = new ValueChecker();

    /**
     * The comparison ignores case, so "yes" or "Yes" also enable the new UI, and any other value
     * selects the other branch in each open method.
     */
    private boolean isNewUiEnabled() {
        return getString(R.string.new_ui).equalsIgnoreCase("YES");
    }

    private void openHomePage() {

        Intent intent = isNewUiEnabled()
                ? new Intent(this, HomePageActivity.class)
                : new Intent(this, HomePageActivity.class);

        launchAndFinish(intent);
    }

    private void openLoginScreen() {

        Intent intent;

        if (isNewUiEnabled()) {
            intent = new Intent(this, LoginActivity.class);
            // Clearing the task leaves the login screen as the only activity, so Back cannot
            // return to earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(this, LA.class);
        }

        launchAndFinish(intent);
    }

    private void openRegistrationScreen() {

        Intent intent = isNewUiEnabled()
                ? new Intent(this, RegistrationActivity.class)
                : new Intent(this, RA.class);

        launchAndFinish(intent);
    }

    private void openSplashScreen() {

        Intent intent = isNewUiEnabled()
                ? new Intent(this, SplashScreenActivity.class)
                : new Intent(this, SS.class);

        launchAndFinish(intent);
    }

    private void openWelcomeScreen() {

        Intent intent;

        if (isNewUiEnabled()) {
            // With the new UI, SIM binding sends the user straight to login instead of the welcome
            // screen.
            if (validator.isSimBindingEnabled(this)) {
                intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent = new Intent(this, NewWelcomeActivity.class);
            }
        } else {
            Log.i("classType", "welcomeScreen.....");
            intent = new Intent(this, NewWelcomeActivity.class);
        }

        launchAndFinish(intent);
    }

    private void launchAndFinish(Intent intent) {

        // Forwarding the extras passes classType and any other data on to the target screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
        // This is called after startActivity so the transition applies to this switch, and finish
        // then drops the dispatcher from the back stack.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String activityName = validator.isNotEmpty(getIntent().getStringExtra("classType"))
                ? getIntent().getStringExtra("classType")
                : "SplashScreen";

        Log.i("classType",activityName);

        // A value that matches no case launches nothing and leaves this activity open with no
        // content view.
        switch (Objects.requireNonNull(activityName)) {

            case "SplashScreen":
                openSplashScreen();
                break;

            case "RegistrationScreen":
                openRegistrationScreen();
                break;

            case "LoginScreen":
                openLoginScreen();
                break;

            case "HomePage":
                openHomePage();
                break;

            case "WelcomeScreen":
                openWelcomeScreen();
                break;
        }
    }
}
