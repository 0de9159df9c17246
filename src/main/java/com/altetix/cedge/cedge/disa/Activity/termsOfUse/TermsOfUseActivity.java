/*
 * Shows the terms of use, stored as HTML under tmc_url in the default shared preferences, in a
 * WebView beneath the app name and logo. It follows the same order as the privacy policy screen:
 * attachBaseContext wraps the context and calls ActivityGuard.protect, then onCreate inflates
 * activity_terms_of_use before initViews binds and fills the views.
 */
package com.altetix.cedge.cedge.disa.Activity.termsOfUse;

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

public class TermsOfUseActivity extends AppCompatActivity {

    ImageView bankLogo;
    private TextView bankNameView;

    private WebView webView;

    SharedPreferences preferences;

    @SuppressLint({"SetJavaScriptEnabled", "UseCompatLoadingForDrawables"})
    private void initViews() {

        preferences = PreferenceManager.getDefaultSharedPreferences(this);


        webView = findViewById(R.id.staticWebView);
        View appBar = findViewById(R.id.app_bar);
        bankLogo = appBar.findViewById(R.id.imgView_customAppBar_bankLogo);
        bankNameView = appBar.findViewById(R.id.tv_customAppBar_bankName);
        bankNameView.setText(R.string.app_name);
        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.cedgelogo));

        webView.getSettings().setJavaScriptEnabled(true);

        // Terms content is stored as HTML in the preferences
        String encodedData = preferences.getString("tmc_url", "");

        // The string is handed over as the page itself, with type text/html and UTF-8, so it is
        // rendered as markup rather than opened as an address.
        webView.loadDataWithBaseURL("", encodedData, "text/html", "UTF-8", "");

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);

        initViews();
    }
}
