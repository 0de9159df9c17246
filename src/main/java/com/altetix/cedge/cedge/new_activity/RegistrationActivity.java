/*
 * Drives new mobile banking registration on one screen. A form with a mobile number, a CIF or
 * account number entered twice, and a five-digit captcha is checked locally, then sent encrypted
 * to a registration enquiry endpoint. Depending on the reply, the flow goes straight to OTP, or
 * first through a debit card or Aadhaar validation screen whose result resends the enquiry with a
 * different registrationMode. After OTP, either a new user is saved or an existing user's device
 * is updated, and a later user-details call routes to MPIN setup or login. Fields such as
 * registrationType, registrationMode, userStatus, imeiNumber and captchaText carry state between
 * these asynchronous steps, and dialog buttons come back through onDialogAction, which dispatches
 * on the button text.
 */
package com.altetix.cedge.cedge.new_activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.model.BaseResponseModel;
import com.altetix.cedge.cedge.model.DigitalServiceItem;
import com.altetix.cedge.cedge.model.GetUserDetailsResponse;
import com.altetix.cedge.cedge.validation_activity.AadharValidationActivity;
import com.altetix.cedge.cedge.validation_activity.OTPVerificationActivity;
import com.altetix.cedge.cedge.validation_activity.ValidateDebitCardActivity;
import com.altetix.mzrb.mzrb.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.AccountSessionHelper;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.ActivityRegistrationBinding;
import androidx.activity.result.ActivityResult;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.BackPressHandler;
import unnamed.BankApiClient;
import unnamed.CryptoHelper;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.LogoHelper;
import unnamed.NetworkChecker;
import unnamed.PinExtraKey;
import unnamed.ResponseSaver;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ThemeHelper;

/**
 * RegistrationActivity - Handles new-user registration via branch, debit card, or Aadhaar.
 */
public class RegistrationActivity extends AppCompatActivity implements DialogActionListener {

    /**
     * Loads the header logo, both for the immediate image resource in setupHeader and for the
     * posted, shape-aware load in applyLogo.
     */
    private final LogoHelper logoLoader = new LogoHelper();

    private final ThemeHelper drawableHelper = new ThemeHelper();

    private final AppUtils deviceHelper = new AppUtils();

    private AlertDialog alertDialog;
    /**
     * Terms text is read from preferences in loadPreferences and is shown only when the Terms &
     * Conditions phrase is tapped.
     */
    private String termsText = "";
    private ActivityRegistrationBinding binding;
    private Context context;

    private final CryptoHelper cipher = new CryptoHelper();

    // Captcha generation
    private String captchaText = "56231";
    /**
     * Supplies the captcha digits; each refresh draws five values through randomDigit.
     */
    private final SecureRandom random = new SecureRandom();

    private final NetworkChecker networkChecker = new NetworkChecker();

    private final Gson gson = new Gson();

    private final ValueChecker validator = new ValueChecker();

    private final DisplayFormatter stringHelper = new DisplayFormatter();

    private final DialogHelper dialogHelper = new DialogHelper();

    /**
     * Set from the top level of the enquiry reply and read in handleVerificationResult after OTP.
     * It starts as an empty string, so if OTP is reached through fetchUserDetails(true), which
     * never sets it, the Yes/No dialog follows unless an earlier enquiry in this activity stored a
     * value.
     */
    private String userStatus = "";
    private final BankApiClient apiClient = new BankApiClient();

    private String mobileNumber = "";

    private final ResponseSaver userStore = new ResponseSaver();

    private final AccountSessionHelper sessionManager = new AccountSessionHelper();
    private final BackPressHandler backPressHandler = new BackPressHandler();
    /**
     * Comes from preferences. CIFNUMBER, in any case, selects CIF wording, key and endpoint; any
     * other value selects account number. equalsIgnoreCase is called on it directly, so it must be
     * non-null by setupFormFields.
     */
    private String registrationType;
    private String savedPreference, savedSecondaryValue;
    /**
     * These flags are read from preferences, and only a case-insensitive Yes enables the debit
     * card or Aadhaar path. setupFormFields calls equalsIgnoreCase on both directly, so they must
     * be non-null by then.
     */
    private String hasDebitCard, hasAadharCard;
    /**
     * Sent with every enquiry and with saveNewMobileUser. It starts as BRANCH and changes only
     * when a validation screen returns RESULT_OK with data: ATM after debit card, AADHAR after
     * Aadhaar. Once changed, it keeps that value for the rest of this activity's life.
     */
    private String registrationMode = "BRANCH";
    /**
     * Decrypted in loadPreferences; it stays null if that decryption throws.
     */
    private String imeiNumber;

