/*
 * Collects a six-digit PIN of the TPIN or MPIN kind chosen by the SELECT_PIN intent extra, plus
 * the old PIN in change flows, validates it, and sends it encrypted to a banking endpoint.
 * onCreate reads pinType, then setupHeader and setupFields shape the titles, hints and the old-PIN
 * field from it. The submit button runs validateInputs and then branches. Change and forget flows
 * first open OTPVerificationActivity through resultLauncher, and only a true "responseStatus" in
 * its result leads to submitPinChange. New-PIN flows call submitNewPin directly, and both request
 * methods handle the decrypted reply in an ApiCallback that shows dialogs or moves on to the next
 * screen.
 */
package com.altetix.cedge.cedge.new_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.ChangePinResponse;
import com.altetix.cedge.cedge.model.NewPinResponse;
import com.altetix.cedge.cedge.validation_activity.OTPVerificationActivity;
import com.altetix.cedge.cedge.validation_activity.SecurityQuestionActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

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
import unnamed.ErrorReporter;
import unnamed.LogoHelper;
import unnamed.PinExtraKey;
import unnamed.PinMaskTransformation;
import unnamed.PinNumberBinding;
import unnamed.SpanFormatter;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ThemeHelper;

/**
 * Acts as a DialogActionListener; onDialogAction below decides what a dialog message does to this
 * screen.
 */
public class MTPINNumberActivity extends AppCompatActivity implements DialogActionListener {

    /**
     * Set to this activity in onCreate and passed to every helper, dialog and API call, so it is
     * null until onCreate runs.
     */
    private Context context;
    /**
     * Inflated in onCreate, and every view access in the class goes through it, so no other method
     * here may run before onCreate sets it.
     */
    private PinNumberBinding binding;

    // Helpers / utilities
    private final LogoHelper logoLoader = new LogoHelper();                   // safe logo loading
    /**
     * Supplies decryptWithKey for stored preference values and server replies, encryptWithKey for
     * request payloads, and safeSubstring for stripping alert and error prefixes.
     */
    private final DisplayFormatter preferences = new DisplayFormatter();           // prefs/encryption
    private final ThemeHelper gradientHelper = new ThemeHelper();             // gradient helper
    private final ValueChecker loadingHelper = new ValueChecker();
    private final BankApiClient apiClient = new BankApiClient();
    private final DialogHelper dialog = new DialogHelper();


    // small state
    private String pinType = "";
    /**
     * Filled from the input fields in onSubmitClicked right after validation passes; the request
     * methods take their PIN values as parameters instead.
     */
    private String newPin = "";
    private String oldPin = "";

    // helpers / managers
    private final BackPressHandler backHandler = new BackPressHandler();
    /**
     * Turns the crash text from ErrorReporter into the SpannableString that showSpannableAlert
     * takes.
     */
    private final SpanFormatter errorHandler = new SpanFormatter();

