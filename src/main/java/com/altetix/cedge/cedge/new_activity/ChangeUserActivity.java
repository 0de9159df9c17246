/*
 * Lets a user look up an account by CIF or mobile number and bind the app on this device to it.
 * searchUser posts the typed value and either takes one user or shows a list. populateUser then
 * stores the chosen user's names and numbers in AppPreferences and launches OTP verification. When
 * the OTP passes, onOtpResult leads to updateImeiNumber, whose success dialog button comes back
 * through onDialogAction to fetchUserDetails, and that call opens MPIN setup or login depending on
 * the user's status. Requests and responses pass through requestEncryptor, and a shared progress
 * dialog is shown for each call and hidden on its outcomes.
 */
package com.altetix.cedge.cedge.new_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.ChangeUserResponse;
import com.altetix.cedge.cedge.model.GetUserDetailsResponse;
import com.altetix.cedge.cedge.validation_activity.OTPVerificationActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import unnamed.AccountSessionHelper;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BackPressHandler;
import unnamed.BankApiClient;
import unnamed.ChangeUserBinding;
import unnamed.DeviceSecurityChecker;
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
 * onDialogAction compares its key with the button labels this class passes to dialogHelper, so
 * those labels and its cases must be changed together.
 */
public class ChangeUserActivity extends AppCompatActivity implements DialogActionListener {

