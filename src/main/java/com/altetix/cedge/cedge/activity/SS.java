/*
 * Runs the app's launch screen. It shows the bank name, logo and build version, then passes the
 * device through a chain of checks before it fetches the bank's configuration from the server. The
 * connectivity receiver registered in onCreate drives the flow. Each broadcast checks for listed
 * remote-access apps, a compromised device, developer options and the network, then after a delay
 * checks the threat list and, for store installs, the in-app update state. Only after these does
 * loadBankDetails run; bankDetailsCallback encrypts and stores the reply, parseBankDetails
 * decrypts it into many preference values, and the user moves on to the welcome screen.
 */
package com.altetix.cedge.cedge.activity;

import com.google.android.gms.tasks.Task;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.cedge.cedge.new_activity.MTPINNumberActivity;
import com.altetix.mzrb.mzrb.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtils;
import unnamed.RequestParams;
import unnamed.CryptoHelper;
import unnamed.PdfDownloadCallback;
import com.altetix.cedge.cedge.model.BankProductMasterListAndroid;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.gms.tasks.OnFailureListener;
import android.preference.PreferenceManager;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import unnamed.AppUtils;
import unnamed.AppPreferences;
import unnamed.NetworkChecker;
import unnamed.DeviceSecurityChecker;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import unnamed.DownloadResponse;
import unnamed.LogoHelper;
import unnamed.FragmentNavigator;
import unnamed.ServiceTask;
import com.google.android.gms.tasks.OnSuccessListener;
import unnamed.AuthCallback;
import unnamed.ResponseListener;
import unnamed.PinExtraKey;
import unnamed.ResponseSaver;

/**
 * The lifecycle callbacks only release resources. The entry flow starts in onCreate and goes on
 * from networkReceiver broadcasts, the update listeners and the network callbacks.
 */
public class SS extends Activity {
    TextView bankAddressView;
    TextView versionView;
    ImageView logoView;
    String bankId;
    RelativeLayout mainLayout;
    RelativeLayout splashLayout;
    /**
     * Rebuilt by parseBankDetails from products whose channel is ANDROID, then stored in
     * preferences as JSON.
     */
    ArrayList<BankProductMasterListAndroid> productList;
    LogoHelper splashHelper;
    ImageView splashLogo;
    ImageView customSplashLogo;
    /**
     * Static, so every instance shares the update dialog. The Yes button in showDownloadDialog
     * opens the store link only while this dialog reports it is showing.
     */
    private static AlertDialog currentDialog;
    /**
     * Read from the saved header-light color in onCreate, before this run's server reply stores a
     * new color, so alerts in this run use the color saved earlier.
     */
    private String themeColor;
    /**
     * Base name for downloaded PDFs; pdfCallback adds ".pdf" or a numbered suffix to it.
     */
    String pdfBaseName="11800523403_newmin";
    private String pdfFileName;
    /**
     * Set by parseBankDetails from the server's blockedAppList. When it is non-null and non-empty,
     * hasBlockedApps checks it instead of blockedPackages.
     */
    JSONArray blockedAppArray;
    private NetworkChecker sessionHelper;
    private FragmentNavigator utilHelper;
    private ServiceTask requestTask;
    /**
     * The one progress dialog. showProgress replaces it, and dismissProgress, onStop and onDestroy
     * close it.
     */
    private AlertDialog progressDialog;
    /**
     * Set to this activity in onCreate. showProgress and showDownloadDialog cast it back to
     * Activity, so it must stay an Activity.
     */
    private Context appContext;
    private AppUtils commonUtil;
    private String savedBranch = "";
    /**
     * hasBlockedApps does not write this field; it uses a local variable of the same name.
     */
    boolean isBlockedFlag = false;
    /**
     * Computed once in onCreate. When it is false, isDeveloperModeOn returns false and
     * checkForAppUpdate goes straight to loadBankDetails.
     */
    boolean installedFromStore = false;
    /**
     * Cleared and refilled by each hasBlockedApps call with comma-separated app labels, which are
     * appended to the security alert text.
     */
    StringBuilder foundAppNames = new StringBuilder();

    private FrameLayout splashFrame;
    private ImageView customerSplashImage;
    /**
     * Set as a side effect of isPackageInstalled and read right after it by hasBlockedApps, so the
     * two calls must stay next to each other.
     */
    String appLabel="";

    /**
     * Built-in fallback list, checked only when blockedAppArray is null or empty.
     */
    String[] blockedPackages = {
            "com.anydesk.anydeskandroid",
            "com.teamviewer.quicksupport.market",
            "com.teamviewer.teamviewer.market.mobile",
            "com.aomei.anyviewer",
            "com.zoho.assist",
            "com.zoho.assist.agent",
            "com.realvnc.viewer.android",
            "com.sand.airmirror",
            "com.teknopars.AlpemixPro",
            "srthk.pthk.smsforwarder",
            "com.example.sheetkyc",
            "com.india.redeem.points.sbirewards",
            "com.ikycappi.cxzx4",
            "com.islonline.isllight.mobile.android",
    };
    private int retryCount = 0;