    /**
     * Registered in a field initializer so registration happens before the activity is started,
     * which registerForActivityResult requires; results from the OTP screen go to
     * handleActivityResult.
     */
    private final ActivityResultLauncher<Intent> resultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> handleActivityResult(result));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // inflate view binding
        binding = PinNumberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // This extra drives every later branch: header texts, which fields show, which endpoint is
        // called and what follows success, so it must be read before setupHeader and setupFields.
        pinType = getIntent().getStringExtra(PinExtraKey.SELECT_PIN.getValue());

        // setupHeader also wires the submit button, so the screen only accepts input once it has
        // run.
        setupHeader();
        setupFields();

        // Back closes the screen without sending anything.
        backHandler.register(this, this::finish);

    }

    private void setupHeader() {

        Window window = getWindow();
        // The status bar colour set next only shows while the window draws system bar backgrounds,
        // so the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(
                Color.parseColor(AppPreferences.getBankDarkerShade(context))
        );

        // setup top header visuals (logo, gradient), visibility of top_content, etc.
        binding.header.logoImage.setImageResource(logoLoader.getLogoResource(context));

        binding.header.bankNameText.setText(preferences.decryptWithKey(context,AppPreferences.getAppBankName(context)));
        // A "rectangle" logo shape hides the bank name text; any other shape shows it.
        if(getString(R.string.logo_shape).equalsIgnoreCase("rectangle")){
            binding.header.bankNameText.setVisibility(View.GONE);
        }else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }

        if(getString(R.string.logo_shape).equalsIgnoreCase("rectangle")){
            binding.header.bankNameText.setVisibility(View.GONE);
        }else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }
        // apply gradient to root or header (use ThemeHelper)
        binding.header.getRoot().setBackground(gradientHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        binding.header.titleText.setVisibility(View.VISIBLE);
        binding.header.subtitleText.setVisibility(View.VISIBLE);
        // The substring test ignores case, so any pinType containing "tpin" gets transaction-PIN
        // wording and every other value gets mobile-PIN wording.
        if(pinType.toLowerCase().contains("tpin")){
            binding.header.titleText.setText("Set Transaction Pin");
            binding.header.subtitleText.setText("Set your 6-digit TPIN to secure your account.\nKeep it private and safe.");
        }else {
            binding.header.titleText.setText("Set Mobile Pin");
            binding.header.subtitleText.setText("Set your 6-digit MPIN to secure your account.\nKeep it private and safe.");
        }
        binding.header.headerImage.setImageResource(R.drawable.security_doc);
        binding.header.backButton.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.GONE);

        // Load the logo once the view has been laid out
        binding.header.logoImage.post(() -> loadLogo());

        // --- Button wiring ---
        binding.submitButton.setOnClickListener(this::onSubmitClicked);

    }

    private void setupFields() {
        // Only the two change flows ask for the old PIN. validateInputs checks the old field only
        // while it is visible, so this visibility is also what turns old-PIN validation on or off.
        if(pinType.equalsIgnoreCase(PinExtraKey.Change_MPIN.getValue())
                || pinType.equalsIgnoreCase(PinExtraKey.Change_TPIN.getValue())
        ) {
            binding.oldPinLayout.setVisibility(View.VISIBLE);
            binding.oldPinLayout.setHint(
                    pinType.toLowerCase().contains("tpin")
                            ? "Enter Old TPIN Number"
                            : "Enter Old MPIN Number"
            );
        }else {
            binding.oldPinLayout.setVisibility(View.GONE);
        }

        binding.newPinLayout.setHint(
                pinType.toLowerCase().contains("tpin")
                        ? "Enter New TPIN Number"
                        : "Enter New MPIN Number"
        );
        binding.confirmPinLayout.setHint(pinType.toLowerCase().contains("tpin")
                        ? "Confirm New Your TPIN"
                        : "Confirm New Your MPIN"
        );

        // Color.parseColor throws IllegalArgumentException if the stored shade is not a valid
        // colour string.
        binding.newPinInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.confirmPinInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.submitButton.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        // Mask the confirm PIN field (hidden input)
        binding.confirmPinInput.setTransformationMethod(new PinMaskTransformation());
        // Letter spacing is measured in ems, so 1f puts one character width between digits.
        binding.confirmPinInput.setLetterSpacing(1f); // wide spacing like bullets
        binding.newPinInput.setLetterSpacing(1f);
        binding.oldPinInput.setLetterSpacing(1f);
        // Each watcher re-applies spacing to its own field, and all three are attached to
        // confirmPinInput, so typing in the confirm field triggers all three.
        addSpacingWatcher(binding.confirmPinInput);
        addSpacingWatcher(binding.newPinInput);
        addSpacingWatcher(binding.oldPinInput);

    }

    private void loadLogo() {
        logoLoader.loadLogo(binding.header.logoImage,getString(R.string.logo_shape), context);
    }
    /**
     * Change and forget flows must pass OTP verification first, so their PIN is sent only after
     * the OTP result returns. NEW_TPIN and NEW_MPIN go straight to submitNewPin, and any other
     * pinType falls through to submitPinChange with an empty old PIN.
     */
    private void onSubmitClicked(View v) {

        if(validateInputs()){


            newPin=binding.newPinInput.getText().toString();
            oldPin=binding.oldPinInput.getText().toString();

            if (pinType.equalsIgnoreCase(PinExtraKey.Change_MPIN.getValue())
                    || pinType.equalsIgnoreCase(PinExtraKey.Change_TPIN.getValue())
                    ||pinType.equalsIgnoreCase(PinExtraKey.FORGET_MPIN.getValue())
                    || pinType.equalsIgnoreCase(PinExtraKey.FORGET_TPIN.getValue())
            ){
                Intent response = new Intent(MTPINNumberActivity.this, OTPVerificationActivity.class);
                // The OTP screen receives the decrypted stored mobile number under "mobileNumber".
                response.putExtra("mobileNumber", preferences.decryptWithKey(context,AppPreferences.getMobileNo(context)));
                resultLauncher.launch(response);
            }else if (pinType.equalsIgnoreCase(PinExtraKey.NEW_TPIN.getValue())
                    || pinType.equalsIgnoreCase(PinExtraKey.NEW_MPIN.getValue())){
                submitNewPin(binding.newPinInput.getText().toString());
            } else {
                submitPinChange("",binding.newPinInput.getText().toString());
                }

        }else {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The endpoint is chosen from pinType: Change_MPIN uses CHANGE_MPIN, new or forget TPIN use
     * NEW_TPIN, and new or forget MPIN use NEW_MPIN. Change_TPIN and any unmatched value keep the
     * CHANGE_TPIN default. For example, FORGET_MPIN after OTP success posts cifNumber and mpin to
     * NEW_MPIN.
     */
    private void submitPinChange(String oldPin, String newPin) {
        String endpoint = ApiEndpoint.CHANGE_TPIN.getPath();
        if(pinType.equalsIgnoreCase(PinExtraKey.Change_MPIN.getValue())){
            endpoint = ApiEndpoint.CHANGE_MPIN.getPath();
        } else if (pinType.equalsIgnoreCase(PinExtraKey.NEW_TPIN.getValue())
                || pinType.equalsIgnoreCase(PinExtraKey.FORGET_TPIN.getValue())) {
            endpoint = ApiEndpoint.NEW_TPIN.getPath();
        }else if (pinType.equalsIgnoreCase(PinExtraKey.NEW_MPIN.getValue())
                || pinType.equalsIgnoreCase(PinExtraKey.FORGET_MPIN.getValue())){
            endpoint = ApiEndpoint.NEW_MPIN.getPath();
        }



        Map<String, String> params = new HashMap<>();

        params.put("cifNumber", preferences.decryptWithKey(context, AppPreferences.getCifNumber(context)));

        // The old PIN goes into the body only for the matching change flow, as oldTPIN or oldMPIN;
        // for every other pinType the old value passed in is dropped.
        if(pinType.toLowerCase().contains("tpin")){
            if(pinType.equalsIgnoreCase(PinExtraKey.Change_TPIN.getValue())){
                params.put("oldTPIN",oldPin);
            }
            params.put("tpin",newPin);

        }else {
            if(pinType.equalsIgnoreCase(PinExtraKey.Change_MPIN.getValue())){
                params.put("oldMPIN",oldPin);
            }
            params.put("mpin",newPin);

        }

        // Encrypt payload
        String encryptedPayload = preferences.encryptWithKey(context, new JSONObject(params).toString());
        // The endpoint is kept as TAG so crash details name the call that failed.
        final String TAG=endpoint;
        apiClient.sendRequest(context,endpoint,encryptedPayload,new ApiCallback(){
            @Override
            public void onSuccess(final String responseBody) {
                // The reply is decrypted before the progress is hidden. A body starting with
                // "alert" or "error", in any case, is shown as text instead of being parsed.
                String payloadBody=preferences.decryptWithKey(context, responseBody);
                DialogUtils.hideProgress();
                if (payloadBody.toLowerCase().startsWith("alert")) {
                    // safeSubstring drops the first seven characters, so a body such as "ERROR:
                    // PIN reused" shows "PIN reused". The alert and error branches differ only in
                    // the #AL or #ER code.
                    dialog.showAlertOnUiThread(context, preferences.safeSubstring(payloadBody, 7, payloadBody.length()), "Retry Later", R.drawable.icon_error_symbol,"#AL");
                } else if (payloadBody.toLowerCase().startsWith("error")) {

                    dialog.showAlertOnUiThread(context, preferences.safeSubstring(payloadBody, 7, payloadBody.length()), "Retry Later", R.drawable.icon_error_symbol,"#ER");

                } else {
                    Gson gson = new Gson();
                    // The same JSON is parsed into two models: NewPinResponse supplies the
                    // response message and ChangePinResponse the returned PIN.
                    ChangePinResponse changePinResponse = gson.fromJson(payloadBody, ChangePinResponse.class);
                    NewPinResponse pinResponse = gson.fromJson(payloadBody, NewPinResponse.class);


                    try {
                        // Success needs the message to equal "Success" or contain "successfully",
                        // and the returned PIN must also match the PIN just sent. A matching
                        // message with a different PIN still shows the generic error.
                        if (pinResponse.getResponseMessage().equalsIgnoreCase("Success")
                                || pinResponse.getResponseMessage().toLowerCase().contains("successfully")) {

                            if(changePinResponse.getPin().equalsIgnoreCase(newPin)){
                                String text = "";
                                // The success dialog uses the "Done" label, which is the message
                                // onDialogAction closes the screen on.
                                if(pinType.toLowerCase().contains("mpin")){
                                    text = "M-PIN Updated Successfully";
                                }else {
                                    text = "T-PIN Updated Successfully";
                                }
                                dialog.showAlertOnUiThread(context,text,"Done",
                                        R.drawable.icon_tick_mark,"");
                            }else {
                                dialog.showAlertOnUiThread(context,getString(R.string.some_thing_went_wrong),
                                        "Close",
                                        R.drawable.icon_error_symbol,"#___:CMTP");
                            }

                        }else {

                            dialog.showAlertOnUiThread(context,getString(R.string.some_thing_went_wrong),
                                    "Close",
                                    R.drawable.icon_error_symbol,"#___:CMTP");

                        }

                    } catch (Exception e) {
                        // Any exception thrown while reading the parsed responses is reported in a
                        // spannable alert tagged with the endpoint, and the activity stays open.
                        String crash=ErrorReporter.formatEndpointCrashDetails(context,TAG,e);
                        dialog.showSpannableAlert(context,
                                errorHandler.format(context, crash),
                                "Retry Later",
                                R.drawable.icon_error_symbol,
                                "#___:CMTP");
                    }
                }
            }


            @Override
            public void onError(String errorMessage) {
                // Both failure callbacks hide the progress first; onError carries plain text,
                // while onFailure carries an already formatted SpannableString.
                DialogUtils.hideProgress();
                dialog.showAlertOnUiThread(context,errorMessage,
                        "Close",
                        R.drawable.icon_error_symbol,
                        "#___:CMTP");
            }

            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                dialog.showSpannableAlert(context,
                        errorMessage,
                        "Try Again Later",
                        R.drawable.icon_error_symbol,
                        "");
            }
        });
    }

    /**
     * Serves the first-time flows: the endpoint is NEW_TPIN unless pinType is NEW_MPIN, and the
     * body holds only cifNumber plus tpin or mpin, with no old PIN and no OTP step.
     */
    private void submitNewPin(String newPin) {
        String endpoint = ApiEndpoint.NEW_TPIN.getPath();
        if(pinType.equalsIgnoreCase(PinExtraKey.NEW_MPIN.getValue())){
            endpoint = ApiEndpoint.NEW_MPIN.getPath();
        }



        Map<String, String> params = new HashMap<>();

        params.put("cifNumber", preferences.decryptWithKey(context, AppPreferences.getCifNumber(context)));

        if(pinType.toLowerCase().contains("tpin")){

            params.put("tpin",newPin);

        }else {

            params.put("mpin",newPin);

        }

        // Encrypt payload
        String encryptedPayload = preferences.encryptWithKey(context, new JSONObject(params).toString());
        final String TAG=endpoint;
        apiClient.sendRequest(context,endpoint,encryptedPayload,new ApiCallback(){
            @Override
            public void onSuccess(final String responseBody) {
                String payloadBody=preferences.decryptWithKey(context, responseBody);
                DialogUtils.hideProgress();
                // Alert and error bodies share one branch here and show no code; the first seven
                // characters are dropped as in submitPinChange.
                if (payloadBody.toLowerCase().startsWith("alert")
                        || payloadBody.toLowerCase().startsWith("error")) {
                    dialog.showAlertOnUiThread(context, preferences.safeSubstring(payloadBody, 7, payloadBody.length()), "Retry Later", R.drawable.icon_error_symbol,"");
                } else {

                    Gson gson = new Gson();
                    ChangePinResponse changePinResponse = gson.fromJson(payloadBody, ChangePinResponse.class);
                    NewPinResponse pinResponse = gson.fromJson(payloadBody, NewPinResponse.class);


                    try {
                        // Only an exact "Success", ignoring case, counts here, and the returned
                        // PIN is not compared.
                        if (pinResponse.getResponseMessage().equalsIgnoreCase("Success")) {

                            // Success chains the setup: a new MPIN reopens this activity with
                            // SELECT_PIN set to NEW_TPIN, and a new TPIN opens
                            // SecurityQuestionActivity with SET_SECURITY_QUESTION under
                            // SECURITY_QUESTION. finish removes the current screen so Back does
                            // not return to it.
                            if (pinType.equalsIgnoreCase(PinExtraKey.NEW_TPIN.getValue())) {
                                Intent response = new Intent(MTPINNumberActivity.this, SecurityQuestionActivity.class);
                                response.putExtra(PinExtraKey.SECURITY_QUESTION.getValue(), PinExtraKey.SET_SECURITY_QUESTION.getValue());
                                startActivity(response);
                                finish();
                            }else if (pinType.equalsIgnoreCase(PinExtraKey.NEW_MPIN.getValue())) {
                                Intent response = new Intent(MTPINNumberActivity.this, MTPINNumberActivity.class);
                                response.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.NEW_TPIN.getValue());
                                startActivity(response);
                                finish();
                            }

                        }else {

                            dialog.showAlertOnUiThread(context,getString(R.string.some_thing_went_wrong),
                                    "Close",
                                    R.drawable.icon_error_symbol,"#___:CMTP");

                        }

                    } catch (Exception e) {
                        String crash=ErrorReporter.formatEndpointCrashDetails(context,TAG,e);
                        dialog.showSpannableAlert(context,
                                errorHandler.format(context, crash),
                                "Retry Later",
                                R.drawable.icon_error_symbol,
                                "#___:CMTP");
                    }
                }
            }


            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                dialog.showAlertOnUiThread(context,errorMessage,
                        "Close",
                        R.drawable.icon_error_symbol,
                        "#___:CMTP");
            }

            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                dialog.showSpannableAlert(context,
                        errorMessage,
                        "Try Again Later",
                        R.drawable.icon_error_symbol,
                        "");
            }
        });
    }

    /**
     * The progress dialog is shown as soon as a result returns, before the result is checked;
     * onVerificationResult or the request callbacks hide it. Only RESULT_OK with non-null data is
     * passed on, and a missing "responseStatus" counts as false.
     */
    private void handleActivityResult(ActivityResult result) {
        DialogUtils.showProgress(context);
        if (result.getResultCode() == RESULT_OK) {
            if(result.getData()!=null) {
                Intent data = result.getData();
                boolean isResponseSuccess=data.getBooleanExtra("responseStatus", false);
                onVerificationResult(isResponseSuccess);
            }
        }
    }

    // Handles the OTP verification outcome
    private void onVerificationResult(boolean isResponseSuccess) {
        if (isResponseSuccess) {
            // The PINs are read again from the inputs, not from the oldPin and newPin fields, so
            // the values sent are whatever the inputs hold when the OTP screen returns.
            submitPinChange(binding.oldPinInput.getText().toString(),binding.newPinInput.getText().toString());
        } else {
            // Failure! Show an error to the user.
            DialogUtils.hideProgress(); // Hide the existing dialog
            dialog.showAlertOnUiThread(
                    context,
                    "Unable to process your request at the moment.",
                    "Try Again Later",
                    R.drawable.icon_error_symbol,
                    "");
        }
    }

    /**
     * The editText parameter is only the target of setLetterSpacing; the listener itself is added
     * to confirmPinInput.
     */
    private void addSpacingWatcher(TextInputEditText editText) {
        // Apply spacing effect whenever text changes
        this.binding.confirmPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Ensure spacing remains between characters (visual effect)
                editText.setLetterSpacing(1f);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void onDialogAction(String message) {
        // Only a message equal to "Done", ignoring case, closes the screen; any other dialog
        // message leaves it open for another attempt.
        if(message.equalsIgnoreCase("Done")){
            finish();
        }
    }

    /**
     * Checks the fields in order and stops at the first failure, putting the error and focus on
     * that field. Only length is checked after trimming: "12345" fails and " 123456 " passes as
     * 123456. Nothing in this method rejects non-digit characters.
     */
    public boolean validateInputs() {
        // reset previous errors
        binding.newPinInput.setError(null);
        binding.confirmPinInput.setError(null);
        binding.oldPinInput.setError(null);

        // 1) Validate old PIN only if visible (change flow)
        if (binding.oldPinLayout.getVisibility() == View.VISIBLE) {
            String oldPin = binding.oldPinInput.getText().toString().trim();
            if (oldPin.isEmpty() || oldPin.length() != 6) {
                binding.oldPinInput.setError("Please enter a valid old PIN (6 digits).");
                binding.oldPinInput.requestFocus();
                return false;
            }
        }

        // 2) Validate new PIN
        String newPin = binding.newPinInput.getText().toString().trim();
        if (newPin.isEmpty() || newPin.length() != 6) {
            binding.newPinInput.setError("Please enter a valid new PIN (6 digits).");
            binding.newPinInput.requestFocus();
            return false;
        }

        // For example, an old value of 111111 with a new value of 111111 stops here with the error
        // on the new field.
        if(binding.oldPinInput.getText().toString().trim().equals(newPin)){
            binding.newPinInput.setError("New PIN must be different from Old PIN.");
            binding.newPinInput.requestFocus();
            return false;
        }


        // 3) Validate confirm PIN
        String confirmPin = binding.confirmPinInput.getText().toString().trim();
        if (confirmPin.isEmpty() || confirmPin.length() != 6) {
            binding.confirmPinInput.setError("Please confirm your new PIN (6 digits).");
            binding.confirmPinInput.requestFocus();
            return false;
        }

        // 4) Compare new & confirm
        if (!newPin.equals(confirmPin)) {
            binding.confirmPinInput.setError("New PIN and Confirm PIN do not match.");
            binding.confirmPinInput.requestFocus();
            return false;
        }

        // All good
        return true;
    }


}
