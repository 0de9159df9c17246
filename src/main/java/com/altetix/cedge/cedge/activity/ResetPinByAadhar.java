/*
 * Drives a two-step PIN reset screen. On creation it decrypts the stored bank code, device id,
 * customer number and mobile number, then requests an OTP right away. Every server call here goes
 * through a ServiceTask that reports to the single shared responseListener, which tells the calls
 * apart by message id and response prefix. A verified OTP hides the OTP panel and shows the
 * new-PIN panel. A valid new PIN is then sent as an update request, and a success result offers a
 * return to the login screen through the shared result dialog. The dialog, countdown timer and
 * attempt counter are fields shared by these steps.
 */
package com.altetix.cedge.cedge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CryptoHelper;
import unnamed.DeviceSecurityChecker;
import unnamed.DialogUtils;
import unnamed.LogoHelper;
import unnamed.NetworkChecker;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServiceTask;
import unnamed.ValidationUtils;

/**
 * Registered in onCreate as the click listener for every button, eye icon, the resend link and the
 * back area, so onClick dispatches by view id.
 */
public class ResetPinByAadhar extends BA implements View.OnClickListener {
    private LinearLayout mpinLayout;
    RelativeLayout otpLayout;
    private ImageView newMpinShowIcon,newMpinHideIcon,confirmMpinShowIcon,confirmMpinHideIcon;
    ImageView otpShowIcon,otpHideIcon;

    private EditText newMpinField,confirmMpinField,otpField;
    /**
     * otp is set only from a sendOTP_New_MOB response and is overwritten when the countdown ends.
     * newMpin keeps the submitted PIN so the update response can be checked against it.
     */
    private String otp,newMpin;
    private ServiceTask requestTask;
    private Button otpRegisterButton,mpinRegisterButton;
    private AppUtils uiHelper;
    private NetworkChecker networkChecker;
    private Context context;
    CountDownTimer resendTimer = null;
    private TextView headerText;
    private TextView otpDescriptionText;
    private LinearLayout resendOtpLayout;
    private String mobileNumber, fontName,themeColor,customerNumber,bankCode;
    String imeiNumber;
    String maskedMobile;
    /**
     * Counts OTP replies whose OtpSuccess is false. verifyOtp stops sending once it reaches 3,
     * which gives three tries, and nothing in this class resets it.
     */
    private int attemptCount = 0;
    private CoordinatorLayout rootLayout;
    TextView timerText;
    /**
     * Request time returned by the sendOTPServer_MOB reply, sent back unchanged by verifyOtp.
     */
    String requestOtpTime;
    /**
     * The one result dialog currently shown, kept so a new dialog can replace it and onDestroy can
     * close it.
     */
    private AlertDialog dialog;
    /**
     * Shared callback for all requests. It first re-enables the PIN button and hides the spinner,
     * because submitNewMpin disables that button and every sender shows the spinner.
     */
    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onError(String strMessage) {
            mpinRegisterButton.setEnabled(true);
            DialogUtils.hideProgress();
            showResponseDialog(context, strMessage, "ERROR");
        }

