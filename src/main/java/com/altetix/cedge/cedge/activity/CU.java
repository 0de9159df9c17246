/*
 * Runs the change-user flow for an already registered device. The user enters a CIF or mobile
 * number, depending on the stored registration type. The server looks that user up, an OTP is
 * requested and verified, and the device IMEI is then updated on the server. Each server call is a
 * ServiceTask that reports to the one shared taskCallback, which routes each reply by its flag
 * string and starts the next step, so the replies drive the order: lookup, OTP request, verify,
 * update. Clicks on the action buttons first require location permission, enabled location
 * services and a stored latitude. Lookup and location values are encrypted with a key built from
 * the Android ID and the app signature hash before being saved in AppPreferences.
 */
package com.altetix.cedge.cedge.activity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.Task;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountSelectListener;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AuthCallback;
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
 * Change user screen: finds the user by CIF or mobile number, verifies an OTP and updates the registered device.
 */

public class CU extends Activity implements View.OnClickListener {

    private RelativeLayout headerLayout, backLayout;
    private RelativeLayout accNoRegisterLayout;
    private LinearLayout otpRegisterLayout, resendLayout;
    private CoordinatorLayout coordinatorLayout;
    private EditText cifNumberEdit, mobileNumberEdit, otpEdit;
    private AppUtils appHelper;
    private LogoHelper imageLoader;
    private TextView headerText, bankNameText, otpDescriptionText, accNumText;
    TextView timerText;
    private Button accNoRegisterButton, otpRegisterButton, cancelButton;
    private ImageView logoImage;
    ImageView showOtpIcon, hideOtpIcon;
    /**
     * bankCode, bankName and imei are decrypted from preferences in onCreate. The imei is sent
     * with the OTP request, the OTP check and the IMEI update. cifNumber and mobileNumber are
     * overwritten by each lookup reply.
     */
    private String bankCode, bankName, enteredOtp, cifNumber, mobileNumber, imei;
    /**
     * themeColor is the stored light header colour, parsed with Color.parseColor for the header
     * and text tints. otp is set from OTP-prefixed and sendOTP_New_MOB replies and reset to "1"
     * when the countdown ends.
     */
    private String secondaryColor, themeColor, otp, maskedMobileNumber;
    private Context context;
    /**
     * Counts OTP checks the server rejected; verifyOtp stops sending once it reaches 3, and
     * nothing in this class resets it.
     */
    private int otpAttempts = 0;
    String loginType;
    /**
     * Only one countdown runs at a time: runOtpTimer cancels any previous timer before creating a
     * new one, and the back, cancel and destroy paths cancel it too.
     */
    CountDownTimer countDownTimer = null;
    private ServiceTask apiTask;
    private NetworkChecker connectivityChecker;
    /**
     * Rebuilt for each mobile lookup that returns more than one user, and handed to the account
     * selector dialog.
     */
    private ArrayList<RequestParams> userList;
    /**
     * Stays -1 until a user is picked in the account selector; that value is what gets passed to
     * the next selector call.
     */
    private int userStatus = -1;
    private AlertDialog alertDialog;
    /**
     * Written to preferences as the current IP only when non-empty; it starts empty.
     */
    private String storedLocation = "";
    /**
     * Stays empty until storeLocation records a fix, and the click handlers refuse to proceed
     * while it is empty.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Copied from the sendOTPServer_MOB reply and sent back unchanged by verifyOtp with the
     * entered code.
     */
    private String requestOtpTime;
    FusedLocationProviderClient locationClient;
    private LocationManager locationManager;
    Location lastLocation;




