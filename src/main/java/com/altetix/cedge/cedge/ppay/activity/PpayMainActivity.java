/*
 * Hosts the Positive Pay screens: it builds a themed header with the bank logo and bank name, then
 * puts PpayHomeFragment into fl_mainFrame. The bank id and bank name are decrypted with a key
 * derived from the Android id and the app signature hash. A Handler-based idle timer runs
 * finishIfRequested three minutes after the last user interaction. The screen closes then only if
 * setShouldFinish(true) was called before. onUserInteraction re-arms the timer and onDestroy
 * cancels it.
 */
package com.altetix.cedge.cedge.ppay.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.mzrb.mzrb.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CryptoHelper;
import unnamed.LocaleHelper;
import unnamed.LogoHelper;
import unnamed.PpayHomeFragment;

public class PpayMainActivity extends AppCompatActivity {
    private Context context;

    public TextView screenNameView;
    public ImageButton logoutButton;
    public TextView appNameView;
    public ImageButton historyButton;
    public ImageView logoImageView;
    private String themeColor;
    private AppUtils utils;
    private String appColor;
    String bankCodeText = "";
    TextView headerText;
    Handler handler;
    Runnable logoutRunnable;
    /**
     * The idle timer reads this flag; while it is false the timer fires with no effect, and
     * nothing re-arms it until the next user interaction.
     */
    public boolean shouldFinish = false;
    private String decryptedText;

    private void finishIfRequested() {
        if (shouldFinish) {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before any resources load, so views inflate with
        // LocaleHelper's configuration.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppay_main);
        RelativeLayout rl_header = findViewById(R.id.rlay_header);
        context = PpayMainActivity.this;
        utils = new AppUtils();
        LogoHelper st = new LogoHelper();
        appColor = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        TextView text_bankname = (TextView) findViewById(R.id.text_bankname);

        headerText = (TextView) findViewById(R.id.text_header);
        headerText.setText("Positive Pay");

        text_bankname.setTextColor(Color.parseColor(themeColor));

        ImageView imageView = (ImageView) findViewById(R.id.img_logo);
        ImageView img_logo = (ImageView) findViewById(R.id.cimg_logo);

        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.img_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Both decryptions derive the same key; any exception skips the rest of this block, so a
        // failed bank id leaves both the logo and the bank name unset.
        CryptoHelper helper = new CryptoHelper();
        try {
            String bankID = helper.decrypt(
                    AppPreferences.getBankId(context),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            decryptedText = bankID;

            st.loadLogo(decryptedText, imageView, context, img_logo);

            String appBankName = helper.decrypt(
                    AppPreferences.getAppBankName(this),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            text_bankname.setText(appBankName);

        } catch (Exception e) {
        }
        // Colors are applied outside the try, so the header is themed even when decryption fails.
        utils.setStatusBarColor2(context, themeColor);
        rl_header.setBackgroundColor(Color.parseColor(themeColor));

        try {
            // The Handler must exist before restartIdleTimer posts to it; restart, stop, restart
            // leaves exactly one pending callback.
            handler = new Handler();
            logoutRunnable = () -> finishIfRequested();
            restartIdleTimer();
            stopIdleTimer();
            restartIdleTimer();

            View includedLayout = findViewById(R.id.app_bar);
            screenNameView = includedLayout.findViewById(R.id.tv_screenName);
            logoutButton = includedLayout.findViewById(R.id.ib_logout);
            historyButton = includedLayout.findViewById(R.id.ib_history);
            logoImageView = includedLayout.findViewById(R.id.iv_imageView);
            appNameView = includedLayout.findViewById(R.id.tv_appName);
        } catch (Exception e) {
        }

        // Only these three codes change the app name and logo; any other value leaves the included
        // bar as inflated.
        switch (bankCodeText) {
            case "CEDGE":
                appNameView.setText("EXAMPLE SOFTWARE");
                logoImageView.setBackground(getDrawable(R.drawable.logo_cedge));
                break;

            case "AJMSB":
                appNameView.setText("Example Mutual Savings Society");
                logoImageView.setBackground(getDrawable(R.drawable.logo_ajmsb));
                break;

            case "APCOB":
                appNameView.setText("Sample Regional Credit Union");
                logoImageView.setBackground(getDrawable(R.drawable.logo_apcob));
                break;
        }


        // replace removes whatever is already in fl_mainFrame, so a recreated activity ends with a
        // single home fragment there.
        Fragment fragment = new PpayHomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_mainFrame, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // removeCallbacks clears every queued copy of logoutRunnable, so stopping first means each
        // interaction leaves one pending timer instead of stacking another.
        stopIdleTimer();
        restartIdleTimer();
    }


    public void setShouldFinish(boolean shouldFinish) {
        this.shouldFinish = shouldFinish;
    }

    /**
     * This adds a post without removing earlier ones; callers pair it with stopIdleTimer to keep a
     * single pending timer.
     */
    public void restartIdleTimer() {
        // three minutes
        handler.postDelayed(logoutRunnable, 180000L);
    }

    public void stopIdleTimer() {
        handler.removeCallbacks(logoutRunnable);
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending callback so finishIfRequested cannot run after the activity is
        // destroyed.
        stopIdleTimer();
        super.onDestroy();
    }

}
