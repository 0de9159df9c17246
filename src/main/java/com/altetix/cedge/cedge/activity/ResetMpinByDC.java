/*
 * Runs a three-step reset of the mobile PIN. Debit card details are posted to a card validation
 * service; on success an OTP is requested and an OTP panel replaces the card panel, with an
 * optional countdown; once the OTP verifies, an MPIN panel lets the user set a new PIN, which is
 * posted to an update service. Every network reply comes back through one shared ResponseListener,
 * which chooses its branch by the request tag and switches which layout is visible. Each of the
 * three submit buttons first checks location permission and that a provider is on, then starts a
 * location fetch that stores encrypted coordinates before it sends its request. The customer
 * number, device identifier, mobile number and bank code are decrypted from preferences in
 * onCreate, and the requests reuse them.
 */
package com.altetix.cedge.cedge.activity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.Task;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.DialogUtils;
import com.google.android.gms.common.api.Api;
import unnamed.DeviceSecurityChecker;
import unnamed.RequestParams;
import unnamed.CryptoHelper;
import unnamed.AppUtils;
import unnamed.AppPreferences;
import unnamed.NetworkChecker;
import unnamed.LogoHelper;
import unnamed.ValidationUtils;
import unnamed.ServiceTask;
import unnamed.ResponseListener;

/**
 * Implements OnClickListener so that every button, the back layout and each eye icon send their
 * clicks to the single onClick switch below.
 */
public class ResetMpinByDC extends BA implements OnClickListener {
    Button submitButton;
    RelativeLayout cardLayout;
    /**
     * Stays null until the first OTP countdown starts. It is cancelled before a new timer replaces
     * it, on cancel or back, and in onDestroy.
     */
    CountDownTimer countDownTimer = null;
    EditText expiryDateField;
    EditText cardNumberField;
    EditText cardPinField;
    EditText cvvField;
    String cardPin;
    ImageView otpHideIcon;
    ImageView otpShowIcon;
    String cvv;
    String expiryDate;
    /**
     * Built in onCreate from the decrypted mobile number and shown in the OTP description text by
     * sendOtp.
     */
    String maskedMobile;
    /**
     * Taken from the send-OTP reply and sent back unchanged in the verify request, so verifyOtp
     * depends on a successful send happening first.
     */
    String otpRequestTime;
    String cardNumber;
    TextView timerText;
    String imeiNumber;
    private String customerNumber;
    private String mobileNumber;
    private String bankCode;
    /**
     * Counts failed OTP verifications, which are replies whose OtpSuccess is false. verifyOtp
     * refuses to send once it reaches 3, and resending an OTP does not reset it.
     */
    private int resendAttempts = 0;
    private Button mpinRegisterButton;
    private Button otpRegisterButton;
    private CoordinatorLayout coordinatorLayout;
    private TextView headerText;
    private LinearLayout otpRegisterLayout;
    private EditText otpField;
    /**
     * Assigned from the sendOTP_New_MOB reply and set to "1" when the countdown finishes.
     */
    private String userOtp;
    private TextView otpDescriptionText;
    private LinearLayout resendOtpLayout;
    private ImageView newMpinShowIcon;
    private ImageView newMpinHideIcon;
    private ImageView confirmMpinShowIcon;
    private ImageView confirmMpinHideIcon;
    private NetworkChecker connectionManager;
    private EditText mpinField;
    private EditText confirmMpinField;
    private String newMpin;
    private LinearLayout mpinRegisterLayout;
    /**
     * Starts empty; saveLocation encrypts and stores it only when it is non-empty.
     */
    private String savedLocation = "";
    private String latitudeText = "";
    private String longitudeText = "";
    /**
     * Holds the most recent ServiceTask. Each request method replaces it with a new task.
     */
    private ServiceTask currentTask;
    private Context context;
    private AppUtils uiHelper;
    private String appTheme;
    private String primaryColor;
    /**
     * Shared by showResponseDialog and the permission-settings dialog, so whichever was shown last
     * can be dismissed before a replacement or in onDestroy.
     */
    private AlertDialog alertDialog;
    private LocationManager locationManager;
    FusedLocationProviderClient fusedLocationClient;
    Location lastLocation;
    /**
     * Adds the "/" after a valid two-digit month and shows an error hint on the expiry field until
     * the text has five characters that pass the checks.
     */
    private TextWatcher expiryDateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = s.toString();
            boolean isValid = false;
            // A before count of 0 means characters were only inserted, so deleting back to two
            // characters does not add the slash again. For example, typing "0" then "7" gives
            // "07", month 7 passes, the text becomes "07/" and the cursor moves to the end. "13"
            // fails the range check, gets no slash and shows the error.
            if (input.length() == 2 && before == 0) {
                int month = Integer.parseInt(input);
                if (month >= 1 && month <= 12) {
                    isValid = true;
                    input += "/";
                    expiryDateField.setText(input);
                    expiryDateField.setSelection(input.length());
                }
            } else if (s.toString().length() == 5 && before == 0) {
                String year = s.toString().substring(3);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yy");
                Date d = Calendar.getInstance().getTime();
                String strCurrentDate = sdf.format(d);
                int currentYear = Integer.parseInt(strCurrentDate);
                strCurrentDate.substring(2, 2);
                // Only the two-digit year is compared, so any month in the current year passes.
                // "07/29" is accepted whenever the device's two-digit year is 29 or lower.
                isValid = Integer.parseInt(year) >= currentYear;

            } else if (s.toString().length() == 5) {
                isValid = true;
            }

