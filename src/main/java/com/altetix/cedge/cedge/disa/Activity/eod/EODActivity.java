package com.altetix.cedge.cedge.disa.Activity.eod;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import unnamed.ActivityGuard;
import unnamed.LocaleHelper;

/**
 * Shown when the account-opening service is closed for the day (screen_state 98): the message the
 * server sent, stored under "eod_message" just before this screen starts. Close leaves
 * the app, since nothing can go on until the service opens again.
 */
public class EODActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disa_message);
        View appBar = findViewById(R.id.app_bar);
        ((TextView) appBar.findViewById(R.id.tv_customAppBar_bankName)).setText(R.string.app_name);
        ((ImageView) appBar.findViewById(R.id.imgView_customAppBar_bankLogo)).setImageResource(R.drawable.cedgelogo);
        ((TextView) findViewById(R.id.tv_disaMessage_title)).setText(R.string.disa_eod_title);
        ((TextView) findViewById(R.id.tv_disaMessage_text)).setText(PreferenceManager.getDefaultSharedPreferences(this).getString("eod_message", ""));
        findViewById(R.id.btn_disaMessage_close).setOnClickListener(view -> finishAffinity());
    }
}
