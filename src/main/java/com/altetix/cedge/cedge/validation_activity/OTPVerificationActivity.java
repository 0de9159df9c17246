/*
 * Runs the OTP step for the mobile number passed in the intent extra "mobileNumber": onCreate
 * builds the themed screen, sends an encrypted OTP request, and the reply's requestOTPTime is
 * stored for the later verify call. The user fills six single-digit fields, or they are filled by
 * onOtpReceived when the SMS Retriever path is enabled, and submitOtp joins them and calls
 * verifyOtp. A 30-second CountDownTimer rewrites the resend button's label, and onResendClicked
 * reads that label to decide whether a resend is allowed. The caller always gets result code -1
 * (Activity.RESULT_OK), so the boolean extra "responseStatus" is what tells success from failure.
 */
package com.altetix.cedge.cedge.validation_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.BankDetailsResponse;
import com.altetix.cedge.cedge.model.MOBUserOTPResponse;
import com.altetix.cedge.cedge.receiver.AutoReadOTPReceiver;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import unnamed.ApiCallback;
import unnamed.CryptoHelper;
import unnamed.DialogUtils;
import unnamed.AppUtils;
import unnamed.AppPreferences;
import unnamed.NetworkChecker;
import unnamed.DialogHelper;
import unnamed.DialogActionListener;
import unnamed.AccountSessionHelper;
import unnamed.OtpListener;
import unnamed.OtpBinding;
import unnamed.LogoHelper;
import unnamed.BackPressHandler;
import unnamed.ValueChecker;
import unnamed.BankApiClient;
import unnamed.ThemeHelper;
import unnamed.ApiEndpoint;
import unnamed.DisplayFormatter;

public class OTPVerificationActivity extends AppCompatActivity implements DialogActionListener, OtpListener {

    /**
     * Set once in onCreate; every view lookup below goes through it, including the timer and
     * network callbacks that can fire later.
     */
    private OtpBinding binding;
    private Context context;

    private final DialogHelper dialogHelper = new DialogHelper();
    private final CryptoHelper storageHelper = new CryptoHelper();
    private final ThemeHelper drawableHelper = new ThemeHelper();
    private final NetworkChecker prefsHelper = new NetworkChecker();
    private final LogoHelper networkHelper = new LogoHelper();
    private final ValueChecker validator = new ValueChecker();
    private final AppUtils timeHelper = new AppUtils();
    private final DisplayFormatter cryptoUtil = new DisplayFormatter();
    private final BackPressHandler sessionManager = new BackPressHandler();
    private final AccountSessionHelper analyticsHelper = new AccountSessionHelper();
    private final Gson gson = new Gson();
    private final BankApiClient apiClient = new BankApiClient();

