/*
 * Acts as the home screen's router. It first styles the header: it picks a colour from the new_ui
 * string resource, decrypts the stored bank id and bank name to show the logo and name, and
 * colours the texts and the status bar. It then switches on the "FromWhichPage" extra. The result
 * is one of four things: a service category opened in SubServiceActivity (closing this host), a
 * fragment placed in frame1, the notification screen, or the login screen for unknown values.
 * onCreate must bind the layout before loadScreen, because every findViewById and frame1
 * transaction depends on it.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Explode;
import android.transition.Transition;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.fragment.NotificationActivity;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.cedge.cedge.new_activity.SubServiceActivity;
import com.altetix.mzrb.mzrb.R;

import unnamed.AccountSummaryFragment;
import unnamed.AppInfoFragment;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CommonMain1Binding;
import unnamed.CryptoHelper;
import unnamed.DeviceSecurityChecker;
import unnamed.FragmentNavigator;
import unnamed.LogoHelper;
import unnamed.MandateCancelFragment;
import unnamed.OtherBankTransferFragment;
import unnamed.PassbookFragment;
import unnamed.PayuRechargeBillPayFragment;
import unnamed.PreApprovedLoanFragment;
import unnamed.ProfileFragment;
import unnamed.ProfilePageFragment;
import unnamed.QuickPayFragment;
import unnamed.QuickTransferFragment;
import unnamed.ServiceCategory;
import unnamed.SerializableMarker;
import unnamed.AccountStatementFragment;

public class NAS extends BA
{
    private AppUtils          appHelper;
    private FragmentNavigator fragmentLoader;
    private LogoHelper        logoLoader;
    TextView bankAddressText;
    /**
     * Set only if decryption succeeds; otherwise it stays null, and the bank-code check in
     * loadScreen simply fails.
     */
    String   bankCode;
    private Context context;
    /**
     * Replaced by the "LoanAmount" extra in loadScreen, which may be null. It is forwarded
     * unchanged to the pre-approved loan fragment.
     */
    String loanAmount = "";

    private void bindLayout() {
        ((CommonMain1Binding) DataBindingUtil.setContentView(this, R.layout.common_main1))
                .setMarker(new SerializableMarker());
    }

    private Transition createExplodeTransition() {
        Transition t = new Explode();
        t.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        return t;
    }


    private void loadScreen() {
        String       bankColor;

        // When new_ui is "yes" (ignoring case), the bank's primary shade is used. Otherwise the
        // light header colour is used. Either value must be a colour string that Color.parseColor
        // accepts.
        if (getString(R.string.new_ui).equalsIgnoreCase("yes")) {
            bankColor = AppPreferences.getBankPrimaryShade(context);
        } else {
            bankColor = AppPreferences.getHeaderLight(context);
        }

        String from = getIntent().getStringExtra("FromWhichPage");
        // The value is read on every route but used only by the preapprovedloan branch.
        loanAmount = getIntent().getStringExtra("LoanAmount");

        ImageView logo       = findViewById(R.id.img_logo);
        ImageView cimgLogo   = findViewById(R.id.cimg_logo);
        TextView  bankName   = findViewById(R.id.text_bankname);
        ImageView newImgLogo = findViewById(R.id.imgnewlogo);
        RelativeLayout rlay2 = findViewById(R.id.rlay2);
        RelativeLayout rlay1 = findViewById(R.id.rlay1);
        bankAddressText = findViewById(R.id.text_bankaddress);
        RelativeLayout bankNameLayout         = findViewById(R.id.bankname_rlay);

        // The new UI hides the whole bank-name block, even though its texts are still filled in
        // below.
        if (getString(R.string.new_ui).equalsIgnoreCase("yes")) {
            bankNameLayout.setVisibility(View.GONE);
        }

        DeviceSecurityChecker.fetchAndStoreIp(this);
        CryptoHelper crypto = new CryptoHelper();

        // Bank id and bank name are both decrypted with a key derived from the Android id and the
        // app key. Any exception is logged and skips the rest of this block, so the logo and the
        // name text stay unset.
        try {
            // Both the bank id and the name use the same key, derived from the stored Android id
            // and a hash of the app signature. Any exception is logged and skips the rest of the
            // block.
            bankCode = crypto.decrypt(
                    AppPreferences.getBankId(context),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

            logoLoader.loadLogo(bankCode, logo, context, cimgLogo);

            bankName.setText(crypto.decrypt(
                    AppPreferences.getAppBankName(context),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));

            appHelper.applyTextViewStyle(context, bankName);
        } catch (Exception e) {
            Log.e("RR", "Unable to read stored bank details", e);
        }

        // This runs even when decryption failed, so the address text is always styled.
        logoLoader.styleText(bankAddressText);

        // The literal is on the left, so a null bankCode just fails the test. One bank code
        // switches to the second header layout with its own logo, and hides the bank name.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            rlay2.setVisibility(View.VISIBLE);
            rlay1.setVisibility(View.GONE);
            bankName.setVisibility(View.GONE);
            newImgLogo.setImageResource(R.drawable.apgvbhomelogo);
        }

        // Color.parseColor throws IllegalArgumentException on an unparseable string, so a bad
        // stored colour stops the screen here.
        bankName.setTextColor(Color.parseColor(bankColor));
        bankAddressText.setTextColor(Color.parseColor(bankColor));

        appHelper.setStatusBarColor2(context, bankColor);

        // Only the appinfor, profile and payurecharegebillpay branches assign f and fmTransaction.
        // Every other branch returns before the shared commit at the end.
        Fragment f;
        FragmentTransaction fmTransaction;
        // The extra must be non-null; a missing value throws NullPointerException here.
        if (from.equalsIgnoreCase("myaccount")) {
            openCategory(ServiceCategory.MY_ACCOUNT);
            return;
        } else if (from.equalsIgnoreCase("payment")) {
            openCategory(ServiceCategory.PAYMENT);
            return;
        } else if (from.equalsIgnoreCase("deposit")) {
            openCategory(ServiceCategory.DEPOSIT);
            return;
        } else if (from.equalsIgnoreCase("request")) {
            openCategory(ServiceCategory.REQUEST);
            return;
        } else if (from.equalsIgnoreCase("eservice")) {
            openCategory(ServiceCategory.E_SERVICE);
            return;
        } else if (from.equalsIgnoreCase("atmcard")) {
            openCategory(ServiceCategory.ATM_CARD);
            return;
        } else if (from.equalsIgnoreCase("enquire")) {
            openCategory(ServiceCategory.ENQUIRE);
            return;
        } else if (from.equalsIgnoreCase("appinfor")) {
            fmTransaction = getSupportFragmentManager().beginTransaction();
            f             = new AppInfoFragment();
        } else if (from.equalsIgnoreCase("profile")) {
            fmTransaction = getSupportFragmentManager().beginTransaction();
            f             = new ProfileFragment();
        } else if (from.equalsIgnoreCase("quicktransfer")) {
            // This branch sets the fragment's arguments and commits it directly, without the
            // navigator call that most fragment branches make.
            f = new QuickTransferFragment();
            Bundle b = new Bundle();
            b.putString("FromWhichPage", "mainpage");
            f.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("myaccountsummary")) {
            f = new AccountSummaryFragment();
            // The navigator receives the fragment before its arguments are set. The same instance
            // is then committed into frame1 by this method's own transaction.
            fragmentLoader.navigateTo(context, f);
            Bundle b = new Bundle();
            b.putString("FromWhichPage", "mainpage");
            f.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("myaccountstatment")) {
            f = new AccountStatementFragment();
            fragmentLoader.navigateTo(context, f);
            Bundle b = new Bundle();
            b.putString("FromWhichPage", "mainpage");
            f.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("imps")) {
            f = new OtherBankTransferFragment();
            fragmentLoader.navigateTo(context, f);
            Bundle b = new Bundle();
            // The transfer type "IMPS_P2A" and the source page travel together in the fragment's
            // arguments.
            b.putString("FromTransactionType", "IMPS_P2A");
            b.putString("FromWhichPage", "mainpage");
            f.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("notification")) {
            // The notification screen opens on top, and this host is not finished, so Back returns
            // to it with nothing in frame1.
            Intent n = new Intent(this, NotificationActivity.class);
            startActivity(n);
            return;
        } else if (from.equalsIgnoreCase("passbook")) {
            f = new PassbookFragment();
            fragmentLoader.navigateTo(context, f);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("mandatecancel")) {
            f = new MandateCancelFragment();
            fragmentLoader.navigateTo(context, f);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("profilepage")) {
            f = new ProfilePageFragment();
            fragmentLoader.navigateTo(context, f);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("preapprovedloan")) {
            f = new PreApprovedLoanFragment();
            fragmentLoader.navigateTo(context, f);
            Bundle b = new Bundle();
            // The value may be null if the intent carried no "LoanAmount"; the bundle stores it as
            // it is.
            b.putString("LoanAmount", loanAmount);
            f.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("ostapay")) {
            // "ostapay" only styles the header and loads nothing into the frame.
            return;
        } else if (from.equalsIgnoreCase("billpayrechargeutitlity")) {
            openCategory(ServiceCategory.BILL_PAY_RECHARGE_UTILITY);
            return;
        } else if (from.equalsIgnoreCase("payurecharegebillpay")) {
            fmTransaction = getSupportFragmentManager().beginTransaction();
            f             = new PayuRechargeBillPayFragment();
        } else if (from.equalsIgnoreCase("quickpay")) {
            // The quick-pay row arrives as a JSON string and is passed to the fragment unparsed,
            // under the same key.
            String jsonQPData = getIntent().getStringExtra("jsonQuickPayRowData");
            f = new QuickPayFragment();
            fragmentLoader.navigateTo(context, f);
            Bundle b = new Bundle();
            b.putString("jsonQuickPayRowData", jsonQPData);
            f.setArguments(b);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame1, f).commit();
            return;
        } else if (from.equalsIgnoreCase("MOB_F_SARVATRA_BBPS")) {
            openCategory(ServiceCategory.SARVATRA_BBPS);
            return;
        } else {
            // Any unrecognised value opens the base UI with classType "LoginScreen" and leaves
            // this activity open.
            Intent i = new Intent(this, BaseUIActivity.class);
            i.putExtra("classType", "LoginScreen");
            startActivity(i);
            return;
        }

        fmTransaction.replace(R.id.frame1, f).commit();
    }

    /** A category of the home grid: its list of services (SubServiceActivity) replaces this host. */
    private void openCategory(ServiceCategory category) {
        // The category travels as its id from getCategoryId under "CATEGORY_ID". Finishing removes
        // this host, so Back from the service list skips it.
        startActivity(new Intent(this, SubServiceActivity.class).putExtra("CATEGORY_ID", category.getCategoryId()));
        finish();
    }

    private void setupWindowTransition() {
        Transition t = createExplodeTransition();
        getWindow().setEnterTransition(t);

        // Only in the new UI, the flag lets the window draw the status bar background, and the bar
        // takes the bank's darker shade. loadScreen later calls setStatusBarColor2 with its own
        // colour.
        if (getString(R.string.new_ui).equalsIgnoreCase("yes")) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        }
    }

    @Override
    public void onBackPressed() {
        // The framework back handling runs before one more fragment back-stack pop is requested.
        super.onBackPressed();
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context         = this;
        appHelper       = new AppUtils();
        fragmentLoader  = new FragmentNavigator();
        logoLoader      = new LogoHelper();
        Log.e("RR", "ONCREAT OSTA ACITVIT");
        bindLayout();
        setupWindowTransition();
        // The order is required: loadScreen looks up views and commits into frame1, both of which
        // need the layout bound by bindLayout.
        loadScreen();
    }
}