    // Debit Card Validation Activity Result
    private final ActivityResultLauncher<Intent> debitCardLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDebitCardResult);

    // Aadhar Validation Activity Result
    private final ActivityResultLauncher<Intent> aadharLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAadharResult);

    // OTP Verification Activity Result
    private final ActivityResultLauncher<Intent> otpLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onOtpResult);

    /**
     * AadharValidationActivity
     */

    private void startAadharValidation() {
        Intent intent = new Intent(this, AadharValidationActivity.class);
        // The extra name follows registrationType so the validation screen knows which identifier
        // it receives. The confirm field is used because validateForm has already required it to
        // equal the first entry, ignoring case.
        intent.putExtra(registrationType.equalsIgnoreCase("CIFNUMBER") ? "CIFNUMBER" : "ACCOUNTNUMBER", binding.confirmAccountNumberInput.getText().toString());
        intent.putExtra("MOBILENUMBER", binding.mobileNumberInput.getText().toString());
        aadharLauncher.launch(intent);
    }

    /**
     * ValidateDebitCardActivity
     */

    private void startDebitCardValidation() {
        Intent intent = new Intent(this, ValidateDebitCardActivity.class);
        intent.putExtra("MOBILENUMBER", binding.mobileNumberInput.getText().toString());
        intent.putExtra(registrationType.equalsIgnoreCase("CIFNUMBER") ? "CIFNUMBER" : "ACCOUNTNUMBER", binding.confirmAccountNumberInput.getText().toString());
        // Marks this launch as part of registration; the mobile number and identifier are passed
        // the same way as for the Aadhaar screen.
        intent.putExtra("STATUS", "REGISTRATION");
        debitCardLauncher.launch(intent);
    }

    //No operation
    private void noOp() {
    }

    /**
     * Set colored title characters.
     */
    private void setColoredTitle(String title) {
        // Character i of the title gets colors[i], so the title is coloured position by position;
        // generated captchas are exactly five digits, one per colour.
        int[] colors = {Color.parseColor("#D32F2F"), Color.parseColor("#512DA8"), Color.parseColor("#00796B"), Color.parseColor("#C2185B"), Color.parseColor("#275599")};
        SpannableString spannable = new SpannableString(title);
        for (int i = 0; i < spannable.length(); i++) {
            spannable.setSpan(new ForegroundColorSpan(colors[i]), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.captchaView.setText(spannable);
    }

    private boolean isFieldEmpty(TextInputEditText field) {
        // A missing Editable and text that is only whitespace both count as empty.
        return field.getText() == null || field.getText().toString().trim().isEmpty();
    }

    /**
     * Opens dialog for user to choose their preferred validation method
     * (Debit Card or Aadhaar) and routes to the appropriate activity.
     */
    private void selectVerificationMethod() {
        // In this class the only caller is the Continue action, which enquireRegistration offers
        // only when at least one flag equals YES. The list therefore holds one or two entries
        // here.
        List<DigitalServiceItem> services = new ArrayList<>();

        // Add Debit Card option if registration by debit card is enabled
        if (validator.isNotEmpty(hasDebitCard) && hasDebitCard.equalsIgnoreCase("Yes")) {
            Drawable debitIcon = ContextCompat.getDrawable(this, R.drawable.new_card_icon_2);
            // The names here must match the texts that onDialogAction and the single-option branch
            // below compare against: Debit Card and Aadhar Card.
            services.add(new DigitalServiceItem(debitIcon, "Debit Card", 1));
        }

        // Add Aadhaar option if registration by Aadhaar is enabled
        if (validator.isNotEmpty(hasAadharCard) && hasAadharCard.equalsIgnoreCase("Yes")) {
            Drawable aadharIcon = ContextCompat.getDrawable(this, R.drawable.aadhar_card_icon);
            services.add(new DigitalServiceItem(aadharIcon, "Aadhar Card", 2));
        }

        // If multiple options, show picker dialog
        if (services.size() > 1) {
            // With both options, DialogHelper shows the choice, and onDialogAction has a branch
            // for each name that starts the matching screen.
            dialogHelper.showDigitalServices(context, services);
        } else {
            // Only one option available - launch directly
            if (services.get(0).getName().equalsIgnoreCase("Aadhar Card")) {
                // With exactly one option the picker is skipped and that screen starts at once.
                startAadharValidation();
            } else if (services.get(0).getName().equalsIgnoreCase("Debit Card")) {
                startDebitCardValidation();
            }
        }
    }

    /**
     * Generates a random digit between 0-8 for captcha creation.
     */
    private int randomDigit() {
        // nextInt(10) yields 0 to 9. A draw of 0 stays 0 and any other draw is lowered by one, so
        // results run 0 to 8. The value 0 comes from two draws (0 and 1), while each of 1 to 8
        // comes from one.
        int num = random.nextInt(10);
        return num - 1 == -1 ? num : num - 1;
    }

    /**
     * Generates a random 5-digit string for captcha verification.
     */
    private String generateRandomString() {
        StringBuilder randStr = new StringBuilder();
        // Five digits, one per colour in setColoredTitle. Leading zeros are kept because digits
        // are appended as text; for example, draws 0,4,9,2,1 give 03810.
        int numberSize = 5;
        for (int i = 0; i < numberSize; i++) {
            int number = randomDigit();
            Log.i("RR", " number" + number);
            randStr.append(number);
        }
        Log.i("RR", " randStr.toString()" + randStr);
        return randStr.toString();
    }

    /**
     * Looks up this device's user on the server. With fromSimBinding true, reached when the
     * enquiry reports the device already registered, it stores CIF and mobile from the reply and
     * sends the user to OTP. With false, reached from the Let’s Go success dialog, it routes by
     * user status to MPIN setup or login.
     */
    private void fetchUserDetails(boolean fromSimBinding) {
        DialogUtils.showProgress(context);
        Map<String, String> requestData = new HashMap<>();
        requestData.put("imeiNumber", imeiNumber);
        requestData.put("mobileBankingMode", "ANDROID");

        String jsonData = new JSONObject(requestData).toString();

        // The JSON is encrypted with stringHelper before sending, and onSuccess decrypts the reply
        // the same way.
        String encryptedPayload = stringHelper.encryptWithKey(context, jsonData);
        apiClient.sendRequest(context, ApiEndpoint.GET_USER_DETAILS.getPath(), encryptedPayload, new ApiCallback() {
            @Override
            public void onFailure(SpannableString body) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, body, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String message) {
                DialogUtils.hideProgress();
                // The server message is ignored here and a generic error text is shown instead.
                dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), "Close", R.drawable.icon_error_symbol, "#___:API_GUD:NWA");
            }

            @Override
            public void onSuccess(String response) {
                String responseText = stringHelper.decryptWithKey(context, response);
                Log.i("getUserDetails", responseText);
                // A reply starting with alert or error, in any case, is treated as plain text and
                // shown from index 7 to its end instead of being parsed as JSON.
                if (responseText.toLowerCase().startsWith("alert")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Ok", R.drawable.icon_error_symbol, "#200:AL:GUD:API:NWA");
                } else if (responseText.toLowerCase().startsWith("error")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Retry Later", R.drawable.icon_error_symbol, "#200:ER:GUD:API:NWA");
                } else {
                    DialogUtils.hideProgress();
                    if (fromSimBinding) {
                        BaseResponseModel baseRes = gson.fromJson(responseText, BaseResponseModel.class);
                        // The raw decrypted reply is stored before its fields are checked, so it
                        // is saved even when the check below fails.
                        userStore.saveUserDetails(context, responseText);
                        // CIF and mobile are stored, encrypted, only when the DTO, its customer
                        // number and its mobile number are all non-empty. saveNewMobileUser and
                        // updateImeiNumber later read them back from preferences.
                        if (validator.isNotEmpty(baseRes.getUserConfigurationDTO()) && validator.isNotEmpty(baseRes.getUserConfigurationDTO().getBankCustomerNumber()) && validator.isNotEmpty(baseRes.getUserConfigurationDTO().getMobileNumber())) {

                            AppPreferences.setCifNumber(context, stringHelper.encryptWithKey(context, validator.isNotEmpty(baseRes.getUserConfigurationDTO().getBankCustomerNumber()) ? baseRes.getUserConfigurationDTO().getBankCustomerNumber() : ""));

                            AppPreferences.setMobileNo(context, stringHelper.encryptWithKey(context, validator.isNotEmpty(baseRes.getUserConfigurationDTO().getMobileNumber()) ? baseRes.getUserConfigurationDTO().getMobileNumber() : ""));
                            Intent intent = new Intent(RegistrationActivity.this, OTPVerificationActivity.class);
                            intent.putExtra("mobileNumber", baseRes.getUserConfigurationDTO().getMobileNumber());
                            // The OTP result returns to onOtpResult.
                            otpLauncher.launch(intent);
                        } else {
                            // Its Try Again Later button restarts at the entry screen through
                            // onDialogAction.
                            dialogHelper.showAlertOnUiThread(context, "We encountered a problem processing your request. Please verify your information and try again.", "Try Again Later", R.drawable.icon_error_symbol, "#200:NOCN/NOMN:UREM");
                        }
                    } else {
                        DialogUtils.hideProgress();
                        GetUserDetailsResponse getUserDetailsResponse = gson.fromJson(responseText, GetUserDetailsResponse.class);
                        userStore.saveUserDetails(context, responseText);
                        Log.i("getUserDetailsResponse.getUserConfigurationDTO().getUserStatus() : ", String.valueOf(getUserDetailsResponse.getUserConfigurationDTO().getUserStatus()));
                        Log.i("getUserDetailsResponse.getUserServicesSet() : ", getUserDetailsResponse.getUserServicesSet().toString());

                        // A status of exactly 1, in any case, leads to MPIN setup. The switch
                        // status is cleared and the stored ProfileImage is blanked before the MPIN
                        // screen opens with NEW_MPIN.
                        if (validator.isNotEmpty(getUserDetailsResponse.getUserConfigurationDTO().getUserStatus()) && getUserDetailsResponse.getUserConfigurationDTO().getUserStatus().equalsIgnoreCase("1")) {
                            AppPreferences.setSwitchStatus(context, null);

                            SharedPreferences.Editor editor = context.getSharedPreferences("SaveImagePreference", MODE_PRIVATE).edit();
                            editor.putString("ProfileImage", "");
                            editor.apply();
                            Intent intent = new Intent(context, MTPINNumberActivity.class);
                            intent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.NEW_MPIN.getValue());
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } else {
                            DialogUtils.hideProgress();
                            // Any exception from routing is caught and shown as a generic error
                            // whose tag embeds the raw, still-encrypted response.
                            try {
                                onUserDetailsLoaded(getUserDetailsResponse);

                            } catch (Exception e) {
                                dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), "Close", R.drawable.icon_error_symbol, "#" + response + ":GUD:API:NWA");
                            }
                        }
                    }
                }
            }

            // Every status other than 1 ends at the login screen. For example, status 3 logs the
            // session out and then opens LoginActivity with status fromsplash, while status 2
            // opens LoginActivity directly.
            private void onUserDetailsLoaded(GetUserDetailsResponse getUserDetailsResponse) {
                if (validator.isNotEmpty(getUserDetailsResponse.getUserConfigurationDTO().getUserStatus()) && getUserDetailsResponse.getUserConfigurationDTO().getUserStatus().equalsIgnoreCase("3")) {
                    sessionManager.logout(context, false, "");
                    Log.i("logout", "NEW WELCOME ACTIVITY 1");
                }
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("status", "fromsplash");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
    }

    /**
     * Handles completion of Aadhaar validation.
     */
    private void proceedAfterAadhar(Boolean status) {
        // On Aadhaar success the enquiry is sent again, now with registrationMode AADHAR. A false
        // status, including a cancelled screen, clears the task and restarts at SIM binding or the
        // welcome screen.
        if (status) {
            Log.i("userStatusCheck", "message : " + userStatus);
            enquireRegistration(registrationType);
        } else {
            DialogUtils.hideProgress();
            Intent intent;
            // The restart target depends on whether SIM binding is enabled; the same choice is
            // made in handleVerificationResult and onDialogAction.
            if (validator.isSimBindingEnabled(context)) {
                intent = new Intent(RegistrationActivity.this, SimBindingActivity.class);
            } else {
                intent = new Intent(RegistrationActivity.this, NewWelcomeActivity.class);
            }
            // NEW_TASK with CLEAR_TASK removes the activities already in the task, so back cannot
            // return to this form.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Common handler for verification success/failure after OTP or direct status.
     */
    private void handleVerificationResult(boolean status) {
        // Reached after OTP and after a failed debit card validation. A false status clears the
        // task and restarts from the entry screen.
        if (status) {
            Log.i("userStatusCheck", "message : " + userStatus);
            // A userStatus of newreg, taken from the last enquiry reply, saves a brand-new mobile
            // user. Any other value, including the initial empty string, asks first, and a Yes
            // goes on to updateImeiNumber.
            if (userStatus.equalsIgnoreCase("newreg")) {
                saveNewMobileUser();
            } else {
                dialogHelper.showTwoButtonAlert(context, "Do you want to continue registration process?", "Yes", "No", R.drawable.new_info_icon, "");
            }
        } else {
            DialogUtils.hideProgress();
            Intent intent;
            if (validator.isSimBindingEnabled(context)) {
                intent = new Intent(RegistrationActivity.this, SimBindingActivity.class);
            } else {
                intent = new Intent(RegistrationActivity.this, NewWelcomeActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Debit Card Callback
     */
    private void onDebitCardResult(ActivityResult result) {
        // Progress is shown before the result is checked. Each branch below either hides it or
        // hands it to enquireRegistration, which shows it again and hides it when the reply
        // arrives.
        DialogUtils.showProgress(context);
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            boolean status = result.getData().getBooleanExtra("responseStatus", false);
            // Set whenever the screen returns RESULT_OK with data, even if responseStatus is
            // false.
            registrationMode = "ATM";
            // As after Aadhaar: on success the enquiry is sent again, now with registrationMode
            // "ATM", and stores the CIF and userStatus the OTP result needs.
            if (status) {
                enquireRegistration(registrationType);
            } else {
                handleVerificationResult(false);
            }
        } else {
            // A cancelled or data-less return keeps the user on the form. The Ok button lands in
            // the OK branch of onDialogAction, which refreshes the captcha.
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, "Debit card Validation was unsuccessful. Please try again.", "Ok", R.drawable.icon_error_symbol, "");
        }
    }

    /**
     * Aadhar Card Callback
     */
    private void onAadharResult(ActivityResult result) {
        // Unlike the debit card callback, a cancelled Aadhaar screen shows no alert. Status
        // becomes false and proceedAfterAadhar restarts the flow.
        Boolean status;
        DialogUtils.showProgress(context);
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            status = result.getData().getBooleanExtra("responseStatus", false);
            registrationMode = "AADHAR";
        } else {
            DialogUtils.hideProgress();
            status = false;
        }
        proceedAfterAadhar(status);
    }

    /**
     * OTP Verification Callback
     */
    private void onOtpResult(ActivityResult result) {
        // No progress is shown here. A true or false status goes to handleVerificationResult, and
        // a missing result leaves the user on the form with an Ok alert that refreshes the
        // captcha.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            boolean status = result.getData().getBooleanExtra("responseStatus", false);
            handleVerificationResult(status);
        } else {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, "OTP verification was unsuccessful. Please try again.", "Ok", R.drawable.icon_error_symbol, "");
        }
    }

    /**
     * Called through post from setupHeader, so it runs after onCreate has returned.
     */
    private void applyLogo() {
        String shape = getString(R.string.logo_shape);
        logoLoader.loadLogo(binding.header.logoImage, shape, context);
    }

    private void onSubmitClicked(View v) {
        validateForm();
    }

    private void onNoOpClicked(View v) {
        noOp();
    }

    private void scrollToCaptcha() {
        // Scrolls so the captcha image's top edge sits at the top of the scroll view.
        binding.scrollView.smoothScrollTo(0, binding.captchaView.getTop());
    }

    private void onCaptchaFocusChanged(View v, boolean hasFocus) {
        // Posted rather than called directly, so the scroll runs after the focus change has been
        // handled.
        if (hasFocus) binding.scrollView.post(this::scrollToCaptcha);
    }

    private void dismissDialog(View v) {
        // Closes the terms dialog if it is on screen; with no dialog, or a hidden one, nothing
        // happens.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
    }

    private void onTermsClicked() {
        showTermsDialog();
    }

    /**
     * Reads every preference the rest of the screen depends on, so onCreate must call it before
     * setupHeader and setupFormFields.
     */
    private void loadPreferences() {
        termsText = AppPreferences.getTermsAndCondition(context);

        if (validator.isSimBindingEnabled(context)) {
            // With SIM binding enabled, the mobile number comes from the launching intent's
            // mobileNumber extra and is later put into the hidden mobile field.
            mobileNumber = getIntent().getStringExtra("mobileNumber");
            Log.i("mobilenumber", mobileNumber);
        }
        savedPreference = AppPreferences.getHeaderDark(context);
        savedSecondaryValue = AppPreferences.getHeaderLight(context);

        hasDebitCard = AppPreferences.getMobRegistrationByCard(context);
        hasAadharCard = AppPreferences.getMobRegistrationByAadhar(context);
        registrationType = AppPreferences.getRegistrationBased(context);
        // The IMEI is stored encrypted under a key derived from the Android ID and a hash of the
        // app signature. Any exception is swallowed, leaving imeiNumber null for the enquiry and
        // user-details requests.
        try {
            String deviceKey = AppUtils.getSignatureHash(context);
            String encryptedIMEI = AppPreferences.getMobileImei(context);
            String key = CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(deviceKey));
            imeiNumber = cipher.decrypt(encryptedIMEI, key);
        } catch (Exception ignored) {
        }
    }

    private void refreshCaptcha(View v) {
        // Spins the given view one full turn over 500 ms, then replaces the code; the typed input
        // is not cleared here.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(v, "rotation", 0f, 360f);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setDuration(500);
        rotate.start();

        captchaText = generateRandomString();
        setColoredTitle(captchaText);
    }

    /**
     * Reached after OTP when userStatus is newreg; a reply containing success leads, through the
     * Let’s Go button, to fetchUserDetails(false).
     */
    private void saveNewMobileUser() {
        DialogUtils.showProgress(context);

        // Any non-zero value from checkConnection is treated as offline. The Retry button of that
        // alert reruns validateForm, which sends the enquiry again rather than this call.
        if (networkChecker.checkConnection(context) != 0) {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, getString(R.string.please_check_internet_connection_and_try_again), getString(R.string.retry_), R.drawable.icon_warning, "");
        } else {
            Map<String, String> requestData = new HashMap<>();
            // IMEI, CIF and mobile come from encrypted preferences, filled by the last successful
            // enquiry or user-details reply, not from the form fields.
            requestData.put("imeiNumber", stringHelper.decryptWithKey(context, AppPreferences.getMobileImei(context)));
            requestData.put("cifNumber", stringHelper.decryptWithKey(context, AppPreferences.getCifNumber(context)));
            requestData.put("mobileNumber", stringHelper.decryptWithKey(context, AppPreferences.getMobileNo(context)));
            requestData.put("mobileBankingMode", "ANDROID");
            requestData.put("registrationMode", registrationMode);

            String jsonData = new JSONObject(requestData).toString();

            String encryptedPayload = stringHelper.encryptWithKey(context, jsonData);
            apiClient.sendRequest(context, ApiEndpoint.SAVE_THE_NEW_MOB_USER.getPath(), encryptedPayload, new ApiCallback() {
                @Override
                public void onFailure(SpannableString body) {
                    DialogUtils.hideProgress();
                    dialogHelper.showSpannableAlert(context, body, "Try Again Later", R.drawable.icon_error_symbol, "");
                }

                @Override
                public void onError(String message) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, message, "Try Again Later", R.drawable.icon_error_symbol, "");
                }

                @Override
                public void onSuccess(String response) {
                    String responseText = stringHelper.decryptWithKey(context, response);
                    Log.i("SAVE_THE_NEW_MOB_USER", responseText);
                    DialogUtils.hideProgress();
                    if (responseText.toLowerCase().startsWith("alert")) {
                        dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Close App", R.drawable.icon_error_symbol, "#200:SNM:RA");
                    } else if (responseText.toLowerCase().startsWith("error")) {
                        dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Close App", R.drawable.icon_error_symbol, "#200:BD:API:RES");
                    } else {
                        // Outside the alert and error prefixes, success is recognised only by the
                        // word success anywhere in the reply, in any case; any other reply gets a
                        // Try Again Later alert that restarts the flow.
                        if (responseText.toLowerCase().contains("success")) {
                            dialogHelper.showAlertOnUiThread(context, "Welcome aboard! We're excited to have you with us. \nYour registration was successful.", "Let’s Go", R.drawable.icon_tick_mark, "");
                        } else {
                            dialogHelper.showAlertOnUiThread(context, "We encountered a problem processing your request. Please verify your information and try again.", "Try Again Later", R.drawable.icon_error_symbol, "#___:SNMU");
                        }
                    }
                }
            });
        }
    }

    private void initializeApp() {
        // The cast requires the app's Application class to be MyApp1.
        MyApp1 app = (MyApp1) getApplication();
        app.scheduleRootCheck(context);

        AppUtils.triggerResponse(context, deviceHelper);

        // Replaces the initial captcha value; onCreate runs this last, once binding exists.
        captchaText = generateRandomString();
        setColoredTitle(captchaText);
    }

    private void setupTermsSpans() {
        // The span offsets count characters in fullText. Terms & Conditions runs from 42 to 60 (18
        // characters) and Privacy Policy from 65 to 79 (14 characters), so any change to the
        // sentence means recomputing them.
        String fullText = "By creating an account you agree with our Terms & Conditions and Privacy Policy.";
        SpannableString ss = new SpannableString(fullText);

        ss.setSpan(new StyleSpan(Typeface.BOLD), 42, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                onTermsClicked();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The colour is read from preferences on each draw. Color.parseColor throws
                // IllegalArgumentException if the stored shade is not a colour string it accepts.
                ds.setColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            }
        }, 42, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new StyleSpan(Typeface.BOLD), 65, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            }
        }, 65, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.termsLabel.setText(ss);
        // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
        binding.termsLabel.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupHeader() {
        Window w = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        binding.header.logoImage.setImageResource(logoLoader.getLogoResource(context));

        // The bank name is stored encrypted and is decrypted for display.
        binding.header.bankNameText.setText(stringHelper.decryptWithKey(context, AppPreferences.getAppBankName(context)));
        // A rectangle logo hides the bank name text; any other shape shows it.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.header.bankNameText.setVisibility(View.GONE);
        } else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle"))
            binding.header.bankNameText.setVisibility(View.GONE);
        else binding.header.bankNameText.setVisibility(View.VISIBLE);

        // The header background is a gradient from the darker to the lighter bank shade.
        binding.header.getRoot().setBackground(drawableHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));

        binding.header.titleText.setVisibility(View.VISIBLE);
        binding.header.subtitleText.setVisibility(View.VISIBLE);
        binding.header.titleText.setText(R.string.registration);
        binding.header.subtitleText.setText(R.string.start_your_financial_journey_register);

        binding.header.backButton.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.GONE);

        // Posted, so applyLogo runs after onCreate returns and replaces the resource set above
        // with the shape-aware load.
        binding.header.logoImage.post(this::applyLogo);
    }

    private void setupFormFields() {
        binding.header.getRoot().setBackground(drawableHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));

        // Labels follow registrationType: CIFNUMBER shows CIF wording, and any other value shows
        // account wording.
        binding.accountNumberLayout.setHint(registrationType.equalsIgnoreCase("CIFNUMBER") ? "CIF Number" : "Account Number");
        binding.confirmAccountNumberLayout.setHint(registrationType.equalsIgnoreCase("CIFNUMBER") ? "Confirm CIF Number" : "Confirm Account Number");

        binding.confirmAccountNumberInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.accountNumberInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.mobileNumberInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.captchaInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));


        binding.accountNumberLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.confirmAccountNumberLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.mobileNumberLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.captchaLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.refreshCaptchaIcon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(AppPreferences.getBankPrimaryShade(context)), PorterDuff.Mode.SRC_IN));

        // The branch-visit note shows only when neither debit card nor Aadhaar registration is
        // Yes, which is when enquireRegistration cannot offer the Continue path.
        binding.branchInfoText.setVisibility(hasDebitCard.equalsIgnoreCase("Yes") || hasAadharCard.equalsIgnoreCase("Yes") ?   View.GONE:View.VISIBLE);
        binding.branchInfoText.setBackground(drawableHelper.createGradient(context,AppPreferences.getBankDarkerShade(context), AppPreferences.getBankDarkerShade(context)));
        binding.branchInfoText.setText(stringHelper.prefixWithIcon(this, "For first time registration, please visit branch for Mobile Banking Activation.", R.drawable.info_white_filled_icon, R.dimen._12sdp));
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
        binding.submitButton.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        // The migrate button appears only when the MigrateBank preference equals Yes, in any case.
        if (AppPreferences.getMigrateBank(context).equalsIgnoreCase("Yes")) {
            binding.migrateButton.setVisibility(View.VISIBLE);
            drawableHelper.setBorderBackground(context, binding.migrateButton, R.dimen._1sdp, Color.parseColor(AppPreferences.getBankPrimaryShade(context)), Color.WHITE, R.dimen._4sdp);
            binding.migrateButton.setOnClickListener(this::onNoOpClicked);
        } else {
            binding.migrateButton.setVisibility(View.GONE);
        }

        if (validator.isSimBindingEnabled(context)) {
            // With SIM binding, the number from the intent fills the hidden field, so validateForm
            // still requires it to be exactly 10 characters.
            binding.mobileNumberInput.setText(mobileNumber);
            binding.mobileNumberLayout.setVisibility(View.GONE);
        }

        binding.refreshCaptchaIcon.setOnClickListener(this::refreshCaptcha);

        setupTermsSpans();

        binding.captchaInput.setOnFocusChangeListener(this::onCaptchaFocusChanged);
    }

    private void showTermsDialog() {
        // Builds a non-cancellable dialog; the close image, through dismissDialog, is what
        // dismisses it.
        View dialogLayout = View.inflate(context, R.layout.alert_custom_termscondition, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setCancelable(false);

        ImageView btnClose = dialogLayout.findViewById(R.id.img_close);
        btnClose.setOnClickListener(this::dismissDialog);

        TextView textTerms = dialogLayout.findViewById(R.id.text_terms);
        textTerms.setText(termsText);

        // A previous terms dialog that is still showing is closed first, so a second tap does not
        // stack dialogs.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }

        // Showing is skipped when the activity is finishing, because a dialog cannot be attached
        // to a window that is going away.
        if (!((Activity) context).isFinishing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Reached from the Yes button after OTP when userStatus is not newreg. It sends IMEI, CIF and
     * mobile from preferences without registrationMode, and any reply not starting with alert or
     * error counts as success and shows the Let’s Go dialog.
     */
    private void updateImeiNumber() {
        DialogUtils.showProgress(context);

        if (networkChecker.checkConnection(context) != 0) {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, getString(R.string.please_check_internet_connection_and_try_again), getString(R.string.retry_), R.drawable.icon_warning, "");
        } else {
            Map<String, String> requestData = new HashMap<>();
            requestData.put("imeiNumber", stringHelper.decryptWithKey(context, AppPreferences.getMobileImei(context)));
            requestData.put("cifNumber", stringHelper.decryptWithKey(context, AppPreferences.getCifNumber(context)));
            Log.i("updateIMEINumber", AppPreferences.getMobileNo(context));
            requestData.put("mobileNumber", stringHelper.decryptWithKey(context, AppPreferences.getMobileNo(context)));
            Log.i("updateIMEINumber", requestData.toString());

            String jsonData = new JSONObject(requestData).toString();

            String encryptedPayload = stringHelper.encryptWithKey(context, jsonData);
            apiClient.sendRequest(context, ApiEndpoint.UPDATE_IMEI_NUMBER.getPath(), encryptedPayload, new ApiCallback() {
                @Override
                public void onFailure(SpannableString body) {
                    DialogUtils.hideProgress();
                    dialogHelper.showSpannableAlert(context, body, "Try Again Later", R.drawable.icon_error_symbol, "");
                }

                @Override
                public void onError(String message) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, message, "Try Again Later", R.drawable.icon_error_symbol, "");
                }

                @Override
                public void onSuccess(String response) {
                    String responseText = stringHelper.decryptWithKey(context, response);
                    Log.i("updateIMEINumber", responseText);
                    DialogUtils.hideProgress();
                    if (responseText.toLowerCase().startsWith("alert")) {
                        dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Close App", R.drawable.icon_error_symbol, "#200:UIM:RA");
                    } else if (responseText.toLowerCase().startsWith("error")) {
                        dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Close App", R.drawable.icon_error_symbol, "#200:BD:API:RES");
                    } else {
                        dialogHelper.showAlertOnUiThread(context, "Welcome aboard! We're excited to have you with us. \nYour registration was successful.", "Let’s Go", R.drawable.icon_tick_mark, "");
                    }
                }
            });
        }
    }

    /**
     * Asks the server whether this mobile number and CIF or account number may register. It runs
     * from the form and again after debit card or Aadhaar validation.
     */
    private void enquireRegistration(String selectedType) {
        // Progress stays up until one of the callbacks hides it.
        DialogUtils.showProgress(context);
        Map<String, String> requestData = new HashMap<>();
        requestData.put("imeiNumber", imeiNumber);
        // requireNonNull throws NullPointerException if the field has no Editable.
        requestData.put("mobileNumber", Objects.requireNonNull(binding.mobileNumberInput.getText()).toString());

        String endpoint;
        String keyForId;
        String valueForId;

        // Both branches send the confirm field's value; only the endpoint and the JSON key differ:
        // cifNumber for CIFNUMBER, accountNumber for anything else.
        if (selectedType.equalsIgnoreCase("CIFNUMBER")) {
            endpoint = ApiEndpoint.USER_REGISTRATION_ENQUIRY_NEW_MOB.getPath();
            keyForId = "cifNumber";
            valueForId = Objects.requireNonNull(binding.confirmAccountNumberInput.getText()).toString();
        } else {
            endpoint = ApiEndpoint.USER_REGISTRATION_ENQUIRY_ACCOUNT_NUMBER_MOB.getPath();
            keyForId = "accountNumber";
            valueForId = Objects.requireNonNull(binding.confirmAccountNumberInput.getText()).toString();
        }
        requestData.put(keyForId, valueForId);
        requestData.put("registrationMode", registrationMode);
        Log.i("USER_REGISTRATION", requestData.toString());

        String jsonData = new JSONObject(requestData).toString();

        String encryptedPayload = stringHelper.encryptWithKey(context, jsonData);
        apiClient.sendRequest(context, endpoint, encryptedPayload, new ApiCallback() {
            @Override
            public void onFailure(SpannableString body) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, body, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String message) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, message, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String response) {
                String responseText = stringHelper.decryptWithKey(context, response);
                Log.i("USER_REGISTRATION", responseText);
                DialogUtils.hideProgress();

                // An empty decrypted reply gets its own retry message.
                if (validator.isNotEmpty(responseText)) {
                    // These phrase checks use contains on the lowercased reply and run before the
                    // alert and error prefix checks, so an alert reply carrying either phrase
                    // takes these branches instead. Already-registered counts only with SIM
                    // binding on; otherwise the reply falls through to the prefix checks.
                    if (responseText.toLowerCase().contains("device is already registered") && validator.isSimBindingEnabled(context)) {
                        fetchUserDetails(true);

                    } else if (responseText.toLowerCase().contains("user not enabled for mobile banking") && (hasDebitCard.equalsIgnoreCase("YES") || hasAadharCard.equalsIgnoreCase("YES"))) {
                        // Continue leads to selectVerificationMethod through onDialogAction.
                        dialogHelper.showTwoButtonAlert(context, "User not enabled for Mobile Banking, Click Continue to enable", "Continue", "Cancel", R.drawable.new_info_icon, "");

                    } else {
                        if (responseText.toLowerCase().startsWith("alert")) {
                            // The Ok button lands in the OK branch of onDialogAction, which hides
                            // progress and refreshes the captcha.
                            dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Ok", R.drawable.icon_error_symbol, "#200:AL:GUD:API:NWA");

                        } else if (responseText.toLowerCase().startsWith("error")) {
                            dialogHelper.showAlertOnUiThread(context, stringHelper.safeSubstring(responseText, 7, responseText.length()), "Retry Later", R.drawable.icon_error_symbol, "#200:ER:GUD:API:NWA");

                        } else {
                            // Any other reply is parsed as JSON. CIF and mobile are stored
                            // encrypted, and userStatus is kept for handleVerificationResult after
                            // OTP.
                            BaseResponseModel baseRes = gson.fromJson(responseText, BaseResponseModel.class);
                            if (validator.isNotEmpty(baseRes.getUserConfigurationDTO()) && validator.isNotEmpty(baseRes.getUserConfigurationDTO().getBankCustomerNumber()) && validator.isNotEmpty(baseRes.getUserConfigurationDTO().getMobileNumber())) {

                                AppPreferences.setCifNumber(context, stringHelper.encryptWithKey(context, validator.isNotEmpty(baseRes.getUserConfigurationDTO().getBankCustomerNumber()) ? baseRes.getUserConfigurationDTO().getBankCustomerNumber() : ""));

                                AppPreferences.setMobileNo(context, stringHelper.encryptWithKey(context, validator.isNotEmpty(baseRes.getUserConfigurationDTO().getMobileNumber()) ? baseRes.getUserConfigurationDTO().getMobileNumber() : ""));

                                // userStatus is read from the top level of the reply, not from the
                                // DTO.
                                userStatus = baseRes.getUserStatus();
                                Intent intent = new Intent(RegistrationActivity.this, OTPVerificationActivity.class);
                                intent.putExtra("mobileNumber", baseRes.getUserConfigurationDTO().getMobileNumber());
                                otpLauncher.launch(intent);
                            } else {
                                dialogHelper.showAlertOnUiThread(context, "We encountered a problem processing your request. Please verify your information and try again.", "Try Again Later", R.drawable.icon_error_symbol, "#200:NOCN/NOMN:UREM");
                            }
                        }
                    }
                } else {
                    dialogHelper.showAlertOnUiThread(context, "Action could not be completed. Please retry.", "Try again after sometime", R.drawable.icon_error_symbol, "#200:API_LM:RA");
                }
            }
        });
    }

    /**
     * Connectivity is checked first. With a connection, the fields are checked in the order
     * mobile, identifier, confirmation, captcha, and only the first failure is flagged and
     * focused; the enquiry is sent only when all pass.
     */
    private void validateForm() {
        if (networkChecker.checkConnection(context) != 0) {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.please_check_internet_connection_and_try_again), getString(R.string.retry_), R.drawable.icon_warning, "");
        } else {
            View focusTarget = null;

            // Old errors are cleared first, so only the current first failure is marked.
            binding.mobileNumberInput.setError(null);
            binding.accountNumberInput.setError(null);
            binding.confirmAccountNumberInput.setError(null);
            binding.captchaInput.setError(null);

            // length counts the raw, untrimmed text, so exactly 10 characters are required; a
            // 9-digit number fails here, as does an 11-digit one.
            if (isFieldEmpty(binding.mobileNumberInput) || binding.mobileNumberInput.getText().length() != 10) {
                binding.mobileNumberInput.setError("Enter Valid Mobile Number!");
                focusTarget = binding.mobileNumberInput;
            } else if (isFieldEmpty(binding.accountNumberInput)) {
                binding.accountNumberInput.setError(registrationType.equalsIgnoreCase("CIFNUMBER") ? "Enter Valid CIF Number!" : "Enter Valid Account Number!");
                focusTarget = binding.accountNumberInput;
            } else if (isFieldEmpty(binding.confirmAccountNumberInput) || !binding.accountNumberInput.getText().toString().equalsIgnoreCase(binding.confirmAccountNumberInput.getText().toString())) {
                // The two entries are compared ignoring case, so values that differ only in letter
                // case count as matching.
                binding.confirmAccountNumberInput.setError(registrationType.equalsIgnoreCase("CIFNUMBER") ? "Confirm CIF Number must match CIF Number" : "Confirm Account Number must match Account Number");
                focusTarget = binding.confirmAccountNumberInput;
            } else if (isFieldEmpty(binding.captchaInput) || !binding.captchaInput.getText().toString().equalsIgnoreCase(captchaText)) {
                // The captcha comparison ignores case. On a mismatch, performClick runs
                // refreshCaptcha so a new code appears, and the wrong input is cleared.
                binding.captchaInput.setError("Enter valid captcha");
                focusTarget = binding.captchaInput;
                binding.refreshCaptchaIcon.performClick();
                binding.captchaInput.setText("");
            } else {
                // registrationMode is still BRANCH here unless an earlier validation result in
                // this activity changed it.
                enquireRegistration(registrationType);
            }

            if (focusTarget != null) {
                focusTarget.requestFocus();
            }
        }
    }

    @Override
    public void onDialogAction(String actionText) {
        // Dispatches on the button text, so each string here must match the dialog's button
        // exactly apart from case; Let’s Go uses a typographic apostrophe. Texts that match no
        // branch are ignored.
        if (actionText.equalsIgnoreCase(getString(R.string.retry_))) {
            validateForm();
        } else if (actionText.equalsIgnoreCase("Try Again Later") || actionText.equalsIgnoreCase("No")) {
            Intent intent;
            if (validator.isSimBindingEnabled(context)) {
                intent = new Intent(RegistrationActivity.this, SimBindingActivity.class);
            } else {
                intent = new Intent(RegistrationActivity.this, NewWelcomeActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else if (actionText.equalsIgnoreCase("Yes")) {
            updateImeiNumber();
        } else if (actionText.equalsIgnoreCase("OK")) {
            // OK, in any case, hides any progress and gives a fresh captcha with the spin
            // animation.
            DialogUtils.hideProgress();
            refreshCaptcha(binding.refreshCaptchaIcon);
        } else if (actionText.equalsIgnoreCase("Let’s Go")) {
            // When SIM binding is enabled, its status is marked true before the user lookup.
            if (validator.isSimBindingEnabled(this)) {
                AppPreferences.setSimBindingStatus(this, true);
            }
            fetchUserDetails(false);
        } else if (actionText.equalsIgnoreCase("Debit Card")) {
            startDebitCardValidation();
        } else if (actionText.equalsIgnoreCase("Aadhar Card")) {
            startAadharValidation();
        } else if (actionText.equalsIgnoreCase("Continue")) {
            selectVerificationMethod();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = ActivityRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Order matters: loadPreferences fills registrationType, the flags and mobileNumber that
        // setupHeader and setupFormFields read, and initializeApp sets the captcha once binding
        // exists.
        loadPreferences();
        setupHeader();
        setupFormFields();
        initializeApp();

        // Back handling is given finishAffinity as its action, which finishes this activity and
        // those below it in the same task.
        backPressHandler.register(this, this::finishAffinity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any progress left showing when the screen stops, for instance when a validation or
        // OTP screen is launched over it; the result callbacks show it again as needed.
        DialogUtils.hideProgress();
    }
}
