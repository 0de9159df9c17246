/*
 * Lets the user choose how to reset the MPIN: by debit card, by Aadhaar or by security question.
 * onCreate reads stored flags that decide whether the card and Aadhaar options are shown. It
 * decrypts the bank id and name for the header and wires the click and radio-group listeners. The
 * group listener keeps exactly one radio checked and records the choice. The option button then
 * re-reads the radios and starts ResetMpinByDC, ResetPinByAadhar or FM. onDestroy closes any
 * dialog or progress still shown.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altetix.mzrb.mzrb.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AuthCallback;
import unnamed.CryptoHelper;
import unnamed.DialogUtils;
import unnamed.LogoHelper;
import unnamed.NetworkChecker;

public class OFMTPIN extends Activity implements View.OnClickListener
{
    /**
     * The three reset choices; the card and Aadhaar radios are made visible only when their stored
     * flag is "Yes".
     */
    RadioButton      aadharRadio, debitCardRadio, securityQuestionRadio;
    Button           optionButton;
    /**
     * The two enabled values hold the stored flags; selectedOption is written by both the radio
     * listener and navigateToSelectedOption.
     */
    String           aadharEnabled, debitCardEnabled, selectedOption;
    private Context       context;
    private AppUtils      appHelper;
    private String        bankCode, userId, themeColor;
    private RadioGroup    typeGroup;
    private AlertDialog    dialog;
    /**
     * The position of the checked radio among the group's children, as found by indexOfChild.
     */
    private int           selectedIndex;
    private NetworkChecker pinHelper;

    private final AuthCallback listener = new AuthCallback() {
        @Override
        public void onResult(String code) {
            if (!code.equalsIgnoreCase("SUCCESS") && !code.equalsIgnoreCase("LOGOUT")) {
                code.equalsIgnoreCase("OTP");
            }
        }
    };

    /**
     * The choice is recomputed from the radios' checked state rather than taken from the
     * listener's value. If several were checked, the debit card wins. With none checked, the
     * security question path is taken.
     */
    private void navigateToSelectedOption() {
        if (debitCardRadio.isChecked())       selectedOption = "ResetByDebitCard";
        else if (aadharRadio.isChecked())     selectedOption = "MpinByAadharCard";
        else                                  selectedOption = "SecurityQuestion";

        Intent intent;
        if (selectedOption.equalsIgnoreCase("ResetByDebitCard")) {
            Log.i("RR", "ResetByDebitCard");
            intent = new Intent(this, ResetMpinByDC.class);
            // The chosen option string is passed on as FromWhichPage so the next screen receives
            // it.
            intent.putExtra("FromWhichPage", selectedOption);
        } else if (selectedOption.equalsIgnoreCase("MpinByAadharCard")) {
            Log.i("RR", "MpinByAadharCard");
            intent = new Intent(this, ResetPinByAadhar.class);
            intent.putExtra("FromWhichPage", selectedOption);
        } else {
            // The security-question screen gets no FromWhichPage extra, unlike the other two.
            intent = new Intent(this, FM.class);
        }
        // This activity stays open, so Back on the reset screen returns to the option list.
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the option button and the back layout are registered with this listener; any other
        // view id does nothing.
        if      (id == R.id.btn_option) { navigateToSelectedOption(); }
        else if (id == R.id.img_back)   { finish(); }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optionforgetpin);
        context    = this;
        appHelper  = new AppUtils();
        LogoHelper logoLoader = new LogoHelper();
        pinHelper  = new NetworkChecker();

        // userId actually receives the dark header colour, and is used below only as the status
        // bar colour. themeColor holds the light header colour.
        userId          = AppPreferences.getHeaderDark(context);
        themeColor      = AppPreferences.getHeaderLight(context);
        // Each flag is compared with "Yes" ignoring case. A null flag would throw
        // NullPointerException at the check below.
        debitCardEnabled = AppPreferences.getMobSecurityQuestionByCard(context);
        aadharEnabled   = AppPreferences.getMobSecurityQuestionByAadhar(context);

        typeGroup     = findViewById(R.id.radiogroupType);
        debitCardRadio = findViewById(R.id.radio_rupaydebitcard);
        aadharRadio    = findViewById(R.id.radio_by_aadhar_card);
        // When the flag is not "Yes", the radio keeps whatever visibility the layout gives it.
        if (debitCardEnabled.equalsIgnoreCase("Yes")) debitCardRadio.setVisibility(View.VISIBLE);
        if (aadharEnabled.equalsIgnoreCase("Yes"))    aadharRadio.setVisibility(View.VISIBLE);

        securityQuestionRadio = findViewById(R.id.radio_answersecuirtyquestion);
        optionButton          = findViewById(R.id.btn_option);

        RelativeLayout headerLayout         = findViewById(R.id.rlay_header);
        RelativeLayout backLayout           = findViewById(R.id.img_back);
        TextView       headerText           = findViewById(R.id.text_header);
        ImageView      logo                 = findViewById(R.id.img_logo);
        ImageView      cimgLogo             = findViewById(R.id.cimg_logo);
        TextView       bankName             = findViewById(R.id.text_bankname);
        ImageView      newImgLogo           = findViewById(R.id.imgnewlogo);
        RelativeLayout rlay2                = findViewById(R.id.rlay2);
        RelativeLayout rlay1                = findViewById(R.id.rlay1);
        TextView       bankAddressText      = findViewById(R.id.text_bankaddress);

        headerText.setText(getString(R.string.resetmpinoption));
        // Both texts use the light header colour; Color.parseColor throws IllegalArgumentException
        // if the stored string is not a colour.
        bankName.setTextColor(Color.parseColor(themeColor));
        bankAddressText.setTextColor(Color.parseColor(themeColor));

        CryptoHelper crypto = new CryptoHelper();
        try {
            // The key is derived from the stored Android id and a hash of the app signature. Any
            // exception is discarded, which leaves bankCode null and the logo and name unset.
            bankCode = crypto.decrypt(AppPreferences.getBankId(context),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            logoLoader.loadLogo(bankCode, logo, context, cimgLogo);
            bankName.setText(crypto.decrypt(AppPreferences.getAppBankName(context),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
        } catch (Exception ignored) {}

        // This runs whether or not decryption succeeded.
        logoLoader.styleText(bankAddressText);

        backLayout.setOnClickListener(this);
        optionButton.setOnClickListener(this);

        appHelper.setStatusBarColor2(context, userId);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        // The header, status bar and button take their colours from the two stored header colours.
        appHelper.setButtonColor(optionButton, themeColor);

        // With the literal first, a null bankCode just fails the match. One bank code swaps to the
        // second header layout and hides the bank name.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            rlay2.setVisibility(View.VISIBLE);
            rlay1.setVisibility(View.GONE);
            bankName.setVisibility(View.GONE);
            newImgLogo.setImageResource(R.drawable.apgvbhomelogo);
        }

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // indexOfChild gives the checked view's position among the group's children. For
                // example, the third child gives 2, which goes to the default branch and selects
                // the security question. The switch assumes the layout order is debit card,
                // Aadhaar, question; a view not in the group gives -1 and also lands in the
                // default branch.
                selectedIndex = typeGroup.indexOfChild(findViewById(checkedId));
                switch (selectedIndex) {
                    case 0:
                        debitCardRadio.setChecked(true);
                        aadharRadio.setChecked(false);
                        securityQuestionRadio.setChecked(false);
                        selectedOption = "ResetByDebitCard";
                        break;
                    case 1:
                        debitCardRadio.setChecked(false);
                        aadharRadio.setChecked(true);
                        securityQuestionRadio.setChecked(false);
                        selectedOption = "MpinByAadharCard";
                        break;
                    default:
                        debitCardRadio.setChecked(false);
                        aadharRadio.setChecked(false);
                        securityQuestionRadio.setChecked(true);
                        selectedOption = "SecurityQuestion";
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is both dismissed and cancelled only while it is showing. A null or already
        // hidden dialog is left alone.
        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); dialog.cancel(); }
        DialogUtils.hideProgress();
        // Shared progress and dialogs are cleared before super.onDestroy, so none stay attached to
        // this destroyed window.
        DialogUtils.dismissAll();
        super.onDestroy();
    }

    @Override public void onPause()  { super.onPause(); }
    @Override public void onResume() { super.onResume(); }
}