        @Override
        public void onResponse(String strResult, String strMessageId) {
            mpinRegisterButton.setEnabled(true);
            DialogUtils.hideProgress();
            // Splits off the first word so an ALERT message can be shown without its prefix; for
            // example, "ALERT: Try later" gives ["ALERT:", "Try later"], and removing ':' yields
            // "Try later".
            String str[] = strResult.split(" ", 2);
            String successKey = "";
            // successKey is the first seven characters, or the whole string when it is five or
            // fewer long. It stays empty for an empty result, so no keyword test matches. For
            // example, "SUCCESS saved" gives "SUCCESS" and "ERROR" gives "ERROR".
            if(strResult.length() > 0)
            {
                if(strResult.length() == 5) {
                    successKey = strResult.substring(0, 5);
                }else
                {
                    successKey = strResult.substring(0, Math.min(7, strResult.length()));
                }

            }

            // Keyword tests ignore case and run in order, so a prefix containing SUCCESS wins over
            // the later OTP, ALERT and ERROR tests.
            if (successKey.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (strMessageId.equalsIgnoreCase("cardValdiationDetails_MOB")) {
                    sendOtp();
                } else {
                    showResponseDialog(context, getString(R.string.success_savempin), "SUCCESS");
                }
            } else if (strResult.contains("cardHotList")&&strResult.contains("responseMessage")) {

                // A body carrying a hot-list block shows that block's message, falling back to the
                // top-level responseMessage. Any parse failure shows the generic error instead.
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    JSONObject jObjHotlisted = null;
                    if (jsonObject.has("cardHotList")) {
                        jObjHotlisted = jsonObject.getJSONObject("cardHotList");
                    }
                    if(jObjHotlisted != null && jObjHotlisted.has("responseMessage"))
                    {
                        showResponseDialog(context, jObjHotlisted.optString("responseMessage"), "ERROR");
                    }else
                    {
                        showResponseDialog(context, jsonObject.optString("responseMessage"), "ERROR");

                    }
                } catch (Exception e) {
                    showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");
                }

            } else if(successKey.toLowerCase().contains("OTP".toLowerCase()))
            {
                // Do Nothing
            }else if(successKey.toLowerCase().contains("ALERT".toLowerCase()))
            {
                // Both PIN fields are cleared so the user has to retype them after an alert.
                confirmMpinField.setText("");
                newMpinField.setText("");
                showResponseDialog(context, (str.length > 1 ? str[1] : strResult).replace(":", ""),"ALERT");
            }else if(successKey.toLowerCase().contains("ERROR".toLowerCase()))
            {
                showResponseDialog(context, strResult, "ERROR");

            }else {
                // Any other result is parsed as JSON and routed by message id. A parse or
                // missing-key exception lands in the catch below as the generic error, and an
                // unknown id shows nothing.
                try {
                    if (strMessageId.equalsIgnoreCase("sendOTP_New_MOB")) {
                        JSONObject jsonObject = new JSONObject(strResult);
                        JSONObject jObj = jsonObject.getJSONObject("mobUserOTP");
                        // The reply is accepted only if it echoes this customer number. The OTP is
                        // then kept, the OTP panel is shown, and the countdown restarts with an
                        // empty field.
                        if (customerNumber.equalsIgnoreCase(jObj.optString("bankCustomerNumber"))) {
                            otp = jObj.optString("userOtp");
                            otpLayout.setVisibility(View.VISIBLE);
                            startResendCountdown();
                            otpField.setText("");

                        }else
                        {
                            showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");

                        }

                    }
                    else if (strMessageId.equalsIgnoreCase("updateMPIN_NEW_MOB")) {
                        JSONObject jsonObject = new JSONObject(strResult);
                        // Success requires the echoed customer number, device id and PIN to all
                        // match the values held here, compared ignoring case. Any mismatch is
                        // reported as the generic error.
                        if (customerNumber.equalsIgnoreCase(jsonObject.optString("cifNumber")) && (imeiNumber.equalsIgnoreCase(jsonObject.optString("imeiNumber")))&&newMpin.equalsIgnoreCase(jsonObject.optString("pin"))) {
                            showResponseDialog(context, getString(R.string.success_changedpin), "SUCCESS");

                        }else
                        {
                            showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");

                        }

                    }  else if (strMessageId.equalsIgnoreCase("sendOTPServer_MOB")) {
                        JSONObject jsonObject = new JSONObject(strResult);
                        JSONObject jObj = jsonObject.getJSONObject("mobUserOTP");
                        // Reply to sendOtp. After the same customer check, the server's request
                        // time is saved for verifyOtp and the OTP panel and countdown are started
                        // again.
                        if (customerNumber.equalsIgnoreCase(jObj.optString("bankCustomerNumber"))) {
                            requestOtpTime = jObj.optString("requestOTPTime");
                            otpLayout.setVisibility(View.VISIBLE);
                            startResendCountdown();
                            otpField.setText("");

                        }else
                        {
                            showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");

                        }

                    } else if (strMessageId.equalsIgnoreCase("verifyOTP_MOB")) {
                        JSONObject jsonObject = new JSONObject(strResult);
                       // getBoolean throws when OtpSuccess is missing or not a boolean, which
                       // reaches the catch below. On true, the OTP button is disabled so it can't
                       // be pressed again, and the panels swap.
                       if(jsonObject.getBoolean("OtpSuccess"))
                       {
                           uiHelper.hideKeyboard(context);
                           otpRegisterButton.setEnabled(false);
                           headerText.setText(getString(R.string.text_mpin_descrption));
                           mpinLayout.setVisibility(View.VISIBLE);
                           otpLayout.setVisibility(View.GONE);

                       }else
                       {
                           // Only a false OtpSuccess counts toward the three-try limit;
                           // ERROR-prefixed or unparsable replies do not.
                           attemptCount = attemptCount + 1;
                           showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");

                       }


                    }
                } catch (Exception e) {
                    showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");
                }

            }

        }
    };
    /**
     * Runs only when the OTP timer preference equals YES in any case; otherwise no timer appears
     * and the field's error is left as is. The validity preference must parse as an int of
     * milliseconds, or parseInt throws. Any previous timer is cancelled first so two countdowns
     * never write the same label.
     */
    private void startResendCountdown() {
        if(AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES"))
        {
            int countdown = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));

            otpField.setError(null);
            if (resendTimer != null) {
                resendTimer.cancel();
            }

            timerText.setVisibility(View.VISIBLE);
            resendTimer = new CountDownTimer(countdown, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats the remaining time as mm:ss within the hour. For 125000 ms, minutes
                    // are 2 minus 0 hour-minutes, giving 02, and seconds are 125 minus 120, giving
                    // 05, so the label reads "02:05".
                    timerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                }

                @Override
                public void onFinish() {
                    // When time runs out, the stored otp is overwritten and the label hidden.
                    otp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }

    }
    /**
     * Builds a non-cancellable result dialog. The type picks the icon: ALERT, ERROR and SUCCESS
     * each have their own, and any other type falls back to the tick.
     */
    private void showResponseDialog(Context ctx, String message, String dialogType) {
        View decorView = View.inflate(ctx, R.layout.alert_custom_response, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setView(decorView);

        TextView textMsg = (TextView) decorView.findViewById(R.id.text_succesmsg);
        textMsg.setText(message);

        ImageView imageView = (ImageView) decorView.findViewById(R.id.succes_img);
        int drawableResId =  R.drawable.tick; // Default to tick for unknown types
        if (dialogType.equalsIgnoreCase("ALERT")) {
            drawableResId = R.drawable.cancel_pop;
        } else if (dialogType.equalsIgnoreCase("ERROR")) {
            drawableResId = R.drawable.error_pop;
        } else if (dialogType.equalsIgnoreCase("SUCCESS")) {
            drawableResId = R.drawable.tick;
        }
        imageView.setBackgroundResource(drawableResId);
        Button btn = (Button) decorView.findViewById(R.id.btn_success_);
        uiHelper.setButtonColor(btn, themeColor);

        // The OK button closes the dialog through the dialog field. Only a SUCCESS dialog then
        // opens BaseUIActivity with classType LoginScreen; this activity is not finished here.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!= null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();

                    if (dialogType.equalsIgnoreCase("SUCCESS")) {
                        Intent intent = new Intent(ResetPinByAadhar.this, BaseUIActivity.class);
												intent.putExtra("classType", "LoginScreen");
                        startActivity(intent);
                    }
                }
            }
        });

        // Dismiss any existing dialog before showing a new one
        if (dialog!= null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }

        // Show the new dialog
        if (!((Activity) context).isFinishing()) {
            // Creation is skipped while the activity is finishing, so no dialog is attached to a
            // window being torn down. The cast assumes context is this activity, as set in
            // onCreate.
            dialog = alertDialogBuilder.create();
            dialog.show();
        }
    }  private void sendOtp()
    {
        // A checkConnection result of 0 is treated as connected; any other value shows the network
        // message. Called from onCreate, from the resend link, and after a
        // cardValdiationDetails_MOB success. The reply arrives under id sendOTPServer_MOB.
        if (networkChecker.checkConnection(context) == 0) {
            otpDescriptionText.setText(getString(R.string.full_otp,maskedMobile));

            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            params.setCifNumber(customerNumber);
            DialogUtils.showProgress(context);
            params.setImeiNumber(imeiNumber);
            // The OTP request is stamped with the current time. The server's own request time
            // comes back in the reply and is what verifyOtp sends.
            params.setRequestOtpTime(AppUtils.getCurrentTimestamp());
            params.setRequestType("FORGETMPIN");
            requestTask = new ServiceTask(context, responseListener, "https://bankapi.example/OnlineBanking/sendOTPServer_MOB", "sendOTPServer_MOB", params);
            requestTask.execute();
        } else {
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mpin_register:
                submitNewMpin();
                break;
            case R.id.btn_otp_register:
                verifyOtp();
                break;
            // Cancel and back both stop the countdown before finishing, so its callbacks no longer
            // touch views of the closing screen.
            case R.id.btn_otpcancel:
            case R.id.img_back:
                if (resendTimer != null) {
                    resendTimer.cancel();

                }
                finish();
                break;
            case R.id.text_resendotp:
                // The resend link is hidden right after the new request is issued.
                sendOtp();
                resendOtpLayout.setVisibility(View.GONE);
                break;
            // Each eye icon swaps itself for its partner and changes the field's input type flags.
            // The hide variants add the text password variation on top of the number-password
            // flags.
            case R.id.otp_eyeshow:
                otpShowIcon.setVisibility(View.GONE);
                otpHideIcon.setVisibility(View.VISIBLE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.otp_eyehide:
                otpHideIcon.setVisibility(View.GONE);
                otpShowIcon.setVisibility(View.VISIBLE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.new_mpin_eyeshow:
                newMpinShowIcon.setVisibility(View.GONE);
                newMpinHideIcon.setVisibility(View.VISIBLE);
                newMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

                break;
            case R.id.new_conf_mpin_eyeshow:
                confirmMpinShowIcon.setVisibility(View.GONE);
                confirmMpinHideIcon.setVisibility(View.VISIBLE);
                confirmMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.new_mpin_eyehide:
                newMpinShowIcon.setVisibility(View.VISIBLE);
                newMpinHideIcon.setVisibility(View.GONE);
                newMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.new_conf_mpin_eyehide:
                confirmMpinShowIcon.setVisibility(View.VISIBLE);
                confirmMpinHideIcon.setVisibility(View.GONE);
                confirmMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
    }
    /**
     * Validation runs in a fixed order and stops at the first failure: PIN format, then digit and
     * pattern rules, then that both fields match. For one bank code the digit and pattern rules
     * are skipped. Each failing check reports through the root layout.
     */
    private void submitNewMpin() {
        if (networkChecker.checkConnection(context) == 0) {
            if (!ValidationUtils.validateMpin(newMpinField, this, rootLayout)) {
                return;
            }
            if(!bankCode.equalsIgnoreCase("KESCB")) {
                if (!ValidationUtils.validateMpinDigits(newMpinField, confirmMpinField, this, rootLayout)) {
                    return;
                }
                if (!ValidationUtils.validateMpinPattern(newMpinField, confirmMpinField, this, rootLayout)) {
                    return;
                }
            }
            if (!ValidationUtils.validateMpinMatch(newMpinField, confirmMpinField, this, rootLayout)) {
                return;
            }

            // The trimmed PIN is kept for comparison with the pin echoed in the update response.
            newMpin = newMpinField.getText().toString().trim();
            uiHelper.hideKeyboard(context);
            // The button stays disabled until the listener re-enables it on reply or error, so a
            // second tap can't send a duplicate update.
            mpinRegisterButton.setEnabled(false);

            DialogUtils.showProgress(context);
            RequestParams params = new RequestParams();
            params.setMpin(newMpin);
            params.setCifNumber(customerNumber);
            requestTask = new ServiceTask(context, responseListener, "https://bankapi.example/OnlineBanking/updateMPIN_NEW_MOB", "updateMPIN_NEW_MOB", params);
            requestTask.execute();
        } else {
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }
    }
    private void verifyOtp() {
        if (networkChecker.checkConnection(context) == 0) {
            // attemptCount values 0, 1 and 2 may send; from 3 on, only the alert is shown.
            if(attemptCount < 3) {
                String otpValue = otpField.getText().toString().trim();
                if (otpValue.isEmpty()) {
                    ValidationUtils.highlightField(otpField, this);
                    otpField.setError(getString(R.string.err_msg_otp));
                    return;
                }
                // The OTP must have at least six characters after trimming; longer input is passed
                // on unchanged.
                if (otpValue.length() < 6) {
                    ValidationUtils.highlightField(otpField, this);
                    otpField.setError(getString(R.string.err_msg_otpdigit));
                    return;
                }

                RequestParams params = new RequestParams();
                params.setMobileNumber(mobileNumber);
                params.setCifNumber(customerNumber);
                params.setOtp(otpValue);
                DialogUtils.showProgress(context);
                params.setImeiNumber(imeiNumber);
                // requestOtpTime comes from the last sendOTPServer_MOB reply and is null if none
                // has arrived.
                params.setRequestOtpTime(requestOtpTime);
                params.setRequestType("FORGETMPIN");
                requestTask = new ServiceTask(context, responseListener, "https://bankapi.example/OnlineBanking/verifyOTP_MOB", "verifyOTP_MOB", params);
                requestTask.execute();
            }else
            {
                showResponseDialog(context, getString(R.string.err_otp_attemt), "ALERT");

            }
        } else {
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin_resetby_aadhar);
        // context is this activity itself; showResponseDialog casts it back to Activity.
        context = this;
        uiHelper = new AppUtils();
        LogoHelper picassoClient = new LogoHelper();

        networkChecker = new NetworkChecker();
        Intent intent = getIntent();
        // The intent must carry FromWhichPage, since contains is called on it without a null
        // check.
        String checkingStr = intent.getStringExtra("FromWhichPage");
        fontName = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        rootLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        otpLayout = (RelativeLayout) findViewById(R.id.llay_otpregister);
        mpinLayout = (LinearLayout) findViewById(R.id.llay_mpinregister);
        otpField = (EditText) findViewById(R.id.edit_otp);
        timerText = (TextView) findViewById(R.id.timer);
        otpRegisterButton = (Button) findViewById(R.id.btn_otp_register);
        Button otpCancelButton = (Button) findViewById(R.id.btn_otpcancel);
        otpDescriptionText = (TextView) findViewById(R.id.text_otp_descrption);

        newMpinShowIcon = (ImageView) findViewById(R.id.new_mpin_eyeshow);
        newMpinHideIcon = (ImageView) findViewById(R.id.new_mpin_eyehide);
        confirmMpinShowIcon = (ImageView) findViewById(R.id.new_conf_mpin_eyeshow);
        confirmMpinHideIcon = (ImageView) findViewById(R.id.new_conf_mpin_eyehide);
        mpinRegisterButton = (Button) findViewById(R.id.btn_mpin_register);
        newMpinField = (EditText) findViewById(R.id.edit_mpin);
        resendOtpLayout = (LinearLayout) findViewById(R.id.llay_resend_otp);
        confirmMpinField = (EditText) findViewById(R.id.edit_conmpin);
        TextView resendOtpText = (TextView) findViewById(R.id.text_resendotp);
        otpShowIcon = (ImageView) findViewById(R.id.otp_eyeshow);
        otpHideIcon = (ImageView) findViewById(R.id.otp_eyehide);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.rlay_header);
        RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.img_back);
        headerText = (TextView) findViewById(R.id.text_header);
        ImageView logoImageView = (ImageView) findViewById(R.id.img_logo);
        ImageView cimgLogo = (ImageView) findViewById(R.id.cimg_logo);
        TextView bankNameText = (TextView) findViewById(R.id.text_bankname);
        ImageView imgnewlogo = (ImageView) findViewById(R.id.imgnewlogo);
        RelativeLayout rlay2 = (RelativeLayout) findViewById(R.id.rlay2);
        RelativeLayout rlay1 = (RelativeLayout) findViewById(R.id.rlay1);
        TextView bankAddressText = (TextView) findViewById(R.id.text_bankaddress);

        // Set header text based on the page
        if (checkingStr.contains("MpinByAadharCard")) {
            headerText.setText("Reset Mpin By Aadhar Validation");


        } else if (checkingStr.contains("TpinByAadharCard")) {
            headerText.setText("Reset Tpin By Aadhar Validation");

        }



        // themeColor must be a colour string that Color.parseColor accepts, or it throws.
        bankNameText.setTextColor(Color.parseColor(themeColor));
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {


            // Each stored value is decrypted with a key derived from the Android id and the app
            // signature hash. Any failure ends the activity before listeners are set or an OTP is
            // requested.
            bankCode = cryptoHelper.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

            picassoClient.loadLogo(bankCode, logoImageView, this,cimgLogo);

            bankNameText.setText(cryptoHelper.decrypt(AppPreferences.getAppBankName(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
                imeiNumber = cryptoHelper.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                customerNumber = cryptoHelper.decrypt(AppPreferences.getLoginCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));


        } catch (Exception e) {
            finish();
            return;
        }
        /* Mask part of the mobile number for display */
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                mobileNumber = cryptoHelper.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            }catch (Exception e)
            {
                finish();
                return;
            }
            // Keeps the first two characters and everything from index 8 on; for example,
            // 9876543210 becomes 98xxxxxx10. Fewer than eight characters would throw. With no
            // stored number, mobileNumber and maskedMobile stay null.
            maskedMobile = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
        }
        backLayout.setOnClickListener(this);
        otpRegisterButton.setOnClickListener(this);
        mpinRegisterButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        newMpinShowIcon.setOnClickListener(this);
        newMpinHideIcon.setOnClickListener(this);
        confirmMpinShowIcon.setOnClickListener(this);
        confirmMpinHideIcon.setOnClickListener(this);
        otpShowIcon.setOnClickListener(this);
        otpHideIcon.setOnClickListener(this);
        otpCancelButton.setOnClickListener(this);
        uiHelper.setStatusBarColor2(context, fontName);

        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(otpRegisterButton, themeColor);
        bankAddressText.setTextColor(Color.parseColor(themeColor));
        uiHelper.setButtonColor(mpinRegisterButton, themeColor);
        picassoClient.styleText(bankAddressText);
        // One bank code swaps in the alternate header block and a bundled logo in place of the
        // bank name.
        if(bankCode.equalsIgnoreCase("APGVB")) {
            rlay2.setVisibility(View.VISIBLE);
            rlay1.setVisibility(View.GONE);
            bankNameText.setVisibility(View.GONE);
            imgnewlogo.setImageResource(R.drawable.apgvbhomelogo);
        }
        AppUtils.triggerResponse(this, uiHelper);
        // The flow starts here: the first OTP request is sent as soon as the screen is set up.
        sendOtp();

    }
    @Override
    protected void onDestroy() {
        // Closes the dialog, progress spinner and countdown so none of them outlives the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }

        DialogUtils.hideProgress();
        DialogUtils.hideProgress();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume() {
        super.onResume();

    }

}
