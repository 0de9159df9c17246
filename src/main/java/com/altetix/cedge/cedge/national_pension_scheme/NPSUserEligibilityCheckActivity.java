/*
 * Runs the eligibility step that comes before NPS registration. setupListeners reads the stored
 * account list and keeps only savings accounts. For the chosen account, fetchUserDetails fills and
 * locks the customer fields and stores the contribution rules. It also sets minimumAmount,
 * contributionDetailList and userDetailsResponse, which the fee display, the amount check and the
 * later hand-off all read. As the amount is typed, the processing fee, GST and totals are
 * recomputed. On submit the inputs are checked and a duplicate-check request is sent. Only a 200
 * status opens NPSUserDetailActivity, with the raw details response and a filled
 * NPSRegisterRequest.
 */
package com.altetix.cedge.cedge.national_pension_scheme;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.MessageStatus;
import com.altetix.cedge.cedge.model.nps.GetUserDetailsForNPS;
import com.altetix.cedge.cedge.model.nps.NPSContributionDetailList;
import com.altetix.cedge.cedge.model.nps.NPSRegisterRequest;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.BankApiClient;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.ErrorReporter;
import unnamed.NpsEligibilityBinding;
import unnamed.ThemeHelper;

/**
 * Also receives dialog button callbacks through DialogActionListener so that chosen alert buttons
 * can close or leave the screen.
 */
public class NPSUserEligibilityCheckActivity extends AppCompatActivity implements DialogActionListener {
    private NpsEligibilityBinding binding;
    private final Gson gson = new Gson();
    private Context context;
    private final AppUtils validator = new AppUtils();
    /**
     * Holds the savings accounts found in the stored account list. Its size decides whether the
     * account field is auto-filled, shown as a dropdown or replaced by an alert.
     */
    private List<String> accountNumbers = new ArrayList<>();
    /**
     * Filled only in navigateToDetails, just before it is passed as an Intent extra.
     */
    private NPSRegisterRequest registerRequest = new NPSRegisterRequest();
    /**
     * Raw JSON of the last successful user-details response. It is forwarded to the next screen as
     * a string rather than as the parsed object.
     */
    private String userDetailsResponse;
    private final BankApiClient apiService = new BankApiClient();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final ThemeHelper animationHelper = new ThemeHelper();
    private final ValueChecker validationHelper = new ValueChecker();
    private final DisplayFormatter commonUtils = new DisplayFormatter();
    /**
     * Stays 0 until a user-details response arrives, so before that any parsable amount passes
     * validateAmount.
     */
    private int minimumAmount = 0;
    /**
     * Starts as an empty object and is replaced by each user-details response. updateCalculations
     * reads GST, processing fee and minimum GST from whichever object is current.
     */
    private NPSContributionDetailList contributionDetailList = new NPSContributionDetailList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The progress dialog opens before the layout is set. It is closed either by
        // setupListeners (several accounts, no accounts, or a parse failure) or by the callbacks
        // of the details request that starts when there is exactly one account.
        super.onCreate(savedInstanceState);
        context = this;
        binding = NpsEligibilityBinding.inflate(getLayoutInflater());
        DialogUtils.showProgress(context);
        setContentView(binding.getRoot());

