/*
 * Runs the launch sequence of the banking app: an in-app update check, device security checks,
 * bank configuration download, then routing to SIM binding, welcome, MPIN or login screens.
 * onCreate starts the update check, and every update outcome except an unfinished immediate update
 * leads to runSecurityChecks. Passing all checks leads through initializeApp to an internet check
 * and the bank details request. That request's success path waits one second and then navigates,
 * optionally via a SIM binding request and a user details request. Dialog outcomes loop back into
 * earlier steps: onDialogAction, handleDialogAction, the settings launcher and the permission
 * callback can each restart a check or end the task.
 */
package com.altetix.cedge.cedge.new_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.BankDetailsResponse;
import com.altetix.cedge.cedge.model.GetUserDetailsResponse;
import com.altetix.cedge.cedge.model.sim_binding.SIMBindingResponse;
import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import unnamed.ActivitySplashBinding;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import unnamed.AccountSessionHelper;
import unnamed.BankApiClient;
import unnamed.DeviceSecurityChecker;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.ErrorReporter;
import androidx.activity.result.IntentSenderRequest;
import unnamed.LocationHelper;
import unnamed.LogoHelper;
import unnamed.OtpKeyGenerator;
import unnamed.PinExtraKey;
import unnamed.ResponseSaver;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ThemeHelper;

/**
 * Splash screen that owns the whole launch state machine; it implements DialogActionListener so
 * alert button labels such as "Close App", "Retry" or "Register Now" can be handled in
 * onDialogAction.
 */
@SuppressLint("CustomSplashScreen")
public class SplashScreenActivity extends AppCompatActivity implements DialogActionListener {

    /**
     * Passed to requestPermissions in runSecurityChecks and matched again in
     * onRequestPermissionsResult, so both places must keep the same value.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1007;

    private final LogoHelper logoHelper = new LogoHelper();
    private final DisplayFormatter displayFormatter = new DisplayFormatter();
    private final Gson gson = new Gson();
    private final ThemeHelper themeHelper = new ThemeHelper();
    private final DeviceSecurityChecker deviceSecurityChecker = new DeviceSecurityChecker();
    private final ValueChecker deviceStateChecker = new ValueChecker();
    private final DialogHelper dialogHelper = new DialogHelper();
    /**
     * Only used to delay navigateNext by one second; onDestroy clears its queue so a pending
     * navigation cannot start after the activity is gone.
     */
    private final Handler handler = new Handler();
    private final ResponseSaver responseSaver = new ResponseSaver();
    private final BankApiClient bankApiClient =  new BankApiClient();
    private final AccountSessionHelper accountSessionHelper = new AccountSessionHelper();
    private Context context;
    /**
     * onCreate first registers this with onUpdateFlowResult, then checkAppUpdate replaces it with
     * a launcher bound to onUpdateResult, and that second one is what the update flow receives.
     */
    private ActivityResultLauncher<IntentSenderRequest> updateLauncher;
    private ActivityResultLauncher<Intent> intentLauncher;
    /**
     * Written both from the server list in fetchBankDetails and from the stored list in
     * runSecurityChecks; a non-empty list stops the flow with an error dialog.
     */
    private List<String> blockedApps;
    private ActivitySplashBinding binding;

    /**
     * Shows progress and hands the connectivity check to the async checker, whose boolean result
     * arrives in onInternetChecked.
     */
    private void checkInternetConnection() {
        DialogUtils.showProgress(context);
        deviceSecurityChecker.runCheckAsync(this::onInternetChecked);
    }

    /**
     * A failed check hides progress and offers settings through handleDialogAction; only a
     * positive result moves on to fetchBankDetails.
     */
    private void onInternetChecked(boolean isConnected) {
        if (!isConnected) {
            DialogUtils.hideProgress();
            dialogHelper.showSettingError(
                    context,
                    "Internet Connection Error",
                    "Retry",
                    this::handleDialogAction
            );
        } else {
            fetchBankDetails();
        }
    }

