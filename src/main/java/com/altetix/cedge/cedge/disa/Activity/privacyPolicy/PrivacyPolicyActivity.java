/*
 * Shows the privacy policy as HTML held in the default shared preferences, in a WebView under an
 * app bar carrying the app name and logo. attachBaseContext runs first, wrapping the context
 * through LocaleHelper and calling ActivityGuard.protect; onCreate then inflates the layout and
 * initViews binds the views and loads the stored markup, so nothing is fetched over the network.
 */
package com.altetix.cedge.cedge.disa.Activity.privacyPolicy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import unnamed.ActivityGuard;
import unnamed.LocaleHelper;

public class PrivacyPolicyActivity extends AppCompatActivity {

    ImageView bankLogo;
    private TextView bankNameView;

    private WebView webView;

    SharedPreferences preferences;
    String bankName;

    /**
     * Must run after setContentView, because every lookup here searches the inflated layout; the
     * two app-bar children are searched only inside the app_bar view.
     */
    @SuppressLint({"SetJavaScriptEnabled", "UseCompatLoadingForDrawables"})
    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        bankName = preferences.getString("bank_name", "");

        webView = findViewById(R.id.staticWebView);
        View appBar = findViewById(R.id.app_bar);
        bankLogo = appBar.findViewById(R.id.imgView_customAppBar_bankLogo);
        bankNameView = appBar.findViewById(R.id.tv_customAppBar_bankName);

        // Enabled so that scripts inside the stored markup run.
        webView.getSettings().setJavaScriptEnabled(true);
        bankNameView.setText(R.string.app_name);
        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.cedgelogo));
        // the policy is stored as HTML beside the terms (tmc_url), under pmc_url
        webView.loadDataWithBaseURL("", preferences.getString("pmc_url", ""), "text/html", "UTF-8", "");
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before onCreate, means every resource looked up later in
        // this activity comes from the context that LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.wrap(base));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privicy_policy);

        initViews();
    }
}