        binding.toolbar.backButton.setOnClickListener(this::onBackButtonClicked);
        // Must run after setContentView because it reads and changes the bound views and may start
        // a network request right away.
        setupListeners();
        applyColorTheme();
        applyStatusBarTheme();
    }

    private void onBackButtonClicked(View v) {
        onBackPressed();
    }

    /**
     * The detail toggle icon, the toggle text and the total amount text all use the same toggle,
     * so any of them shows or hides the breakdown.
     */
    private void onToggleButtonClicked(View v) {
        try {
            toggleDetailsVisibility();
        } catch (Exception ignored) {}
    }

    private void onCollapseClicked(View v) {
        try {
            toggleDetailsVisibility();
        } catch (Exception ignored) {}
    }

    private void onExpandClicked(View v) {
        try {
            toggleDetailsVisibility();
        } catch (Exception ignored) {}
    }

    private void onSubmitClicked(View v) {
        // The email is checked first and on its own. A blank or invalid email sets a field error
        // and stops here before any other check runs.
        if (binding.emailInput.getText() == null || binding.emailInput.getText().toString().trim().isEmpty() ||
                !validator.isValidEmail(binding.emailInput.getText() + "")) {
            Toast.makeText(context, getString(R.string.please_make_sure_email_id_is_filled_and_valid), Toast.LENGTH_SHORT).show();
            binding.emailInput.setError("Enter Valid Mail ID");
            return;
        }
        // The remaining checks run in order (network, then required fields, then minimum amount),
        // and only the first failure shows a toast. The duplicate check runs only when all of them
        // pass.
        if (!validator.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.please_check_internet_connection_and_try_again), Toast.LENGTH_SHORT).show();
        } else if (!areAllFieldsFilled()) {
            Toast.makeText(context, getString(R.string.alert_all_the_fields_are_mandatory), Toast.LENGTH_SHORT).show();
        } else if (!validateAmount(binding.amountInput)) {
            Toast.makeText(context, getString(R.string.minimum_amount_message), Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.showProgress(NPSUserEligibilityCheckActivity.this);
            checkDuplicateNps();
        }
    }

    private void onAccountSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each selection starts a new details request. Its response overwrites the prefilled
        // fields, the contribution rules and the minimum amount from any earlier choice.
        String selectedAccount = (String) parent.getItemAtPosition(position);
        DialogUtils.showProgress(context);
        fetchUserDetails(selectedAccount);
    }

    private void toggleDetailsVisibility() {
        // The processing fee label's current visibility decides the new state for all eight views,
        // so they stay in step as long as they are only changed here.
        boolean isVisible = binding.processingFeeLabel.getVisibility() == View.VISIBLE;
        int visibility = isVisible ? View.GONE : View.VISIBLE;
        binding.processingFeeLabel.setVisibility(visibility);
        binding.processingFeeValue.setVisibility(visibility);
        binding.gstLabel.setVisibility(visibility);
        binding.gstValue.setVisibility(visibility);
        binding.totalLabel.setVisibility(visibility);
        binding.totalValue.setVisibility(visibility);
        binding.detailsDivider.setVisibility(visibility);
        binding.detailsFooter.setVisibility(visibility);
    }

    private void setupListeners() {
        // The submit button starts grey, and the prefilled fields start locked. fetchUserDetails
        // later turns the button on and unlocks any field the server left empty.
        setButtonState(binding.submitButton, false);
        setFieldEnabled(binding.ifscInput, false);
        setFieldEnabled(binding.panInput, false);
        setFieldEnabled(binding.accountNumberInput, false);
        setFieldEnabled(binding.mobileInput, false);

        binding.emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every keystroke, so the error clears as soon as the text becomes a
                // valid address.
                binding.emailInput.setError(validator.isValidEmail(binding.emailInput.getText() + "") ? null : getString(R.string.please_enter_a_valid_email));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        binding.detailsToggleIcon.setOnClickListener(this::onToggleButtonClicked);
        binding.detailsToggleText.setOnClickListener(this::onCollapseClicked);
        binding.totalAmountText.setOnClickListener(this::onExpandClicked);
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            private boolean changing = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String amount = s.toString();
                    updateCalculations(amount);
                } catch (Exception ignored) {}
            }
        });
        binding.submitButton.setOnClickListener(this::onSubmitClicked);
        String accAllNo = AppPreferences.getAllAccountListNumber(context);
        try {
            // The stored value is passed through decryptWithKey before parsing. Any failure in
            // that step or in the JSON parsing goes to the crash-detail alert below.
            String accounts = commonUtils.decryptWithKey(context, accAllNo);
            JSONArray jsonArray = new JSONArray(accounts);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String accountNumber = jsonObject.getString("accountNumber");
                String type = jsonObject.getString("accountDescription").trim();
                // Only accounts whose trimmed description starts with "SB" are kept. For example,
                // "SB GENERAL" is kept and "CA CURRENT" is skipped.
                if (type.startsWith("SB")) {
                    accountNumbers.add(accountNumber);
                }
            }

            // With one account, the field stays locked and the progress dialog stays open for the
            // details request. With several, the dropdown is enabled and the dialog closes until
            // the user picks one.
            if (accountNumbers.size() == 1) {
                setFieldEnabled(binding.accountNumberInput, false);
                binding.accountNumberInput.setText(accountNumbers.get(0));
                fetchUserDetails(accountNumbers.get(0));
            } else if (accountNumbers.size() > 1) {
                setFieldEnabled(binding.accountNumberInput, true);
                setAccountAdapter(binding.accountNumberInput, accountNumbers);
                setDropdownClickListener(binding.accountNumberInput);
                DialogUtils.hideProgress();
                binding.accountNumberInput.setOnItemClickListener(this::onAccountSelected);
            } else {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(
                        context,
                        getString(R.string.primary_account_not_fount),
                        getString(R.string.try_again_later),
                        R.drawable.icon_error_symbol,
                        "#000A0:M.GUD:NPSUECA"
                );
            }
        } catch (Exception e) {
            // The alert built below names the user-details endpoint together with the exception,
            // even though the failure happened while reading the stored account list.
            Log.i("error", "jsonFailed : - " + e.getMessage());
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(
                    context,
                    ErrorReporter.formatEndpointCrashDetails(
                            context,
                            ApiEndpoint.GET_USER_DETAILS_FOR_NPS.getPath(),
                            e
                    ),
                    getString(R.string.try_again_later),
                    R.drawable.icon_error_symbol, "");
        }

    }

    /**
     * All four flags change together, so a locked field both looks inactive and ignores clicks and
     * focus.
     */
    private void setFieldEnabled(View view, boolean enabled) {
        view.setActivated(enabled);
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setFocusable(enabled);
    }

    private void setButtonState(MaterialButton button, boolean enabled) {
        // Only the activated flag and the colours change. Clicks still reach onSubmitClicked,
        // which does its own checks.
        if (enabled) {
            button.setActivated(true);
            // The colour comes from a stored hex string. Color.parseColor throws
            // IllegalArgumentException if that string is not a valid colour.
            button.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            button.setTextColor(getColor(R.color.white));
        } else {
            button.setActivated(false);
            button.setBackgroundColor(getColor(R.color.gray));
            button.setTextColor(getColor(R.color.black));
        }
    }

    private void applyStatusBarTheme() {
        Window window = getWindow();
        // Android needs this flag set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.toolbar.getRoot().setBackgroundColor(Color.parseColor(AppPreferences.getBankDarkerShade(NPSUserEligibilityCheckActivity.this)));
        binding.toolbar.headerTitle.setText(R.string.check_your_nps_eligibility);

    }

    private void applyColorTheme() {
        // Every input text and box outline uses the bank's primary shade from preferences, while
        // the toolbar and status bar use the darker shade.
        binding.accountNumberInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.accountNumberLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        animationHelper.applyIconTint(context, binding.detailsToggleIcon);
        binding.payableAmountText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.ifscInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.ifscLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.amountInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.amountLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.emailInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.emailLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.mobileInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.mobileLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.panInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.panLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        // The pulse animation draws the eye to the icon that expands the fee breakdown.
        Animation pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
        binding.detailsToggleIcon.startAnimation(pulse);

    }

    private void setAccountAdapter(AutoCompleteTextView dropdown, List<String> accountNumbers) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_dropdown_item_1line,
                accountNumbers
        );
        dropdown.setAdapter(adapter);
    }

    private void setDropdownClickListener(AutoCompleteTextView dropdown) {
        // Opens the full list on a tap, so the user does not have to type to see the accounts.
        dropdown.setOnClickListener(v -> showAccountDropDown(dropdown, v));
    }

    private static void showAccountDropDown(AutoCompleteTextView autoCompleteTextView, View view) {
        autoCompleteTextView.showDropDown();
    }

    private boolean areAllFieldsFilled() {
        try {
            // Any view whose getText returns null throws here, and the catch turns that into a
            // toast and false. The email field is not checked here because onSubmitClicked has
            // already checked it.
            return !binding.panInput.getText().toString().isEmpty() &&
                    !binding.accountNumberInput.getText().toString().isEmpty() &&
                    !binding.mobileInput.getText().toString().isEmpty() &&
                    !binding.ifscInput.getText().toString().isEmpty() &&
                    !binding.ifscInput.getText().toString().isEmpty() &&
                    !binding.amountInput.getText().toString().isEmpty();
        } catch (Exception e) {
            Toast.makeText(context, getString(R.string.all_fields_are_mandatory), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    private boolean validateAmount(TextInputEditText amount) {
        try {
            // An empty amount returns true here, because areAllFieldsFilled already rejects empty
            // input. Text that is not an integer, such as "100.5", makes parseInt throw and shows
            // "Enter Valid Amount". With minimumAmount 500, an amount of "300" fails the minimum
            // check.
            if (amount.getText() != null && !amount.getText().toString().trim().isEmpty() &&
                    Integer.parseInt(amount.getText().toString().trim()) < minimumAmount) {
                binding.amountInput.setError("Minimum Amount is " + minimumAmount);
                return false;
            }
            return true;
        } catch (Exception e) {
            binding.amountInput.setError("Enter Valid Amount");
            return false;
        }
    }

    private void updateCalculations(String amount) {
        try {
            // Two totals are produced. The result of calculateTotalAmount fills totalAmountText
            // and totalValue, and the result of calculateTotalAmountStrict fills
            // payableAmountText.
            String calculateTotalAmount = commonUtils.calculateTotalAmount(amount, contributionDetailList.getGst(), contributionDetailList.getProcessingFee(), contributionDetailList.getMinimumGst());
            String calculateTotalAmount_t = commonUtils.calculateTotalAmountStrict(amount, contributionDetailList.getGst(), contributionDetailList.getProcessingFee(), contributionDetailList.getMinimumGst());
            binding.totalAmountText.setText(calculateTotalAmount);
            // A blank processing fee shows "0". Otherwise it is parsed as a double and formatted
            // as rupees.
            binding.processingFeeValue.setText(contributionDetailList.getProcessingFee().trim().isEmpty() ? "0" : commonUtils.formatRupees(Double.parseDouble(contributionDetailList.getProcessingFee())));
            // When the amount is blank, the GST and contribution labels show "0" instead of
            // parsing an empty string.
            binding.gstValue.setText(amount.trim().isEmpty() ? "0" : computeGstDisplay(contributionDetailList, amount));
            binding.totalValue.setText(calculateTotalAmount);
            binding.contributionAmountText.setText(!amount.trim().isEmpty() ? commonUtils.formatRupees(Double.parseDouble(amount)) : "0");
            binding.payableAmountText.setText(calculateTotalAmount_t);
            Log.i("CALCULATE_processing", contributionDetailList.getProcessingFee());
        } catch (Exception e) {
            Log.i("CALCULATE_processing", "failed Calculation");
        }
    }

    /**
     * Works on plain doubles with no rounding. For example, an amount of 1000 at 18 percent gives
     * 180.0.
     */
    public static double calculatePercentage(double amount, double percentage) {
        return (amount * percentage) / 100;
    }

    // GST is the percentage of the amount, but never less than the minimum GST
    private String computeGstDisplay(NPSContributionDetailList nps, String amount) {
        // The minimum GST is the default result. With GST 18 and minimum 10, an amount of 1000
        // gives 180, which is at least 10, so 180 is shown. An amount of 50 gives 9, so 10 is
        // shown.
        String gstTotal = commonUtils.formatRupees(Double.parseDouble(nps.getMinimumGst()));
        double percentage = calculatePercentage(Double.parseDouble(amount), Double.parseDouble(nps.getGst()));
        if (Double.parseDouble(nps.getMinimumGst()) <= percentage) {
            gstTotal = commonUtils.formatRupees(percentage);
        }
        return gstTotal;
    }

    private void navigateToDetails() {
        // The same account number fills both the initial bank account and the tier-1 bank account.
        // The account type is fixed to "Savings", which matches the "SB" filter in setupListeners.
        registerRequest.setIniBankAccountNumber(binding.accountNumberInput.getText().toString().trim());
        registerRequest.setPerMobile(binding.mobileInput.getText().toString().trim());
        registerRequest.setPerEmail(binding.emailInput.getText().toString().trim());
        registerRequest.setIniBranch(binding.ifscInput.getText().toString().trim());
        registerRequest.setBnkT1BankAccountNumber(binding.accountNumberInput.getText().toString().trim());
        registerRequest.setBnkT1AccountType("Savings");
        registerRequest.setNpsRegistrationMode("Android");
        registerRequest.setNpsPremiumAmount(binding.amountInput.getText().toString());
        registerRequest.setPerPan(binding.panInput.getText().toString().trim());
        Intent intent = new Intent(NPSUserEligibilityCheckActivity.this, NPSUserDetailActivity.class);
        // The next screen gets the raw details JSON and the request object as extras.
        intent.putExtra("userDetailsResponse", userDetailsResponse);
        intent.putExtra("npsRegisterRequest", registerRequest);
        startActivity(intent);
        // The activity closes after starting the next screen, so going back does not return to
        // this check.
        finish();
    }

    private void checkDuplicateNps() {
        // The progress dialog is shown again even though onSubmitClicked has already opened it.
        // The response callbacks close it.
        DialogUtils.showProgress(context);
        String dataMap = "";
        Map<String, Object> params = new HashMap<>();
        try {
            // Each stage of building the request (reading the CIF number, gathering the fields,
            // encrypting) has its own try block and its own alert code, so the code shown tells
            // which stage failed.
            params.put("cifNumber", commonUtils.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        } catch (Exception e) {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), getString(R.string.try_again_later), R.drawable.icon_error_symbol, "#M.DCA:CNDF:NPSUECA");
        }
        try {
            // Appending "" turns each field's text into a String, giving "null" rather than a
            // NullPointerException when getText returns null.
            params.put("accountNumber", binding.accountNumberInput.getText() + "");
            params.put("panNumber", binding.panInput.getText() + "");
            params.put("branchIFSC", binding.ifscInput.getText() + "");
            params.put("emailID", binding.emailInput.getText() + "");
            params.put("mobileNumber", binding.mobileInput.getText() + "");
            params.put("amount", binding.amountInput.getText() + "");
        } catch (Exception e) {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), getString(R.string.try_again_later), R.drawable.icon_error_symbol, "#M.DCA:DFF:NPSUECA");
        }
        try {
            // The parameters are sent as one JSON object passed through encryptWithKey. dataMap
            // keeps its empty initial value if that step throws.
            dataMap = commonUtils.encryptWithKey(context, new JSONObject(params).toString());
            Log.i("duplicateCheckForNPS_MOB", "dataMap" + dataMap);
        } catch (Exception e) {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), getString(R.string.try_again_later), R.drawable.icon_error_symbol, "#M.DCA:DMEF:NPSUECA");
        }
        apiService.sendRequest(context, ApiEndpoint.DUPLICATE_CHECK_FOR_NPS_MOB.getPath(), dataMap, new ApiCallback() {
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
            public void onSuccess(String responseBody) {
                // The response is passed through decryptWithKey before any checks, and the
                // progress dialog closes before the result is examined.
                String result = commonUtils.decryptWithKey(context, responseBody);
                DialogUtils.hideProgress();
                if (!validationHelper.isNotEmpty(result)) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            "Action could not be completed. Please retry.",
                            "Try again after sometime",
                            R.drawable.icon_error_symbol,
                            "#200:API_LM:NPSEA2"
                    );
                    return;
                }
                // Prefixes are matched without regard to case. The shown message drops the first
                // seven characters, which covers the five-letter keyword and two more characters.
                if (result.toLowerCase().startsWith("alert")) {
                    dialogHelper.showAlertOnUiThread(
                            context, commonUtils.safeSubstring(result, 7, result.length()),
                            "Ok",
                            R.drawable.icon_error_symbol,
                            "#200:DCA"
                    );
                    return;
                }
                if (result.toLowerCase().startsWith("error")) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            commonUtils.safeSubstring(result, 7, result.length()),
                            "Retry Later",
                            R.drawable.icon_error_symbol,
                            "#200:ER:GUD:API:NWA"
                    );
                    return;
                }
                // Only a parsed status code of 200 moves on to registration. All other results end
                // in a dialog and leave the user on this screen.
                MessageStatus data = gson.fromJson(result, MessageStatus.class);
                if (validationHelper.isNotEmpty(data) && data.getStatusCode() == 200) {
                    navigateToDetails();
                    return;
                }
                // A "pending" status shows the server message with a "Done" button, and
                // onDialogAction closes the screen when that button is chosen.
                if (data != null && data.getStatus() != null && data.getStatus().equalsIgnoreCase("pending")) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            data.getMessage(),
                            "Done",
                            R.drawable.new_info_detail_icon,
                            "#" + data.getStatusCode()
                    );
                    return;
                }
                // A non-blank server message is shown as an error with its status code. If there
                // is no message, the generic alert below is used.
                if (data != null && data.getMessage() != null && validationHelper.isNotEmpty(data.getMessage().trim())) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            data.getMessage(),
                            "Ok",
                            R.drawable.icon_error_symbol,
                            "#" + data.getStatusCode()
                    );
                    return;
                }
                dialogHelper.showAlertOnUiThread(
                        context,
                        getString(R.string.some_thing_went_wrong),
                        "Ok",
                        R.drawable.icon_error_symbol,
                        "#200:NPS:CR"
                );
            }
        });
    }

    private void fetchUserDetails(String accountNumber) {
        // Called from setupListeners when there is one account, and from onAccountSelected on
        // every dropdown choice.
        DialogUtils.showProgress(context);
        Map<String, Object> params = new HashMap<>();
        try {
            // Only the CIF number and the chosen account are sent. Each step reports its own alert
            // code, in the same way as checkDuplicateNps.
            params.put("cifNumber", commonUtils.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        } catch (Exception e) {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), getString(R.string.try_again_later), R.drawable.icon_error_symbol, "#M.DCA:CNDF:NPSUECA");
        }
        try {
            params.put("accountNumber", accountNumber);
        } catch (Exception e) {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), getString(R.string.try_again_later), R.drawable.icon_error_symbol, "#M.DCA:DFF:NPSUECA");
        }
        String dataMap = "";
        try {
            dataMap = commonUtils.encryptWithKey(context, new JSONObject(params).toString());
            Log.i("GET_USER_DETAILS_FOR_NPS", "dataMap" + dataMap);
        } catch (Exception e) {
            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), getString(R.string.try_again_later), R.drawable.icon_error_symbol, "#M.DCA:DMEF:NPSUECA");
        }
        apiService.sendRequest(context, ApiEndpoint.GET_USER_DETAILS_FOR_NPS.getPath(), dataMap, new ApiCallback() {
            @Override
            public void onFailure(SpannableString error) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, error, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String error) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, error, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String responseBody) {
                // The empty, "alert" and "error" results are handled as in checkDuplicateNps, but
                // with their own alert codes. Anything else is parsed as the user-details model.
                String result = commonUtils.decryptWithKey(context, responseBody);
                DialogUtils.hideProgress();
                if (!validationHelper.isNotEmpty(result)) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            "Action could not be completed. Please retry.",
                            "Try again after sometime",
                            R.drawable.icon_error_symbol,
                            "#200:API_LM:NPSEA"
                    );
                } else if (result.toLowerCase().startsWith("alert")) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            commonUtils.safeSubstring(result, 7, result.length()),
                            "Ok",
                            R.drawable.icon_error_symbol,
                            "#200:GUD"
                    );
                } else if (result.toLowerCase().startsWith("error")) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            commonUtils.safeSubstring(result, 7, result.length()),
                            "Retry Later",
                            R.drawable.icon_error_symbol,
                            "#200:ER:GUD:API:NWA"
                    );
                } else {
                    GetUserDetailsForNPS data = gson.fromJson(result, GetUserDetailsForNPS.class);

                    // These three fields feed later steps: the raw text goes to the next screen,
                    // the contribution rules to the fee display, and the minimum to
                    // validateAmount.
                    userDetailsResponse = result;
                    contributionDetailList = data.getNPSContributionDetailList();
                    try {
                        // If the minimum contribution does not parse as an integer (for example
                        // "100.00" or null), the minimum falls back to 100.
                        minimumAmount = Integer.parseInt(data.getNPSContributionDetailList().getMinimumContribution());
                    } catch (Exception e) {
                        minimumAmount = 100;
                    }
                    // IFSC, mobile and PAN are locked when the server sends a non-blank value and
                    // left editable when it does not. The email is only prefilled and stays
                    // editable either way.
                    if (data.getCustomerDetails().getBranchIFSC() != null && !data.getCustomerDetails().getBranchIFSC().trim().isEmpty()) {
                        binding.ifscInput.setText(data.getCustomerDetails().getBranchIFSC());
                        setFieldEnabled(binding.ifscInput, false);
                    } else {
                        setFieldEnabled(binding.ifscInput, true);
                    }
                    if (data.getCustomerDetails().getEmail() != null && !data.getCustomerDetails().getEmail().trim().isEmpty()) {
                        binding.emailInput.setText(data.getCustomerDetails().getEmail());
                    }
                    if (data.getCustomerDetails().getMobileNumber() != null && !data.getCustomerDetails().getMobileNumber().trim().isEmpty()) {
                        binding.mobileInput.setText(data.getCustomerDetails().getMobileNumber());
                        setFieldEnabled(binding.mobileInput, false);
                    } else {
                        setFieldEnabled(binding.mobileInput, true);
                    }
                    if (data.getCustomerDetails().getPanNumber() != null && !data.getCustomerDetails().getPanNumber().trim().isEmpty()) {
                        setFieldEnabled(binding.panInput, false);
                        binding.panInput.setText(data.getCustomerDetails().getPanNumber());
                    } else {
                        setFieldEnabled(binding.panInput, true);
                    }
                    // The submit button looks active only after a successful details response.
                    setButtonState(binding.submitButton, true);
                    DialogUtils.hideProgress();
                }
            }
        });
    }

    @Override
    public void onDialogAction(String action) {
        // The button label is compared without regard to case. The try-again-later resource string
        // takes the user back, and "Done" from the pending dialog closes the screen.
        if (action.equalsIgnoreCase(getString(R.string.try_again_later))) {
            onBackPressed();
        } else if (action.equalsIgnoreCase("Done")) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back behaviour. The toolbar back button and the try-again-later
        // dialog action both go through here.
        super.onBackPressed();
    }
}
