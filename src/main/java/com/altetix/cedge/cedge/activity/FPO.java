package com.altetix.cedge.cedge.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.new_activity.LoginActivity;
import com.altetix.mzrb.mzrb.R;

import unnamed.AppPreferences;

/**
 * Fingerprint opt-in: asks once whether to log in with the fingerprint, records the choice so the
 * page is not offered again, then opens login.
 */
public class FPO extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpo);
        findViewById(R.id.btn_enable_fingerprint).setOnClickListener(v -> recordChoice("1"));
        findViewById(R.id.btn_not_now).setOnClickListener(v -> recordChoice("0"));
    }

    private void recordChoice(String fingerPrintEnabled) {
        AppPreferences.setFingerPrintEnabled(this, fingerPrintEnabled);
        AppPreferences.setFingerPrintScreenUpdate(this, "1");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("status", "fromsplash");
        startActivity(intent);
        finish();
    }
}