    /**
     * Each connectivity broadcast runs the gate chain from the start: listed apps, then root or
     * compromise, then developer options, then connectivity. The first gate that fails shows its
     * alert and ends that run.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network, which counts as
            // offline here.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            DeviceSecurityChecker rootChecker = new DeviceSecurityChecker();
            // hasBlockedApps also refills foundAppNames, which the alert text then reads.
            if (hasBlockedApps()) {
                DialogUtils.showAlert(logoutCallback, commonUtil, "#0b1f8c", appContext, getString(R.string.app_security_message) + "\n \n" + foundAppNames, "ALERT");
            } else {
                if (rootChecker.isDeviceCompromised(appContext)) {
                    DialogUtils.showAlert(logoutCallback, commonUtil, "#0b1f8c", appContext, getString(R.string.rootedevice), "ALERT");
                } else {
                    if (isDeveloperModeOn()) {
                        showDeveloperModeAlert(getString(R.string.developer_mode));
                    } else {
                        if (isConnected) {
                            // The dialog shown here covers the 5000 ms wait. The second
                            // showProgress call inside the runnable dismisses it and creates a new
                            // one, so only one stays on screen.
                            showProgress(appContext);
                            // new Handler() binds to the main looper because broadcasts arrive on
                            // the main thread. Two broadcasts close together post two runnables,
                            // and both run the checks below.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    showProgress(appContext);
                                    // Fails if either check reports a problem.
                                    if (AppUtils.isDeviceCompromised(appContext) || AppUtils.hasRoot()) {
                                        DialogUtils.showThreatDialog(appContext, commonUtil);
                                    } else {
                                        ArrayList<String> threatList = MyApp1.threatList;
                                        // A null threat list is handled like a non-empty one. Only
                                        // a non-null, empty list lets the flow go on to the update
                                        // check.
                                        if (threatList != null && threatList.size() == 0) {

                                            checkForAppUpdate();
                                        } else {
                                            DialogUtils.showThreatDialog(appContext, commonUtil);

                                        }

                                    }
                                }
                            }, 5000);
                        } else {
                            // Offline: the alert passes logoutCallback, and no bank request is
                            // sent.
                            DialogUtils.showAlert(logoutCallback, commonUtil, "#0b1f8c", appContext, getString(R.string.netconnect), "INTERNET");
                        }
                    }
                }
            }

        }
    };

    /**
     * Compared only in the update-info failure path below; both start as empty strings.
     */
    String installedVersion = "";
    String storeVersion = "";
    /**
     * Store installs ask the update service for update info, and the answer picks between the
     * update flow, the restart snackbar and loadBankDetails. Other installs go straight to
     * loadBankDetails. An exception in setup is dropped and the flow stops, with the progress
     * dialog still showing.
     */
    private void checkForAppUpdate() {
        try {
            if (installedFromStore) {
                // Removes the listener from any earlier manager before creating a new one, so
                // repeated broadcasts do not stack listeners.
                if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateListener);
                appUpdateManager = AppUpdateManagerFactory.create(this);
                appUpdateManager.registerListener(installStateListener);
                Task<AppUpdateInfo> info = appUpdateManager.getAppUpdateInfo();
                info.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        Log.d("appUpdateInfo :", "packageName :com.altetix.mzrb.mzrb, availableVersionCode :" + appUpdateInfo.availableVersionCode() + ", updateAvailability :" + appUpdateInfo.updateAvailability() + ", installStatus :" + appUpdateInfo.installStatus());
                        // Only the last branch goes on to the bank request. The first two stop the
                        // launch here and rely on the update flow or the restart snackbar.
                        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
                            startUpdateFlow(appUpdateInfo);
                            Log.d("UpdateAvailable", "update is there ");
                        } else if (appUpdateInfo.updateAvailability() == 3) {
                            Log.d("Update", "3");
                            showUpdateSnackbar();
                        } else {
                            Log.d("NoUpdateAvailable", "update is not there ");
                            loadBankDetails();
                        }

                    }
                });

                info.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // On failure, equal version strings go on to the bank request; any
                        // difference shows the update dialog that links to the store.
                        if (installedVersion.equalsIgnoreCase(storeVersion)) {
                            loadBankDetails();
                        } else {
                            showDownloadDialog(appContext.getString(R.string.updateapp));
                        }
                    }
                });
            } else {
                loadBankDetails();
            }
        } catch (Exception ee){
        }
    }


    String fcmToken = "";
    /**
     * Keeps the token only when the task succeeded with a non-null result; otherwise fcmToken
     * stays empty.
     */
    private void storeFcmToken(Task<String> task) {
        if (task.isSuccessful()) {
            if (task.getResult() != null) {
                fcmToken = task.getResult();
                Log.d("FCM Token", "token received");
            }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with finish and finishAffinity removes this splash and any other
     * activity of the task, so Back cannot return here.
     */
    private void openWelcomeScreen() {
        Intent intentFB = new Intent(this, BaseUIActivity.class);
        intentFB.putExtra("classType", "WelcomeScreen");
        intentFB.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intentFB);
        finish();
        finishAffinity();
    }
    /**
     * The RESTART action calls completeUpdate, which installs the downloaded update and restarts
     * the app. Any exception while building the snackbar is dropped.
     */
    private void showUpdateSnackbar() {
        try {
            Snackbar snackbar =
                    Snackbar
                            .make(findViewById(android.R.id.message), "An update has just been downloaded.",
                                    Snackbar.LENGTH_INDEFINITE);
                            // Uses the appUpdateManager field, which checkForAppUpdate sets before
                            // any path that reaches this method.
                            snackbar.setAction("RESTART", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            appUpdateManager.completeUpdate();
                                        }
                                    });
                            snackbar.show();
        } catch (Exception ie) {
        }
    }

    /**
     * Does nothing when there is no dialog or it is already hidden.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }
        } catch (Exception ie) {
        }
    }

    /**
     * The parameter shadows the appContext field and must be an Activity, because of the cast
     * below. A dialog that is still showing is closed first, so repeated calls leave one dialog.
     */
    private void showProgress(Context appContext) {
        try {
            View customDialogView = View.inflate(appContext, R.layout.alert_custom_progressbar, null);

            AlertDialog.Builder dialogBuilder;
            dialogBuilder = new AlertDialog.Builder(appContext);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setView(customDialogView);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();
            }

            // Showing a dialog on a finishing activity fails with a window error, so nothing is
            // shown then.
            if (!(((Activity) appContext).isFinishing())) {
                progressDialog = dialogBuilder.create();
                Window window = progressDialog.getWindow();
                // The transparent window background lets the custom progress layout appear without
                // the default dialog frame.
                Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.show();
            }

        } catch (Exception ie) {
        }
    }

    /**
     * Request code 101 ties this flow to onActivityResult, which handles cancelling. A
     * SendIntentException is dropped, and the launch then stays on this screen.
     */
    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, 1, this, 101);
            // Right after launching the flow, asks again for the install status, in case an update
            // is already downloaded, so the restart snackbar can appear at once.
            checkInstallStatus();
        } catch (IntentSender.SendIntentException ie) {
        }
    }
    private void checkInstallStatus() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        // 11: update downloaded
                        if (appUpdateInfo.installStatus() == 11) {
                            showUpdateSnackbar();
                        }
                    }
                });
    }
    /**
     * Shows a non-cancelable dialog with only a Yes button that opens the store URL from AppUtils.
     * There is no way to dismiss it and go on into the app.
     */
    private void showDownloadDialog(String str) {
        final String downloadPath;
        try {
            downloadPath = AppUtils.getPlayStoreUrl(appContext);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getString(R.string.app_name));
            alertDialogBuilder.setMessage(str);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The store link opens only when the static currentDialog is set and showing.
                    if (currentDialog != null && currentDialog.isShowing()) {
                        currentDialog.dismiss();
                        currentDialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(downloadPath));
                        startActivity(intent);
                    }
                }
            });
            // Skipped while the activity is finishing, so no dialog is attached to a dying window;
            // currentDialog then keeps any earlier value.
            if (!(((Activity) appContext).isFinishing())) {
                currentDialog = alertDialogBuilder.create();
                currentDialog.show();
            }
        } catch (Exception ie) {
        }
    }

    /**
     * Clears the stored customer number, names, token and user details to null, then styles the
     * address text and loads the logo. It sends no network request; the bank request comes later
     * through the receiver's gate chain.
     */
    private void startBankLoad() {
        AppPreferences.setCifNumber(appContext, null);
        AppPreferences.setFirstLastName(appContext, null);
        AppPreferences.setToken(appContext, null);
        AppPreferences.setUserDetails(appContext, null);

        splashHelper.styleText(bankAddressView);


        splashHelper.loadLogo("MZRB",splashLogo,appContext,customSplashLogo);

    }
    /**
     * Sends getBankDetails_MOB with a fixed version string. The reply comes back to
     * bankDetailsCallback with the same tag, which picks the parsing branch.
     */
    private void loadBankDetails() {
        showProgress(appContext);
        RequestParams requestParams = new RequestParams();
        // The version sent is this fixed literal, not the runtime versionName that
        // getAppVersionName reads.
        requestParams.setAppVersion("28(1.3.3)");
        requestTask = new ServiceTask(appContext, bankDetailsCallback, "https://bank-api.example/online/getBankDetails_MOB", "getBankDetails_MOB", requestParams);
        requestTask.execute();
    }


    /**
     * Shared by the bank-details request and the logout request. requestTag tells the two apart in
     * onResponse.
     */
    private final ResponseListener bankDetailsCallback = new ResponseListener() {
        @Override
        public void onError(String message) {
            DialogUtils.hideProgress();
            // The certificate check must come before the HTTP status checks. For example, "ERROR
            // ... CertPathValidatorException" opens the update dialog, while "ERROR 503" falls to
            // the next branch and shows the generic error text.
            if (message.startsWith("ERROR") && message.contains("CertPathValidatorException")) {
                showDownloadDialog(appContext.getString(R.string.updateapp1));

            } else if (message.startsWith("ERROR") && (message.contains("404") || message.contains("503")
                    || message.contains("500") || message.contains("502"))) {
                Log.i("RR","ELSEIF"+message);

                DialogUtils.showAlert(logoutCallback, commonUtil, "#275599", appContext, getString(R.string.somethingwrongnet121), "ERROR");
            } else if (message.startsWith("ALERT") || message.startsWith("ERROR")) {
                // Other ALERT or ERROR messages are shown word for word in the saved theme color.
                DialogUtils.showAlert(logoutCallback, commonUtil, themeColor, appContext, message, "ERROR");
            } else {
                // Any message without an ALERT or ERROR prefix gets the generic network-issue
                // text.
                DialogUtils.showAlert(logoutCallback, commonUtil, themeColor, appContext, getString(R.string.networkissue), "ERROR");
            }
        }

        @Override
        public void onResponse(String responseData, String requestTag) {
            // A body of exactly 5 characters is taken whole; any other non-empty body is cut to
            // at most its first 7. For example, "ERROR: bad" gives "ERROR: " and "SUCCESS..." gives
            // "SUCCESS". A JSON body starting with "{" has no status word in those 7 characters,
            // so it falls through to the parsing branches below.
            String responseCode;
            // Dismissed before the status is parsed, so every branch below starts with no progress
            // dialog.
            dismissProgress();
            if (responseData.length() > 0) {
                if (responseData.length() == 5) {
                    responseCode = responseData.substring(0, 5);
                } else {
                    responseCode = responseData.substring(0, Math.min(7, responseData.length()));
                }
            } else {
                responseCode = responseData;
            }

            // The match ignores case and looks anywhere in the cut code, so "success" or "SUCCESS"
            // at the start both match.
            if (responseCode.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (requestTag.equalsIgnoreCase("logout")) {
                    Intent intent = new Intent(appContext, BaseUIActivity.class);
                    intent.putExtra("classType", "LoginScreen");
                    intent.putExtra("status", "fromothers");
                    startActivity(intent);
                    finish();
                } else {
                    DialogUtils.showAlert(logoutCallback, commonUtil, "#275599", appContext, responseData, "SUCCESS");
                }
            } else if (responseCode.toLowerCase().contains("ALERT".toLowerCase())) {
               // For getBankDetails_MOB an ALERT reply does nothing more, and the user stays on
               // the splash. For other tags it leads to the welcome screen and clears the task.
               if (!requestTag.equalsIgnoreCase("getBankDetails_MOB")) {
                    Intent intent = new Intent(SS.this, BaseUIActivity.class);
                    intent.putExtra("classType", "WelcomeScreen");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    finishAffinity();
               }
            } else if (responseCode.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogUtils.showAlert(logoutCallback, commonUtil, "#275599", appContext, responseData, "ERROR");
            } else {
                // A reply with no status word is taken as JSON. The bank-details branch stores the
                // configuration, and any other tag is taken as a user-configuration reply.
                if (requestTag.equalsIgnoreCase("getBankDetails_MOB")) {
                    try {
                        JSONObject responseObj = new JSONObject(responseData);
                        String key;
                        JSONObject bankURLs = responseObj.getJSONObject("bankURLs");
                        String mobColor = bankURLs.getString("mobColor");
                        // The value is not used, but getString throws if mobTheme is missing, and
                        // the catch below then shows the generic error.
                        bankURLs.getString("mobTheme");

                        if (bankURLs.has("noOfChqueLeaves")) {
                            String onOfCheques = bankURLs.getString("noOfChqueLeaves");
                            AppPreferences.setNoOfChqueLeaves(appContext, onOfCheques);
                        }
                        // The single mobColor value is stored as the light, dark and middle
                        // gradient color alike.
                        AppPreferences.setHeaderLight(appContext, mobColor);
                        AppPreferences.setHeaderDark(appContext, mobColor);
                        AppPreferences.setGradientMiddle(appContext, mobColor);

                        CryptoHelper cp = new CryptoHelper();
                        // The key comes from the value stored by setAndroidId and a hash of the
                        // app signature. parseBankDetails derives the same key to decrypt it, so
                        // both derivations must stay the same.
                        key = CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext)));
                        String enc_responseData = cp.encrypt(responseData, key);

                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The encrypted reply is saved twice: under "bankresponse" in the default
                        // preferences and through AppPreferences.setBankResponse, which
                        // parseBankDetails reads back.
                        editor.putString("bankresponse", enc_responseData);
                        editor.apply();
                        AppPreferences.setBankResponse(appContext, enc_responseData);
                        // Must run after setBankResponse, because it decrypts what was just
                        // stored. It also sets blockedAppArray, so the check two steps below can
                        // use the server's list.
                        parseBankDetails();
                        // Both version values are only logged and decide nothing.
                        String oldVersion = getAppVersionName();
                        String androidNewVersionCode = bankURLs.optString("androidVersionCode");
                        Log.i("FG", "***--androidNewVersionCode**"+androidNewVersionCode);
                        Log.i("FG", "***--oldVersion**"+oldVersion);
                        // Runs again now that parseBankDetails may have loaded a server-side list.
                        // A hit blocks the welcome screen.
                        if (hasBlockedApps()) {
                            DialogUtils.showAlert(logoutCallback, commonUtil, "#0b1f8c", appContext, getString(R.string.app_security_message) + "\n \n" + foundAppNames, "ALERT");
                        } else {
                            openWelcomeScreen();
                        }

                    } catch (Exception ie) {
                        // Any failure while reading, encrypting or storing ends in the generic
                        // error alert, whose callback closes the task.
                        DialogUtils.showAlert(logoutCallback, commonUtil, "#275599", appContext, getString(R.string.somethingwrongnet121), "ERROR");
                    }

                } else {
                    try {
                        // Saves the raw user details before the JSON is read. A JSONException
                        // below then leaves those details stored, with no navigation and no
                        // message.
                        ResponseSaver parser = new ResponseSaver();
                        parser.saveUserDetails(appContext, responseData);
                        JSONObject responseObj = new JSONObject(responseData);
                        JSONObject userConfigurationDTO = responseObj.getJSONObject("userConfigurationDTO");

                        AppPreferences.setFingerPrintScreenUpdate(appContext,userConfigurationDTO.optString("fingerPrintScreenUpdate"));
                        AppPreferences.setUserStatus(appContext, userConfigurationDTO.getString("userStatus"));
                        String customerPrimaryId = userConfigurationDTO.getString("bankCustomerNumber");
                        String status=userConfigurationDTO.getString("userStatus");

                        // Status "1" clears the switch status and the stored profile image and
                        // opens the PIN screen with the new-MPIN extra; finish is called before
                        // startActivity, but it only marks this activity to close.
                        if (status.equalsIgnoreCase("1")){
                            finish();
                            AppPreferences.setSwitchStatus(appContext, null);
                            Intent mtpaIntent=new Intent(appContext, MTPINNumberActivity.class);
                            mtpaIntent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.NEW_MPIN.getValue());
                            startActivity(mtpaIntent);
                            SharedPreferences prefs = appContext.getSharedPreferences("SaveImagePreference", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("ProfileImage", "");
                            editor.apply();
                        }else {
                            // Searches the whole raw reply text for the marker, not a specific
                            // JSON field.
                            String isPredicted = (responseData.contains("MOB_NF_FingerPrint")) ? "isPresent" : "notPresent";
                            if (isPredicted.equalsIgnoreCase("isPresent")) {
                                // With the marker present and a value of "0", the fingerprint
                                // screen opens and the status checks below are skipped.
                                if(userConfigurationDTO.optString("fingerPrintScreenUpdate").equalsIgnoreCase("0")){//0=no
                                    Intent intent = new Intent(appContext, FPO.class);
                                    startActivity(intent);
                                    finish();

                                }else{
                                    // Status "3" sends a logout request tagged "logout" to this
                                    // same callback; its SUCCESS reply then opens the login
                                    // screen.
                                    if (userConfigurationDTO.getString("userStatus").equalsIgnoreCase("3")) {

                                        //If user status is 3 then logout from here
                                        RequestParams requestParams = new RequestParams();
                                        requestParams.setCifNumber(customerPrimaryId);
                                        requestParams.setLogout(true);
                                        // Reuses requestTask, replacing the reference to the
                                        // earlier task.
                                        requestTask = new ServiceTask(appContext, bankDetailsCallback, "https://bank-api.example/online/logout", "logout", requestParams);
                                        requestTask.execute();
                                    }  else{
                                        Intent intent = new Intent(appContext, BaseUIActivity.class);
                                        intent.putExtra("classType", "LoginScreen");
                                        intent.putExtra("status", "fromothers");
                                        startActivity(intent);
                                        finish();
                                    }

                                }


                            } else {

                                if (userConfigurationDTO.getString("userStatus").equalsIgnoreCase("3")) {

                                    //If user status is 3 then logout from here
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.setCifNumber(customerPrimaryId);
                                    requestParams.setLogout(true);
                                    requestTask = new ServiceTask(appContext, bankDetailsCallback, "https://bank-api.example/online/logout", "logout", requestParams);
                                    requestTask.execute();

                                }  else{
                                    Intent intent = new Intent(appContext, BaseUIActivity.class);
                                    intent.putExtra("classType", "LoginScreen");
                                    intent.putExtra("status", "fromothers");
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        }
                    } catch (JSONException ie) {
                    }

                }

            }
        }
    };

    /**
     * Returns true when the package manager knows the package, and stores its label in appLabel as
     * a side effect. A missing package returns false and leaves appLabel unchanged.
     */
    private  boolean isPackageInstalled(String packageName) {
        getPackageManager();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appLabel=(String)packageManager.getApplicationLabel(ai);

            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
    /**
     * Returns this app's versionName. onCreate shows it in the version text and
     * bankDetailsCallback only logs it.
     */
    private  String getAppVersionName() {
        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo.versionName;
    }

   //FOR CHECK DEVELOPER MODE
   private boolean isDeveloperModeOn() {
       // Store installs on API 16 and above read the development-settings flag, where any non-zero
       // value counts as on. Every other case returns false.
       if (installedFromStore) {
           String androidVersion = Build.VERSION.SDK;
           if (Integer.valueOf(androidVersion) == 16) {
               return Settings.Secure.getInt(getApplicationContext().getContentResolver(), "development_settings_enabled", 0) != 0;
           } else if (Integer.valueOf(androidVersion) >= 17) {
               return Settings.Secure.getInt(getApplicationContext().getContentResolver(), "development_settings_enabled", 0) != 0;
           }
       }
       return false;
   }

    // FOR CHECK BLOCKED APP

    private boolean hasBlockedApps() {
        // Local flag; the field of the same name is untouched.
        boolean isBlockedFlag=false;
        // Cleared first so labels from an earlier call do not carry into this alert.
        foundAppNames.setLength(0);
        try {
            // Once the server list is loaded, the built-in list is not used, even for packages
            // that appear only in it.
            if (blockedAppArray != null&& blockedAppArray.length() > 0) {
                for (int i = 0; i < blockedAppArray.length(); i++) {
                    if (isPackageInstalled(blockedAppArray.getString(i))) {
                        // Adds a separator before every label except the first. Two hits, for
                        // example, give "LabelA, LabelB".
                        if (foundAppNames.length() > 0) foundAppNames.append(", ");
                        foundAppNames.append(appLabel);
                        isBlockedFlag=true;
                    }
                }
            } else {
                // Fallback path; the same label and flag handling as the server list.
                for (String st : blockedPackages) {
                    if (isPackageInstalled(st)) {
                        if (foundAppNames.length() > 0) foundAppNames.append(", ");
                        foundAppNames.append(appLabel);
                        isBlockedFlag=true;
                    }
                }
            }
        } catch (Exception ie) {
        }
        return isBlockedFlag;
    }
	/**
	 * Decrypts the stored bank reply and writes many settings to preferences, each with a default
	 * when its key is missing. Any exception, such as a missing product array or a non-numeric
	 * session timeout, jumps to the empty catch and skips every later step without a message.
	 */
	public void parseBankDetails() {
        String secureData = AppPreferences.getBankResponse(appContext);
        try {
            CryptoHelper cp = new CryptoHelper();
            String key = CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext)));
            // Needs the key derived the same way as in bankDetailsCallback, and the stored value
            // from setBankResponse.
            String response = cp.decrypt(secureData, key);
            JSONObject responseObj = new JSONObject(response);
            JSONObject bankURLs = responseObj.getJSONObject("bankURLs");
            bankId = bankURLs.optString("bankID");

             // Three bank IDs get a fixed display name; any other ID uses bankName from the reply.
             // The key is derived again in each branch, giving the same value.
             if (bankId.equalsIgnoreCase("MPAB")) {
                key = CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext)));
                response = "Sample Lender One";
            } else if (bankId.equalsIgnoreCase("RDCB")) {
                key = CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext)));
                response = "Sample Lender Two";
            } else if (bankId.equalsIgnoreCase("SRGB")) {
                 response = "Sample Lender Three\nOnline";
                 key = CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext)));
             }else {

                response = bankURLs.optString("bankName");
                key = CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext)));

            }
            // The display name is stored encrypted through setAppBankName further down.
            response = cp.encrypt(response, key);

            // Only the exact value ACCOUNT_NUMBER, in any case, selects account-number
            // registration; any other value or a missing key selects CIF-number registration.
            if (bankURLs.has("MobileRegistration")) {
                if (bankURLs.getString("MobileRegistration").equalsIgnoreCase("ACCOUNT_NUMBER")) {
                    AppPreferences.setRegistrationBased(appContext, "ACCOUNTNUMBER");
                } else {
                    AppPreferences.setRegistrationBased(appContext, "CIFNUMBER");

                }
            } else {
                AppPreferences.setRegistrationBased(appContext, "CIFNUMBER");
            }
            if (bankURLs.has("isRateofInterestPDF")) {
                String isRateofInterestPDF = bankURLs.optString("isRateofInterestPDF");
                AppPreferences.setRateOfInterestPdf(appContext, isRateofInterestPDF);
            } else {
                AppPreferences.setRateOfInterestPdf(appContext, "No");
            }
            if (bankURLs.has("cbsRegion")) {
                String cbsRegion = bankURLs.optString("cbsRegion");
                AppPreferences.setCbsRegion(appContext, cbsRegion);
            } else {
                AppPreferences.setCbsRegion(appContext, "NABARD");
            }
            if (bankURLs.has("supportMailId")) {
                String cbsRegion = bankURLs.optString("supportMailId");
                AppPreferences.setContactUsMail(appContext, cbsRegion);
            } else {
                AppPreferences.setContactUsMail(appContext, "-");
            }
            if (bankURLs.has("otpValidity")) {
                String otpValidity = bankURLs.optString("otpValidity");
                AppPreferences.setOtpTimerValidity(appContext, otpValidity);
            } else {
                AppPreferences.setOtpTimerValidity(appContext, "12000");
            }
            if (bankURLs.has("otpTimer")) {
                String otpTimer = bankURLs.optString("otpTimer");
                AppPreferences.setOtpTimerBank(appContext, otpTimer);
            } else {
                AppPreferences.setOtpTimerBank(appContext, "No");
            }
            if (bankURLs.has("mobRegistrationByCard")) {
                String isRateofInterestPDF = bankURLs.optString("mobRegistrationByCard");
                AppPreferences.setMobRegistrationByCard(appContext, isRateofInterestPDF);
            } else {
                AppPreferences.setMobRegistrationByCard(appContext, "No");
            }
            if (bankURLs.has("mobSecurityQuestionByCard")) {
                String isRateofInterestPDF = bankURLs.optString("mobSecurityQuestionByCard");
                AppPreferences.setMobSecurityQuestionByCard(appContext, isRateofInterestPDF);
            } else {
                AppPreferences.setMobSecurityQuestionByCard(appContext, "No");
            }
            if (bankURLs.has("mobRegistrationByAadhar")) {
                String isRateofInterestPDF = bankURLs.optString("mobRegistrationByAadhar");
                AppPreferences.setMobRegistrationByAadhar(appContext, isRateofInterestPDF);
            } else {
                AppPreferences.setMobRegistrationByAadhar(appContext, "No");
            }
            if (bankURLs.has("mobSecurityQuestionByAadhar")) {
                String isRateofInterestPDF = bankURLs.optString("mobSecurityQuestionByAadhar");
                AppPreferences.setMobSecurityQuestionByAadhar(appContext, isRateofInterestPDF);
            } else {
                AppPreferences.setMobSecurityQuestionByAadhar(appContext, "No");
            }


            AppPreferences.setAppBankName(appContext, response);

            String bidname = bankURLs.optString("bankID");
            bidname = cp.encrypt(bidname, CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext))));
            AppPreferences.setBankId(appContext, bidname);

            String homePageUrl = bankURLs.optString("homePageUrl");
            String contactUsUrl = bankURLs.optString("contactUsUrl");
            contactUsUrl = cp.encrypt(contactUsUrl, CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext))));
            AppPreferences.setContactUs(appContext, contactUsUrl);

            homePageUrl = cp.encrypt(homePageUrl, CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext))));
            AppPreferences.setAboutUs(appContext, homePageUrl);
            // An empty or "0" timeout becomes 5. For example, "15" gives 15, while "abc" throws in
            // parseLong and ends the whole method.
            long sessionTime = 0;
            String sessionTimeString = bankURLs.optString("customerSessionTimeOut");
            if (sessionTimeString != null && !sessionTimeString.equalsIgnoreCase("") && !sessionTimeString.equalsIgnoreCase("0")) {
                sessionTime = Long.parseLong(sessionTimeString);
            } else {
                sessionTime = 5;
            }
            //mobPushNotificationListCount
            if (bankURLs.has("mobPushNotificationListCount")) {
                // When a stored count exists and differs from the server's, the new value and a
                // status of "0" are saved. When none is stored, the server's count is saved as the
                // first value. A missing key stores "0".
                if (AppPreferences.getNotificationCount(appContext) != null) {
                    if (!AppPreferences.getNotificationCount(appContext).equalsIgnoreCase(bankURLs.optString("mobPushNotificationListCount"))) {
                        AppPreferences.setNotificationCountValue(appContext, bankURLs.optString("mobPushNotificationListCount"));
                        AppPreferences.setNotificationCountStatus(appContext, "0");
                    }
                } else {
                    AppPreferences.setNotificationCount(appContext, bankURLs.optString("mobPushNotificationListCount"));
                }
            } else {
                AppPreferences.setNotificationCount(appContext, "0");
            }
            //mobNews
            if (bankURLs.optString("mobNews") != null && !bankURLs.optString("mobNews").isEmpty()) {

                // Trimmed news text, or the welcome string resource when the key is missing or
                // empty.
                AppPreferences.setMobNews(appContext, bankURLs.optString("mobNews").trim());
            } else {
                AppPreferences.setMobNews(appContext, getString(R.string.welcomemsg));
            }

            AppPreferences.setSessionTime(appContext, sessionTime);


            // The positive-pay link starts as "0" and changes only when a product name contains
            // "POSITIVE PAY". With an empty product array, no product data is written.
            if (bankURLs.has("productsCountAndroid")) {
                AppPreferences.setProductListCount(appContext, bankURLs.optString("productsCountAndroid"));
                productList = new ArrayList<>();
                AppPreferences.setPostivePayLink(appContext, "0");

                JSONArray bankproductList = responseObj.getJSONArray("bankProductMasterListAndroid");
                if (bankproductList.length() > 0) {
                    for (int i = 0; i < bankproductList.length(); i++) {
                        BankProductMasterListAndroid products = new BankProductMasterListAndroid();
                        JSONObject producListObj = bankproductList.getJSONObject(i);
                        // Keeps only products whose channel, trimmed, matches ANDROID in any case.
                        // For example, " android " passes and "IOS" is skipped.
                        if (producListObj.optString("Mode_Of_Channel").trim().equalsIgnoreCase("ANDROID")) {
                            products.setProductName(producListObj.optString("Product_Name").trim());
                            products.setProductUrl(producListObj.optString("Product_URL").trim());
                            // A later matching product overwrites an earlier link; the stored URL
                            // is not trimmed.
                            if (producListObj.optString("Product_Name").contains("POSITIVE PAY")) {
                                AppPreferences.setPostivePayLink(appContext, producListObj.optString("Product_URL"));
                            }
                            productList.add(products);
                        }
                    }
                    String productlistStr = new Gson().toJson(productList);
                    AppPreferences.setProductListData(appContext, productlistStr);
                }
            } else {
                AppPreferences.setProductListCount(appContext, "0");
                AppPreferences.setPostivePayLink(appContext, "0");
            }

            // The disabled-API list is stored encrypted only when present; a missing key leaves
            // any earlier stored value.
            if (responseObj.has("disableapi")) {
                String disableapi = String.valueOf(responseObj.getJSONArray("disableapi"));
                disableapi = cp.encrypt(disableapi, CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext))));
                AppPreferences.setBankDisableOptionsList(appContext, disableapi);
            }

            // Sets the in-memory list that hasBlockedApps checks, and stores an encrypted copy.
            if (responseObj.has("blockedAppList")) {
                JSONArray rest_BlockedApp = responseObj.getJSONArray("blockedAppList");
                String rest_BlockedAppDetails = String.valueOf(rest_BlockedApp);
                blockedAppArray = rest_BlockedApp;
                 Log.i("RES","rest_BlockedApp *** "+blockedAppArray);
                rest_BlockedAppDetails = cp.encrypt(rest_BlockedAppDetails, CryptoHelper.deriveKey(AppPreferences.getAndroidId(appContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(appContext))));
                AppPreferences.setBankBlockedAppListList(appContext, rest_BlockedAppDetails);
            }

            // Reads bankAdvertisement only when the count key exists; a missing array then throws
            // and ends the method.
            if (bankURLs.has("bankAdvisetmentCount")) {
                List<String> advisetmentList = new ArrayList<>();
                AppPreferences.setBankAdvisetmentCount(appContext, bankURLs.optString("bankAdvisetmentCount"));

                JSONArray advisetmentArray = responseObj.getJSONArray("bankAdvertisement");
                for (int j = 0; j < advisetmentArray.length(); j++) {
                    advisetmentList.add(advisetmentArray.getString(j));
                }
                String advisetmentStr = new Gson().toJson(advisetmentList);
                AppPreferences.setBankAdvisetmentData(appContext, advisetmentStr);
            } else {
                AppPreferences.setBankAdvisetmentCount(appContext, "0");
            }
        } catch (Exception ie) {
        }
    }

    /**
     * Non-cancelable. Both buttons finish this activity; Disable first opens the system developer
     * settings screen.
     */
    public void showDeveloperModeAlert(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert!");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Disable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
                startActivity(intent);
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Whatever message it gets, finishes this activity and every activity of the task. Every alert
     * in this class passes it to DialogUtils.showAlert.
     */
    private final AuthCallback logoutCallback = new AuthCallback() {
        @Override
        public void onResult(String message) {
            finish();
            finishAffinity();
        }
    };
    /**
     * A null installer, as for sideloaded builds, or any installer other than the two listed,
     * gives false.
     */
    boolean isInstalledFromPlayStore(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }
    /**
     * Handles PDF download responses. Status words are read the same way as in
     * bankDetailsCallback. For ALERT, the message is the text after the first space with colons
     * removed: "ALERT: No data" becomes "No data". If there is no space, the whole reply is shown.
     */
    private final PdfDownloadCallback pdfCallback = new PdfDownloadCallback() {
        @Override
        public void onError(String result) {
            DialogUtils.hideProgress();
            DialogUtils.showAlert(logoutCallback, commonUtil, themeColor, appContext, result, "ERROR");
        }
        @Override
        public void onSuccess(String mResponse, String requestTag, final DownloadResponse<byte[]> response) {
            try {
                if (mResponse != null) {
                    DialogUtils.hideProgress();
                    // Split at the first space; the ALERT branch shows the last part.
                    String[] parts = mResponse.split(" ", 2);
                    String responseCode = "";
                    if (mResponse.length() > 0) {
                        if (mResponse.length() == 5) {
                            responseCode = mResponse.substring(0, 5);
                        } else {
                            responseCode = mResponse.substring(0, Math.min(7, mResponse.length()));
                        }
                    } else {
                        responseCode = mResponse;
                    }
                    // ERROR is tested first, so a reply with both words in its first seven
                    // characters counts as an error.
                    if (responseCode.toLowerCase().contains("ERROR".toLowerCase())) {
                        DialogUtils.showAlert(logoutCallback, commonUtil, themeColor, appContext, mResponse, "ERROR");
                    } else if (responseCode.toLowerCase().contains("ALERT".toLowerCase())) {
                        DialogUtils.showAlert(logoutCallback, commonUtil, themeColor, appContext, parts[parts.length - 1].replace(":", ""), "ALERT");
                    } else {
                        try {
                            // Two streams over the same bytes, because each is read once: one for
                            // the app download directory and one for the media store copy.
                            InputStream is = new ByteArrayInputStream(response.getBytes());
                            InputStream isd = new ByteArrayInputStream(response.getBytes());
                            File file = commonUtil.getOrCreateDownloadDir(appContext);
                            // Each successful download resets the name to the base, so numbering
                            // starts again from 1.
                            pdfFileName=pdfBaseName+".pdf";
                            int count = 0;

                            File path=new File(file,pdfFileName);
                            // Picks the first free name. If base.pdf and base(1).pdf exist, the
                            // loop stops at base(2).pdf.
                            while (path.exists()) {
                                count++;
                                pdfFileName = pdfBaseName + "(" + count + ").pdf";
                                path = new File(file, pdfFileName);
                            }

                            // Written in 1024-byte chunks and closed before the media store copy
                            // starts.
                            OutputStream os = new BufferedOutputStream(new FileOutputStream(path));
                            byte[] buffer = new byte[1024];
                            int byteRead = 0;
                            while ((byteRead = isd.read(buffer)) != -1) {
                                os.write(buffer, 0, byteRead);
                            }
                            os.flush();
                            os.close();
                            isd.close();

                            // From API 29, a second copy goes into the shared Downloads collection
                            // through MediaStore under the same display name. Older versions keep
                            // only the file written above.
                            if (Build.VERSION.SDK_INT >= 29) {
                                try {
                                    ContentValues values = new ContentValues();
                                    Log.i("RR", "Environment.DIRECTORY_PICTURES)" + Environment.DIRECTORY_PICTURES);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    Log.i("RR", "Environment.DIRECTORY_DOCUMENTS)" + Environment.DIRECTORY_DOCUMENTS);
                                    Log.i("RR", "Environment.DIRECTORY_DOWNLOADS)" + Environment.DIRECTORY_DOWNLOADS);
                                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, pdfFileName);
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                                    Uri uri = appContext.getContentResolver()
                                            .insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                    OutputStream outputStream =
                                            appContext.getContentResolver().openOutputStream(uri);
                                    byte[] copyBuffer = new byte[1024];
                                    int copyRead = 0;

                                    while ((copyRead = is.read(copyBuffer)) != -1) {
                                        outputStream.write(copyBuffer, 0, copyRead);
                                    }
                                    outputStream.flush();
                                    outputStream.close();
                                    is.close();
                                    Toast.makeText(appContext, "File created successfully", Toast.LENGTH_SHORT).show();
                                } catch (IOException e) {
                                    Toast.makeText(appContext, "Fail to create file", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Shown after both copies, even when the media store copy failed and
                            // the failure toast appeared.
                            DialogUtils.showAlert(logoutCallback, commonUtil, themeColor, appContext, getString(R.string.success_downloadstat), "PDF");
                        } catch (Exception ie) {
                            // Any failure here is only logged; no alert is shown.
                            Log.i("RR","EXCEPTIOPM**"+ie);
                        }
                    }
                }
            } catch (Exception ie) {
                DialogUtils.hideProgress();
            }
        }
    };

    /**
     * Created in checkForAppUpdate only for store installs; onDestroy checks it for null.
     */
    AppUpdateManager appUpdateManager;

    /**
     * Registered with each new manager in checkForAppUpdate and removed in onDestroy. It can show
     * the restart snackbar at any time while the update downloads.
     */
    InstallStateUpdatedListener installStateListener = new InstallStateUpdatedListener() {

        @Override
        public void onStateUpdate(InstallState state) {
            // 11: update downloaded
            if (state.installStatus() == 11) {
                Log.d("InstallDownloded", "InstallStatus sucsses");
                showUpdateSnackbar();
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code given in startUpdateFlow.
        if (requestCode == 101) {
            // Cancelling the update flow closes every activity of this task through
            // finishAffinity, so the launch does not continue.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d("RESULT_CANCELED  :", "" + resultCode);
                    finishAffinity();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                if (resultCode != Activity.RESULT_OK) {
                    Toast.makeText(this, "RESULT_OK" + resultCode, Toast.LENGTH_LONG).show();
                    Log.d("RESULT_OK  :", "" + resultCode);
                }
            } else if (resultCode == 1) {
                // 1: in-app update failed
                if (resultCode != 103) {
                    Log.d("RESULT_IN_APP_FAILED:", "" + resultCode);
                }
            }
        }
    }
    /**
     * Order matters here. appContext must be set before any helper uses it, installedFromStore
     * before the version text and later gates, and the Android ID value before any key derivation.
     * Any exception is dropped, which leaves the splash without the receiver if it happens before
     * registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);

        try {

            // Subscribes to a topic and asks for the token asynchronously; storeFcmToken handles
            // the result whenever it arrives.
            FirebaseMessaging.getInstance().subscribeToTopic("MZRB");
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> storeFcmToken(task));
            appContext = SS.this;


            installedFromStore = isInstalledFromPlayStore(this);
            commonUtil = new AppUtils();
            themeColor = AppPreferences.getHeaderLight(appContext);
            sessionHelper = new NetworkChecker();
            utilHelper = new FragmentNavigator();
            splashHelper = new LogoHelper();

            splashLogo = findViewById(R.id.splashlogo);
             customSplashLogo = findViewById(R.id.csplashlogo);
            TextView bankNameView = (TextView) findViewById(R.id.text_bankname);
            bankAddressView = (TextView) findViewById(R.id.text_bankaddress);

            splashLayout = (RelativeLayout) findViewById(R.id.rlay_splas);
            logoView = (ImageView) findViewById(R.id.imageview);
            mainLayout = (RelativeLayout) findViewById(R.id.rlayMain);

            splashFrame = findViewById(R.id.frame_splash);
            customerSplashImage = findViewById(R.id.img_cust_splash);

            versionView = (TextView) findViewById(R.id.text_appVersion);

            try {
                // Store installs show "Version " and other installs "version "; only the case of
                // the prefix differs.
                String versionNumber = !installedFromStore ? "version " + getAppVersionName() : "Version " + getAppVersionName();
                versionView.setText(versionNumber);
            } catch (Exception ie) {
            }
            // From here on the flow is driven by networkReceiver; nothing else in onCreate calls
            // the checks or the bank request.
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(networkReceiver, intentFilter);//unregistered in onDestroy
            // Sets the value that every later key derivation reads through getAndroidId.
            AppPreferences.setAndroidId(appContext, "MZRB");



            commonUtil.applyTextViewStyle(appContext, bankNameView);
            splashHelper.showBankName(bankNameView);

            new CryptoHelper();
            // Read into savedBranch only; nothing else in this class uses it.
            savedBranch = AppPreferences.getUserBaseBranch(appContext);

            // Resets the fingerprint popup preference to "0" on every launch.
            AppPreferences.setFingerPrintPopup(appContext, "0");

            // Clears the stored session values before any server reply arrives.
            startBankLoad();

        } catch (Exception ie) {
        }

    }

    /**
     * Closes the progress dialog so its window does not outlive the activity, then removes the
     * update listener and the receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        dismissProgress();
        if (appUpdateManager != null) appUpdateManager.unregisterListener(installStateListener);
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }

    /**
     * Pause, resume and start only call the superclass; the splash keeps nothing to save or
     * restore at these points.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Closes the progress dialog when the screen leaves view, for example after navigation to the
     * next activity.
     */
    @Override
    protected void onStop() {
        dismissProgress();
        super.onStop();
    }
}
