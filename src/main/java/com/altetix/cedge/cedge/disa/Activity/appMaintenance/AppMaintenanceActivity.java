package com.altetix.cedge.cedge.disa.Activity.appMaintenance;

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
 * Shown while the account-opening service is under maintenance (screen_state 99): the message the
 * server sent, stored under "notification_message" just before this screen starts. Close leaves
 * the app, since nothing can go on until the service is back.
 */
public class AppMaintenanceActivity extends AppCompatActivity {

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
        ((TextView) findViewById(R.id.tv_disaMessage_title)).setText(R.string.disa_maintenance_title);
        ((TextView) findViewById(R.id.tv_disaMessage_text)).setText(PreferenceManager.getDefaultSharedPreferences(this).getString("notification_message", ""));
        findViewById(R.id.btn_disaMessage_close).setOnClickListener(view -> finishAffinity());
    }
}