    /**
     * Taken from the intent in onCreate; sent with both requests and compared, trimmed and
     * case-insensitively, with the number echoed in the send-OTP reply.
     */
    private String mobileNumber = "";
    /**
     * Filled only by a successful send-OTP reply and sent back unchanged as requestOTPTime in
     * verifyOtp, so verification depends on a send having succeeded first.
     */
    private String requestOtpTime ;
    /**
     * Holds the six digit fields in screen order once setupOtpFields has run; clearOtpFields and
     * onOtpReceived index into it, so they must not run before it is filled.
     */
    private final List<EditText> otpFields = new ArrayList<>();
    private AlertDialog termsDialog;
    /**
     * Becomes true on the first accepted resend; after that a successful send hides the resend
     * button, and onDialogAction finishes with a false result instead of restarting the countdown.
     */
    private boolean resendRequested = false;
    private String termsText = "";
    /**
     * Only one timer is kept; startCountdown cancels the previous one before replacing it, and
     * onDestroy cancels it so its ticks stop writing to a destroyed layout.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = OtpBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Shows the progress dialog at once; sendOtpRequest shows it again, and each of its
        // callback paths hides it.
        DialogUtils.showProgress(context);
        mobileNumber = getIntent().getStringExtra("mobileNumber");

        // The order matters: setupViews fills otpFields before clearOtpFields indexes into it, and
        // loadTermsText fills termsText before any terms dialog can read it.
        loadTermsText();
        setupHeader();
        setupViews();
        sendOtpRequest();
        clearOtpFields();

        // Leaving by back press ends the screen with responseStatus false, but still with result
        // code -1, so the caller has to read the extra.
        sessionManager.register(this, () -> {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("responseStatus", false);
            setResult(-1, resultIntent);
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching binding after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        try {
            // Registering null clears the listener that startSmsRetriever set, so a late SMS is
            // not delivered to this destroyed activity; any exception from the receiver is
            // ignored.
            AutoReadOTPReceiver.register(null); // unregister the callback
        } catch (Exception ignore) {}
    }

    // --- UI & Logic ---

    private void loadTermsText() { termsText = AppPreferences.getTermsAndCondition(context); }

    private void setupHeader() {
        Window window = getWindow();
        // setStatusBarColor only has an effect while this window flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.header.logoImage.setImageResource(networkHelper.getLogoResource(context));
        binding.header.bankNameText.setText(cryptoUtil.decryptWithKey(context, AppPreferences.getAppBankName(context)));
        // The bank name text is hidden when the logo_shape string resource equals "rectangle" (any
        // case) and shown for every other shape.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) binding.header.bankNameText.setVisibility(View.GONE);else binding.header.bankNameText.setVisibility(View.VISIBLE);
        binding.header.headerImage.setImageResource(R.drawable.security_doc);
        binding.header.getRoot().setBackground(drawableHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        binding.header.titleText.setVisibility(View.VISIBLE);
        binding.header.subtitleText.setVisibility(View.VISIBLE);
        binding.header.titleText.setText(R.string.otp_verification);
        binding.header.subtitleText.setText(R.string.otp_verification_is_mandatory);
        binding.header.backButton.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.GONE);
        // Posting to the logo view defers showLogo until the view has been through layout, so
        // loadLogo works on a sized view.
        binding.header.logoImage.post(this::showLogo);
    }

    private void showLogo() {
        networkHelper.loadLogo(binding.header.logoImage, getString(R.string.logo_shape), context);
    }

    private void setupViews() {
        // At this point the sixth field is still empty, so the button starts at alpha 0.2 and is
        // not clickable; the TextWatchers in setupOtpFields restyle it on every edit.
        styleSubmitButton(binding.submitButton, validator.isNotEmpty(binding.otpDigit6.getText().toString()));
        applyTheme();
        setupOtpFields();
        setupTermsLinks();
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
        binding.resendButton.setOnClickListener(this::onResendClicked);
        binding.descriptionText.setText(buildOtpMessage());
        // This tint is applied after styleSubmitButton's background colour and is not applied
        // again by later restyling.
        binding.submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
    }

    /**
     * Readiness is judged by the sixth field alone, because fields are enabled one after another
     * as each gets a digit; submitOtp still checks all six before sending.
     */
    private void styleSubmitButton(MaterialButton btn, boolean isValid) {
        btn.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        btn.setTextColor(ContextCompat.getColor(context, R.color.white));
        btn.setAlpha(isValid ? 1.0f : 0.2f);
        btn.setActivated(isValid);
        btn.setClickable(isValid);
    }