    /**
     * Receives the result type of the alerts shown through DialogUtils. A SUCCESS result opens
     * BaseUIActivity on its welcome screen and closes this one. LOGOUT clears the task through
     * logout(). Any other result empties both input fields so the user can enter a number again.
     */
    private final AuthCallback resultListener = new AuthCallback() {
        @Override
        public void onResult(String errResult) {
            // CLEAR_TOP together with finish() means the change-user screen does not stay on the
            // back stack after a successful update.
            if (errResult.equalsIgnoreCase("SUCCESS")) {
                Intent loginIntent = new Intent(context, BaseUIActivity.class);
                loginIntent.putExtra("classType","WelcomeScreen");
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                finish();

            } else if (errResult.equalsIgnoreCase("LOGOUT")) {
                logout();

            } else {
                cifNumberEdit.setText("");
                cifNumberEdit.getText().clear();
                mobileNumberEdit.setText("");
                mobileNumberEdit.getText().clear();
            }

        }
    };
    /**
     * Called when the user picks one entry from the account selector that is shown for a mobile
     * number matching several users. It continues the flow the same way the single-user branch
     * does.
     */
    private final AccountSelectListener apiCallback = new AccountSelectListener() {
        @Override
        public void onAccountSelected(RequestParams accountDetails) {
            DialogUtils.hideProgress();
            // The status was stored with String.valueOf(optInt(...)) when userList was built, so
            // parseInt reads back a plain integer.
            userStatus = Integer.parseInt(accountDetails.getStatus());
            CryptoHelper cryptoHelper = new CryptoHelper();
            try {
                // Each value is encrypted with the same derived key and saved. Any exception is
                // swallowed, so the stored values from before stay in place if encryption fails.
                String cifNo = cryptoHelper.encrypt(accountDetails.getCifNumber(), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                AppPreferences.setCifNumber(context, cifNo);
                String customerName = cryptoHelper.encrypt(accountDetails.getFirstName() + " " + accountDetails.getLastName(), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                AppPreferences.setFirstLastName(context, customerName);
                String mobile = cryptoHelper.encrypt(accountDetails.getMobileNumber(), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                AppPreferences.setMobileNo(context, mobile);

            } catch (Exception ignore) {
            }
            // The plain CIF and mobile values are kept in fields for the later OTP, verify and
            // IMEI requests.
            cifNumber = accountDetails.getCifNumber();
            mobileNumber = accountDetails.getMobileNumber();
            // Keeps the first two characters and everything from index 8. For "9876543210" this
            // gives "98", then the replacex string, then "10".
            maskedMobileNumber = mobileNumber.substring(0, 2) + getString(R.string.replacex) + mobileNumber.substring(8);
            otpDescriptionText.setText(getString(R.string.full_otp, maskedMobileNumber));
            accNoRegisterLayout.setVisibility(View.GONE);
            otpRegisterLayout.setVisibility(View.VISIBLE);
            // Called here because the multi-user branch of taskCallback returned before reaching
            // its shared OTP request.
            sendChangeOtpRequest();
        }

        @Override
        public void onBeneficiarySelected(RequestParams accountDetails) {

        }
    };
    /**
     * Single handler for every ServiceTask in this screen; the flag names the endpoint that
     * answered. A reply is first sorted by its leading keyword: SUCCESS, OTP, ALERT or ERROR. Only
     * replies that match none of these are parsed as JSON, according to their flag.
     */
    private final ResponseListener taskCallback = new ResponseListener() {
        @Override
        public void onResponse(String result, String flag) {
            // Both buttons were disabled when their request was sent; they are re-enabled here and
            // in onError so the user can retry.
            accNoRegisterButton.setEnabled(true);
            otpRegisterButton.setEnabled(true);
            DialogUtils.dismissAll();
            String response = result;

            // Splits at the first space only, so the ALERT branch can drop the leading keyword.
            // "ALERT: Invalid user" becomes ["ALERT:", "Invalid user"].
            String[] responsedata = response.split(" ", 2);


            // err takes the first 5 characters when the result is exactly 5 long, otherwise up to
            // the first 7. For "SUCCESS: done" that is "SUCCESS", for "OTP: 123456" it is "OTP:
            // 12". An empty result leaves err empty, so only the flag branches can apply.
            int length = result.length();
            String err = "";
            if (length > 0) {
                if (result.length() == 5)
                    err = result.substring(0, 5);
                else
                    err = result.substring(0, Math.min(length, 7));
            }
            // Keyword checks are case-insensitive substring tests on err. A reply starting with
            // "success" matches the same way as one starting with "SUCCESS".
            if (err.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // After the IMEI update the OTP button stays disabled and the fixed success text
                // is shown. Any other SUCCESS reply shows the server text as it is.
                if (flag.equalsIgnoreCase("updateIMEINumber")) {
                    otpEdit.setText("");
                    otpRegisterButton.setEnabled(false);
                    DialogUtils.showAlert(resultListener, appHelper, themeColor, context,
                            getString(R.string.succ_chnageuserregister), "SUCCESS");
                } else {
                    DialogUtils.showAlert(resultListener, appHelper, themeColor, context,
                            response, "SUCCESS");
                }

            } else if (err.toLowerCase().contains("OTP".toLowerCase())) {
                // Takes the text after the first colon. "OTP: 123456" stores "123456", and the
                // countdown restarts without showing an alert.
                otp = response.split(":")[1].trim();
                otpEdit.setText("");
                runOtpTimer();
                return;

            } else if (err.toLowerCase().contains("ALERT".toLowerCase())) {
                // Shows the last part of the split with colons removed. When the reply has no
                // space, the whole reply is shown without its colons.
                DialogUtils.showAlert(resultListener, appHelper, themeColor, context, responsedata[responsedata.length - 1].replace(":", ""), "ALERT");
            } else if (err.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogUtils.showAlert(resultListener, appHelper, themeColor, context, response, "ERROR");
            } else {
                // Of the flag branches below, only the two lookup branches can finish without
                // returning and reach the shared sendChangeOtpRequest after this chain. Every
                // other branch returns.
                if (flag.equalsIgnoreCase("getUserDetailsByCIFNumber")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObjUserConfigDTO = jsonObject.getJSONObject("userConfigurationDTO");
                        CryptoHelper cryptoHelper = new CryptoHelper();
                        try {
                            String cifNo = cryptoHelper.encrypt(jsonObjUserConfigDTO.getString("bankCustomerNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                            AppPreferences.setCifNumber(context, cifNo);
                            String customerName = cryptoHelper.encrypt(jsonObjUserConfigDTO.getString("firstName") + " " + jsonObjUserConfigDTO.getString("lastName"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                            AppPreferences.setFirstLastName(context, customerName);
                            String mobile = cryptoHelper.encrypt(jsonObjUserConfigDTO.optString("mobileNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                            AppPreferences.setMobileNo(context, mobile);

                        } catch (Exception ignore) {
                        }
                        // The masked number follows the same index rule as in apiCallback:
                        // characters 0 and 1, then from index 8 on.
                        mobileNumber = jsonObjUserConfigDTO.optString("mobileNumber");
                        maskedMobileNumber = mobileNumber.substring(0, 2) + getString(R.string.replacex) + mobileNumber.substring(8);
                        otpDescriptionText.setText(getString(R.string.full_otp, maskedMobileNumber));
                        // For this bank code the CIF lookup stops here. The OTP layout is not
                        // shown and no OTP request is sent.
                        if ("CEDGE1".equalsIgnoreCase(bankCode)) {
                            return;
                        }
                        accNoRegisterLayout.setVisibility(View.GONE);
                        otpRegisterLayout.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        return;
                    }

                } else if (flag.equalsIgnoreCase("getUserDetailsByMobileNumber")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArrayUserList = jsonObject.getJSONArray("userList");
                        JSONObject jsonObjUserConfigDTO = jsonArrayUserList.getJSONObject(0);
                        // Status of the first user only; it is checked below only when exactly one
                        // user came back.
                        int userStatusValue = jsonObjUserConfigDTO.getInt("userStatus");
                        Log.d("CU","UserStaus: "+userStatusValue);
                        userList = new ArrayList<>();
                        // With more than one match, every user's CIF, name, status and mobile is
                        // copied into userList. The flow then waits for apiCallback and does not
                        // request an OTP here.
                        if (jsonArrayUserList.length() > 1) {
                            for (int i = 0; i < jsonArrayUserList.length(); i++) {
                                RequestParams responseParams = new RequestParams();
                                JSONObject jsonObjUser = jsonArrayUserList.getJSONObject(i);
                                responseParams.setCifNumber(jsonObjUser.getString("bankCustomerNumber").trim());
                                responseParams.setFirstName(jsonObjUser.optString("firstName").trim());
                                responseParams.setStatus(String.valueOf(jsonObjUser.optInt("userStatus")));
                                responseParams.setLastName(jsonObjUser.optString("lastName").trim());
                                responseParams.setMobileNumber(jsonObjUser.optString("mobileNumber").trim());
                                userList.add(responseParams);
                            }
                            DialogUtils.showProgress(context);
                            // Progress stays up while the selector is open; apiCallback hides it
                            // once an account is chosen.
                            DialogUtils.showAccountSelector(userList, context, R.layout.alert_debit_account_details, apiCallback, userStatus);
                            return;
                        } else {
                            // Re-reads entry 0, the same user whose status was read above.
                            jsonObjUserConfigDTO = jsonArrayUserList.getJSONObject(0);
                            CryptoHelper cryptoHelper = new CryptoHelper();
                            try {
                                String cifNo = cryptoHelper.encrypt(jsonObjUserConfigDTO.getString("bankCustomerNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                                AppPreferences.setCifNumber(context, cifNo);
                                String customerName = cryptoHelper.encrypt(jsonObjUserConfigDTO.getString("firstName") + " " + jsonObjUserConfigDTO.getString("lastName"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                                AppPreferences.setFirstLastName(context, customerName);
                                String mobile = cryptoHelper.encrypt(jsonObjUserConfigDTO.optString("mobileNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                                AppPreferences.setMobileNo(context, mobile);

                            } catch (Exception ignore) {
                            }
                            // A single user with status 3 gets an alert, and the flow stops before
                            // the OTP layout is shown or an OTP is requested.
                            if (userStatusValue == 3) {
                                DialogUtils.showAlert(resultListener, appHelper, themeColor, context,"You Are Already Logged In", "ALERT");
                                return;
                            }

                            mobileNumber = jsonObjUserConfigDTO.optString("mobileNumber");
                            maskedMobileNumber = mobileNumber.substring(0, 2) + getString(R.string.replacex) + mobileNumber.substring(8);
                            otpDescriptionText.setText(getString(R.string.full_otp, maskedMobileNumber));
                            accNoRegisterLayout.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        return;
                    }

                } else if (flag.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObjUserConfigDTO = jsonObject.getJSONObject("mobUserOTP");
                        // Accepts the reply when the current cifNumber equals either its
                        // bankCustomerNumber or its mobileNumber, ignoring case. A mismatch shows
                        // the somethingwrongdata alert with type LOGOUT.
                        if (cifNumber.equalsIgnoreCase(jsonObjUserConfigDTO.optString("bankCustomerNumber"))
                                || cifNumber.equalsIgnoreCase(jsonObjUserConfigDTO.optString("mobileNumber"))) {
                            otp = jsonObjUserConfigDTO.optString("userOtp");
                            accNoRegisterLayout.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.VISIBLE);
                            otpEdit.setText("");
                            runOtpTimer();
                        } else {
                            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (Exception e) {
                        return;
                    }
                    return;

                } else if (flag.equalsIgnoreCase("sendOTPServer_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject jsonObjUserConfigDTO = jsonObject.getJSONObject("mobUserOTP");
                        // This branch matches on bankCustomerNumber only. On a match it keeps
                        // requestOTPTime for verifyOtp, shows the OTP layout and restarts the
                        // countdown.
                        if (cifNumber.equalsIgnoreCase(jsonObjUserConfigDTO.optString("bankCustomerNumber"))) {
                            requestOtpTime = jsonObjUserConfigDTO.optString("requestOTPTime");
                            accNoRegisterLayout.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.VISIBLE);
                            otpEdit.setText("");
                            runOtpTimer();
                        } else {
                            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (Exception e) {
                        return;
                    }
                    return;

                } else if (flag.equalsIgnoreCase("verifyOTP_MOB")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // A true OtpSuccess clears the field and goes on to the IMEI update. A
                        // false one counts a failed attempt and shows the same-OTP error. A
                        // missing key or bad JSON ends quietly.
                        if (jsonObj.getBoolean("OtpSuccess")) {
                            otpEdit.setText("");
                            sendUpdateImei();

                        } else {
                            otpAttempts += 1;
                            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.err_msg_sameotp), "ERROR");
                        }
                    } catch (Exception e) {
                    }
                    return;
                } else {
                    // Unknown flags end here without any message. This includes an
                    // updateIMEINumber reply that carries none of the keywords.
                    return;
                }
                // user details were loaded: request the OTP for the change
                sendChangeOtpRequest();
            }
        }

        // Transport failures re-enable both buttons and show the error text as an ERROR alert.
        @Override
        public void onError(String result) {
            DialogUtils.dismissAll();
            accNoRegisterButton.setEnabled(true);
            otpRegisterButton.setEnabled(true);
            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, result, "ERROR");


        }
    };
    /**
     * Receives the single update asked for by startLocationRequest, then stores it and looks up
     * its address the same way fetchLastLocation does.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            lastLocation = locationResult.getLastLocation();
            Log.i("Location_Details_2", " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
            storeLocation(lastLocation);
            AppUtils.lookupAddress(CU.this, lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    };


    /**
     * Unlike the success path, CLEAR_TASK here drops every activity in the task before the welcome
     * screen opens.
     */
    private void logout() {
        finish();
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "WelcomeScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Both fine and coarse location must be granted; either one missing counts as not granted.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Passes this activity so a settings resolution result comes back to onActivityResult with
     * request code 100.
     */
    private void showLocationSettings() {
        checkLocationSettings(context,this);
    }

    /**
     * Runs only when permission is held, otherwise it asks for it. A cached fix is used directly;
     * if there is no cached fix, a fresh one-shot request is started.
     */
    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        if (hasLocationPermission()) {
            locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    // getResult() can be null when the device has no cached location, which is why
                    // startLocationRequest is the fallback.
                    lastLocation = task.getResult();
                    if (lastLocation == null) {
                        startLocationRequest();
                    } else {
                        Log.i("Location_Details_1", " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
                        storeLocation(lastLocation);
                        AppUtils.lookupAddress(CU.this, lastLocation.getLatitude(), lastLocation.getLongitude());
                    }
                }
            });
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Entry point for getting a location; the click handlers call it again while no latitude has
     * been stored yet.
     */
    private void initLocation() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        fetchLastLocation();
    }

    /**
     * Either GPS or network provider being on counts as enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Runs only when the bank's OTP timer preference is "YES"; otherwise OTP replies show no
     * countdown.
     */
    private void runOtpTimer() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            // The validity preference is read as milliseconds, since CountDownTimer takes
            // milliseconds; "120000" would give a two-minute countdown.
            int timerValue = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpEdit.setError(null);
            if (countDownTimer != null)
                countDownTimer.cancel();
            timerText.setVisibility(View.VISIBLE);
            // Ticks once per second until the stored validity runs out.
            countDownTimer = new CountDownTimer((int) timerValue, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows minutes and seconds with hours removed. For 125000 ms the minutes are
                    // 2 - 0 = 2 and the seconds are 125 - 120 = 5, so it shows "02:05".
                    timerText.setText(""
                            + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                    - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                    - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));


                }

                public void onFinish() {
                    // When time runs out the stored otp becomes "1" and the countdown text is
                    // hidden.
                    otp = "1";
                    timerText.setVisibility(View.GONE);

                }
            }.start();
        }
    }

    /**
     * Request code 100 is matched in onRequestPermissionsResult.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
    }

    /**
     * Runs only after fetchLastLocation found no cached fix; the result goes to locationCallback.
     */
    @SuppressLint("MissingPermission")
    private void startLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // 100 is the LocationRequest high-accuracy priority. setNumUpdates(1) ends the request
        // after one fix, so the short intervals only make that first fix arrive quickly.
        locationRequest.setPriority(100);
        locationRequest.setInterval(5L);
        locationRequest.setFastestInterval(0L);
        locationRequest.setNumUpdates(1);
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // Looper.myLooper() is the calling thread's looper, so the callback runs on that thread.
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Sets the plain latitude and longitude fields, which unblock the click handlers, and saves
     * encrypted copies in preferences. An encryption failure is logged, and the fields already
     * assigned before it keep their new values.
     */
    private void storeLocation(Location location) {
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            if (!storedLocation.isEmpty()) {
                String ipAddress = cryptoHelper.encrypt(storedLocation, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                AppPreferences.setCurrentIp(context, ipAddress);
            }
            latitude = String.valueOf(location.getLatitude());
            String currentLatitude = cryptoHelper.encrypt(latitude, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLatitude(context, currentLatitude);
            longitude = String.valueOf(location.getLongitude());
            String currentLongitude = cryptoHelper.encrypt(longitude, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLongitude(context, currentLongitude);
        } catch (Exception e) {
            Log.e("Error", "Failed to encrypt and save location update", e);
        }
    }

    /**
     * A lookup needs a connection and a valid CIF. The button is disabled until taskCallback
     * answers under the getUserDetailsByCIFNumber flag.
     */
    private void submitCifNumber() {
        // A result of 0 lets the request go ahead; any other value shows the netconnect alert
        // instead.
        if (connectivityChecker.checkConnection(context) == 0) {
            // When validation fails, this returns before any progress dialog or button change.
            if (!ValidationUtils.validateCifNumber(cifNumberEdit, context, coordinatorLayout))
                return;
            DialogUtils.showProgress(context);
            accNoRegisterButton.setEnabled(false);
            cifNumber = cifNumberEdit.getText().toString().trim();

            RequestParams reqParams = new RequestParams();
            reqParams.setCifNumber(cifNumber);

            apiTask = new ServiceTask(context, taskCallback, "https://mbank.example/Online/getUserDetailsByCIFNumber", "getUserDetailsByCIFNumber", reqParams);
            apiTask.execute();
            DialogUtils.showProgress(context);
        } else {
            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Same as submitCifNumber, but it looks up by mobile number. The reply may list several users,
     * which leads to the account selector.
     */
    private void submitMobileNumber() {
        if (connectivityChecker.checkConnection(context) == 0) {
            if (!ValidationUtils.validateMobileNumber(mobileNumberEdit, context, coordinatorLayout, "Mobile Number"))
                return;
            DialogUtils.showProgress(context);
            accNoRegisterButton.setEnabled(false);
            mobileNumber = mobileNumberEdit.getText().toString().trim();

            RequestParams reqParams = new RequestParams();
            reqParams.setMobileNumber(mobileNumber);

            apiTask = new ServiceTask(context, taskCallback, "https://mbank.example/Online/getUserDetailsByMobileNumber", "getUserDetailsByMobileNumber", reqParams);
            apiTask.execute();
            DialogUtils.showProgress(context);
        } else {
            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Requests the change-user OTP; its reply arrives under the sendOTPServer_MOB flag.
     */
    private void sendChangeOtpRequest() {
        if (connectivityChecker.checkConnection(context) == 0) {
            CryptoHelper cryptoHelper = new CryptoHelper();
            try {
                // cifNumber is replaced by the CIF that the lookup just saved encrypted in
                // preferences. If decryption throws, cifNumber keeps its earlier value.
                String secretKey = CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)));
                String cifEncryptAcc = AppPreferences.getCifNumber(context);
                cifNumber = cryptoHelper.decrypt(cifEncryptAcc, secretKey);
                loginType = AppPreferences.getRegistrationBased(context);
            } catch (Exception ex) {
            }
            otpEdit.setText("");
            RequestParams reqParams = new RequestParams();
            reqParams.setMobileNumber(mobileNumber);
            reqParams.setCifNumber(cifNumber);

            DialogUtils.showProgress(context);
            reqParams.setImeiNumber(imei);
            // The request time is the current timestamp; the server echoes a requestOTPTime that
            // verifyOtp later sends.
            reqParams.setRequestOtpTime(AppUtils.getCurrentTimestamp());
            reqParams.setRequestType("CHANGEUser");
            apiTask = new ServiceTask(context, taskCallback, "https://mbank.example/Online/sendOTPServer_MOB", "sendOTPServer_MOB", reqParams);
            apiTask.execute();
        } else {
            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Called only after the server accepted the OTP. A SUCCESS reply under updateIMEINumber shows
     * the final success alert, which leads to the welcome screen.
     */
    private void sendUpdateImei() {
        if (connectivityChecker.checkConnection(context) == 0) {
            DialogUtils.showProgress(context);
            DialogUtils.showProgress(context);
            // The OTP button stays disabled until taskCallback answers.
            otpRegisterButton.setEnabled(false);
            RequestParams reqParams = new RequestParams();
            reqParams.setCifNumber(cifNumber);
            reqParams.setMobileNumber(mobileNumber);
            reqParams.setImeiNumber(imei);
            apiTask = new ServiceTask(context, taskCallback, "https://mbank.example/Online/updateIMEINumber", "updateIMEINumber", reqParams);
            apiTask.execute();
        } else {
            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Checks the code locally, then sends it with the stored requestOtpTime under the
     * verifyOTP_MOB flag.
     */
    private void verifyOtp() {
        if (connectivityChecker.checkConnection(context) == 0) {
            // After three rejected codes, no further request is sent; the err_otp_attemt alert is
            // shown instead.
            if (otpAttempts < 3) {
                enteredOtp = otpEdit.getText().toString().trim();

                // An empty code and a code shorter than 6 characters are both stopped here with a
                // field error. Longer codes pass on to the server.
                if (enteredOtp.isEmpty()) {
                    ValidationUtils.highlightField(otpEdit, context);
                    otpEdit.setError(getString(R.string.err_msg_otp));
                    return;

                } else if (!(enteredOtp.length() >= 6)) {
                    ValidationUtils.highlightField(otpEdit, context);
                    otpEdit.setError(getString(R.string.err_msg_otpdigit));
                    return;
                }
                RequestParams reqParams = new RequestParams();
                reqParams.setMobileNumber(mobileNumber);
                reqParams.setCifNumber(cifNumber);
                DialogUtils.showProgress(context);
                reqParams.setOtp(enteredOtp);
                reqParams.setRequestType("CHANGEUser");
                reqParams.setImeiNumber(imei);
                reqParams.setRequestOtpTime(requestOtpTime);

                apiTask = new ServiceTask(context, taskCallback, "https://mbank.example/Online/verifyOTP_MOB", "verifyOTP_MOB", reqParams);
                apiTask.execute();
            } else {
                DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.err_otp_attemt), "OTP");
            }
        } else {
            DialogUtils.showAlert(resultListener, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * The three action buttons each check permission, then location services, then a stored
     * latitude, and return at the first failure. Because latitude is set only once a fix has been
     * stored, the first tap after launch may just start location and need repeating.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                if (countDownTimer != null)
                    countDownTimer.cancel();
                break;

            // loginType, read from the registration preference, picks the lookup endpoint that
            // matches the input field shown in onCreate.
            case R.id.btn_accno_register:
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                    return;
                }
                if (!isLocationEnabled()) {
                    showLocationSettings();
                    return;
                }
                if (latitude.isEmpty()) {
                    initLocation();
                    return;
                }

                if (loginType.equalsIgnoreCase("CIFNUMBER"))
                    submitCifNumber();
                else
                    submitMobileNumber();

                break;
            case R.id.btn_otp_register:
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                    return;
                }
                if (!isLocationEnabled()) {
                    showLocationSettings();
                    return;
                }
                if (latitude.isEmpty()) {
                    initLocation();
                    return;
                }
                verifyOtp();
                break;

            case R.id.text_resendotp:
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                    return;
                }
                if (!isLocationEnabled()) {
                    showLocationSettings();
                    return;
                }
                if (latitude.isEmpty()) {
                    initLocation();
                    return;
                }
                sendChangeOtpRequest();
                // The resend link is hidden once it has been used.
                resendLayout.setVisibility(View.GONE);
                break;

            case R.id.btn_otpcancel:
                finish();
                if (countDownTimer != null)
                    countDownTimer.cancel();
                break;
            // otp_eyehide swaps to otp_eyeshow and sets both password variation flags. otp_eyeshow
            // reverses the icons and keeps only the number password variation.
            case R.id.otp_eyehide:
                hideOtpIcon.setVisibility(View.GONE);
                showOtpIcon.setVisibility(View.VISIBLE);
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.otp_eyeshow:
                hideOtpIcon.setVisibility(View.VISIBLE);
                showOtpIcon.setVisibility(View.GONE);
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
        }
    }

    /**
     * Binds views, decrypts bank and device values from preferences and applies theme colours. All
     * of it runs inside a try whose exceptions are dropped, so a failure partway leaves the later
     * setup undone. The IP fetch and location start run after that block either way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_change_user);
            context = this;
            appHelper = new AppUtils();
            imageLoader = new LogoHelper();
            connectivityChecker = new NetworkChecker();
            secondaryColor = AppPreferences.getHeaderDark(context);
            themeColor = AppPreferences.getHeaderLight(context);
            ((MyApp1) getApplication()).scheduleRootCheck(context);
            // Called with the AppUtils instance created just above, so it must stay after that
            // line.
            AppUtils.triggerResponse(context, appHelper);

            coordinatorLayout = findViewById(R.id.coordinatorLayout);
            headerLayout = findViewById(R.id.rlay_header);
            backLayout = findViewById(R.id.img_back);
            accNoRegisterLayout = findViewById(R.id.llay_accno_register);
            otpRegisterLayout = findViewById(R.id.llay_otpregister);
            cifNumberEdit = findViewById(R.id.edit_cifnumber);
            mobileNumberEdit = findViewById(R.id.edit_mobilenumber);
            otpEdit = findViewById(R.id.edit_otp);
            accNoRegisterButton = findViewById(R.id.btn_accno_register);
            otpRegisterButton = findViewById(R.id.btn_otp_register);
            TextView resendText = findViewById(R.id.text_resendotp);
            cancelButton = findViewById(R.id.btn_otpcancel);
            otpDescriptionText = findViewById(R.id.text_otp_descrption);
            headerText = findViewById(R.id.text_header);
            logoImage = findViewById(R.id.img_logo);
            ImageView cimgLogo = findViewById(R.id.cimg_logo);
            bankNameText = findViewById(R.id.text_bankname);
            resendLayout = findViewById(R.id.llay_resend_otp);
            showOtpIcon = findViewById(R.id.otp_eyeshow);
            hideOtpIcon = findViewById(R.id.otp_eyehide);
            accNumText = findViewById(R.id.text_acc_num);
            timerText = findViewById(R.id.timer);
            ImageView bankLogoImage = findViewById(R.id.imgnewlogo);
            RelativeLayout linearLayout_2 = findViewById(R.id.rlay2);
            RelativeLayout linearLayout_1 = findViewById(R.id.rlay1);
            TextView bankAddressText = findViewById(R.id.text_bankaddress);

            headerText.setText(getString(R.string.changeuser));
            // Read here, before the decryption block, so loginType is set even if decryption
            // throws.
            loginType = AppPreferences.getRegistrationBased(context);

            CryptoHelper cryptoHelper = new CryptoHelper();
            try {
                // The same derived key is used to decrypt the bank id, bank name and IMEI below.
                // The key combines the Android ID with a value derived from the app signature
                // hash.
                String secretKey = CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)));
                String bankId = AppPreferences.getBankId(context);
                bankCode = cryptoHelper.decrypt(bankId, secretKey);
                imageLoader.loadLogo(bankCode, logoImage, context, cimgLogo);
                String appBankName = AppPreferences.getAppBankName(context);
                bankName = cryptoHelper.decrypt(appBankName, secretKey);
                bankNameText.setText(bankName);
                String mobImei = AppPreferences.getMobileImei(context);
                imei = cryptoHelper.decrypt(mobImei, secretKey);
                loginType = AppPreferences.getRegistrationBased(context);
            } catch (Exception ignored) {
            }

            backLayout.setOnClickListener(this);
            accNoRegisterButton.setOnClickListener(this);
            otpRegisterButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            resendText.setOnClickListener(this);
            showOtpIcon.setOnClickListener(this);
            hideOtpIcon.setOnClickListener(this);
            appHelper.applyTextViewStyle(context, bankNameText);
            resendText.setTextColor(Color.parseColor(themeColor));
            bankAddressText.setTextColor(Color.parseColor(themeColor));
            bankNameText.setTextColor(Color.parseColor(themeColor));
            appHelper.setButtonColor(accNoRegisterButton, themeColor);
            appHelper.setButtonColor(otpRegisterButton, themeColor);

            // For this bank code, one header layout is swapped for the other, the bank name is
            // hidden and a fixed logo is used.
            if ("APGVB".equalsIgnoreCase(bankCode)) {
                linearLayout_2.setVisibility(View.VISIBLE);
                linearLayout_1.setVisibility(View.GONE);
                bankNameText.setVisibility(View.GONE);
                bankLogoImage.setImageResource(R.drawable.apgvbhomelogo);
            }

            appHelper.setStatusBarColor2(context, themeColor);
            headerLayout.setBackgroundColor(Color.parseColor(themeColor));

            // Only the CIF field or the mobile field is visible, matching the endpoint that
            // onClick chooses.
            if (loginType.equalsIgnoreCase("CIFNUMBER")) {
                accNumText.setText(getText(R.string.text_cif1_no));
                mobileNumberEdit.setVisibility(View.GONE);
                cifNumberEdit.setVisibility(View.VISIBLE);

            } else {
                accNumText.setText(getText(R.string.mobile_no));
                mobileNumberEdit.setVisibility(View.VISIBLE);
                cifNumberEdit.setVisibility(View.GONE);

            }
            imageLoader.styleText(bankAddressText);

        } catch (Exception ex) {
        }

        // Outside the try, so the IP fetch and the location lookup start even when view setup
        // failed.
        DeviceSecurityChecker.fetchAndStoreIp(this);
        initLocation();
    }

    /**
     * Cancels the countdown so its ticks no longer reach the views of a destroyed activity, then
     * closes any open progress or alert dialogs.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        DialogUtils.hideProgress();
        DialogUtils.dismissAll();
        super.onDestroy();

    }

    /**
     * Pairs with onResume: the OTP receiver is only registered while the activity is in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (otpReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
        }

    }

    /**
     * Handles the answer to request code 100. Only the first grant result, fine location, decides
     * the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                boolean fine = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (!fine) {
                    // If the system will still show the prompt, a dialog asks again. Otherwise the
                    // user is offered the app settings screen.
                    if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        DialogUtils.showPermissionDialog(context, getString(R.string.needalloper), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                                        android.Manifest.permission.ACCESS_COARSE_LOCATION,}, 100);
                            }
                        });
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setTitle(R.string.permission_required);
                        alertDialogBuilder.setMessage(R.string.imp_permisson)
                                .setPositiveButton(getString(R.string.settings),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {
                                                // alertDialog holds the dialog built below, so it
                                                // can be closed before the settings screen opens.
                                                if (alertDialog != null && alertDialog.isShowing()) {
                                                    alertDialog.dismiss();
                                                    alertDialog.cancel();
                                                }
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                                intent.setData(uri);
                                                // onActivityResult handles only code 100, so
                                                // returning from app settings starts nothing. The
                                                // next button tap checks permission again.
                                                startActivityForResult(intent, 7);
                                            }
                                        });

                        alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                } else {
                    // With permission granted, location lookup starts right away.
                    initLocation();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The receiver is registered for the "otp" action and fills the OTP field from its
        // broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();

    }

    /**
     * The filter lets only "otp" actions through, so the action check repeats it. The "message"
     * extra replaces the OTP field text.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = Objects.requireNonNull(intent.getAction());
            if (action.equalsIgnoreCase("otp")) {
                String msg = intent.getStringExtra("message");
                otpEdit.setText(msg);
            }
        }
    };

    /**
     * Asks Play services whether current settings allow a high-accuracy request. The result either
     * starts location, opens a resolution dialog, or is only logged.
     */
    public void checkLocationSettings(Context context, Activity activity) {
        // Each call builds and connects its own client, which is disconnected as soon as the
        // result arrives.
        final GoogleApiClient apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        apiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(100);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) lets the resolution dialog appear even when location is merely
        // turned off.
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                apiClient.disconnect();
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        initLocation();
                        Log.i("location_Permission", "All location settings are satisfied.");
                        break;
                    // The resolution dialog reports back to onActivityResult with request code
                    // 100.
                    case CommonStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            status.startResolutionForResult(activity, 100);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Location", "PendingIntent unable to execute request.");
                        }
                        break;
                    // No dialog can fix the settings in this case; nothing else happens beyond the
                    // log.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Location", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Code 100 is the settings resolution started in checkLocationSettings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Rechecks the providers instead of reading resultCode. If location is still off, the
            // settings check runs again; otherwise location lookup starts.
            case 100:
                if (!isLocationEnabled()) {
                    showLocationSettings();
                } else {
                    initLocation();
                }
                break;
        }
    }


}
