/*
 * Collects debit card details and a CIF or account identifier typed twice, checks them on screen,
 * then encrypts the request as JSON and posts it to a registration or a validation endpoint chosen
 * by the STATUS extra. onCreate reads the intent extras, which decide the field labels and which
 * request field the typed identifier fills, then styles the header and inputs and wires the submit
 * button and the expiry formatter. When a registration succeeds, the OTP screen is launched and
 * its outcome is passed on. Other outcomes return to the caller as a boolean "responseStatus"
 * extra. The fields status, identifierType, cifNumber, accountNumber and mobileNumber are set once
 * in readIntentExtras and read again at submit time.
 */
package com.altetix.cedge.cedge.validation_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.DebitCardData;
import com.altetix.mzrb.mzrb.R;

import java.util.Calendar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BackPressHandler;
import unnamed.BankApiClient;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.LogoHelper;
import unnamed.PinMaskTransformation;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ThemeHelper;
import unnamed.ValidateDebitCardBinding;

public class ValidateDebitCardActivity extends AppCompatActivity implements DialogActionListener {
    private  ValidateDebitCardBinding binding;
    /**
     * Registered in onCreate with this::finish as its callback.
     */
    private final BackPressHandler timeoutHandler = new BackPressHandler();
    private final Gson gson = new Gson();
    private final BankApiClient apiClient = new BankApiClient();

    private final ValueChecker validator = new ValueChecker();
    private final DisplayFormatter cardHelper = new DisplayFormatter();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final ThemeHelper gradientHelper = new ThemeHelper();
    private final LogoHelper logoHelper = new LogoHelper();

    private Context context;