    /**
     * Queries Play for update info; success goes to onUpdateAvailable and any failure skips
     * straight to the security checks, so a missing Play service does not block launch.
     */
    private void checkAppUpdate() {
        DialogUtils.showProgress(context);
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
        // Registration happens here while onCreate is still running, which the Activity Result API
        // requires before the activity reaches STARTED.
        updateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                this::onUpdateResult
        );
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> onUpdateAvailable(appUpdateManager, info))
                .addOnFailureListener(this::onUpdateFailed);
    }

    /**
     * Completing the immediate update continues to security checks; cancelling or failing it sends
     * the user to the store listing and closes the splash, so an outdated version cannot continue.
     */
    private void onUpdateResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            DialogUtils.hideProgress();
            runSecurityChecks();
        } else {
            openPlayStore();
        }
    }

    /**
     * Starts an immediate update only when one is available and that type is allowed; the early
     * return leaves the progress dialog up until onUpdateResult runs.
     */
    private void onUpdateAvailable(AppUpdateManager manager, AppUpdateInfo info) {
        // 2 = update available, 1 = immediate update type
        if (info.updateAvailability() == 2
                && info.isUpdateTypeAllowed(1)) {
            // If starting the flow throws, the exception is dropped and control falls through to
            // run the security checks as if no update existed.
            try {
                manager.startUpdateFlowForResult(
                        info,
                        updateLauncher,
                        AppUpdateOptions.newBuilder(1).build()
                );
                return;
            } catch (Exception ignored) {
            }
        }
        // Reached when no immediate update applies or starting the update failed.
        DialogUtils.hideProgress();
        runSecurityChecks();
    }

    /**
     * Update lookup errors are treated the same as no update being available.
     */
    private void onUpdateFailed(Exception e) {
        DialogUtils.hideProgress();
        runSecurityChecks();
    }

    /**
     * Runs one second after bank details succeed; with SIM binding enabled and the default SIM
     * active it asks the server for the binding status, without an active default SIM it opens
     * SimBindingActivity, and with binding disabled it opens NewWelcomeActivity.
     */
    private void navigateNext() {
        DialogUtils.hideProgress();
        if (deviceStateChecker.isSimBindingEnabled(context)) {
            if (deviceStateChecker.isDefaultSimActive(context)) {
                checkSimBinding();
                return;
            }
            launchAndFinish(new Intent(this, SimBindingActivity.class));
            return;
        }
        launchAndFinish(new Intent(this, NewWelcomeActivity.class));
    }

    /**
     * Starts the target as the root of a new task and closes this activity and every activity
     * below it in its affinity, so Back cannot return to the splash.
     */
    private void launchAndFinish(Intent intent) {
        // CLEAR_TASK only takes effect together with NEW_TASK, so both flags are needed to wipe
        // the existing task.
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        startActivity(intent);
        finish();
        finishAffinity();
    }

    /**
     * Opens the store page for this package and finishes the splash, leaving the user outside the
     * app until they update.
     */
    private void openPlayStore() {
        startActivity(new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
        ));
        finish();
    }

    /**
     * Callback of the launcher registered in onCreate; any non-OK result sends the user to the
     * store.
     */
    private void onUpdateFlowResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) {
            openPlayStore();
        }
    }

    /**
     * Sends the version and platform as an encrypted JSON body to the bank details endpoint; the
     * decrypted reply is either an "alert" or "error" text shown in a blocking dialog, or JSON
     * that configures theme, stored settings and the blocked app list.
     */
    private void fetchBankDetails() {
        try {
            DialogUtils.showProgress(context);
            Map<String, String> request = new HashMap<>();
            // Reported as a fixed string, so it must be edited together with the version shown in
            // setupUi.
            request.put("androidVersionCode", "28(1.3.3)");
            request.put("mobileBankingMode", "ANDROID");
            // Encrypted with the context key; checkSimBinding uses the local encryption pair
            // instead, so the two endpoints are not interchangeable.
            String encrypt = displayFormatter.encryptWithKey(context, new JSONObject(request).toString());
            bankApiClient.sendRequest(this, ApiEndpoint.GET_BANK_DETAILS_MOB.getPath(), encrypt, new ApiCallback() {
                @Override
                public void onSuccess(String s) {
                    String jsonResponse = displayFormatter.decryptWithKey(context, s);
                    Log.i("jsonResponse", "JsonResponse : " + jsonResponse);
                    // The prefix test runs on a lowercased copy, so "Alert", "ALERT" and "alert"
                    // all match; the dialog text starts at index 7, past the five-letter keyword
                    // and the two characters after it.
                    if (jsonResponse.toLowerCase().startsWith("alert")) {
                        dialogHelper.showAlertOnUiThread(
                                context,
                                displayFormatter.safeSubstring(jsonResponse, 7, jsonResponse.length()),
                                "Close App",
                                R.drawable.icon_error_symbol,
                                "#200:AL:1ST:SSA"
                        );
                    } else if (jsonResponse.toLowerCase().startsWith("error")) {
                        dialogHelper.showAlertOnUiThread(
                                context,
                                displayFormatter.safeSubstring(jsonResponse, 7, jsonResponse.length()),
                                "Close App",
                                R.drawable.icon_error_symbol,
                                "#200:BD:API:RES"
                        );
                    } else {
                        // Only replies without an alert or error prefix are parsed; a reply that
                        // is not valid JSON throws and is caught by the outer handler, which shows
                        // the crash details.
                        BankDetailsResponse bankDetailsResponse = gson.fromJson(jsonResponse, BankDetailsResponse.class);
                        //Set Customize Themes
                        themeHelper.applyTheme(context, deviceStateChecker.isNotEmpty(bankDetailsResponse.getBankURLs().getMobColor())
                                ? bankDetailsResponse.getBankURLs().getMobColor() : getString(R.string.app_color));
                        // Stores the reply as received, still encrypted, not the decrypted JSON.
                        AppPreferences.setBankResponse(context, s);
                        // Header dark, header light and gradient middle all receive the same
                        // server colour.
                        AppPreferences.setHeaderDark(context, bankDetailsResponse.getBankURLs().getMobColor());
                        AppPreferences.setHeaderLight(context, bankDetailsResponse.getBankURLs().getMobColor());
                        AppPreferences.setGradientMiddle(context, bankDetailsResponse.getBankURLs().getMobColor());
                        // Save Bank Response
                        Log.i("list view", bankDetailsResponse.getDisableapi().toString());
                        responseSaver.saveBankDetails(context, bankDetailsResponse);
                        //Check Blocked App List
                        blockedApps = deviceSecurityChecker.findInstalledPackages(context, bankDetailsResponse.getBlockedAppList());
                        // Show error if blocked apps found
                        if (!blockedApps.isEmpty()) {
                            // Progress is hidden before the error so the dialog is not covered; no
                            // navigation is scheduled in this branch.
                            DialogUtils.hideProgress();
                            DialogHelper.showError(context,
                                    getString(R.string.app_security_message) + "\n \n" + blockedApps, false);
                        } else postNavigationDelay();
                    }
                    Log.i("bankDetails", "bankDetails : " + jsonResponse);
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("API_RESPONSE", "Failure: " + errorMessage);
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(
                            context,
                            errorMessage,
                            "Close",
                            R.drawable.icon_error_symbol,
                            ""
                    );
                }

                @Override
                public void onFailure(SpannableString message) {
                    DialogUtils.hideProgress();
                    dialogHelper.showSpannableAlert(
                            context,
                            message,
                            "Try Again Later",
                            R.drawable.icon_error_symbol,
                            ""
                    );
                }
            });
        } catch (Exception e) {
            DialogUtils.hideProgress();
            String errorDetails = ErrorReporter.formatActivityCrashDetails(context, e);
            dialogHelper.showAlertOnUiThread(
                    context,
                    errorDetails,
                    "Try Again Later",
                    R.drawable.icon_error_symbol,
                    ""
            );
        }
    }


    /**
     * Sends the device id as imeiNumber and routes on the decrypted reply: alerts and errors show
     * dialogs, otherwise the user status picks the MPIN setup screen or the login screen.
     */
    private void fetchUserDetails() {
        DialogUtils.showProgress(context);
        Map<String, String> request = new HashMap<>();
        // The device id here is read directly from the checker, while checkSimBinding decrypts the
        // copy that saveAppPreferences stored.
        request.put("imeiNumber", deviceSecurityChecker.getDeviceId(context));
        request.put("mobileBankingMode", "ANDROID");
        String encrypt = displayFormatter.encryptWithKey(context, new JSONObject(request).toString());
        bankApiClient.sendRequest(context, ApiEndpoint.GET_USER_DETAILS.getPath(), encrypt, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                DialogUtils.hideProgress();
                String jsonResponse = displayFormatter.decryptWithKey(context, s);
                Log.i("getUserDetails", "Response received");
                // Within alerts, the "device is not registered" text is checked on the lowercased
                // reply and replaced by a fixed message whose "Register Now" label is handled in
                // onDialogAction.
                if (jsonResponse.toLowerCase().startsWith("alert")) {
                    if (jsonResponse.toLowerCase().contains("device is not registered")) {
                        dialogHelper.showAlertOnUiThread(
                                context,
                                "Your account is currently registered on a different device.",
                                "Register Now",
                                R.drawable.icon_error_symbol,
                                ""
                        );
                    } else {
                        dialogHelper.showAlertOnUiThread(
                                context,
                                displayFormatter.safeSubstring(jsonResponse, 7, jsonResponse.length()),
                                "Retry Later",
                                R.drawable.icon_error_symbol,
                                "#200:AL:GUD:API:NWA"
                        );
                    }
                } else if (jsonResponse.toLowerCase().startsWith("error")) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            displayFormatter.safeSubstring(jsonResponse, 7, jsonResponse.length()),
                            "Retry Later",
                            R.drawable.icon_error_symbol,
                            "#200:ER:GUD:API:NWA"
                    );
                } else {
                    // The parsed object is used only for the status and the log lines;
                    // saveUserDetails stores the decrypted JSON text.
                    GetUserDetailsResponse userDetailsResponse = gson.fromJson(jsonResponse, GetUserDetailsResponse.class);
                    // Save user details
                    responseSaver.saveUserDetails(context, jsonResponse);
                    Log.i("getUserDetailsResponse.getUserConfigurationDTO().getUserStatus() : ", String.valueOf(userDetailsResponse.getUserConfigurationDTO().getUserStatus()));
                    Log.i("getUserDetailsResponse.getUserServicesSet() : ", userDetailsResponse.getUserServicesSet().toString());
                    // Status "1" clears the stored switch status and profile image and opens MTPINNumberActivity to set a new MPIN.
                    // Any other or empty status goes to login with the "fromsplash" extra.
                    if (deviceStateChecker.isNotEmpty(userDetailsResponse.getUserConfigurationDTO().getUserStatus()) && userDetailsResponse.getUserConfigurationDTO().getUserStatus().equalsIgnoreCase("1")) {
                        AppPreferences.setSwitchStatus(context, null);
                        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences("SaveImagePreference", MODE_PRIVATE).edit();
                        sharedPreferences.putString("ProfileImage", "");
                        sharedPreferences.apply();
                        Intent in = new Intent(context, MTPINNumberActivity.class);
                        in.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.NEW_MPIN.getValue());
                        startActivity(in);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // Navigate to LoginActivity
                        try {
                            Intent in = new Intent(SplashScreenActivity.this, LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            in.putExtra("status", "fromsplash");
                            startActivity(in);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        } catch (Exception ex) {
                            // Only reached if starting LoginActivity throws; the dialog code
                            // embeds the raw encrypted reply s.
                            dialogHelper.showAlertOnUiThread(context,
                                    getString(R.string.some_thing_went_wrong),
                                    "Close",
                                    R.drawable.icon_error_symbol,
                                    "#" + s + ":GUD:API:NWA");
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(
                        context,
                        getString(R.string.some_thing_went_wrong),
                        "Close",
                        R.drawable.icon_error_symbol,
                        "#___:API_GUD:NWA"
                );
            }

            @Override
            public void onFailure(SpannableString message) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(
                        context,
                        message,
                        "Try Again Later",
                        R.drawable.icon_error_symbol,
                        ""
                );
            }
        });
    }

    /**
     * Shows progress and runs navigateNext after 1000 ms on the main thread handler.
     */
    private void postNavigationDelay() {
        DialogUtils.showProgress(context);
        handler.postDelayed(this::navigateNext, 1000);
    }

    /**
     * Receives the action string from setting-error dialogs; the cases match the titles passed to
     * showSettingError, and an unknown action leaves the intent null so nothing happens.
     */
    private void handleDialogAction(String action) {
        Intent intent = null;
        // The settings cases open a system screen whose return triggers onSettingsResult, which
        // reruns every security check.
        switch (action) {
            case "Developer Options":
                intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
                break;
            case "Internet Connection Error":
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                break;
            case "App Permissions":
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                break;
            case "Retry After Inserting SIM":
                // With still no active SIM the whole task closes; otherwise all checks run again
                // from the start.
                if (!deviceSecurityChecker.hasActiveSim(context)) finishAffinity();
                else runSecurityChecks();
                break;
        }

        // Progress is hidden before leaving for the settings screen.
        if (intent != null) {
            DialogUtils.hideProgress();
            intentLauncher.launch(intent);
        }
    }

    /**
     * Applies stored branding before any network call: status bar colour, logo, bank name, version
     * and a background gradient built from the stored darker and lighter shades.
     */
    private void setupUi() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The stored darker shade must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // this throws.
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.logoImage.setImageResource(logoHelper.getLogoResource(context));
        // The stored bank name is decrypted twice, once to test it and once to show it; an empty
        // result falls back to the bank_name resource.
        binding.bankNameText.setText(deviceStateChecker.isNotEmpty(displayFormatter.decryptWithKey(context, AppPreferences.getAppBankName(context)))
                ? displayFormatter.decryptWithKey(context, AppPreferences.getAppBankName(context)) : getString(R.string.bank_name));
        binding.versionText.setText("Version 1.3.3");
        themeHelper.applyTheme(context, AppPreferences.getBankPrimaryShade(context));
        binding.getRoot().setBackground(themeHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        // Posting to the image view delays logo loading until the view has been attached and laid
        // out.
        binding.logoImage.post(this::animateLogo);
    }

    private void animateLogo() {
        logoHelper.loadLogo(binding.logoImage,getString(R.string.logo_shape), context);
    }

    /**
     * Order matters: the binding must be inflated before setupUi uses it, and every result
     * launcher is registered here before the activity starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = SplashScreenActivity.this;
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Initialize app OTP key
        setupOtpKey();
        // Subscribes this install to the "MZRB" messaging topic on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("MZRB");
        accountSessionHelper.fetchTermsAndConditions(context);
        // Replaced inside checkAppUpdate on the next line, so the update flow reports to
        // onUpdateResult.
        updateLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                this::onUpdateFlowResult
        );
        // Starts the launch chain; the security checks follow from its callbacks rather than from
        // onCreate.
        checkAppUpdate();
        setupUi();
        // Used by handleDialogAction to open settings screens and return to onSettingsResult.
        intentLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onSettingsResult
        );
    }

    /**
     * Whatever the settings screen returns, all checks rerun from the first one, so a fixed
     * setting is picked up and an unfixed one shows its dialog again.
     */
    private void onSettingsResult(ActivityResult activityResultData) {
        runSecurityChecks();
    }

    /**
     * On API 28 and higher a generated key is encrypted and stored; on older versions nothing is
     * stored and only a log line is written.
     */
    private void setupOtpKey() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            AppPreferences.setAppOtpKey(context,
                    displayFormatter.encryptWithKey(context, new OtpKeyGenerator(this).generate()));
        } else {
            Log.i("setAppOtpKey", "EMPTY");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs seven checks in order and stops at the first failure after showing its dialog, so only
     * one problem is reported per pass and the later checks wait until a rerun; all passing leads
     * to initializeApp.
     */
    private void runSecurityChecks() {
        DialogUtils.showProgress(context);
        // Uses the encrypted list saved from an earlier bank details reply, so on a run with
        // nothing stored this check has nothing to match.
        blockedApps = deviceSecurityChecker.findInstalledPackages(context, displayFormatter.decryptStringList(context, AppPreferences.getBankBlockedAppListList(context)));
        // 1. Check Permissions
        if (!deviceStateChecker.hasRequiredPermissions(context)) {
            // The answer comes back in onRequestPermissionsResult, which reruns this method when
            // all permissions are granted.
            deviceSecurityChecker.requestPermissions(context, REQUEST_CODE_PERMISSIONS);
            return;
        }

        // 2. Check Network Connection
        if (!deviceSecurityChecker.isNetworkConnected(context)) {
            dialogHelper.showSettingError(
                    context, "Internet Connection Error", "Open Network Setting", this::handleDialogAction);
            return;
        }

        // 3. Check SIM Availability
        if (!deviceSecurityChecker.hasActiveSim(context)) {
            dialogHelper.showSettingError(
                    context, "Retry After Inserting SIM", "Insert SIM to Continue", this::handleDialogAction);
            return;
        }

        // 4. Check Developer Settings
        if (deviceSecurityChecker.isDevelopmentSettingsEnabled(context)) {
            dialogHelper.showSettingError(
                    context, "Developer Options", "Disable Developer Mode", this::handleDialogAction);
            return;
        }

        // 5. Check Rooted Device
        if (deviceSecurityChecker.isDeviceCompromised(context)) {
            // Root, installer and blocked-app failures use the static error dialog and offer no
            // settings route back into the checks.
            DialogHelper.showError(
                    context, "!!!Rooted Device Detected\nThis Application doesn't work on rooted devices", false);
            return;
        }

        // 6. Check Installation Source
        if (!deviceSecurityChecker.isFromTrustedInstaller(context)) {
            DialogHelper.showError(
                    context,
                    "This app must be downloaded from the Google Play Store for security reasons.",
                    false
            );
            return;
        }

        // 7. Blocked App List
        if (deviceStateChecker.isNotEmpty(blockedApps)) {
            // The dialog lists the matched package names under the security message.
            DialogHelper.showError(context, getString(R.string.app_security_message) + "\n \n" + blockedApps, false);
            return;
        }
        // Proceed to initialize app
        initializeApp();
    }

    /**
     * Hides the checks' progress, refreshes location, resets stored defaults, then starts the
     * internet check that leads to bank details.
     */
    private void initializeApp() {
        DialogUtils.hideProgress();
        //Get Current Location
        LocationHelper.fetchLocation(context);
        // Save default values
        saveAppPreferences();
        // Check internet connection before fetching bank details
        checkInternetConnection();
    }

    /**
     * Resets per-launch values: a fixed android id, the fingerprint popup flag, pause and resume
     * times, and the encrypted device id.
     */
    private void saveAppPreferences() {
        AppPreferences.setAndroidId(context, "MZRB");
        AppPreferences.setFingerPrintPopup(context, "0");
        AppPreferences.setPauseTime(context, null);
        AppPreferences.setResumeTime(context, null);
        // When the sim_binding resource is not "YES" in any letter case, the stored mobile number
        // and CIF are cleared on every launch.
        if (!getString(R.string.sim_binding).equalsIgnoreCase("YES")) {
            AppPreferences.setMobileNo(context, null);
            AppPreferences.setCifNumber(context, null);
        }
        // checkSimBinding decrypts this value for the imei_number field, so it must be stored
        // encrypted with the same key.
        AppPreferences.setMobileImei(context, displayFormatter.encryptWithKey(context, deviceSecurityChecker.getDeviceId(context)));
    }

    /**
     * Handles only the request code sent by runSecurityChecks; a single denial opens the app
     * permission settings route instead of retrying.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            // Starting at true means an empty result array, as from a cancelled request, counts as
            // granted; the rerun then asks again if permissions are still missing.
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // Example: results {GRANTED, DENIED} stop the loop at the second entry and show the
            // settings dialog; {GRANTED, GRANTED} reruns the checks.
            if (granted) {
                DialogUtils.showProgress(context);
                runSecurityChecks();
            } else {
                dialogHelper.showSettingError(
                        context, "App Permissions", "Open Settings", this::handleDialogAction);
            }
        }
    }

    /**
     * Labels are compared ignoring case; "Close", "Close App", "Retry Later" and "Try Again Later"
     * end the task, and any other label is ignored.
     */
    @Override
    public void onDialogAction(String action) {
        if (action.equalsIgnoreCase("close") ||
                action.equalsIgnoreCase("close app") ||
                action.equalsIgnoreCase("Retry Later") ||
                action.equalsIgnoreCase("Try Again Later")) {
            finish();
            finishAffinity();
        } else if (action.equalsIgnoreCase("Retry")) {
                // Restarts from the internet check, so bank details are fetched again before any
                // navigation.
                checkInternetConnection();
        } else if (action.equalsIgnoreCase("Register Now")) {
                // Clears the stored binding status and SIM id before opening BaseUIActivity in a
                // fresh task.
                AppPreferences.setSimBindingStatus(context, false);
                AppPreferences.setSimId(context, null);
                Intent in = new Intent(context, BaseUIActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
        }
    }

    /**
     * Sends location and the decrypted device id with local encryption; only a reply whose status
     * is true and whose mobile number matches the stored one goes on to fetchUserDetails, every
     * other parsed reply goes to SimBindingActivity.
     */
    private void checkSimBinding() {
        DialogUtils.showProgress(context);
        LocationHelper.fetchLocation(context);
        Map<String, String> request = new HashMap<>();
        // Coordinates are read from preferences right after fetchLocation is started, so they
        // carry whatever values are stored at that moment.
        request.put(getString(R.string.m_lat), AppPreferences.getCurrentLatitude(context));
        request.put(getString(R.string.m_long), AppPreferences.getCurrentLongitude(context));
        request.put(getString(R.string.imei_number), displayFormatter.decryptWithKey(context, AppPreferences.getMobileImei(context)));
        String encrypt = displayFormatter.encryptLocal(new JSONObject(request).toString());
        bankApiClient.sendRequest(this, ApiEndpoint.BINDING_STATUS.getPath(), encrypt, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("API_RESPONSE", "Success: " + s);
                Log.i("API_RESPONSE", "Success_decryptData: " + displayFormatter.decryptLocal(s));
                // The reply is decrypted with the local pair matching encryptLocal above, not with
                // the context key.
                String  decryptData = displayFormatter.decryptLocal(s);
                if (decryptData.toLowerCase().startsWith("alert")) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            displayFormatter.safeSubstring(decryptData, 7, decryptData.length()),
                            "Close App",
                            R.drawable.icon_error_symbol,
                            "#200:SBA"
                    );
                } else if (decryptData.toLowerCase().startsWith("error")) {
                    dialogHelper.showAlertOnUiThread(
                            context,
                            displayFormatter.safeSubstring(decryptData, 7, decryptData.length()),
                            "Close App",
                            R.drawable.icon_error_symbol,
                            "#200:BD:API:RES"
                    );
                } else {
                    // A parse that yields null fails the isNotEmpty test and is routed to
                    // SimBindingActivity like a false status.
                    SIMBindingResponse simBindingResponse = gson.fromJson(decryptData, SIMBindingResponse.class);
                    if (deviceStateChecker.isNotEmpty(simBindingResponse) && simBindingResponse.getStatus()) {
                        // The server number is compared ignoring case with the decrypted stored
                        // mobile number, which saveAppPreferences clears when SIM binding is not
                        // set to "YES".
                        if (simBindingResponse.getMobileNumber().equalsIgnoreCase(displayFormatter.decryptWithKey(context, AppPreferences.getMobileNo(context))))
                            fetchUserDetails();
                        else launchAndFinish(new Intent(SplashScreenActivity.this, SimBindingActivity.class));
                    } else launchAndFinish(new Intent(SplashScreenActivity.this, SimBindingActivity.class));
                }
            }
            @Override
            public void onError(String errorMessage) {
                // The "Retry" label on this dialog maps in onDialogAction to
                // checkInternetConnection, which restarts from the bank details request.
                Log.e("API_RESPONSE", "Failure: " + errorMessage);
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(
                        context,
                        errorMessage,
                        "Retry",
                        R.drawable.icon_error_symbol,
                        "#___:API_SBA"
                );
            }
            @Override
            public void onFailure(SpannableString message) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(
                        context,
                        message,
                        "Try Again Later",
                        R.drawable.icon_error_symbol,
                        ""
                );
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes the delayed navigateNext and hides progress, then finishes the activity and its
     * affinity stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.hideProgress();
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        finish();
        finishAffinity();
    }
}
