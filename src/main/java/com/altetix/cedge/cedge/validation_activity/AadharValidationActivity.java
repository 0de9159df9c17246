/*
 * Runs a two-stage OTP check that ends either by enabling mobile banking or by completing a reset.
 * On creation it reads the CIF or account number and the mobile number from the intent, requests a
 * first OTP through send_otp, and wires six single-digit fields that advance focus and submit on
 * the last digit. submitOtp joins the digits and routes by otpStep: step 1 goes to verify_otp,
 * whose success stores the returned ID number and requests a second OTP through get_aadhar_otp;
 * showAadharOtpStep then switches to step 2, where entry goes to verify_aadhar_otp. After that
 * succeeds, RESET finishes with a true result; otherwise enable_mobil_banking runs, and its
 * success dialog leads through onDialogAction to a true result, while error dialogs carry the "Try
 * Again Later" label that maps to false.
 */
package com.altetix.cedge.cedge.validation_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.model.ValidateAAdharResponse;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityAadharValidationBinding;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BankApiClient;
import unnamed.BackPressHandler;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.LogoHelper;
import unnamed.NetworkChecker;
import unnamed.ResponseDecryptor;
import unnamed.ThemeHelper;

/**
 * Screen that hosts both OTP stages and receives dialog button actions through onDialogAction,
 * which decides whether to finish with success, finish with failure, or reset the digit fields.
 */
public class AadharValidationActivity extends BA implements DialogActionListener {

    private ActivityAadharValidationBinding binding;
    private Context context;

    // 1 = OTP sent to the registered mobile number, 2 = OTP sent to the Aadhaar-linked mobile number
    private int otpStep = 1;
    /**
     * Replaced in readIntentExtras by the stored registration basis; the "CIFNUMBER" default only
     * applies before that call.
     */
    private String registrationType = "CIFNUMBER";
    /**
     * cifNumber may start empty in account-number registration and is filled from the send_otp
     * response when the server returns a non-empty cif_no, so every later request can send cif_no.
     */
    private String cifNumber = "", mobileNumber = "", accountNumber = "";
    /**
     * Filled from the verify_otp response and sent as primary_id_number in the step 2 requests; it
     * also feeds the masked text shown in the step 2 message.
     */
    private String aadharNumber = "";
    private boolean isProgressShown = false;