    /**
     * Inflated in onCreate before any other method runs; every view access goes through it.
     */
    private ChangeUserBinding binding;
    private final LogoHelper logoHelper = new LogoHelper();
    private final DisplayFormatter requestEncryptor = new DisplayFormatter();
    private Context context;
    private final ThemeHelper gradientHelper = new ThemeHelper();
    private final ValueChecker validator = new ValueChecker();
    private final BankApiClient apiClient = new BankApiClient();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final NetworkChecker networkHelper = new NetworkChecker();
    private final Gson gson = new Gson();
    private final BackPressHandler analytics = new BackPressHandler();
    private final DeviceSecurityChecker deviceHelper = new DeviceSecurityChecker();
    private final ResponseSaver sessionStore = new ResponseSaver();
    private final AccountSessionHelper sessionManager = new AccountSessionHelper();
    /**
     * Holds the users from the latest search. onDialogAction matches a chosen customer number
     * against it, and populateUser reads its first entry for the mobile number and status check.
     */
    private List<ChangeUserResponse.UserList> userList;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity starts; results arrive in onOtpResult.
     */
    private final ActivityResultLauncher<Intent> activityLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onOtpResult);

    // ---------------- Lifecycle ----------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ChangeUserBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // context must be set before setupUi and setupListeners, because both read colours and
        // settings through it.
        context = this;

        setupUi();
        setupListeners();
        analytics.register(this);
    }

    // ---------------- UI Setup ----------------

    @SuppressLint("SetTextI18n")
    private void setupUi() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour is a string from preferences; Color.parseColor throws
        // IllegalArgumentException if it is not a valid colour string.
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        binding.header.logoImage.setImageResource(logoHelper.getLogoResource(this));

        // The stored bank name is passed through decryptWithKey before it is displayed.
        binding.header.bankNameText.setText(
                requestEncryptor.decryptWithKey(
                        this,
                        AppPreferences.getAppBankName(this)
                )
        );

        // A logo_shape of "rectangle", in any case, hides the bank name text; any other shape
        // shows it.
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

        // The header background is a gradient from the darker to the lighter bank shade.
        binding.header.getRoot().setBackground(
                gradientHelper.createGradient(
                        context,
                        AppPreferences.getBankDarkerShade(context),
                        AppPreferences.getBankLighterShade(context)
                )
        );

        binding.header.titleText.setVisibility(View.VISIBLE);
        binding.header.subtitleText.setVisibility(View.VISIBLE);
        binding.header.titleText.setText("Change User");

        binding.header.subtitleText.setText("Enter your CIF number to access your mobile\nbanking account securely.");

        binding.header.backButton.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.GONE);

        // post runs animateLogo on a later pass of the UI thread, once the header view is
        // attached.
        binding.header.logoImage.post(this::animateLogo);
    }

    private void setupListeners() {
        binding.searchButton.setOnClickListener(this::onSearchClick);
        // The hint follows the registration mode: "CIFNUMBER" in any case gives "CIF Number", and
        // anything else gives "Mobile Number". searchUser uses the same test to choose its
        // endpoint and field.
        binding.userIdInputLayout.setHint(
                AppPreferences.getRegistrationBased(context)
                        .equalsIgnoreCase("CIFNUMBER")
                        ? "CIF Number"
                        : "Mobile Number"
        );
        binding.userIdInput.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.userIdInputLayout.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.searchButton.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }

    // ---------------- UI Actions ----------------

    private void animateLogo() {
        logoHelper.loadLogo(binding.header.logoImage, getString(R.string.logo_shape), this);
    }

    private void onSearchClick(View view) {
        // The mode is read again at click time, so the request uses the current preference value.
        searchUser(
                AppPreferences.getRegistrationBased(context)
        );
    }

    private void onOtpResult(ActivityResult result) {
        // When the OTP passes, this progress dialog stays up through updateImeiNumber, which hides
        // it on every outcome; the other paths hide it sooner.
        DialogUtils.showProgress(context);

        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            // A missing "responseStatus" extra counts as not verified.
            boolean isOtpVerified =
                    result.getData().getBooleanExtra("responseStatus", false);
            proceedAfterOtp(isOtpVerified);
        } else {
            // A cancelled or failed OTP activity keeps the user on this screen with an "Ok" alert.
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(
                    context,
                    "OTP verification was unsuccessful. Please try again.",
                    "Ok",
                    R.drawable.icon_error_symbol,"");
        }
    }

    // ---------------- Flow Control ----------------

    private void proceedAfterOtp(boolean isOtpVerified) {
        if (isOtpVerified) {
            updateImeiNumber();
        } else {
            DialogUtils.hideProgress();
            // An unverified OTP sends the user back to the welcome screen and closes this one.
            startActivity(new Intent(this, NewWelcomeActivity.class));
            finish();
        }
    }

    // ---------------- Success / Error Dialog ----------------

    @Override
    public void onDialogAction(String key) {
        if (key.equalsIgnoreCase("Let’s Go")) {
            fetchUserDetails(false);
        } else if (key.equalsIgnoreCase("Close")
                || key.equalsIgnoreCase("Try Again Later")
                || key.equalsIgnoreCase(getString(R.string.retry_))) {

            // These labels come from failure and retry alerts; each one restarts at the welcome
            // screen with a cleared task, so Back cannot return here.
            Intent intent = new Intent(this, NewWelcomeActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            startActivity(intent);
            finish();
        } else if (userList != null) {
            // A CIF chosen in showLinkedAccounts' list.
            for (ChangeUserResponse.UserList user : userList) {
                // Labels not handled above, such as "Ok" or "Retry Later", also reach this loop
                // and only act when they equal a listed customer number.
                if (key.equals(user.getBankCustomerNumber())) {
                    populateUser(user);
                    return;
                }
            }
        }
    }

    // ---------------- API Calls ----------------

    private void searchUser(String registrationType) {
        // Each callback branch below hides this progress dialog, including the single-user and
        // list paths.
        DialogUtils.showProgress(context);

        String url;
        Map<String, String> searchMap = new HashMap<>();

        // "CIFNUMBER" in any case selects the CIF endpoint, and every other value selects the
        // mobile-number endpoint.
        if (registrationType.equalsIgnoreCase("CIFNUMBER")) {
            url = ApiEndpoint.GET_USER_DETAILS_BY_CIF_NUMBER.getPath();
            // requireNonNull throws NullPointerException if the field has no Editable; an empty
            // field is still sent, as "".
            searchMap.put("cifNumber", Objects.requireNonNull(binding.userIdInput.getText()).toString());
        } else {
            url = ApiEndpoint.GET_USER_DETAILS_BY_MOBILE_NUMBER.getPath();
            searchMap.put("mobileNumber", Objects.requireNonNull(binding.userIdInput.getText()).toString());
        }

        // The body is a one-key JSON object, for example {"cifNumber":"12345"}, which is passed to
        // encryptWithKey before sending.
        String request = new JSONObject(searchMap).toString();
        String encryptedRequest = requestEncryptor.encryptWithKey(this, request);

        apiClient.sendRequest(
                context,
                url,
                encryptedRequest,
                new ApiCallback() {

                    @Override
                    public void onSuccess(String response) {
                        String decryptedResponse =
                                requestEncryptor.decryptWithKey(
                                        context,
                                        response
                                );

                        // An empty decrypted response is treated as a failure before the prefix
                        // checks run.
                        if (!validator.isNotEmpty(decryptedResponse)) {
                            DialogUtils.hideProgress();
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    "Action could not be completed. Please retry.",
                                    "Try again after sometime",
                                    R.drawable.icon_error_symbol,
                                    "#200:API_LM:CU");

                        } else if (decryptedResponse.toLowerCase().startsWith("alert")) {
                            DialogUtils.hideProgress();
                            // A response starting with "alert", in any case, is shown without its
                            // first seven characters, which covers the five-letter prefix and two
                            // more.
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    requestEncryptor.safeSubstring(
                                            decryptedResponse,
                                            7,
                                            decryptedResponse.length()
                                    ),
                                    "Ok",
                                    R.drawable.icon_error_symbol,
                                    "#200:AL:GUD:API:NWA");

                        } else if (decryptedResponse.toLowerCase().startsWith("error")) {
                            DialogUtils.hideProgress();
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    requestEncryptor.safeSubstring(
                                            decryptedResponse,
                                            7,
                                            decryptedResponse.length()
                                    ),
                                    "Retry Later",
                                    R.drawable.icon_error_symbol,"#200:ER:GUD:API:NWA");

                        } else {
                            // Any other response is parsed as ChangeUserResponse JSON; a null user
                            // list would make the ArrayList copy throw NullPointerException.
                            ChangeUserResponse changeUserResponse =
                                    gson.fromJson(
                                            decryptedResponse,
                                            ChangeUserResponse.class
                                    );

                            // The copy is kept in userList so that a later pick in onDialogAction
                            // and the code in populateUser can read it.
                            userList = new ArrayList<>(changeUserResponse.getUserList());

                            if (userList.isEmpty()) {
                                DialogUtils.hideProgress();
                                dialogHelper.showAlertOnUiThread(
                                        context,
                                        "Action could not be completed. Please retry.",
                                        "Ok",
                                        R.drawable.icon_error_symbol, "");
                                return;
                            }

                            // A CIF search always uses the first user, and so does a mobile search
                            // with one result. A mobile search with two or more results, for
                            // example three, fails size < 2 and opens a picker whose choice
                            // returns through onDialogAction.
                            if (registrationType.equalsIgnoreCase("CIFNUMBER")
                                    || userList.size() < 2) {

                                DialogUtils.hideProgress();
                                populateUser(
                                        userList.get(0)
                                );
                            } else {

                                DialogUtils.hideProgress();
                                dialogHelper.showLinkedAccounts(
                                        context,
                                        userList
                                );

                                Toast.makeText(
                                        context,
                                        "userLists : " + userList.size(),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(SpannableString spannableString) {
                        DialogUtils.hideProgress();
                        // The failure message arrives as a SpannableString and is shown as given;
                        // "Try Again Later" leads to the welcome screen in onDialogAction.
                        dialogHelper.showSpannableAlert(
                                context,
                                spannableString,
                                "Try Again Later",
                                R.drawable.icon_error_symbol,
                                ""
                        );
                    }

                    @Override
                    public void onError(String errorMessage) {
                        DialogUtils.hideProgress();
                        dialogHelper.showAlertOnUiThread(
                                context,
                                errorMessage,
                                "Try Again Later",
                                R.drawable.icon_error_symbol,"");
                    }
                }
        );
    }

    /**
     * Saves the chosen user to AppPreferences and then starts OTP verification, unless the status
     * check shows the user as already logged in.
     */
    private void populateUser(ChangeUserResponse.UserList user) {
        String firstName =
                validator.isNotEmpty(user.getFirstName())
                        ? user.getFirstName()
                        : "";

        String middleName =
                validator.isNotEmpty(user.getMiddleName())
                        ? user.getMiddleName()
                        : "";

        String lastName =
                validator.isNotEmpty(user.getLastName())
                        ? user.getLastName()
                        : "";

        middleName =
                validator.isNotEmpty(middleName)
                        ? middleName
                        : "";

        // Empty parts still leave their spaces; for example, first name "A", no middle name and
        // last name "B" give "A  B" with two spaces.
        String fullName = firstName + " " + middleName + " " + lastName;

        // Each value goes through encryptWithKey before it is stored.
        AppPreferences.setFirstLastName(
                context,
                requestEncryptor.encryptWithKey(context, fullName)
        );
        AppPreferences.setUserFirstName(
                context,
                requestEncryptor.encryptWithKey(context, firstName)
        );
        AppPreferences.setUserLastName(
                context,
                requestEncryptor.encryptWithKey(context, lastName)
        );
        AppPreferences.setCifNumber(
                context,
                requestEncryptor.encryptWithKey(context, user.getBankCustomerNumber())
        );
        AppPreferences.setMobileNo(
                context,
                requestEncryptor.encryptWithKey(context, userList.get(0).getMobileNumber())
        );

        // Integer.parseInt throws NumberFormatException on a null or non-numeric status. If the
        // check passes, a chosen user with status "1" goes to OTP, while status "3" shows "You Are
        // Already Logged In".
        if (validator.isNotEmpty(
                Integer.parseInt(userList.get(0).getUserStatus()))
                && Integer.parseInt(user.getUserStatus()) != 3) {

            Intent otpIntent = new Intent(this, OTPVerificationActivity.class);
            // The OTP screen gets the chosen user's mobile number, and its result comes back to
            // onOtpResult through activityLauncher.
            otpIntent.putExtra("mobileNumber", user.getMobileNumber());
            activityLauncher.launch(otpIntent);
        } else {

            dialogHelper.showAlertOnUiThread(
                    context,
                    "You Are Already Logged In",
                    "Ok",
                    R.drawable.icon_error_symbol,"");
        }
    }

    private void fetchUserDetails(boolean isSwitchRequest) {

        DialogUtils.showProgress(context);

        Map<String, String> requestMap = new HashMap<>();
        // The device id from deviceHelper and the fixed mode "ANDROID" identify this device to the
        // server.
        requestMap.put("imeiNumber", deviceHelper.getDeviceId(context));
        requestMap.put("mobileBankingMode", "ANDROID");

        String requestJson = new JSONObject(requestMap).toString();
        String encryptedRequest =
                requestEncryptor.encryptWithKey(context, requestJson);

        apiClient.sendRequest(
                context,
                ApiEndpoint.GET_USER_DETAILS.getPath(),
                encryptedRequest,
                new ApiCallback() {

                    @Override
                    public void onSuccess(String response) {

                        String decryptedResponse =
                                requestEncryptor.decryptWithKey(context, response);

                        // Alert and error prefixes are handled as in searchUser; only the button
                        // labels and codes differ.
                        if (decryptedResponse.toLowerCase().startsWith("alert")) {

                            DialogUtils.hideProgress();
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    requestEncryptor.safeSubstring(decryptedResponse, 7, decryptedResponse.length()),
                                    "Ok",
                                    R.drawable.icon_error_symbol,"#200:AL:GUD:API:NWA");

                        } else if (decryptedResponse.toLowerCase().startsWith("error")) {

                            DialogUtils.hideProgress();
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    requestEncryptor.safeSubstring(decryptedResponse, 7, decryptedResponse.length()),
                                    "Retry Later",
                                    R.drawable.icon_error_symbol, "#200:ER:GUD:API:NWA");

                        } else {

                            DialogUtils.hideProgress();

                            GetUserDetailsResponse getUserDetailsResponse =
                                    gson.fromJson(decryptedResponse, GetUserDetailsResponse.class);

                            // The whole decrypted response is saved through sessionStore before
                            // the status is read, so it is stored on every branch that follows.
                            sessionStore.saveUserDetails(context, decryptedResponse);

                            Log.i("getUserDetailsResponse.getUserConfigurationDTO().getUserStatus() : ",
                                    String.valueOf(getUserDetailsResponse.getUserConfigurationDTO().getUserStatus()));


                            // Status "1", in any case, leads to new MPIN setup; any other status,
                            // including an empty one, leads to the login screen.
                            if (validator.isNotEmpty(
                                    getUserDetailsResponse.getUserConfigurationDTO().getUserStatus())
                                    && getUserDetailsResponse.getUserConfigurationDTO().getUserStatus().equalsIgnoreCase("1")) {

                                // Clearing the switch status and the saved "ProfileImage" resets
                                // stored per-user data before the user sets an MPIN.
                                AppPreferences.setSwitchStatus(
                                        context,
                                        null
                                );
                                SharedPreferences.Editor editor =
                                        getSharedPreferences("SaveImagePreference", Context.MODE_PRIVATE).edit();

                                editor.putString(
                                        "ProfileImage",
                                        ""
                                );
                                editor.apply();

                                Intent intent = new Intent(context, MTPINNumberActivity.class);
                                // Passes PinExtraKey.NEW_MPIN under the SELECT_PIN key to
                                // MTPINNumberActivity.
                                intent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.NEW_MPIN.getValue());
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                            } else {

                                DialogUtils.hideProgress();

                                try {

                                    if (validator.isNotEmpty(
                                            getUserDetailsResponse.getUserConfigurationDTO().getUserStatus())
                                            && getUserDetailsResponse.getUserConfigurationDTO().getUserStatus().equalsIgnoreCase("3")) {

                                        // Status "3" first calls logout on the session helper and
                                        // then continues to the same login launch as other
                                        // statuses.
                                        sessionManager.logout(context, false, "");
                                        Log.i("logout", "NEW WELCOME ACTIVITY 1");
                                    }

                                    Intent intent = new Intent(context, LoginActivity.class);
                                    // The "status" extra marks this login launch as "fromsplash".
                                    intent.putExtra("status", "fromsplash");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    finish();

                                } catch (Exception ex) {
                                    // Any exception from the logout or the launch shows a generic
                                    // alert whose code includes the raw response; its "Close"
                                    // label leads to the welcome screen.
                                    dialogHelper.showAlertOnUiThread(
                                            context,
                                            getString(R.string.some_thing_went_wrong),
                                            "Close",
                                            R.drawable.icon_error_symbol, "#" + response + ":GUD:API:NWA");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(SpannableString spannableString) {

                        DialogUtils.hideProgress();
                        dialogHelper.showSpannableAlert(
                                context,
                                spannableString,
                                "Try Again Later",
                                R.drawable.icon_error_symbol,
                                ""
                        );
                    }

                    @Override
                    public void onError(String errorMessage) {

                        DialogUtils.hideProgress();
                        // onError here shows generic text instead of the server message, unlike
                        // the other two calls.
                        dialogHelper.showAlertOnUiThread(
                                context,
                                getString(R.string.some_thing_went_wrong),
                                "Close",
                                R.drawable.icon_error_symbol,"#___:API_GUD:NWA");
                    }
                }
        );

    }

    /**
     * Sends the CIF and mobile number that populateUser stored, together with the stored device
     * IMEI, so it must run after populateUser.
     */
    private void updateImeiNumber() {
        // a non-zero status means there is no usable connection
        if (networkHelper.checkConnection(context) != 0) {

            DialogUtils.hideProgress();
            // The retry label sends the user to the welcome screen through onDialogAction rather
            // than repeating this call.
            dialogHelper.showAlertOnUiThread(
                    context,
                    getString(R.string.please_check_internet_connection_and_try_again),
                    getString(R.string.retry_),
                    R.drawable.icon_warning,"");
            return;
        }

        Map<String, String> updateImeiMap = new HashMap<>();
        // Stored values are decrypted to plain text, put into the JSON body, and the whole body is
        // passed to encryptWithKey again.
        updateImeiMap.put(
                "imeiNumber",
                requestEncryptor.decryptWithKey(context, AppPreferences.getMobileImei(context))
        );
        updateImeiMap.put(
                "cifNumber",
                requestEncryptor.decryptWithKey(context, AppPreferences.getCifNumber(context))
        );

        updateImeiMap.put("mobileNumber", requestEncryptor.decryptWithKey(context, AppPreferences.getMobileNo(context)));

        String requestJson = new JSONObject(updateImeiMap).toString();
        String encryptedRequest =
                requestEncryptor.encryptWithKey(context, requestJson);

        apiClient.sendRequest(
                context,
                ApiEndpoint.UPDATE_IMEI_NUMBER.getPath(),
                encryptedRequest,
                new ApiCallback() {

                    @Override
                    public void onSuccess(String response) {

                        String decryptedResponse =
                                requestEncryptor.decryptWithKey(context, response);

                        if (decryptedResponse.toLowerCase().startsWith("alert")) {

                            DialogUtils.hideProgress();
                            // "Close App" matches none of the named cases in onDialogAction.
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    requestEncryptor.safeSubstring(decryptedResponse, 7, decryptedResponse.length()),
                                    "Close App",
                                    R.drawable.icon_error_symbol, "#200:UIM:RA");

                        } else if (decryptedResponse.toLowerCase().startsWith("error")) {

                            DialogUtils.hideProgress();
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    requestEncryptor.safeSubstring(decryptedResponse, 7, decryptedResponse.length()),
                                    "Close App",
                                    R.drawable.icon_error_symbol,"#200:BD:API:RES");

                        } else {

                            DialogUtils.hideProgress();
                            // This is the only success path; its "Let’s Go" button makes
                            // onDialogAction call fetchUserDetails.
                            dialogHelper.showAlertOnUiThread(
                                    context,
                                    "Welcome aboard! We're excited to have you with us. \nYour registration was successful.",
                                    "Let\u2019s Go",
                                    R.drawable.icon_tick_mark,"");
                        }
                    }

                    @Override
                    public void onFailure(SpannableString spannableString) {

                        DialogUtils.hideProgress();
                        dialogHelper.showSpannableAlert(
                                context,
                                spannableString,
                                "Try Again Later",
                                R.drawable.icon_error_symbol,
                                ""
                        );
                    }

                    @Override
                    public void onError(String errorMessage) {

                        DialogUtils.hideProgress();
                        // Unlike fetchUserDetails, the server's error text is shown as it was
                        // received.
                        dialogHelper.showAlertOnUiThread(
                                context,
                                errorMessage,
                                "Try Again Later",
                                R.drawable.icon_error_symbol, "");
                    }
                }
        );
    }
}