    private void applyTheme() {
        binding.otpDigit1.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit2.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit3.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit4.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit5.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit6.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        // Each listener swaps in a new rounded border whenever its field gains or loses focus.
        attachFocusListener(binding.otpDigit1);
        attachFocusListener(binding.otpDigit2);
        attachFocusListener(binding.otpDigit3);
        attachFocusListener(binding.otpDigit4);
        attachFocusListener(binding.otpDigit5);
        attachFocusListener(binding.otpDigit6);
        binding.resendButton.setTextColor(ContextCompat.getColor(context, R.color.light_gray_text));
        binding.mobileLabel.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    private void attachFocusListener(EditText field) {
        field.setOnFocusChangeListener((v, hasFocus) -> updateOtpFieldBorder(field, v, hasFocus));
    }

    private void setupTermsLinks() {
        // The span offsets below are fixed character indexes into this exact sentence: "Terms &
        // Conditions" covers 42 to 60 and "Privacy Policy" covers 65 to 79, end exclusive. Any
        // change to the wording needs these numbers recomputed.
        String fullText = "By creating an account you agree with our Terms & Conditions and Privacy Policy.";
        SpannableString spannable = new SpannableString(fullText);
        int termsStart = 42, termsEnd = 60, privacyStart = 65, privacyEnd = 79;

        spannable.setSpan(new StyleSpan(Typeface.BOLD), termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Tapping the terms link opens the dialog with the stored terms text and also shows a
        // short toast.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openTermsDialog();
                Toast.makeText(context,"Terms & condition",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default link underline and uses the bank's primary shade, so the link
                // looks like bold coloured text.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            }
        }, termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new StyleSpan(Typeface.BOLD), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span only colours and bolds the privacy words; its onClick does nothing.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.termsTextView.setText(spannable);
        // Without LinkMovementMethod the ClickableSpans would draw but would not react to taps.
        binding.termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupOtpFields() {
        otpFields.add(binding.otpDigit1);
        otpFields.add(binding.otpDigit2);
        otpFields.add(binding.otpDigit3);
        otpFields.add(binding.otpDigit4);
        otpFields.add(binding.otpDigit5);
        otpFields.add(binding.otpDigit6);

        for (int i = 0; i < otpFields.size(); i++) {
            EditText current = otpFields.get(i);
            // Only the first field starts enabled, so digits have to be entered in order.
            if (i > 0) current.setEnabled(false);
            final int index = i;
            current.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A field reaching exactly one character enables the next field and moves
                    // focus there; the sixth field has no next one, so nothing moves. Clearing a
                    // field gives length 0 and does not advance.
                    if (s.length() == 1) {
                        if (index < otpFields.size() - 1) {
                            otpFields.get(index + 1).setEnabled(true);
                            otpFields.get(index + 1).requestFocus();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit in any of the six fields, including the setText calls
                    // made by clearOtpFields and onOtpReceived, so the button always reflects the
                    // sixth field's current content.
                    boolean isValid = validator.isNotEmpty(binding.otpDigit6.getText().toString());
                    styleSubmitButton(binding.submitButton, isValid);
                }
            });
            // All six fields share one key handler, so a delete key in any field clears every
            // field.
            current.setOnKeyListener(this::onOtpKeyPressed);
        }
    }

    private boolean onOtpKeyPressed(View v, int keyCode, KeyEvent event) {
        // A delete key-down clears all six fields and refocuses the first; returning true consumes
        // the event so the default single-character delete does not also run. Other keys return
        // false and are handled normally.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            clearOtpFields();
            return true;
        }
        return false;
    }

    private void onSubmitClicked(View view) {
        submitOtp();
    }

    private void onResendClicked(View view) {
        // The button text is the gate: it only reads "Resend OTP" after the countdown's onFinish,
        // while ticks show a countdown label, so taps during the countdown only get a toast.
        if(validator.isNotEmpty(binding.resendButton.getText()) && binding.resendButton.getText().toString().equalsIgnoreCase("Resend OTP")) {
        clearOtpFields();
        binding.resendButton.setTextColor(ContextCompat.getColor(context,R.color.light_gray_text));
        // The progress dialog is hidden and then shown again straight away by sendOtpRequest.
        DialogUtils.hideProgress();
        // Set before the request so its success handler hides the resend button instead of
        // starting another countdown, which allows one resend per screen.
        resendRequested=true;
        sendOtpRequest();
    }else{
        Toast.makeText(context, "Wait For 30 seconds", Toast.LENGTH_SHORT).show();
    }
    }

    private void dismissTermsDialog(View view) {
        // Only acts on a dialog that exists and is on screen; the dialog is created
        // non-cancelable, so this close handler is how the user leaves it.
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.dismiss();
            termsDialog.cancel();
        }
    }

    private void openTermsDialog() {
        buildTermsDialog();
    }