            // Every other length, including 1, 3 and 4, keeps the hint visible while the user
            // types.
            expiryDateField.setError(isValid ? null : "Enter a valid date: MM/YY");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * One listener serves all four request tags. Each reply first re-enables the buttons and hides
     * the progress dialog, then branches on a prefix of the body and on the tag.
     */
    private final ResponseListener taskCallback = new ResponseListener() {
        @Override
        public void onError(String failure) {
            // A transport failure re-enables only the card submit button and shows the failure
            // text as an ERROR dialog.
            DialogUtils.hideProgress();
            submitButton.setEnabled(true);
            showResponseDialog(context, failure, "ERROR");
        }

        @Override
        public void onResponse(String response, String tag) {
            // Both buttons are re-enabled whichever request finished. The OTP button is left as it
            // was, because a successful verification disables it for good.
            submitButton.setEnabled(true);
            mpinRegisterButton.setEnabled(true);
            DialogUtils.hideProgress();
            int successNumIndex = 0;
            // Splits at the first space into at most two parts. The last part is the message text
            // used by the ALERT branch.
            final String[] firstkeystring = response.split(" ", 2);
            String firststring = "";
            // firststring is the first seven characters at most, or the whole body when it is
            // shorter. For example, "SUCCESS: saved" gives "SUCCESS" and "ERROR" gives "ERROR". An
            // empty body leaves it as "" and matches nothing.
            if (response.length() > successNumIndex) {
                if (response.length() == 5) {
                    firststring = response.substring(0, 5);
                } else {
                    firststring = response.substring(0, Math.min(7, response.length()));
                }
            }

            // A success prefix on the card validation reply chains straight into sendOtp. On any
            // other tag it shows the success dialog, whose button opens the login screen.
            if (firststring.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (tag.equalsIgnoreCase("cardValdiationDetails_MOB")) {
                    sendOtp();
                } else {
                    showResponseDialog(context, getString(R.string.success_savempin), "SUCCESS");
                }
            } else {
                // JSON bodies with a cardHotList section show the nested responseMessage when it
                // is present, and the top-level one otherwise.
                if (response.contains("cardHotList") && response.contains("responseMessage")) {
                    try {
                        JSONObject getRes = new JSONObject(response);
                        JSONObject cardHotList = null;
                        if (getRes.has("cardHotList")) {
                            cardHotList = getRes.getJSONObject("cardHotList");
                        }
                        if (cardHotList != null && cardHotList.has("responseMessage")) {
                            showResponseDialog(context, cardHotList.optString("responseMessage"), "ERROR");
                        } else {
                            showResponseDialog(context, getRes.optString("responseMessage"), "ERROR");
                        }
                    } catch (Exception e) {
                    }
                } else if (!firststring.toLowerCase().contains("OTP".toLowerCase())) {
                    // Clears both MPIN fields so the user must type them again. For example,
                    // "ALERT: PIN reused" splits into "ALERT:" and "PIN reused", and the dialog
                    // shows "PIN reused" with any colons removed.
                    if (firststring.toLowerCase().contains("ALERT".toLowerCase())) {
                        mpinField.setText("");
                        confirmMpinField.setText("");
                        showResponseDialog(context, firstkeystring[firstkeystring.length - 1].replace(":", ""), "ALERT");
                    } else if (firststring.toLowerCase().contains("ERROR".toLowerCase())) {
                        showResponseDialog(context, response, "ERROR");

                    } else if (tag.equalsIgnoreCase("sendOTP_New_MOB")) {
                        try {
                            JSONObject getRes = new JSONObject(response);
                            JSONObject mobUserOTP = getRes.getJSONObject("mobUserOTP");
                            if (customerNumber.equalsIgnoreCase(mobUserOTP.optString("bankCustomerNumber"))) {
                                userOtp = mobUserOTP.optString("userOtp");
                                cardLayout.setVisibility(View.GONE);
                                otpRegisterLayout.setVisibility(View.VISIBLE);
                                startOtpCountdown();
                                otpField.setText("");
                            } else {
                                showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");
                            }
                        } catch (Exception e) {
                        }
                    } else if (tag.equalsIgnoreCase("updateMPIN_NEW_MOB")) {
                        // The update succeeds only when the reply echoes the same CIF number,
                        // device identifier and new PIN as held locally, compared without regard
                        // to case. A mismatch or unparsable body shows the generic error.
                        try {
                            JSONObject responseObj = new JSONObject(response);

                            if (customerNumber.equalsIgnoreCase(responseObj.optString("cifNumber"))
                                    && imeiNumber.equalsIgnoreCase(responseObj.optString("imeiNumber")) && newMpin.equalsIgnoreCase(responseObj.optString("pin"))) {
                                showResponseDialog(context, ResetMpinByDC.this.getString(R.string.success_changedpin), "SUCCESS");
                            } else {
                                showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");
                            }
                        } catch (Exception e) {
                            showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");
                        }
                    } else if (tag.equalsIgnoreCase("sendOTPServer_MOB")) {
                        try {
                            JSONObject getRes = new JSONObject(response);
                            JSONObject mobUserOTP = getRes.getJSONObject("mobUserOTP");

                            if (customerNumber.equalsIgnoreCase(mobUserOTP.optString("bankCustomerNumber"))) {
                                otpRequestTime = mobUserOTP.optString("requestOTPTime");
                                cardLayout.setVisibility(View.GONE);
                                otpRegisterLayout.setVisibility(View.VISIBLE);
                                startOtpCountdown();
                                otpField.setText("");
                            } else {
                                showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");
                            }

                        } catch (Exception e) {
                            showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");
                        }
                    } else if (tag.equalsIgnoreCase("verifyOTP_MOB")) {
                        JSONObject getRes = null;
                        try {
                            getRes = new JSONObject(response);
                            boolean isOtpValidationSuccess = getRes.getBoolean("OtpSuccess");

                            if (isOtpValidationSuccess) {
                                uiHelper.hideKeyboard(context);
                                otpRegisterButton.setEnabled(false);
                                headerText.setText(ResetMpinByDC.this.getString(R.string.text_mpin_descrption));
                                mpinRegisterLayout.setVisibility(View.VISIBLE);
                                otpRegisterLayout.setVisibility(View.GONE);
                            } else {
                                resendAttempts = resendAttempts + 1;
                                showResponseDialog(context, getString(R.string.somethingwrongdata), "ERROR");

                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Returns true only when both fine and coarse location are granted; if either is missing the
     * callers request both again.
     */
    private boolean hasLocationPermission3() {
        int finePerm = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarsePerm = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        return finePerm == PackageManager.PERMISSION_GRANTED &&
                coarsePerm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Passes this activity as the Activity so that the settings resolution dialog can report back
     * through onActivityResult.
     */
    private void ensureLocationSettings() {
        checkLocationSettings(this.context, (Activity) ResetMpinByDC.this);
    }

    @SuppressLint("MissingPermission")
    private void requestLastLocation() {
        if (hasLocationPermission3()) {
            fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    lastLocation = task.getResult();

                    if (lastLocation == null) {
                        startLocationUpdates();

                    } else {
                        Log.i("Location_Details_1", " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
                        saveLocation(lastLocation);
                        AppUtils.lookupAddress(ResetMpinByDC.this, lastLocation.getLatitude(), lastLocation.getLongitude());
                    }
                }
            });
        } else {
            requestLocationPermission();

        }
    }

    /**
     * Creates the fused client and LocationManager again on every call, then starts the fetch. It
     * runs on each gated submit click, after permission is granted and after the settings dialog
     * succeeds.
     */
    private void initLocation() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        requestLastLocation();
    }

    /**
     * Either the GPS or the network provider being on is enough.
     */
    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Runs only when the stored OTP-timer flag is "YES". The stored validity is parsed as
     * milliseconds and ticks every 1000 ms.
     */
    private void startOtpCountdown() {
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int millisInFuture = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpField.setError(null);
            // Cancelling the previous timer after a resend stops two timers from writing to
            // timerText at once.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            timerText.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows the time left as MM:SS, with minutes counted within the hour and
                    // seconds within the minute. For example, 125000 ms gives 2 − 0 = 2 minutes
                    // and 125 − 120 = 5 seconds, so "02:05" is shown.
                    timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                // When time runs out the timer text is hidden; the OTP field and button stay
                // usable.
                public void onFinish() {
                    userOtp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Request code 100 is the value onRequestPermissionsResult checks for.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                100
        );
    }

    /**
     * Asks for a single high-accuracy fix: setNumUpdates(1) means locationCallback fires once.
     * Results are delivered on the calling thread's looper, which is the main thread when this is
     * reached from the getLastLocation listener.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Each value is encrypted with a key from CryptoHelper.deriveKey, built from the stored
     * Android ID and the result of AppUtils.deriveKeyFromHash on the signature hash, then written
     * to preferences.
     */
    private void saveLocation(Location lastLocation) {
        CryptoHelper cryptoUtils = new CryptoHelper();
        try {

            // The stored IP slot is written only when savedLocation holds text.
            if (!savedLocation.isEmpty()) {
                String encLat = cryptoUtils.encrypt(
                        savedLocation,
                        CryptoHelper.deriveKey(
                                AppPreferences.getAndroidId(this.context),
                                AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(this.context))
                        )
                );
                AppPreferences.setCurrentIp(this.context, encLat);
            }

            // Coordinates are stored as decimal strings, e.g. 12.34 becomes "12.34", then
            // encrypted.
            double latitude = lastLocation.getLatitude();
            latitudeText = String.valueOf(latitude);
            String encLat = cryptoUtils.encrypt(
                    latitudeText,
                    CryptoHelper.deriveKey(
                            AppPreferences.getAndroidId(this.context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(this.context))
                    )
            );
            AppPreferences.setCurrentLatitude(this.context, encLat);


            double longitude = lastLocation.getLongitude();
            longitudeText = String.valueOf(longitude);
            String encLongg = cryptoUtils.encrypt(
                    longitudeText,
                    CryptoHelper.deriveKey(
                            AppPreferences.getAndroidId(this.context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(this.context))
                    )
            );
            // Any exception in this block skips the writes after it. If latitude encryption
            // throws, for example, longitude is not stored either.
            AppPreferences.setCurrentLongitude(this.context, encLongg);
        } catch (Exception ignored) {
        }
    }

    /**
     * Receives the single live update from startLocationUpdates and runs the same save and address
     * lookup as the cached-fix path.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            lastLocation = locationResult.getLastLocation();
            Log.i("Location_Details_2", " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
            saveLocation(lastLocation);
            AppUtils.lookupAddress(ResetMpinByDC.this, lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    };

    /**
     * Builds a dialog that cannot be cancelled by back or outside taps. The icon is chosen by
     * type: ALERT gives a cancel icon, ERROR an error icon, and anything else a tick.
     */
    private void showResponseDialog(Context responseContext, String displayMessage, final String responseType) {
        View popupView = View.inflate(responseContext, R.layout.alert_custom_response, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(responseContext);
        builder.setCancelable(false);
        builder.setView(popupView);
        TextView messageText = popupView.findViewById(R.id.text_succesmsg);
        messageText.setText(displayMessage);
        ImageView iconImage = popupView.findViewById(R.id.succes_img);
        Button actionButton = popupView.findViewById(R.id.btn_success_);
        if (responseType.equalsIgnoreCase("ALERT")) {
            iconImage.setBackgroundResource(R.drawable.cancel_pop);
        } else if (responseType.equalsIgnoreCase("ERROR")) {
            iconImage.setBackgroundResource(R.drawable.error_pop);
        } else {
            iconImage.setBackgroundResource(R.drawable.tick);
        }
        uiHelper.setButtonColor(actionButton, primaryColor);
        actionButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    // Only SUCCESS dialogs go on to BaseUIActivity with classType "LoginScreen".
                    // This activity is not finished here.
                    if (responseType.equalsIgnoreCase("SUCCESS")) {
                        Intent intent = new Intent(ResetMpinByDC.this, BaseUIActivity.class);
                        intent.putExtra("classType", "LoginScreen");
                        startActivity(intent);
                    }
                }
            }
        });

        // Dismisses any dialog still showing before the field is replaced, so only one response
        // dialog is on screen and the earlier one is not left attached.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        }

        // Showing a dialog for a finishing activity can fail with a bad window token, so a dialog
        // is skipped once the activity is finishing.
        if (!((Activity) context).isFinishing()) {
            alertDialog = builder.create();
            alertDialog.show();
        }
    }


    /**
     * Only a checkConnection result of 0 lets the request go ahead; anything else shows the
     * connection error. The four validators run in order, and the first failure stops before any
     * state is saved.
     */
    private void submitCardDetails() {
        if (connectionManager.checkConnection(context) == 0) {

            if (!ValidationUtils.validateCardNumber(cardNumberField, context, coordinatorLayout))
                return;

            if (!ValidationUtils.validateCardPin(cardPinField, context, coordinatorLayout))
                return;

            if (!ValidationUtils.validateExpiryDate(expiryDateField, context, coordinatorLayout))
                return;

            if (!ValidationUtils.validateCvv(cvvField, context, coordinatorLayout))
                return;

            cardNumber = cardNumberField.getText().toString().trim();
            cvv = cvvField.getText().toString().trim();
            cardPin = cardPinField.getText().toString().trim();
            // For example, "07/29" becomes "0729", giving month "07" and year "29", and is sent as
            // "2907".
            expiryDate = expiryDateField.getText().toString().trim().replaceAll("/", "");
            String month = expiryDate.substring(0, 2);
            String year = expiryDate.substring(2, 4);
            // The service expects the expiry date as YYMM
            expiryDate = year + month;

            // Stays disabled until the shared listener re-enables it, which blocks duplicate
            // submissions while a request is in flight.
            submitButton.setEnabled(false);
            uiHelper.hideKeyboard(context);

            DialogUtils.showProgress(context);

            RequestParams params = new RequestParams();
            params.setCifNumber(customerNumber);
            params.setCardNumber(cardNumber);
            params.setCardPin(cardPin);
            params.setCardCvv(cvv);
            params.setCardExpiry(expiryDate);
            params.setPinType("MPIN");
            // The tag must match the string onResponse compares, or the reply falls through to the
            // generic prefix branches.
            currentTask = new ServiceTask(context, taskCallback, "https://banking.example/api/cardValdiationDetails_MOB", "cardValdiationDetails_MOB", params);
            currentTask.execute(new String[]{});
        } else {
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }
    }

    /**
     * Called after card validation succeeds and from the resend link. The purpose "FORGETMPIN"
     * matches the one verifyOtp sends, and the request time comes from
     * AppUtils.getCurrentTimestamp.
     */
    private void sendOtp() {
        if (connectionManager.checkConnection(context) == 0) {
            otpDescriptionText.setText(getString(R.string.full_otp, maskedMobile));
            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            params.setCifNumber(customerNumber);
            DialogUtils.showProgress(context);
            params.setImeiNumber(imeiNumber);
            params.setRequestOtpTime(AppUtils.getCurrentTimestamp());
            params.setOtpPurpose("FORGETMPIN");
            currentTask = new ServiceTask(context, taskCallback, "https://banking.example/api/sendOTPServer_MOB", "sendOTPServer_MOB", params);
            currentTask.execute(new String[]{});
        } else {
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }
    }

    /**
     * For one specific bank code the pattern and digit checks are skipped. The match between the
     * two fields is checked for every bank.
     */
    private void submitNewMpin() {
        if (connectionManager.checkConnection(context) == 0) {
            if (!ValidationUtils.validateMpin(mpinField, context, coordinatorLayout))
                return;

            if (!bankCode.equalsIgnoreCase("KESCB")) {
                if (!ValidationUtils.validateMpinPattern(mpinField, confirmMpinField, context, coordinatorLayout)) {
                    return;
                }

                if (!ValidationUtils.validateMpinDigits(mpinField, confirmMpinField, context, coordinatorLayout)) {
                    return;
                }

            }

            if (!ValidationUtils.validateMpinMatch(mpinField, confirmMpinField, context, coordinatorLayout)) {
                return;
            }
            // Kept so the update reply's echoed pin can be compared against it in onResponse.
            newMpin = mpinField.getText().toString().trim();
            uiHelper.hideKeyboard(context);
            mpinRegisterButton.setEnabled(false);
            DialogUtils.showProgress(context);
            RequestParams params = new RequestParams();
            params.setMpin(newMpin);
            params.setCifNumber(customerNumber);
            currentTask = new ServiceTask(context, taskCallback, "https://banking.example/api/updateMPIN_NEW_MOB", "updateMPIN_NEW_MOB", params);
            currentTask.execute(new String[]{});
        } else {
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }
    }

    /**
     * Empty input and input shorter than 6 characters each set an error on the field and send
     * nothing. Once three verifications have failed, an ALERT is shown instead.
     */
    private void verifyOtp() {
        if (connectionManager.checkConnection(context) == 0) {
            if (resendAttempts < 3) {
                String otp = otpField.getText().toString().trim();
                if (otp.isEmpty()) {
                    ValidationUtils.highlightField(otpField, context);
                    otpField.setError(getString(R.string.err_msg_otp));
                } else {
                    if (otp.length() >= 6) {
                        RequestParams params = new RequestParams();
                        params.setMobileNumber(mobileNumber);
                        params.setCifNumber(customerNumber);
                        params.setOtp(otp);
                        DialogUtils.showProgress(context);
                        params.setImeiNumber(imeiNumber);
                        // Sends back the request time from the send-OTP reply, so verification
                        // needs a successful send first.
                        params.setRequestOtpTime(otpRequestTime);
                        params.setOtpPurpose("FORGETMPIN");
                        currentTask = new ServiceTask(context, taskCallback, "https://banking.example/api/verifyOTP_MOB", "verifyOTP_MOB", params);
                        currentTask.execute(new String[]{});
                        return;
                    } else {
                        ValidationUtils.highlightField(otpField, context);
                        otpField.setError(getString(R.string.err_msg_otpdigit));
                    }
                }
            } else {
                showResponseDialog(context, getString(R.string.err_otp_attemt), "ALERT");
                return;
            }
        } else {
            showResponseDialog(context, getString(R.string.netconnect), "ERROR");
        }
    }

    /**
     * Connects a short-lived GoogleApiClient and asks the settings API whether a high-accuracy
     * request can be met; setAlwaysShow makes the system dialog appear. SUCCESS starts the
     * location fetch, RESOLUTION_REQUIRED opens the dialog with code 100, and
     * SETTINGS_CHANGE_UNAVAILABLE only logs.
     */
    public void checkLocationSettings(Context context, final Activity activity) {

        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi((Api) LocationServices.API)
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000); // 10 seconds, in milliseconds
        locationRequest.setFastestInterval(5 * 1000); // 5 seconds, in milliseconds

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                // The client is used for this one check only, so it is disconnected as soon as the
                // result arrives.
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS: {
                        initLocation();
                        Log.i("location_Permission", "All location settings are satisfied.");
                        break;
                    }
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {

                        Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to " + "upgrade location settings ");

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(activity, 100);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Location", "PendingIntent unable to execute request.");
                        }
                        break;
                    }
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: {

                        String errorMessage = "Location settings are inadequate, and cannot be " + "fixed here. Dialog not created.";

                        Log.i("Location", errorMessage);

                        break;
                    }
                }
            }
        });
    }

    /**
     * Code 100 here comes from the settings resolution dialog. If providers are still off the
     * check runs again, which shows the dialog again; otherwise the location fetch starts.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (!isLocationEnabled()) {
                ensureLocationSettings();
            } else {
                initLocation();
            }
        }
    }

    /**
     * Clicking an eyeshow icon masks its field as a numeric password, and clicking an eyehide icon
     * shows the digits; each click swaps which of the pair is visible.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_mpin_eyeshow:
                newMpinShowIcon.setVisibility(View.GONE);
                newMpinHideIcon.setVisibility(View.VISIBLE);
                mpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                return;
            case R.id.otp_eyeshow:
                otpHideIcon.setVisibility(View.VISIBLE);
                otpShowIcon.setVisibility(View.GONE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                return;
            case R.id.otp_eyehide:
                otpHideIcon.setVisibility(View.GONE);
                otpShowIcon.setVisibility(View.VISIBLE);
                otpField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                return;
            // The three submit buttons share the same gate: permission, then provider settings,
            // then location fetch and request. When either check fails the request is not sent,
            // and the user must tap again after granting or enabling.
            case R.id.btn_cardsubmit:
                if (!hasLocationPermission3()) {
                    requestLocationPermission();
                } else if (!isLocationEnabled()) {
                    ensureLocationSettings();
                } else {

                    initLocation();

                    submitCardDetails();
                }
                return;
            case R.id.btn_mpin_register:
                if (!hasLocationPermission3()) {
                    requestLocationPermission();
                } else if (!isLocationEnabled()) {
                    ensureLocationSettings();
                } else {

                    initLocation();

                    submitNewMpin();
                }

                return;
            // Cancel and back both stop the countdown before finishing, so no tick reaches views
            // after the activity ends.
            case R.id.btn_otpcancel:
            case R.id.img_back:
                if (countDownTimer != null)
                    countDownTimer.cancel();
                finish();
                return;
            case R.id.new_conf_mpin_eyeshow:
                confirmMpinShowIcon.setVisibility(View.GONE);
                confirmMpinHideIcon.setVisibility(View.VISIBLE);
                confirmMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                return;
            case R.id.btn_otp_register:
                if (!hasLocationPermission3()) {
                    requestLocationPermission();
                } else if (!isLocationEnabled()) {
                    ensureLocationSettings();
                } else {

                    initLocation();

                    verifyOtp();
                }

                return;
            // Requests a new OTP and hides the resend row. The failed-attempt count is kept.
            case R.id.text_resendotp:
                sendOtp();
                resendOtpLayout.setVisibility(View.GONE);
                return;
            case R.id.new_mpin_eyehide:
                newMpinShowIcon.setVisibility(View.VISIBLE);
                newMpinHideIcon.setVisibility(View.GONE);
                mpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                return;
            case R.id.new_conf_mpin_eyehide:
                confirmMpinShowIcon.setVisibility(View.VISIBLE);
                confirmMpinHideIcon.setVisibility(View.GONE);
                confirmMpinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                return;
        }
    }

    /**
     * Inflates the layout, reads theme colours, binds views and decrypts the stored identity
     * values that every request uses.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rupaydebitcard);

        context = this;
        uiHelper = new AppUtils();
        CryptoHelper cryptoHelper = new CryptoHelper();

        Intent intent = getIntent();
        String previousActivity = intent.getStringExtra("FromWhichPage");
        LogoHelper imageLoadingUtils = new LogoHelper();
        connectionManager = new NetworkChecker();

        appTheme = AppPreferences.getHeaderLight(context);
        primaryColor = AppPreferences.getHeaderDark(context);
        expiryDateField = findViewById(R.id.editCardExpiryDate);
        cardNumberField = findViewById(R.id.editCardNumber);
        cvvField = findViewById(R.id.editCardCVV);
        cardPinField = findViewById(R.id.editCardPin);
        submitButton = findViewById(R.id.btn_cardsubmit);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        otpRegisterLayout = findViewById(R.id.llay_otpregister);
        mpinRegisterLayout = findViewById(R.id.llay_mpinregister);
        cardLayout = findViewById(R.id.rlayCardlayout);
        otpField = findViewById(R.id.edit_otp);
        timerText = findViewById(R.id.timer);
        otpRegisterButton = findViewById(R.id.btn_otp_register);
        Button otpCancelButton = findViewById(R.id.btn_otpcancel);
        otpDescriptionText = findViewById(R.id.text_otp_descrption);
        newMpinShowIcon = findViewById(R.id.new_mpin_eyeshow);
        newMpinHideIcon = findViewById(R.id.new_mpin_eyehide);
        confirmMpinShowIcon = findViewById(R.id.new_conf_mpin_eyeshow);
        confirmMpinHideIcon = findViewById(R.id.new_conf_mpin_eyehide);
        mpinRegisterButton = findViewById(R.id.btn_mpin_register);
        mpinField = findViewById(R.id.edit_mpin);
        resendOtpLayout = findViewById(R.id.llay_resend_otp);
        confirmMpinField = findViewById(R.id.edit_conmpin);
        TextView resendButton = findViewById(R.id.text_resendotp);
        otpShowIcon = findViewById(R.id.otp_eyeshow);
        otpHideIcon = findViewById(R.id.otp_eyehide);
        final RelativeLayout headerLayout3 = findViewById(R.id.rlay_header);
        RelativeLayout headerBackLayout = findViewById(R.id.img_back);
        headerText = findViewById(R.id.text_header);
        ImageView headerLogo = findViewById(R.id.img_logo);
        ImageView transImageView = findViewById(R.id.cimg_logo);
        TextView bankNameText = findViewById(R.id.text_bankname);

        ImageView newBankLogo = findViewById(R.id.imgnewlogo);
        RelativeLayout newBankRelativeLayout4 = findViewById(R.id.rlay2);
        RelativeLayout bankNameRelativeLayout = findViewById(R.id.rlay1);
        final TextView address2 = findViewById(R.id.text_bankaddress);

        // The header text is replaced only when the caller's extra contains "ResetByDebitCard".
        if (previousActivity.contains("ResetByDebitCard"))
            headerText.setText("Reset Mpin By Debit Card");

        bankNameText.setTextColor(Color.parseColor(primaryColor));

        try {
            // All values are decrypted with the same derived key. If one decryption throws, the
            // assignments after it are skipped and those fields stay null.
            bankCode = cryptoHelper.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            imageLoadingUtils.loadLogo(bankCode, headerLogo, context, transImageView);
            bankNameText.setText(cryptoHelper.decrypt(AppPreferences.getAppBankName(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
            imeiNumber = cryptoHelper.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            customerNumber = cryptoHelper.decrypt(AppPreferences.getLoginCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
        } catch (Exception ignored) {
        }
        // The mobile number is decrypted only when a non-empty value is stored, and masked only
        // when decryption produced a value.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                mobileNumber = cryptoHelper.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            } catch (Exception ignored) {
            }
            if (mobileNumber != null) {
                // Keeps the first two characters and everything from index 8 onward. For example,
                // "1234567890" becomes "12" + "xxxxxx" + "90", which is "12xxxxxx90".
                maskedMobile = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
            }
        }


        // Every clickable view uses this activity as its listener, so onClick must have a case for
        // each of their ids.
        headerBackLayout.setOnClickListener(ResetMpinByDC.this);
        submitButton.setOnClickListener(ResetMpinByDC.this);
        otpRegisterButton.setOnClickListener(ResetMpinByDC.this);
        mpinRegisterButton.setOnClickListener(ResetMpinByDC.this);
        resendButton.setOnClickListener(ResetMpinByDC.this);
        newMpinShowIcon.setOnClickListener(ResetMpinByDC.this);
        newMpinHideIcon.setOnClickListener(ResetMpinByDC.this);
        confirmMpinShowIcon.setOnClickListener(ResetMpinByDC.this);
        confirmMpinHideIcon.setOnClickListener(ResetMpinByDC.this);
        otpShowIcon.setOnClickListener(ResetMpinByDC.this);
        otpHideIcon.setOnClickListener(ResetMpinByDC.this);
        otpCancelButton.setOnClickListener(ResetMpinByDC.this);

        uiHelper.setStatusBarColor2(context, appTheme);
        headerLayout3.setBackgroundColor(Color.parseColor(primaryColor));
        resendButton.setTextColor(Color.parseColor(primaryColor));
        uiHelper.setButtonColor(otpRegisterButton, primaryColor);
        address2.setTextColor(Color.parseColor(primaryColor));
        uiHelper.setButtonColor(submitButton, primaryColor);
        uiHelper.setButtonColor(mpinRegisterButton, primaryColor);
        // The watcher is attached only after the expiry field has been found.
        expiryDateField.addTextChangedListener(expiryDateWatcher);
        imageLoadingUtils.styleText(address2);

        // For one specific bank code, a dedicated logo layout replaces the bank name layout and
        // text.
        if ("APGVB".equalsIgnoreCase(bankCode)) {
            newBankRelativeLayout4.setVisibility(RelativeLayout.VISIBLE);
            bankNameRelativeLayout.setVisibility(RelativeLayout.GONE);
            bankNameText.setVisibility(TextView.GONE);
            newBankLogo.setImageResource(R.drawable.apgvbhomelogo);
        }


        DeviceSecurityChecker.fetchAndStoreIp(this);
    }

    /**
     * Dismisses any dialog still showing and hides the progress dialog. Cancelling the timer stops
     * ticks writing to views after destruction.
     */
    protected void onDestroy() {
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
        }
        DialogUtils.hideProgress();
        DialogUtils.hideProgress();
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Handles only request code 100 with a non-empty result. The first result is fine location,
     * the first entry in every request array here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0) {
            boolean locationGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!locationGranted) {
                // When the system still allows a rationale, the dialog asks for both permissions
                // again. Otherwise the user is sent to the app's system settings page.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    DialogUtils.showPermissionDialog(context, getString(R.string.needalloper), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                        }
                    });

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.permission_required);
                    builder.setMessage(R.string.imp_permisson)
                            .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                        alertDialog.cancel();
                                    }

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 7);
                                }
                            });
                    // Stored in alertDialog so that the next response dialog or onDestroy can
                    // dismiss it.
                    alertDialog = builder.create();
                    alertDialog.show();
                }
            } else {
                // A grant starts the location fetch only; the user must tap the submit button
                // again to send the request.
                initLocation();
            }
        }
    }
}