    /**
     * Overwritten in readIntentExtras by the stored registration preference. Only the values
     * "CIFNUMBER" and "ACCOUNTNUMBER" are compared anywhere in this class.
     */
    private String identifierType = "CIFNUMBER";
    /**
     * Filled from intent extras. cifNumber and accountNumber fall back to an empty string, while
     * status, validationType and mobileNumber take the extra as it is.
     */
    private String cifNumber = "", status = "", validationType = "", mobileNumber = "", accountNumber = "";


    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches the STARTED state.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onVerificationResult
    );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ValidateDebitCardBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // context must be assigned before readIntentExtras, which passes it to AppPreferences.
        context = this;

        readIntentExtras();
        setupHeader();
        applyThemeColors();

        timeoutHandler.register(this, this::finish);
    }

    /**
     * The progress dialog shown here is hidden in every callback path except a successful
     * registration, where it stays up until onVerificationResult hides it.
     */
    private void submitCardDetails() {
        DialogUtils.showProgress(context);
        // Captured before the callback so the response handling follows the same branch as the
        // request building.
        boolean isRegistration = status.equalsIgnoreCase("REGISTRATION");

        DebitCardData request = new DebitCardData();
        request.setCardNumber(binding.cardNumberInput.getText().toString());
        request.setDebitCardPin(binding.pinInput.getText().toString());
        request.setExpiryDate(cardHelper.normalizeMonthYear(binding.expiryInput.getText().toString()));
        request.setCvvNumber(binding.cvvInput.getText().toString());

        String cardBlockOption;
        // In registration, the typed identifier fills whichever field identifierType names, and
        // the other field comes from the intent extra. In validation, the typed value is always
        // sent as the CIF and the block option comes from the validationType extra.
        if (isRegistration) {
            if (identifierType.equalsIgnoreCase("CIFNUMBER")) {
                request.setCifNumber(binding.identifierInput.getText().toString());
                request.setAccountNumber(accountNumber);
            } else {
                request.setAccountNumber(binding.identifierInput.getText().toString());
                request.setCifNumber(cifNumber);
            }
            cardBlockOption = "ChannelEnable";
        } else {
            request.setCifNumber(binding.identifierInput.getText().toString());
            cardBlockOption = validationType;
        }

        request.setCardBlockOption(cardBlockOption);
        request.setMobileNumber(mobileNumber);

        // The whole request, including the PIN and CVV, is serialised and then encrypted with
        // cardHelper before it is sent.
        String encryptedPayload = cardHelper.encryptWithKey(context, gson.toJson(request));
        String endpoint = isRegistration ? ApiEndpoint.CARD_REGISTRATION.getPath() : ApiEndpoint.CARD_VALIDATION.getPath();

        apiClient.sendRequest(context, endpoint, encryptedPayload, new ApiCallback() {
            @Override
            public void onFailure(SpannableString message) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, message, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String error) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, error, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String responseData) {
                String decrypted = cardHelper.decryptWithKey(context, responseData);
                Log.i("DebitCard", decrypted);

                // Case-insensitive prefix test. The text shown starts at index 7, so "ERROR: Card
                // blocked" displays "Card blocked", because "ERROR: " is seven characters long.
                if(decrypted.toLowerCase().startsWith("alert") ||
                   decrypted.toLowerCase().startsWith("error")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, cardHelper.safeSubstring(decrypted, 7, decrypted.length()), "Retry Later", R.drawable.icon_error_symbol, "");
                } else if (decrypted.equalsIgnoreCase("SUCCESS")) {
                    if (isRegistration) {
                        Intent otpIntent = new Intent(ValidateDebitCardActivity.this, OTPVerificationActivity.class);
                        otpIntent.putExtra("mobileNumber", mobileNumber);
                        resultLauncher.launch(otpIntent);
                    } else {
                        DialogUtils.hideProgress();
                        finishWithResult(true);
                    }
                } else {
                    DialogUtils.hideProgress();
                    finishWithResult(false);
                }
            }
        });
    }

    /**
     * Puts the error on the expiry input itself, and clears it when the check passes.
     */
    private boolean validateExpiry() {
        String expiry = binding.expiryInput.getText().toString().trim();
        if (!isExpiryInFuture(expiry)) {
            binding.expiryInput.setError("Invalid expiry date");

            return false;
        }
        binding.expiryInput.setError(null);
        return true;
    }

    /**
     * The comparison ignores case. The account wording is used only when the status is
     * REGISTRATION and identifierType is not CIFNUMBER, matching the labels set in
     * readIntentExtras. The error goes on the first field, while focus moves to the confirm field.
     */
    private boolean validateConfirmField() {
        if (!binding.identifierInput.getText().toString().equalsIgnoreCase(binding.confirmIdentifierInput.getText().toString())) {
            String message = identifierType.equalsIgnoreCase("CIFNUMBER") || !status.equalsIgnoreCase("REGISTRATION") ?
                    "Confirm CIF Number must match CIF Number" :
                    "Confirm Account Number must match Account Number";
            binding.identifierInput.setError(message);
            binding.confirmIdentifierInput.requestFocus();
            return false;
        }
        return true;
    }

    // Formats raw digits as MM/YY; the slash is not re-added while deleting
    private StringBuilder formatExpiryDate(String digits, boolean isDeleting) {
        // Traces: "1" gives "1". "12" gives "12/" while typing but "12" while deleting. "122"
        // gives "12/2". "122599" gives "12/25", because digits past the fourth are dropped.
        StringBuilder formatted = new StringBuilder();
        int len = digits.length();

        if (len == 0) {
            return new StringBuilder();
        } else if (len == 1) {
            formatted.append(digits);
        } else if (len == 2) {
            formatted.append(digits);
            if (!isDeleting) {
                formatted.append("/");
            }
        } else {
            formatted.append(digits.substring(0, 2)).append("/");
            formatted.append(digits.substring(2, Math.min(4, len)));
        }
        return formatted;
    }

    private boolean isExpiryInFuture(String expiry) {
        // Accepts only MM/YY with a month from 01 to 12, so "1/25", "13/25" and "12/2025" all fail
        // before any parsing.
        if (expiry == null || !expiry.matches("^(0[1-9]|1[0-2])/\\d{2}$")) return false;

        String[] parts = expiry.split("/");
        int month = Integer.parseInt(parts[0]);
        int year = Integer.parseInt(parts[1]);

        Calendar currentCal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to match the 01–12 month in the input.
        int currentMonth = currentCal.get(Calendar.MONTH) + 1;
        int currentYear = currentCal.get(Calendar.YEAR) % 100;

        // Compares two-digit years, and the current month still counts as valid. If now is month M
        // of year Y, then M/Y passes, the month before it in year Y fails, and any month of year
        // Y+1 passes.
        return year > currentYear || (year == currentYear && month >= currentMonth);
    }

    @Override
    public void onDialogAction(String action) {
        // Only these two labels close the screen, and they do so without calling setResult. The
        // "Retry Later" and "OK" labels used elsewhere in this class do not match.
        if (action.equalsIgnoreCase("Try Again") || action.equalsIgnoreCase("Try Again Later"))
            finish();
    }

    /**
     * Hides the progress left showing by submitCardDetails. The OTP screen's responseStatus is
     * passed through, and a cancelled or data-less result is reported as false.
     */
    private void onVerificationResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            DialogUtils.hideProgress();
            finishWithResult(result.getData().getBooleanExtra("responseStatus", false));
        } else {
            DialogUtils.hideProgress();
            finishWithResult(false);
        }
    }

    private void animateLogo() {
        // Runs via post in setupHeader, after the logo view has been laid out.
        logoHelper.loadLogo(binding.header.logoImage, getString(R.string.logo_shape), context);
    }

    private void onSubmitClicked(View view) {
        // Clears the mismatch error left from an earlier attempt.
        binding.confirmIdentifierInput.setError(null);
        // validateAllFields already includes the confirm-field match, so a failed expiry or a
        // mismatch also leads to the generic required-fields alert.
        if (validateAllFields()) {
            if (binding.confirmIdentifierInput.getText().toString().equalsIgnoreCase(binding.identifierInput.getText().toString())) {
                submitCardDetails();
            } else {
                binding.confirmIdentifierInput.setError("Confirm CIF Number must match CIF Number");
            }
        } else {
            dialogHelper.showAlertOnUiThread(context, "Please ensure all required fields are filled out completely to proceed.", "OK", R.drawable.icon_warning, "");
        }
    }

    /**
     * The parameter shadows the status field. It sets only the boolean sent back, and every caller
     * receives RESULT_OK.
     */
    private void finishWithResult(boolean status) {
        Intent result = new Intent();
        result.putExtra("responseStatus", status);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Needs binding inflated and context set, because it sets hints and reads preferences.
     */
    private void readIntentExtras() {
        status = getIntent().getStringExtra("STATUS");
        validationType = getIntent().getStringExtra("validationType");
        // Uses the extra only when validator.isNotEmpty accepts it; otherwise it stores an empty
        // string.
        cifNumber = validator.isNotEmpty(getIntent().getStringExtra("CIFNUMBER")) ? getIntent().getStringExtra("CIFNUMBER") : "";
        accountNumber = validator.isNotEmpty(getIntent().getStringExtra("ACCOUNTNUMBER")) ? getIntent().getStringExtra("ACCOUNTNUMBER") : "";
        mobileNumber = getIntent().getStringExtra("MOBILENUMBER");

        identifierType = AppPreferences.getRegistrationBased(context);
        TextInputLayout confirmLayout;
        String confirmHint;
        // Account labels appear only for an ACCOUNTNUMBER preference during REGISTRATION. This is
        // the same condition under which submitCardDetails puts the typed value into the account
        // number.
        if (identifierType.equalsIgnoreCase("ACCOUNTNUMBER") && status.equalsIgnoreCase("REGISTRATION")) {
            binding.identifierLayout.setHint("Account Number");
            confirmLayout = binding.confirmIdentifierLayout;
            confirmHint = "Confirm Account Number";
        } else {
            binding.identifierLayout.setHint("CIF Number/Customer ID");
            confirmLayout = binding.confirmIdentifierLayout;
            confirmHint = "Confirm CIF Number/Customer ID";
        }
        confirmLayout.setHint(confirmHint);
    }

    @SuppressLint("SetTextI18n")
    private void setupHeader() {
        Window window = getWindow();

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The bank colours are stored as strings, and Color.parseColor throws if one is not a
        // valid colour string.
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        binding.header.logoImage.setImageResource(logoHelper.getLogoResource(context));
        // The bank name is kept encrypted in preferences and decrypted only for display.
        binding.header.bankNameText.setText(cardHelper.decryptWithKey(context, AppPreferences.getAppBankName(context)));
        // A "rectangle" logo shape hides the bank name text.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.header.bankNameText.setVisibility(View.GONE);
        } else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.header.bankNameText.setVisibility(View.GONE);
        } else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }

        binding.header.getRoot().setBackground(gradientHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        binding.header.titleText.setVisibility(View.VISIBLE);
        binding.header.subtitleText.setVisibility(View.VISIBLE);
        binding.header.titleText.setText("Debit Card");
        binding.header.subtitleText.setText("Secure Validation Made Simple with Your Debit Card");
        binding.header.headerImage.setImageResource(R.drawable.security_doc);
        binding.header.backButton.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.GONE);

        // Deferred with post so loadLogo runs after the logo view has been laid out.
        binding.header.logoImage.post(this::animateLogo);
    }

    private void applyThemeColors() {
        // Besides colouring, this wires the submit listener and the expiry formatter, so the
        // screen cannot submit without it.
        binding.submitButton.setOnClickListener(this::onSubmitClicked);

        binding.cardNumberInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.cardNumberLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.expiryInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.expiryLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.cvvInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        // The CVV and PIN inputs are shown masked through PinMaskTransformation.
        binding.cvvInput.setTransformationMethod(new PinMaskTransformation());

        binding.cvvLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.pinInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.pinInput.setTransformationMethod(new PinMaskTransformation());

        binding.pinLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.identifierInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.confirmIdentifierLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.confirmIdentifierInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.identifierLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        attachExpiryFormatter();
        binding.submitButton.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    private boolean validateAllFields() {
        try {
            // Clears the identifier error first, so the result reflects only this attempt.
            binding.identifierInput.setError(null);
            // Because of short-circuit evaluation, validateExpiry and validateConfirmField run,
            // and set their errors, only after every field is non-empty.
            return validator.isNotEmpty(binding.identifierInput.getText().toString()) &&
                   validator.isNotEmpty(binding.expiryInput.getText().toString()) &&
                   validator.isNotEmpty(binding.cvvInput.getText().toString()) &&
                   validator.isNotEmpty(binding.pinInput.getText().toString()) &&
                   validator.isNotEmpty(binding.identifierInput.getText().toString()) &&
                   validator.isNotEmpty(binding.confirmIdentifierInput.getText().toString()) && validateExpiry() &&
                   validateConfirmField();
        } catch (Exception e) {
            // Any exception thrown while reading or checking the fields is treated as a failed
            // check.
            return false;
        }
    }

    /**
     * The watcher reformats what the user types into MM/YY, working from the digits alone.
     */
    private void attachExpiryFormatter() {
        binding.expiryInput.addTextChangedListener(new TextWatcher() {
            private boolean isUpdating = false;
            private boolean isDeleting = false;
            private int previousLength = 0;

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A change that removes more characters than it inserts counts as deleting, for
                // example a backspace with count 1 and after 0.
                isDeleting = count > after;
                previousLength = s.length();
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Also blocks re-entry if setText ever triggers this watcher while the listener is
                // re-attached.
                if (isUpdating) return;
                isUpdating = true;

                // Strips the slash and any non-digits before reformatting. Typing "3" after "12/"
                // gives "12/3", then "123", then "12/3". A backspace on "12/" gives "12" and,
                // since deleting, stays "12" instead of having the slash re-added.
                String numbers = s.toString().replaceAll("\\D", "");
                StringBuilder formatted = formatExpiryDate(numbers, isDeleting);

                // Detach while rewriting the text so the change does not re-trigger this watcher
                binding.expiryInput.removeTextChangedListener(this);
                binding.expiryInput.setText(formatted.toString());
                // Moves the cursor to the end, because setText would otherwise reset it.
                binding.expiryInput.setSelection(formatted.length());
                binding.expiryInput.addTextChangedListener(this);

                isUpdating = false;
            }
        });
    }
}