    /**
     * Builds a fresh drawable on every focus change, with a 16-pixel corner radius and a 2-pixel
     * stroke in the primary shade when focused and light grey when not. clearOtpFields replaces it
     * with round_border_otp until the next focus change.
     */
    private void updateOtpFieldBorder(EditText editText, View v, boolean hasFocus) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(16f);
        int borderColor = hasFocus ? Color.parseColor(AppPreferences.getBankPrimaryShade(context)) : ContextCompat.getColor(context, R.color.light_gray);
        gd.setStroke(2, borderColor);
        gd.setColor(ContextCompat.getColor(context, R.color.white));
        editText.setBackground(gd);
    }

    private void buildTermsDialog() {
        View dialogView = View.inflate(context, R.layout.alert_custom_termscondition, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Not cancelable, so back presses and outside taps do not close it; only the close image
        // does.
        builder.setCancelable(false);
        ImageView closeButton = dialogView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this::dismissTermsDialog);
        TextView termsTextView = dialogView.findViewById(R.id.text_terms);
        termsTextView.setText(termsText);

        // Dismisses any dialog still showing before the field is pointed at the new one, so a
        // second tap on the link does not leave an older dialog on screen.
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.dismiss();
            termsDialog.cancel();
        }

        // Skips creating the dialog when the activity is already finishing, so nothing is shown on
        // a closing window.
        if (!((Activity) context).isFinishing()) {
            termsDialog = builder.create();
            termsDialog.show();
        }
    }

    private void startCountdown(long durationMillis) {
        // Cancelling first keeps two timers from writing alternate labels into the same button.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Converts the remaining milliseconds to whole minutes and seconds; for example
                // 90,000 ms gives 90 seconds, 1 minute and 30 seconds, shown as "Resent OTP in
                // 01:30".
                int totalSeconds = (int)(millisUntilFinished / 1000);
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                String timeLeft = String.format("Resent OTP in %02d:%02d", minutes, seconds);
                Log.d("TimerDebug", "binding: " + totalSeconds + ", resendOtp: " + binding.resendButton.getText());
                binding.resendButton.setText(timeLeft);
            }
            @Override
            public void onFinish() {

                // This exact text is what onResendClicked compares against, so changing it here
                // without changing that check would block every resend.
                binding.resendButton.setText("Resend OTP");
                binding.resendButton.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            }
        }.start();
    }

    private void sendOtpRequest() {
        DialogUtils.showProgress(context);
        Map<String,String> map = new HashMap<>();
        // The stored IMEI and CIF values are decrypted before going into the payload, and the
        // whole payload is encrypted again below.
        map.put("imeiNumber",cryptoUtil.decryptWithKey(context,(AppPreferences.getMobileImei(context))));
        map.put("cifNumber",cryptoUtil.decryptWithKey(context,(AppPreferences.getCifNumber(context))));
        map.put("mobileNumber", mobileNumber);
        // Only when the service list contains MOB_NF_AUTO_READ_OTP is the OTP key sent and SMS
        // listening started; without it the user types the code by hand.
        if(validator.isServiceListed(context,"MOB_NF_AUTO_READ_OTP")){
            map.put("otpKey",cryptoUtil.decryptWithKey(context, (AppPreferences.getAppOtpKey(context))));
            startSmsRetriever();
        }
        map.put("requestOTPTime", AppUtils.getCurrentTimestamp());
        map.put("messageType","OTHER");

        // Logs only the key names, not the values.
        Log.i("submitotp_data", map.keySet().toString());
        String jsonData = new JSONObject(map).toString();


        String encryptedData = cryptoUtil.encryptWithKey(context,jsonData);

        String url= ApiEndpoint.SEND_OTP_SERVER_MOB.getPath();


        apiClient.sendRequest(context, url, encryptedData, new ApiCallback() {
            @Override
            public void onSuccess(String result) {

                String decryptusername= cryptoUtil.decryptWithKey(context, result);
                // Replies starting with "alert" or "error", in any case, are shown as alerts using
                // the text from index 7 on; each path hides the progress dialog itself.
                if (decryptusername.toLowerCase().startsWith("alert")) {
                    DialogUtils.hideProgress();
                    String error = decryptusername;
                    dialogHelper.showAlertOnUiThread( context, cryptoUtil.safeSubstring(error,7,error.length()),"Try Again Later", R.drawable.icon_error_symbol,"#200:AL:1ST:OTPVA");
                }else if(decryptusername.toLowerCase().startsWith("error")) {
                    DialogUtils.hideProgress();
                    String error = decryptusername;
                    dialogHelper.showAlertOnUiThread( context, cryptoUtil.safeSubstring(error,7,error.length()),"Try Again Later", R.drawable.icon_error_symbol,"#200:SO");
                }else{
                    BankDetailsResponse bankdetails = gson.fromJson(decryptusername, BankDetailsResponse.class);
                    // The reply is accepted only if its echoed mobile number matches the one this
                    // screen was opened with, ignoring case and surrounding spaces; otherwise a
                    // generic error is shown and requestOtpTime stays unchanged.
                    if(bankdetails.getMobUserOTPResponse().getMobileNumber().trim().equalsIgnoreCase(mobileNumber.trim())) {
                      requestOtpTime=bankdetails.getMobUserOTPResponse().getRequestOTPTime();
                        DialogUtils.hideProgress();
                        // The first successful send shows the resend button and starts the 30,000
                        // ms countdown; after a resend the button is hidden, so no further resends
                        // are possible.
                        if(!resendRequested) {
                            binding.resendButton.setVisibility(View.VISIBLE);
                            startCountdown(30000);
                        }else{
                            binding.resendButton.setVisibility(View.GONE);
                        }
                        clearOtpFields();
                    }else{
                        DialogUtils.hideProgress();
                        dialogHelper.showAlertOnUiThread( context, "We encountered a problem processing your request. Please verify your information and try again.", "Try Again Later", R.drawable.icon_error_symbol,"#200:NOCN/NOMN:OVA");
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                // Transport errors show the message they come with; the spannable variant in
                // onFailure shows preformatted text.
                dialogHelper.showAlertOnUiThread(context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onFailure(SpannableString formatted) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, formatted, "Try Again Later", R.drawable.icon_error_symbol, "");
            }
        });
    }

    private SpannableString buildOtpMessage() {
        String prefix = "We have sent OTP to your registered mobile number ";
        // Only the masked form of the trimmed number appears on screen.
        String formattedMobile = cryptoUtil.maskAccountNumber(mobileNumber.trim());
        String finalText = prefix + formattedMobile;
        SpannableString spannable = new SpannableString(finalText);
        // The colour span starts right after the prefix and runs to the end, so only the masked
        // number is coloured.
        int start = prefix.length();
        int end = finalText.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppPreferences.getBankPrimaryShade(context))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    // --- SMS Retriever Logic ---

    private void startSmsRetriever() {
        // The listener is registered before listening starts, so an SMS that arrives quickly still
        // has a receiver; onDestroy removes it again.
        AutoReadOTPReceiver.register(this);
        // Uses the Play services SMS Retriever; its success and failure callbacks only log and
        // change nothing on screen.
        SmsRetriever.getClient(this).startSmsRetriever()
                .addOnSuccessListener(OTPVerificationActivity::onSmsListening)
                .addOnFailureListener(OTPVerificationActivity::onSmsError);
    }

    private static void onSmsListening(Void aVoid) {
        Log.d("SmsRetriever", "Listening for OTP SMS...");
    }

    private static void onSmsError(Exception e) {
        Log.e("SmsRetriever", "Failed to start SMS retriever", e);
    }

    @Override
    public void onOtpReceived(@NonNull String otp) {
        // Anything other than exactly six characters is only logged and the fields stay as they
        // are.
        if (otp.length() == 6) {
            for (int i = 0; i < 6; i++) {
                EditText currentBox = otpFields.get(i);
                char digit = otp.charAt(i);
                // Each setText fires that field's TextWatcher, which enables and focuses the next
                // field, so after the loop all six are filled and the submit button is active; the
                // code is not submitted automatically.
                currentBox.setText(String.valueOf(digit));
                currentBox.setEnabled(true);
            }
        } else {
            Log.e("OTP Error", "Invalid OTP length: " + otp.length());
        }
    }

    /**
     * Empties every field, disables them all, and resets their border; then only the first is
     * re-enabled and focused, restoring the one-digit-at-a-time order. It needs otpFields to be
     * filled, because it reads index 0.
     */
    private void clearOtpFields() {
        for (int i = 0; i < otpFields.size(); i++) {
            EditText otpBox = otpFields.get(i);
            otpBox.setText("");
            otpBox.setEnabled(false);
            otpBox.setBackground(getDrawable(R.drawable.round_border_otp));
        }
            // Runs after the loop so that field 0 ends enabled even though the loop disabled it.
            otpFields.get(0).setEnabled(true);
            otpFields.get(0).requestFocus();
    }

    // --- OTP Verification API ---

    private void verifyOtp(String otp) {
        DialogUtils.showProgress(context);
        Map<String, String> jsonData = new HashMap<>();
        jsonData.put("imeiNumber", cryptoUtil.decryptWithKey(context, AppPreferences.getMobileImei(context)));
        jsonData.put("bankCustomerNumber", cryptoUtil.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        jsonData.put("mobileNumber", mobileNumber);
        jsonData.put("userOtp", otp);
        // Uses the time stored from the last accepted send-OTP reply, which ties this check to
        // that OTP request.
        jsonData.put("requestOTPTime", requestOtpTime);
        Log.i("verifyOTP_MOB", jsonData.keySet().toString());

        String jsonString = new JSONObject(jsonData).toString();
        String encryptedData = cryptoUtil.encryptWithKey(context, jsonString);
        String url = ApiEndpoint.VERIFY_OTP_MOB.getPath();

        apiClient.sendRequest(context, url, encryptedData, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                String decrypted = cryptoUtil.decryptWithKey(context, result);
                if (decrypted.toLowerCase().startsWith("alert")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, cryptoUtil.safeSubstring(decrypted, 7, decrypted.length()), "Try Again Later", R.drawable.icon_error_symbol, "#200:VO:OTPVA");
                } else if (decrypted.toLowerCase().startsWith("error")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, cryptoUtil.safeSubstring(decrypted, 7, decrypted.length()), "Try Again Later", R.drawable.icon_error_symbol, "#200:VO");
                } else {
                    DialogUtils.hideProgress();
                    MOBUserOTPResponse mobUserOTPResponse = gson.fromJson(decrypted, MOBUserOTPResponse.class);
                    // A true otpSuccess ends the screen with responseStatus true; a false one
                    // keeps the user here with an invalid-OTP alert and the digits unchanged.
                    if (mobUserOTPResponse.getOtpSuccess()) {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("responseStatus", true);
                        setResult(-1, resultIntent);
                        finish();
                    }else{
                        dialogHelper.showAlertOnUiThread(context, "Invalid OTP. Please check and try again. If you didn\u2019t receive the code, request a new one.", "Try Again Later", R.drawable.icon_error_symbol, "");
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onFailure(SpannableString formatted) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, formatted, "Try Again Later", R.drawable.icon_error_symbol, "");
            }
        });
    }

    // --- OTP Field Submit and Dialog Actions ---

    private void submitOtp() {
        StringBuilder otpBuilder = new StringBuilder();
        // Stops at the first empty field with a toast, so a partly filled code is never sent.
        for (EditText et : otpFields) {
            String value = et.getText().toString().trim();
            if (value.isEmpty()) {
                Toast.makeText(OTPVerificationActivity.this, "Enter the complete 6-digit MPIN to proceed", Toast.LENGTH_SHORT).show();
                return;
            }
            otpBuilder.append(value);
        }
        String completeOtp = otpBuilder.toString();
        // The joined value must be exactly six characters, one from each field; other lengths only
        // get the toast.
        if (completeOtp.length() == 6) {
            // Verification runs only when checkConnection returns 0; any other value does nothing
            // here.
            if (prefsHelper.checkConnection(context) == 0) {
                timeHelper.hideKeyboard(context);
                // The keyboard is hidden before the progress dialog appears.
                verifyOtp(String.valueOf(otpBuilder));
            }
        } else {
            Toast.makeText(OTPVerificationActivity.this, "Enter the complete 6-digit MPIN to proceed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDialogAction(String action) {
        // Compared case-insensitively against the action text with a typographic apostrophe; a
        // match reports success to the caller and finishes.
        if (action.equalsIgnoreCase("Let\u2019s Go")) {
            DialogUtils.hideProgress();
            Log.i("OTPVERIFY", action);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("responseStatus", true);
            setResult(-1, resultIntent);
            finish();
        } else if (action.equalsIgnoreCase("ok") || action.equalsIgnoreCase("Try Again Later")) {
            DialogUtils.hideProgress();
            if (!resendRequested) {
                startCountdown(30000);
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("responseStatus", false);
                setResult(-1, resultIntent);
                finish();
            }
        } else {
            // Any other action clears the digits so the user can type the code again.
            DialogUtils.hideProgress();
            clearOtpFields();
        }
    }
}