    private final LogoHelper logoHelper = new LogoHelper();
    private final DisplayFormatter textFormatHelper = new DisplayFormatter();
    private final ThemeHelper backgroundHelper = new ThemeHelper();
    private final ValueChecker validator = new ValueChecker();
    private final BankApiClient apiClient = new BankApiClient();
    private final DialogHelper messageDialogHelper = new DialogHelper();
    private final Gson gson = new Gson();
    private final BackPressHandler sessionHelper = new BackPressHandler();
    /**
     * Holds the six digit fields in entry order, filled by setupOtpFields; clearOtpFields reads
     * index 0, so it must not run before that list is built.
     */
    private final List<EditText> otpFields = new ArrayList<>();
    private final AppUtils deviceInfoHelper = new AppUtils();
    /**
     * "REG" unless the TYPE extra is non-empty; "RESET" (any case) forces the CIF path in the
     * request bodies and skips enabling mobile banking at the end.
     */
    private String activityType = "REG";
    private final NetworkChecker securityHelper = new NetworkChecker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAadharValidationBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());
        context = AadharValidationActivity.this;
        // An empty or missing TYPE extra falls back to "REG"; this must be set before
        // readIntentExtras, which branches on it.
        activityType = validator.isNotEmpty(getIntent().getStringExtra("TYPE")) ? getIntent().getStringExtra("TYPE") : "REG";
        Log.i("Bank_Prefs", "typeValidation : " + activityType);
        // readIntentExtras also builds the views and fires the first send_otp request, so that
        // request goes out during onCreate, before the header is styled.
        readIntentExtras();
        setupHeader();
        // The back-press handler is given finish as its action, so leaving here sets no result
        // extra.
        sessionHelper.register(this, AadharValidationActivity.this::finish);
    }

    private void showLogo() {
        // Queued with post from setupHeader, so it runs on a later pass of the main loop once the
        // header view is attached, replacing the plain resource image set there.
        logoHelper.loadLogo(binding.header.logoImage, getString(R.string.logo_shape), context);
    }

    /**
     * Resets every field to empty, disabled and the default border, then re-enables only the
     * first, so entry restarts from digit one. Setting "" fires onTextChanged with length 0, which
     * neither advances focus nor submits, while afterTextChanged dims the submit button because
     * the sixth digit is now empty.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void clearOtpFields() {
        for (int i = 0; i < otpFields.size(); i++) {
            EditText field = otpFields.get(i);
            field.setText("");
            field.setEnabled(false);
            field.setBackground(getDrawable(R.drawable.round_border_otp));
        }
        otpFields.get(0).setEnabled(true);
        otpFields.get(0).requestFocus();
    }

    private void onSubmitClick(View view) {
        submitOtp();
    }

    /**
     * A delete key press in any field wipes the whole code instead of one digit; returning true
     * consumes the event so the field's own deletion does not also run.
     */
    private boolean onOtpKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            clearOtpFields();
            return true;
        }
        return false;
    }

    /**
     * Draws a rounded white box whose 2-pixel stroke uses the bank primary shade while focused and
     * light gray otherwise; Color.parseColor throws IllegalArgumentException if the stored shade
     * is not a parsable color string.
     */
    private void updateFieldBorder(EditText field, View v, boolean hasFocus) {
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.RECTANGLE);
        border.setCornerRadius(16f);
        border.setStroke(2, hasFocus ? Color.parseColor(AppPreferences.getBankPrimaryShade(context)) : ContextCompat.getColor(context, R.color.light_gray));
        border.setColor(ContextCompat.getColor(context, R.color.white));
        field.setBackground(border);
    }

    /**
     * The result code is RESULT_OK in both outcomes, so the caller has to read the
     * "responseStatus" boolean extra to tell success from failure.
     */
    private void finishWithResult(boolean success) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("responseStatus", success);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Disabled means alpha 0.2 plus not clickable, so taps on a dimmed button never reach
     * onSubmitClick.
     */
    private void applyButtonStyle(MaterialButton button, boolean enabled) {
        button.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        button.setTextColor(ContextCompat.getColor(context, R.color.white));
        button.setAlpha(enabled ? 1f : 0.2f);
        button.setActivated(enabled);
        button.setClickable(enabled);
    }

    /**
     * Besides coloring text, this attaches the focus listeners, so the focus borders only work
     * after setupViews has run.
     */
    private void applyTextColors() {
        binding.otpDigit1.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit2.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit3.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit4.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit5.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.otpDigit6.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        setupFocusListener(binding.otpDigit1);
        setupFocusListener(binding.otpDigit2);
        setupFocusListener(binding.otpDigit3);
        setupFocusListener(binding.otpDigit4);
        setupFocusListener(binding.otpDigit5);
        setupFocusListener(binding.otpDigit6);

        binding.statusText.setTextColor(ContextCompat.getColor(context, R.color.light_gray_text));
        binding.accentText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    private void setupFocusListener(EditText editText) {
        editText.setOnFocusChangeListener((v, hasFocus) -> updateFieldBorder(editText, v, hasFocus));
    }

    /**
     * The same condition, CIFNUMBER registration or RESET activity, selects the identifier here
     * and in sendOtp, so both must stay in step or the request would carry an empty number.
     */
    private void readIntentExtras() {
        DialogUtils.showProgress(context);
        registrationType = AppPreferences.getRegistrationBased(context);
        // Example: registration "ACCOUNTNUMBER" with TYPE "RESET" still reads CIFNUMBER, because
        // RESET wins over the registration basis.
        if (registrationType.equalsIgnoreCase("CIFNUMBER") || activityType.equalsIgnoreCase("RESET")) {
            cifNumber = getIntent().getStringExtra("CIFNUMBER");
        } else {
            accountNumber = getIntent().getStringExtra("ACCOUNTNUMBER");
        }
        mobileNumber = getIntent().getStringExtra("MOBILENUMBER");
        setupViews();
        sendOtp();
    }

    /**
     * A "rectangle" logo shape hides the bank name text, presumably because the logo itself
     * carries it; other shapes show the decrypted bank name next to the logo.
     */
    private void setupHeader() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        binding.header.logoImage.setImageResource(logoHelper.getLogoResource(context));
        binding.header.bankNameText.setText(textFormatHelper.decryptWithKey(context, AppPreferences.getAppBankName(context)));
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.header.bankNameText.setVisibility(View.GONE);
        } else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }
        binding.header.headerImage.setImageResource(R.drawable.security_doc);
        binding.header.getRoot().setBackground(backgroundHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));

        binding.header.titleText.setVisibility(View.VISIBLE);
        binding.header.subtitleText.setVisibility(View.VISIBLE);
        binding.header.titleText.setText(R.string.aadhar_verification);
        binding.header.subtitleText.setText(R.string.otp_verification_is_mandatory);

        binding.header.backButton.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.GONE);

        binding.header.logoImage.post(AadharValidationActivity.this::showLogo);
    }

    /**
     * The submit button starts dimmed because the sixth digit is still empty on first layout.
     */
    private void setupViews() {
        binding.statusText.setVisibility(View.GONE);
        applyButtonStyle(binding.submitButton, validator.isNotEmpty(binding.otpDigit6.getText().toString()));

        applyTextColors();
        // setupOtpFields appends to otpFields each time it runs; setupViews is called once, from
        // readIntentExtras, which keeps the list at six entries.
        setupOtpFields();

        binding.submitButton.setOnClickListener(AadharValidationActivity.this::onSubmitClick);

        // Built while otpStep is still 1, so the first message names the masked registered mobile
        // number.
        binding.otpMessageText.setText(buildOtpMessage());
        binding.submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
    }

    private void setupOtpFields() {
        otpFields.add(binding.otpDigit1);
        otpFields.add(binding.otpDigit2);
        otpFields.add(binding.otpDigit3);
        otpFields.add(binding.otpDigit4);
        otpFields.add(binding.otpDigit5);
        otpFields.add(binding.otpDigit6);

        for (int i = 0; i < otpFields.size(); i++) {
            EditText field = otpFields.get(i);
            int index = i;

            // Only the first field starts enabled, which forces digits to be typed left to right.
            if (index > 0) field.setEnabled(false);

            field.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A field holding exactly one character unlocks and focuses the next one, or
                    // submits when it is the last. Example: typing into otpDigit3 (index 2)
                    // enables otpDigit4 (index 3); typing into otpDigit6 (index 5, which is size
                    // minus 1) calls submitOtp.
                    if (s.length() == 1) {
                        if (index < otpFields.size() - 1) {
                            otpFields.get(index + 1).setEnabled(true);
                            otpFields.get(index + 1).requestFocus();
                        } else if (index == otpFields.size() - 1) {
                            submitOtp();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The button state follows only the sixth field, so it lights up when that
                    // digit is present even though submitOtp still checks all six.
                    applyButtonStyle(binding.submitButton, validator.isNotEmpty(binding.otpDigit6.getText().toString()));
                }
            });

            field.setOnKeyListener(AadharValidationActivity.this::onOtpKey);
        }
    }

    /**
     * Stops at the first empty field with a toast; each field's text is trimmed before joining.
     */
    private void submitOtp() {
        StringBuilder otpBuilder = new StringBuilder();
        for (EditText f : otpFields) {
            String digit = f.getText().toString().trim();
            if (digit.isEmpty()) {
                Toast.makeText(AadharValidationActivity.this, "Enter the complete 6-digit to proceed", Toast.LENGTH_SHORT).show();
                return;
            }
            otpBuilder.append(digit);
        }

        // Example: fields "1","2","3","4","5","6" join to "123456", which has length 6 and
        // proceeds; a field holding more than one character changes the length and shows the same
        // toast.
        if (otpBuilder.toString().length() == 6) {
            // The request proceeds only when checkConnection returns 0; any other value sends
            // nothing from here.
            if (securityHelper.checkConnection(context) == 0) {
                deviceInfoHelper.hideKeyboard(context);
                // otpStep decides which endpoint the same six digits go to: verify_otp for the
                // registered-mobile OTP, verify_aadhar_otp for the second stage.
                if (otpStep == 1) {
                    verifyOtp(String.valueOf(otpBuilder));
                } else {
                    verifyAadharOtp(String.valueOf(otpBuilder));
                }
            }
        } else {
            Toast.makeText(AadharValidationActivity.this, "Enter the complete 6-digit to proceed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the first OTP; registrationWithCif is "1" when cif_no is sent and "0" when acc_no
     * is sent.
     */
    public void sendOtp() {
        DialogUtils.showProgress(context);
        Map<String, String> bodyMap = new HashMap<>();
        String registeredCif = "1";
        if (registrationType.equalsIgnoreCase("CIFNUMBER") || activityType.equalsIgnoreCase("RESET")) {
            bodyMap.put("cif_no", cifNumber);
        } else {
            bodyMap.put("acc_no", accountNumber);
            registeredCif = "0";
        }
        bodyMap.put("registrationWithCif", registeredCif);
        Log.i("send-otp_data", gson.toJson(bodyMap));
        apiClient.postJsonRequest(context, ApiEndpoint.send_otp.getPath(), bodyMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showSpannableAlert(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String response) {
                String plain = ResponseDecryptor.decrypt(response);
                ValidateAAdharResponse modal = gson.fromJson(plain, ValidateAAdharResponse.class);
                if (isProgressShown) {
                    binding.statusText.setVisibility(View.GONE);
                }
                // Status 1 is success, 0 shows the server message, and any other code shows the
                // generic error; both error paths use the label that onDialogAction turns into a
                // false result.
                if (modal.getStatusCode() == 1) {
                    Log.i("send-otp", plain);
                    // Example: in account-number registration cifNumber starts as "" and takes the
                    // server's cif_no here, which verify_otp and later calls then send.
                    if (validator.isNotEmpty(modal.getCifNo())) cifNumber = modal.getCifNo();
                    DialogUtils.hideProgress();
                } else if (modal.getStatusCode() == 0) {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, modal.getMessage(), "Try Again Later", R.drawable.icon_error_symbol, "");
                } else {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, getString(R.string.some_thing_went_wrong), "Try Again Later", R.drawable.icon_error_symbol, "");
                }
            }
        });
    }

    /**
     * Sends the device model, manufacturer and SDK level along with the OTP and CIF.
     */
    public void verifyOtp(String otp) {
        DialogUtils.showProgress(context);
        String model = android.os.Build.MODEL;
        String mode = Build.MANUFACTURER;
        String version = String.valueOf(Build.VERSION.SDK_INT);
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("device_model", model);
        bodyMap.put("device_manufacturer", mode);
        bodyMap.put("device_os_version", version);
        bodyMap.put("otp", otp);
        bodyMap.put("cif_no", cifNumber);
        // acc_no is added only for account-number registration outside RESET, the same case in
        // which readIntentExtras read ACCOUNTNUMBER.
        if (registrationType.equalsIgnoreCase("ACCOUNTNUMBER") && !activityType.equalsIgnoreCase("RESET"))
            bodyMap.put("acc_no", accountNumber);

        apiClient.postJsonRequest(context, ApiEndpoint.verify_otp.getPath(), bodyMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showSpannableAlert(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String response) {
                String plain = ResponseDecryptor.decrypt(response);
                ValidateAAdharResponse modal = gson.fromJson(plain, ValidateAAdharResponse.class);
                if (modal.getStatusCode() == 1) {
                    DialogUtils.hideProgress();
                    Log.i("verify-otp", plain);
                    // A missing or empty ID number in the response keeps the previous value,
                    // initially "", which is then sent to get_aadhar_otp.
                    if (validator.isNotEmpty(modal.getPrimaryIdNumber()))
                        aadharNumber = modal.getPrimaryIdNumber();
                    // Progress is hidden above and shown again inside sendAadharOtp, so the
                    // spinner stays up across the chained request.
                    sendAadharOtp();
                } else if (modal.getStatusCode() == 0) {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, modal.getMessage(), "Try Again Later", R.drawable.icon_error_symbol, "");
                } else {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, getString(R.string.some_thing_went_wrong), "Try Again Later", R.drawable.icon_error_symbol, "");
                }
            }
        });
    }

    /**
     * Step 1 shows the masked mobile number; step 2 replaces it with the ID number masked to its
     * last four characters inside "(Aadhaar: ...)".
     */
    private SpannableString buildOtpMessage() {
        String maskedMobile = textFormatHelper.maskAccountNumber(mobileNumber);
        String prefix;
        if (otpStep == 2) {
            maskedMobile = "(Aadhaar: " + textFormatHelper.maskAllButLastFour(aadharNumber) + ")";
            prefix = "A 6-digit OTP has been sent to your Aadhaar-linked mobile number. Please enter it to verify your identity. ";
        } else {
            prefix = "We have sent OTP to your registered mobile number ";
        }
        String fullMsg = prefix + maskedMobile;

        SpannableString spannable = new SpannableString(fullMsg);
        // The color span runs from the end of the prefix to the end of the string, so only the
        // masked part is tinted. Example: the step 1 prefix is 50 characters long, so the span
        // starts at index 50.
        int start = prefix.length();
        int end = fullMsg.length();
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(AppPreferences.getBankPrimaryShade(context))), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * "Try Again Later" finishes with false and "Ready! Start Banking" with true, both ignoring
     * case; any other action keeps the screen open and clears the digits for re-entry.
     */
    @Override
    public void onDialogAction(String action) {
        DialogUtils.hideProgress();
        if (action.equalsIgnoreCase("Try Again Later")) {
            finishWithResult(false);
        } else if (action.equalsIgnoreCase("Ready! Start Banking")) {
            finishWithResult(true);
        } else {
            clearOtpFields();
        }
    }

    /**
     * Sends the stored ID number, a fixed stan of "0", the OTP and the CIF for the second stage.
     */
    private void verifyAadharOtp(String otp) {
        DialogUtils.showProgress(context);
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("primary_id_number", aadharNumber);
        bodyMap.put("stan", "0");
        bodyMap.put("otp", otp);
        bodyMap.put("cif_no", cifNumber);

        apiClient.postJsonRequest(context, ApiEndpoint.verify_aadhar_otp.getPath(), bodyMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showSpannableAlert(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String response) {
                String plain = ResponseDecryptor.decrypt(response);
                ValidateAAdharResponse modal = gson.fromJson(plain, ValidateAAdharResponse.class);
                if (modal.getStatusCode() == 1) {
                    DialogUtils.hideProgress();
                    Log.i("verify-aadhar-otp", plain);
                    // The "reset" match ignores case, so "RESET" from the intent also ends here
                    // with a true result instead of enabling mobile banking.
                    if (activityType.equalsIgnoreCase("reset")) {
                        finishWithResult(true);
                    } else enableMobileBanking();
                } else if (modal.getStatusCode() == 0) {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, modal.getMessage(), "Try Again Later", R.drawable.icon_error_symbol, "");
                } else {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, getString(R.string.some_thing_went_wrong), "Try Again Later", R.drawable.icon_error_symbol, "");
                }
            }
        });
    }

    /**
     * On status 1 the progress dialog is left up; showAadharOtpStep hides it after switching the
     * screen to step 2.
     */
    private void sendAadharOtp() {
        DialogUtils.showProgress(context);
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("primary_id_number", aadharNumber);
        bodyMap.put("cif_no", cifNumber);

        apiClient.postJsonRequest(context, ApiEndpoint.get_aadhar_otp.getPath(), bodyMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showSpannableAlert(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String response) {
                if (isProgressShown) {
                    binding.statusText.setVisibility(View.GONE);
                }
                String plain = ResponseDecryptor.decrypt(response);
                ValidateAAdharResponse modal = gson.fromJson(plain, ValidateAAdharResponse.class);
                if (modal.getStatusCode() == 1) {
                    Log.i("send-otp", plain);
                    showAadharOtpStep();
                } else if (modal.getStatusCode() == 0) {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, modal.getMessage(), "Try Again Later", R.drawable.icon_error_symbol, "");
                } else {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, getString(R.string.some_thing_went_wrong), "Try Again Later", R.drawable.icon_error_symbol, "");
                }
            }
        });
    }

    /**
     * Only reached outside RESET, after the second OTP is accepted; sends mobile_banking "1" with
     * the CIF.
     */
    private void enableMobileBanking() {
        DialogUtils.showProgress(context);
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("mobile_banking", "1");
        bodyMap.put("cif_no", cifNumber);
        Log.i("enable_mobil_banking_data", gson.toJson(bodyMap));
        apiClient.postJsonRequest(context, ApiEndpoint.enable_mobil_banking.getPath(), bodyMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showSpannableAlert(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, errorMessage, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String response) {
                String plain = ResponseDecryptor.decrypt(response);
                ValidateAAdharResponse modal = gson.fromJson(plain, ValidateAAdharResponse.class);
                if (modal.getStatusCode() == 1) {
                    DialogUtils.hideProgress();
                    Log.i("enable_mobil_banking", plain);
                    // The success dialog's "Ready! Start Banking" label is the action that
                    // onDialogAction maps to a true result.
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, "Your account is now enabled for mobile banking services ", "Ready! Start Banking", R.drawable.icon_tick_mark, "");
                } else if (modal.getStatusCode() == 0) {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, modal.getMessage(), "Try Again Later", R.drawable.icon_error_symbol, "");
                } else {
                    DialogUtils.hideProgress();
                    messageDialogHelper.showAlertOnUiThread(AadharValidationActivity.this.context, getString(R.string.some_thing_went_wrong), "Try Again Later", R.drawable.icon_error_symbol, "");
                }
            }
        });
    }

    /**
     * otpStep must be set before the message is rebuilt, because buildOtpMessage reads it to pick
     * the step 2 wording; clearing the fields ensures the first-stage digits are not resubmitted.
     */
    private void showAadharOtpStep() {
        otpStep = 2;
        clearOtpFields();
        binding.otpMessageText.setText(buildOtpMessage());
        DialogUtils.hideProgress();
    }
}
