/*
 * Works as a step that shows no layout of its own. On first creation it starts the
 * security-question check for a result. When that result arrives, it either starts MPIN setup or
 * does nothing, and it finishes in both cases.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.altetix.cedge.cedge.new_activity.MTPINNumberActivity;
import com.altetix.cedge.cedge.validation_activity.SecurityQuestionActivity;

import unnamed.PinExtraKey;

/**
 * Forgot MPIN by security question (legacy LA and OFMTPIN): checks the answers in
 * SecurityQuestionActivity, then sets a new MPIN in MTPINNumberActivity, as LoginActivity does.
 */
public class FM extends Activity {

    private static final int CHECK_SECURITY_QUESTION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated, because the check was already started earlier
        // and its result is still delivered here; starting again would stack a second check.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SecurityQuestionActivity.class);
            intent.putExtra(PinExtraKey.SECURITY_QUESTION.getValue(), PinExtraKey.CHECK_SECURITY_QUESTION.getValue());
            startActivityForResult(intent, CHECK_SECURITY_QUESTION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result whose data carries responseStatus true leads on; a cancel, missing
        // data or a false status just closes this step.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("responseStatus", false)) {
            Intent intent = new Intent(this, MTPINNumberActivity.class);
            intent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.FORGET_MPIN.getValue());
            intent.putExtra("status", PinExtraKey.NEW_MPIN.getValue());
            startActivity(intent);
        }
        finish();
    }
}
