/*
 * Runs the mobile banking registration screen: the user enters a CIF or account number, a mobile
 * number, a captcha and optionally debit card details, and the activity walks through server
 * enquiry, OTP request, OTP verification and user creation. Each request goes through ServiceTask
 * and returns to serverResponseCallback, which picks the next step from the service name and the
 * start of the response text. Dialog outcomes all come back as strings through
 * registrationCallback, which switches layouts, opens activation fragments, restarts the captcha
 * or leaves the screen. Fields such as cifNo, mobileNumber, accountNumber, userStatus,
 * registrationMode and otpRequestTime carry state between these steps, so they must be set before
 * the request that sends them. Before the register button does anything, location permission,
 * location services and a captured latitude are required.
 */
package com.altetix.cedge.cedge.activity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.tasks.Task;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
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
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import unnamed.AadharFragment;
import unnamed.AccountFragment;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AuthCallback;
import kotlin.collections.SetsKt;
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
 * Registers a user for mobile banking by account or CIF number, confirmed by OTP.
 */
public class RA extends Activity implements View.OnClickListener {
    /**
     * Bank code set that the response handler and registrationCallback test for membership of
     * "MZRB" to choose between the Aadhar and account activation paths.
     */
    public static Set<String> bankCodes = SetsKt.setOf("APGB", "TGB", "KVGB", "SRGB", "RMGB", "CRGB");
    /**
     * Single SecureRandom reused by randomDigit for every captcha digit.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * customerNumber holds the getHeaderDark preference and themeColor the getHeaderLight one;
     * both are colour strings passed to Color.parseColor and setButtonColor.
     */
    private String customerNumber, themeColor, bankCode, enteredOtp, captchaCode, otpValue;
    private String deviceId = "", cifNo, mobileNumber, termsText, userStatus, otpRequestTime;
    private CheckBox termsCheckBox;
    private Context context;
    private AppUtils appHelper;
    private TextView captchaText, otpDescriptionText, labelText;
    TextView timerText, confirmAccNumberLabel, accNumberLabel, headerText, privacyPolicyText;
    /**
     * Counts OTP verifications the server rejected; verifyOtp stops sending once it reaches 3.
     */
    private int otpAttempts = 0;
    private NetworkChecker networkChecker;
    private CoordinatorLayout rootLayout;
    private RadioGroup registrationTypeGroup, activationTypeGroup;
    private EditText cardNumberInput, cardExpiryInput, cardCvvInput, cardPinInput;
    private EditText cifInput, confirmAccountInput, mobileInput, otpInput, captchaInput;
    private Button accountRegisterButton, otpRegisterButton;
    Button registrationOptionButton;
    private RadioButton debitCardRadio, branchRadio, aadharCardOptionRadio, debitCardOptionRadio;
    private RelativeLayout accountRegisterLayout, mainContentLayout;
    RelativeLayout welcomeTextLayout, cardValidationLayout, registrationOptionLayout,
            userActivationLayout, fragmentFrame;
    private LinearLayout otpRegisterLayout, resendOtpLayout;
    ImageView otpEyeShow, otpEyeHide;
    /**
     * Holds the most recently started request; each new request replaces it.
     */
    private ServiceTask currentTask;
    private AlertDialog alertDialog;
    /**
     * Kept so a resend can cancel the previous countdown and onDestroy can stop ticks after the
     * views are gone.
     */
    CountDownTimer otpTimer = null;
    /**
     * Shared by both radio group listeners, so it only holds the index from whichever group
     * changed last.
     */
    private int selectedOption;
    /**
     * Set to false when the server says the user is not enabled for mobile banking; the account
     * enquiry then asks for activation instead of sending an OTP.
     */
    boolean isNewUser = true;
    /**
     * Sent with the enquiry and save requests; becomes "ATM" after a successful card validation
     * and "AADHAR" on the Aadhar paths.
     */
    String registrationMode = "BRANCH";
    /**
     * Changed by the activation radio group; the activation button opens the Aadhar fragment only
     * when this is "ByAadharCard" and the Aadhar radio is checked.
     */
    String activationMode = "ByDebitCard";
    String accountNumber, cardNumberValue, cardPinValue, cardCvvValue, cardExpiryValue, loginType, mobileBankingStatus, internetBankingStatus;
    FusedLocationProviderClient fusedLocationClient;
    private LocationManager locationManager;
    Location currentLocation;

    /**
     * Central handler for every ServiceTask in this activity; serviceName tells which request
     * answered, and plain text replies are sorted before JSON replies are parsed.
     */
    private final ResponseListener serverResponseCallback = new ResponseListener() {
        @Override
        public void onResponse(String response, String serviceName) {
            // Re-enables both buttons first, because every submit path disables one of them and a
            // reply of any kind ends that request.
            String status = response;
            otpRegisterButton.setEnabled(true);
            accountRegisterButton.setEnabled(true);
            DialogUtils.hideProgress();
            // Splits only at the first space, so "ALERT: Some message" gives "ALERT:" and "Some
            // message"; the alert branches show the second part without colons.
            String[] parts = response.split(" ", 2);
            if (response.length() > 0) {
                // Classification looks only at the first seven characters, so "SUCCESS" or "ALERT:
                // " match, and the JSON branches below are reached only when those characters
                // contain none of success, alert, otp or error.
                status = response.substring(0, Math.min(response.length(), 7));
            }
            if (status.toLowerCase().contains("success".toLowerCase())) {
                // A successful card check moves straight on to the CIF enquiry with
                // registrationMode "ATM", so the card flow and the CIF flow join here.
                if (serviceName.equalsIgnoreCase("cardValdiationEnquiryNew_MOB")) {
                    registrationMode = "ATM";
                    enquireNewUserRegistration();
                } else if (serviceName.equalsIgnoreCase("updateIMEINumber") || !serviceName.equalsIgnoreCase("saveFingerPrintEnabled")) {
                    DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.succ_newregsister), "SUCCESS");
                } else
                    DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, status, "FingerPrintSUCCESS");
            } else if (status.toLowerCase().contains("ALERT".toLowerCase()) && response.contains("User Not Enabled for Mobile Banking")
                    && (mobileBankingStatus.equalsIgnoreCase("Yes") || bankCodes.contains("MZRB"))) {
                // This specific alert is turned into an activation offer instead of a plain alert,
                // and only when card registration is enabled or the bank code set holds "MZRB".
                isNewUser = false;
                if (bankCodes.contains("MZRB")) {
                    // The confirm dialog reports "yes+" plus this message string back to
                    // registrationCallback, which is where the activation screen is opened.
                    DialogUtils.showConfirmDialog(registrationCallback, appHelper, themeColor, context, parts[1].replace(":", ""), context.getString(R.string.user_activation_msg));
                } else
                    DialogUtils.showConfirmDialog(registrationCallback, appHelper, themeColor, context, parts[1].replace(":", ""), context.getString(R.string.user_activation_msg_1));
            } else if (status.toLowerCase().contains("OTP".toLowerCase())) {
                // Expects "OTP:value"; the text after the first colon, trimmed, becomes otpValue
                // and the OTP entry layout replaces the account form.
                String[] otpResponseParts = response.split(":");
                otpValue = otpResponseParts[1].trim();
                accountRegisterLayout.setVisibility(View.GONE);
                otpRegisterLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                otpInput.setText("");
            } else if (status.toLowerCase().contains("ALERT".toLowerCase())) {
                DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, parts[parts.length - 1].replace(":", ""), "ALERT");
            } else if (status.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, response, "ERROR");
            } else {
                // Reply to the CIF enquiry; the CIF in the reply must match the one typed, and the
                // stored mobile must be empty or equal to the typed one before an OTP is
                // requested.
                if (serviceName.equalsIgnoreCase("userRegistrationEnquiryNew_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        try {
                            JSONObject dObject = new JSONObject(response);
                            JSONObject configObject = dObject.getJSONObject("userConfigurationDTO");
                            // A mismatch in either CIF or mobile ends with a "LOGOUT" alert, which
                            // sends the user back to the welcome screen.
                            if (cifNo.equalsIgnoreCase(configObject.optString("bankCustomerNumber"))) {
                                // optString returns an empty string rather than null for a missing
                                // key, so isEmpty is the test that decides the no-mobile-on-record
                                // case.
                                if (configObject.optString("mobileNumber") == null || configObject.optString("mobileNumber").isEmpty() ||
                                        configObject.optString("mobileNumber").equalsIgnoreCase("")) {
                                    userStatus = dObject.optString("userStatus");
                                    sendOtpToServer();
                                } else if (mobileNumber.equalsIgnoreCase(configObject.optString("mobileNumber"))) {
                                    userStatus = dObject.optString("userStatus");
                                    sendOtpToServer();
                                } else {
                                    DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                                }
                            } else {
                                DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                            }
                        } catch (Exception exception) {
                        }
                    } catch (Exception e) {
                    }
                } else if (serviceName.equalsIgnoreCase("userRegistrationEnquiryAccountNumber_MOB")) {
                    // Reply to the account number enquiry; unlike the CIF reply, the CIF is taken
                    // from the server here, so later OTP and save requests use the CIF that
                    // belongs to the account.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject dObject = new JSONObject(response);
                        JSONObject configObject = dObject.getJSONObject("userConfigurationDTO");
                        cifNo = configObject.optString("bankCustomerNumber");
                        if (configObject.optString("mobileNumber") == null || configObject.optString("mobileNumber").isEmpty() ||
                                configObject.optString("mobileNumber").equalsIgnoreCase("")) {
                            userStatus = dObject.optString("userStatus");
                            sendOtpToServer();
                        } else if (mobileNumber.equalsIgnoreCase(configObject.optString("mobileNumber"))) {
                            // When the mobile matches but the user was flagged as not enabled, the
                            // activation confirm is shown instead of sending an OTP.
                            userStatus = dObject.optString("userStatus");
                            if (!isNewUser)
                                DialogUtils.showConfirmDialog(registrationCallback, appHelper, themeColor, context, context.getString(R.string.user_activation_msg), context.getString(R.string.user_activation_msg));
                            else
                                sendOtpToServer();
                        } else {
                            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (Exception e) {
                        // Only this branch reports a parse failure; the other JSON branches
                        // swallow exceptions and leave the screen unchanged.
                        DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "ERROR");
                    }
                } else if (serviceName.equalsIgnoreCase("sendOTP_New_MOB")) {
                    // Reply that carries the OTP itself in mobUserOTP.userOtp; it is accepted only
                    // if its CIF matches cifNo.
                    try {
                        JSONObject jObject = new JSONObject(response);
                        JSONObject dObject = jObject.getJSONObject("mobUserOTP");
                        if (cifNo.equalsIgnoreCase(dObject.optString("bankCustomerNumber"))) {
                            otpValue = dObject.optString("userOtp");
                            accountRegisterLayout.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.VISIBLE);
                            startOtpTimer();
                            otpInput.setText("");
                        } else {
                            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (Exception e) {
                    }
                } else if (serviceName.equalsIgnoreCase("sendOTPServer_MOB")) {
                    // Reply to sendOtpToServer; the OTP is not in it, only requestOTPTime, which
                    // verifyOtp must send back so the server can match the attempt.
                    try {
                        JSONObject jObject = new JSONObject(response);
                        JSONObject dObject = jObject.getJSONObject("mobUserOTP");
                        if (cifNo.equalsIgnoreCase(dObject.optString("bankCustomerNumber"))) {
                            otpRequestTime = dObject.optString("requestOTPTime");
                            accountRegisterLayout.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.VISIBLE);
                            startOtpTimer();
                            otpInput.setText("");
                        } else {
                            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (Exception e) {
                    }
                } else if (serviceName.equalsIgnoreCase("verifyOTP_MOB")) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // getBoolean throws if OtpSuccess is missing, and the empty catch then
                        // leaves the OTP screen as it is.
                        boolean mOtpSuccess = jObject.getBoolean("OtpSuccess");
                        if (mOtpSuccess) {
                            otpInput.setText("");
                            registerNewUser();
                        } else {
                            // A false result counts toward the three attempt limit checked in
                            // verifyOtp.
                            otpAttempts++;
                            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.err_msg_sameotp), "ERROR");
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Any other reply with no status word in its first seven characters is stored
                    // as the terms text, which is how the terms request made in onCreate is
                    // received.
                    termsText = response;
                }
            }
        }

        // Network or task failure: the progress dialog and both buttons are restored before an
        // "ERROR" alert, which leads registrationCallback to reset the captcha.
        @Override
        public void onError(String error) {
            DialogUtils.hideProgress();
            accountRegisterButton.setEnabled(true);
            otpRegisterButton.setEnabled(true);
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, error, "ERROR");
        }
    };

    /**
     * Receives the outcome string of every alert, confirm dialog and fragment; the branches that
     * do not return fall through to finish() at the end.
     */
    private final AuthCallback registrationCallback = result -> {
        Intent intent;
        // After a successful save the welcome screen is started and, by falling through, this
        // activity is finished.
        if (result.equalsIgnoreCase("SUCCESS")) {
            intent = new Intent(context, BaseUIActivity.class);
            intent.putExtra("classType", "WelcomeScreen");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (result.equalsIgnoreCase("FingerPrintSUCCESS")) {
            intent = new Intent(context, BaseUIActivity.class);
            intent.putExtra("classType", "WelcomeScreen");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (result.equalsIgnoreCase("LOGOUT")) {
            // logout finishes and clears the task itself, so the shared finish() below is skipped.
            logout();
            return;
        } else if ((result.equalsIgnoreCase("yes+" + context.getString(R.string.user_activation_msg))
                || result.equalsIgnoreCase("yes+" + context.getString(R.string.user_activation_msg_1)))
                && (mobileBankingStatus.equalsIgnoreCase("Yes") || bankCodes.contains("MZRB"))) {
            // "yes+" plus either activation message means the user accepted activation; the form
            // is hidden and either the option layout or a fragment takes its place.
            headerText.setText(getString(R.string.user_activation));
            mainContentLayout.setVisibility(View.GONE);
            // With both card registration enabled and "MZRB" in the code set, the user picks debit
            // card or Aadhar on the option layout; otherwise the fragment is chosen directly
            // below.
            if (mobileBankingStatus.equalsIgnoreCase("Yes") && bankCodes.contains("MZRB")) {
                userActivationLayout.setVisibility(View.VISIBLE);
                headerText.setText(getString(R.string.user_activation));
                mainContentLayout.setVisibility(View.GONE);
            } else {
                // Same fragment setup as the registration option button in onClick; both must be
                // kept in step.
                AccountFragment fragment;
                AadharFragment aadharFragment;
                FragmentTransaction transaction;
                Bundle bundle = new Bundle();
                // Aadhar activation switches registrationMode to "AADHAR"; the CIF path sends
                // stepNumber "one" with the CIF, the account path "two" with the account number
                // under the same key.
                if (bankCodes.contains("MZRB")) {
                    registrationMode = "AADHAR";
                    aadharFragment = new AadharFragment(RA.this.registrationCallback);
                    if (loginType.equalsIgnoreCase("CIFNUMBER")) {
                        bundle.putString("stepNumber", "one");
                        bundle.putString("cif_id_intent", cifNo);
                        bundle.putString("str_mob_number", mobileNumber);
                        aadharFragment.setArguments(bundle);
                        // The CIF-based Aadhar transaction is the only one not added to the back
                        // stack.
                        transaction = getFragmentManager().beginTransaction().replace(R.id.frame1, aadharFragment);
                    } else {
                        bundle.putString("stepNumber", "two");
                        bundle.putString("cif_id_intent", accountNumber);
                        bundle.putString("str_mob_number", mobileNumber);
                        aadharFragment.setArguments(bundle);
                        transaction = getFragmentManager().beginTransaction().replace(R.id.frame1, aadharFragment).addToBackStack(null);
                    }
                } else {
                    // AccountFragment gets the account number under "account_intent", not
                    // "cif_id_intent" as the Aadhar fragment does.
                    fragment = new AccountFragment(RA.this.registrationCallback);
                    if (loginType.equalsIgnoreCase("CIFNUMBER")) {
                        bundle.putString("stepNumber", "one");
                        bundle.putString("cif_id_intent", cifNo);
                    } else {
                        bundle.putString("stepNumber", "two");
                        bundle.putString("account_intent", accountNumber);
                    }
                    bundle.putString("str_mob_number", mobileNumber);
                    fragment.setArguments(bundle);
                    transaction = getFragmentManager().beginTransaction().replace(R.id.frame1, fragment).addToBackStack(null);
                }
                transaction.commit();
            }
            return;
        } else if (result.equalsIgnoreCase(context.getString(R.string.user_activation_msg))) {
            // A bare activation message, without the "yes+" prefix, returns to the welcome screen.
            intent = new Intent(context, BaseUIActivity.class);
            intent.putExtra("classType", "WelcomeScreen");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (result.equalsIgnoreCase("yes+" + context.getString(R.string.user_activation_success))) {
            // The fragment reported activation success; the main form comes back and the matching
            // save runs, by CIF or by account number.
            userActivationLayout.setVisibility(View.GONE);
            fragmentFrame.setVisibility(View.GONE);
            mainContentLayout.setVisibility(View.VISIBLE);
            if (loginType.equalsIgnoreCase("CIFNUMBER")) {
                registerNewUserAadhar();
            } else {
                registerAccount();
            }
            return;
        } else if (!result.equalsIgnoreCase("OTP")) {
            // Every outcome other than "OTP" (alerts, errors, no network, declined confirms)
            // clears the terms tick and issues a new captcha, so a retry needs both again.
            termsCheckBox.setChecked(false);
            captchaText.setText("");
            captchaInput.setText("");
            captchaCode = generateCaptcha();
            showColoredCaptcha(captchaCode);
            return;
        }
        // Reached for "OTP" after too many failed attempts, and after the welcome screen branches
        // above.
        finish();
    };

    // BroadcastReceiver to receive OTP
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws on a broadcast without an action; the filter registered in
            // onResume only delivers the "otp" action.
            if (Objects.requireNonNull(intent.getAction()).equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    /**
     * Finishes first, then starts the welcome screen with CLEAR_TASK, so the whole task is
     * replaced rather than only cleared above the target.
     */
    private void logout() {
        finish();
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "WelcomeScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Validates the card expiry date as MM/YY
     */
    private TextWatcher expiryDateWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Adds the slash as the month is typed and flags a year earlier than the current two-digit
        // year; "before == 0" limits the checks to insertions so deleting back through the slash
        // is not reformatted.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String date = s.toString();
            boolean isCorrect = false;

            // Example: typing "0" then "1" gives "01", which is in 1..12, so the text becomes
            // "01/" with the cursor at the end; "13" gets no slash and shows the error.
            if (date.length() == 2 && before == 0) {
                if (Integer.parseInt(date) >= 1 && Integer.parseInt(date) <= 12) {
                    // setText fires this watcher again with "01/"; that nested call sets the error
                    // for length 3, and the outer call then clears it at the end.
                    date = s + "/";
                    cardExpiryInput.setText(date);
                    cardExpiryInput.setSelection(date.length());
                    isCorrect = true;
                }
            } else if (date.length() == 5 && before == 0) {
                // Characters after "MM/" are the year; with a current two-digit year of 30,
                // "07/29" is flagged and "07/31" passes.
                String enteredYear = date.substring(3);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yy");
                String currentYear = dateFormat.format(Calendar.getInstance().getTime());

                int currentYearInt = Integer.parseInt(currentYear);
                currentYear.substring(2, 2);
                isCorrect = Integer.parseInt(enteredYear) >= currentYearInt;
            } else if (date.length() == 5) {
                // A five-character value reached by deleting or replacing is accepted without a
                // year check.
                isCorrect = true;
            }
            // setError(null) removes the error mark; any length other than the handled cases keeps
            // the message shown.
            cardExpiryInput.setError(isCorrect ? null : "Enter a valid date: MM/YY");
        }

        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Builds the form, starts fetching the terms text, decrypts device-bound preferences, sets
     * theme colours and labels, and begins location capture so the register button can pass its
     * location check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        appHelper = new AppUtils();
        LogoHelper logoLoader = new LogoHelper();
        networkChecker = new NetworkChecker();
        // Theme and feature switches come from preferences; mobileBankingStatus and
        // internetBankingStatus hold the card and Aadhar registration flags.
        customerNumber = AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        mobileBankingStatus = AppPreferences.getMobRegistrationByCard(context);
        internetBankingStatus = AppPreferences.getMobRegistrationByAadhar(context);
        ((MyApp1) getApplication()).scheduleRootCheck(context);
        // The terms reply has no status word and so lands in the final else of
        // serverResponseCallback as termsText.
        AppUtils.triggerResponse(context, appHelper);

        RequestParams requestParams = new RequestParams();
        currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/getTermsAndConditionsMob", "getTermsAndConditionsMob", requestParams);
        currentTask.execute();

        TextView welcomeMessage = findViewById(R.id.textwelcomemsg);
        welcomeTextLayout = findViewById(R.id.rlay_welcomeText);
        RelativeLayout headerLayout = findViewById(R.id.rlay_header);
        RelativeLayout backButton = findViewById(R.id.img_back);
        accountRegisterLayout = findViewById(R.id.llay_accno_register);
        otpRegisterLayout = findViewById(R.id.llay_otpregister);
        cifInput = findViewById(R.id.edit_cifnumber);
        confirmAccountInput = findViewById(R.id.edit_confirmNo);
        mobileInput = findViewById(R.id.edit_MobileNo);
        otpInput = findViewById(R.id.edit_otp);
        fragmentFrame = findViewById(R.id.frame1);
        captchaInput = findViewById(R.id.edit_captcha);
        termsCheckBox = findViewById(R.id.check_tconditons);
        accountRegisterButton = findViewById(R.id.btn_accno_register);
        otpRegisterButton = findViewById(R.id.btn_otp_register);
        labelText = findViewById(R.id.text_label);
        privacyPolicyText = findViewById(R.id.privacy_policy_tv);
        privacyPolicyText.setOnClickListener(this);
        // Color.parseColor throws IllegalArgumentException for an unparseable string, so
        // themeColor must hold a valid colour.
        privacyPolicyText.setTextColor(Color.parseColor(themeColor));

        // The generic label is hidden when either registration option is enabled.
        if (mobileBankingStatus.equalsIgnoreCase("Yes") || internetBankingStatus.equalsIgnoreCase("Yes")) {
            labelText.setVisibility(View.GONE);
        }

        if (bankCodes.contains("MZRB")) {
            labelText.setText(getString(R.string.lable_registration2));
        }

        ImageView resendCaptcha = findViewById(R.id.resend_captcha);
        rootLayout = findViewById(R.id.coordinatorLayout);
        captchaText = findViewById(R.id.captcha);

        // TextView for terms and condition
        TextView termsLink = findViewById(R.id.text_terms_conditons);
        otpDescriptionText = findViewById(R.id.text_otp_descrption);
        TextView resendOtpButton = findViewById(R.id.text_resendotp);
        headerText = findViewById(R.id.text_header);


        ImageView mlog = findViewById(R.id.img_logo);
        ImageView mbanklogo = findViewById(R.id.cimg_logo);


        Button otpCancel = findViewById(R.id.btn_otpcancel);
        TextView bkname = findViewById(R.id.text_bankname);
        resendOtpLayout = findViewById(R.id.llay_resend_otp);
        timerText = findViewById(R.id.timer);
        ImageView apgvbhomelogo = findViewById(R.id.imgnewlogo);
        RelativeLayout rlay2 = findViewById(R.id.rlay2);
        RelativeLayout rlay1 = findViewById(R.id.rlay1);
        otpEyeShow = findViewById(R.id.otp_eyeshow);
        otpEyeHide = findViewById(R.id.otp_eyehide);
        accNumberLabel = (TextView) findViewById(R.id.text_acc_num);
        confirmAccNumberLabel = (TextView) findViewById(R.id.text_confirm_acc_num);

        cardValidationLayout = findViewById(R.id.lay_cardvalidation);
        cardNumberInput = findViewById(R.id.edit_cardNo);
        cardExpiryInput = findViewById(R.id.edit_cardExpiryDate);
        cardCvvInput = findViewById(R.id.edit_cardCvvNumber);
        cardPinInput = findViewById(R.id.edit_cardPin);

        TextView bankaddress = findViewById(R.id.text_bankaddress);

        registrationOptionLayout = findViewById(R.id.rlay_registrationoption);
        userActivationLayout = findViewById(R.id.rl_optionUserActivation);
        activationTypeGroup = findViewById(R.id.activation_radioGroupType);
        debitCardOptionRadio = findViewById(R.id.radio_by_debit_card);
        aadharCardOptionRadio = findViewById(R.id.radio_by_aadhar_card);
        registrationOptionButton = findViewById(R.id.btn_registration_option);
        registrationOptionButton.setOnClickListener(this);

        debitCardRadio = findViewById(R.id.radio_bydebitcard);
        branchRadio = findViewById(R.id.radio_bybracnh);
        registrationTypeGroup = findViewById(R.id.radiogroup);

        mainContentLayout = findViewById(R.id.main_content_rlay);


        // Initial captcha
        captchaCode = generateCaptcha();
        showColoredCaptcha(captchaCode);

        termsCheckBox.setText("");
        headerText.setText(getString(R.string.btn_register));
        bkname.setTextColor(Color.parseColor(themeColor));
        termsLink.setTextColor(Color.parseColor(themeColor));
        bankaddress.setTextColor(Color.parseColor(themeColor));

        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            // Bank id, bank name and device id are decrypted with one key derived from the Android
            // id and the app signature hash, so a different signature or id yields a different
            // key.
            bankCode = cryptoHelper.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            logoLoader.loadLogo(bankCode, mlog, context, mbanklogo);
            bkname.setText(cryptoHelper.decrypt(AppPreferences.getAppBankName(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
            deviceId = cryptoHelper.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            loginType = AppPreferences.getRegistrationBased(context);

        } catch (Exception e) {
            // bankCode is defaulted so the later equalsIgnoreCase checks do not fail on null;
            // deviceId stays at its empty default, and loginType is still read because the labels
            // and submit path depend on it.
            if (bankCode == null) bankCode = "";
            loginType = AppPreferences.getRegistrationBased(context);
        }

        otpCancel.setOnClickListener(this);
        resendCaptcha.setOnClickListener(this);
        backButton.setOnClickListener(this);
        accountRegisterButton.setOnClickListener(this);
        otpRegisterButton.setOnClickListener(this);
        termsLink.setOnClickListener(this);
        resendOtpButton.setOnClickListener(this);
        otpEyeShow.setOnClickListener(this);
        otpEyeHide.setOnClickListener(this);

        welcomeMessage.setSelected(true);

        appHelper.applyTextViewStyle(context, bkname);
        // The watcher is attached after setup, so only user edits to the expiry field are checked.
        cardExpiryInput.addTextChangedListener(expiryDateWatcher);
        welcomeTextLayout.setBackgroundColor(Color.parseColor(themeColor));

        resendOtpButton.setTextColor(Color.parseColor(themeColor));
        appHelper.setButtonColor(accountRegisterButton, themeColor);
        appHelper.setButtonColor(otpRegisterButton, themeColor);

        // Bank-specific layout swap: the alternate header with its own logo replaces the default
        // one and hides the bank name.
        if (bankCode.equalsIgnoreCase("APGVB")) {
            rlay2.setVisibility(View.VISIBLE);
            rlay1.setVisibility(View.GONE);
            bkname.setVisibility(View.GONE);
            apgvbhomelogo.setImageResource(R.drawable.apgvbhomelogo);
        }
        appHelper.disableTextSelection(cifInput);
        appHelper.disableTextSelection(confirmAccountInput);
        appHelper.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        // Same input type as the OTP field gets from its show toggle below.
        cifInput.setInputType(18);

        if (bankCode.equalsIgnoreCase("SRGB")) {
            welcomeTextLayout.setVisibility(View.VISIBLE);
        }
        // A stored news text replaces the default welcome message when present.
        String welcomeValues = AppPreferences.getMobNews(context);
        if (welcomeValues != null && !welcomeValues.isEmpty()) {
            welcomeMessage.setText(welcomeValues.trim());
        } else {
            welcomeMessage.setText(getString(R.string.welcomemsg));
        }

        logoLoader.styleText(bankaddress);

        // loginType "CIFNUMBER" labels the two inputs as CIF fields; any other value labels them
        // as account numbers, and onClick chooses the submit method the same way.
        if (loginType.equalsIgnoreCase("CIFNUMBER")) {
            accNumberLabel.setText(getText(R.string.text_cif1_no));
            confirmAccNumberLabel.setText(getText(R.string.text_confirmcifno1));
        } else {
            accNumberLabel.setText(getText(R.string.account_no));
            confirmAccNumberLabel.setText(getText(R.string.text_confirm_acc_num));
        }

        // The checked child index drives the form: index 1 is the debit card option and shows the
        // card fields, any other index falls back to branch with the card fields hidden.
        registrationTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            selectedOption = registrationTypeGroup.indexOfChild(findViewById(checkedId));
            switch (selectedOption) {
                default: {
                    branchRadio.setChecked(true);
                    debitCardRadio.setChecked(false);
                    cardValidationLayout.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    branchRadio.setChecked(false);
                    debitCardRadio.setChecked(true);
                    cardValidationLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
        });

        // Index 1 selects Aadhar activation, any other index debit card; activationMode is read by
        // the registration option button.
        activationTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            selectedOption = activationTypeGroup.indexOfChild(findViewById(checkedId));
            switch (selectedOption) {
                default: {
                    debitCardOptionRadio.setChecked(true);
                    aadharCardOptionRadio.setChecked(false);
                    activationMode = "ByDebitCard";
                    break;
                }
                case 1: {
                    debitCardOptionRadio.setChecked(false);
                    aadharCardOptionRadio.setChecked(true);
                    activationMode = "ByAadharCard";
                    break;
                }
            }
        });

        // Location capture starts here so that latitude is usually filled before the user reaches
        // the register button.
        DeviceSecurityChecker.fetchAndStoreIp(this);
        initLocation();
    }

    /**
     * Method call when click on button of layout
     **/
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_otpcancel:
                finish();
                break;
            // The three location gates run in order and each returns without submitting; the user
            // must tap register again once the gate's request has finished.
            case R.id.btn_accno_register:
                // 1. Check if location permission is granted
                if(!hasLocationPermission()) {
                    requestLocationPermission();
                    return;
                }

                // 2. Check if location setting is enable or not and Open location settings if off
                if(!isLocationEnabled()){
                    checkLocationSettingsDefault();
                    return;
                }

                // 3. Check if latitude is captured successfully or not
                if(latitude.isEmpty()) {
                    initLocation();
                    return;
                }

                // The same button submits either the CIF form or the account form depending on
                // loginType.
                if (loginType.equalsIgnoreCase("CIFNUMBER")) {
                    submitCifRegistration();
                } else
                    submitCardValidation();
                break;
            case R.id.btn_otp_register:
                verifyOtp();
                break;
            case R.id.btn_registration_option:
                // Both the radio and activationMode must agree on Aadhar; otherwise the debit card
                // AccountFragment is shown.
                if (aadharCardOptionRadio.isChecked() && activationMode.equalsIgnoreCase("ByAadharCard")) {
                    registrationMode = "AADHAR";
                    AadharFragment fragment = new AadharFragment(registrationCallback);
                    Bundle bundle = new Bundle();
                    // The CIF path replaces the frame without a back stack entry, while the
                    // account path adds one.
                    if (loginType.equalsIgnoreCase("CIFNUMBER")) {
                        bundle.putString("stepNumber", "one");
                        bundle.putString("cif_id_intent", cifNo);
                        bundle.putString("str_mob_number", mobileNumber);
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.frame1, fragment);
                        transaction.commit();
                    } else {
                        bundle.putString("stepNumber", "two");
                        bundle.putString("cif_id_intent", accountNumber);
                        bundle.putString("str_mob_number", mobileNumber);
                        fragment.setArguments(bundle);
                        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(R.id.frame1, fragment).addToBackStack(null);
                        transaction.commit();
                    }
                } else {
                    // Mirrors the account fragment setup in registrationCallback.
                    AccountFragment fragment;
                    FragmentTransaction transaction;
                    fragment = new AccountFragment(registrationCallback);
                    Bundle bundle = new Bundle();
                    if (loginType.equalsIgnoreCase("CIFNUMBER")) {
                        bundle.putString("stepNumber", "one");
                        bundle.putString("cif_id_intent", cifNo);
                    } else {
                        bundle.putString("stepNumber", "two");
                        bundle.putString("account_intent", accountNumber);
                    }
                    bundle.putString("str_mob_number", mobileNumber);
                    fragment.setArguments(bundle);
                    transaction = getFragmentManager().beginTransaction().replace(R.id.frame1, fragment).addToBackStack(null);
                    transaction.commit();
                }
                break;
            case R.id.privacy_policy_tv:
                openPrivacyPolicy();
                break;
            case R.id.text_terms_conditons:
                // For this list of bank codes the link opens the in-app policy page; other banks
                // see the downloaded terms text in a dialog.
                if (bankCode.equalsIgnoreCase("MDCCB") || bankCode.equalsIgnoreCase("TGCCB")
                        || bankCode.equalsIgnoreCase("VCCB") || bankCode.equalsIgnoreCase("MUGB")
                        || bankCode.equalsIgnoreCase("HDCCB") || bankCode.equalsIgnoreCase("NDCCB")) {
                    intent = new Intent(context, PriPolicyAct.class);
                    intent.putExtra("FromWhichPage", "PRIVACY_POLICY");
                    startActivity(intent);
                } else
                    showTermsDialog();
                break;
            case R.id.resend_captcha:
                captchaText.setText("");
                captchaInput.setText("");
                captchaCode = generateCaptcha();
                showColoredCaptcha(captchaCode);
                break;
            // Requests a new OTP with the current cifNo and mobileNumber and hides the resend row.
            case R.id.text_resendotp:
                sendOtpToServer();
                resendOtpLayout.setVisibility(View.GONE);
                break;
            // The two eye icons swap visibility and change the OTP field's input type between 18
            // and 146.
            case R.id.otp_eyeshow:
                otpEyeHide.setVisibility(View.VISIBLE);
                otpEyeShow.setVisibility(View.GONE);
                otpInput.setInputType(18);
                break;
            case R.id.otp_eyehide:
                otpEyeShow.setVisibility(View.VISIBLE);
                otpEyeHide.setVisibility(View.GONE);
                otpInput.setInputType(146);
                break;
            default:
                break;
        }
    }

    /**
     * Both fine and coarse permissions must be granted; either missing sends the user to
     * requestLocationPermission.
     */
    private boolean hasLocationPermission() {
        int fine = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION);

        return fine == PackageManager.PERMISSION_GRANTED && coarse == PackageManager.PERMISSION_GRANTED;
    }

    private void requestLocationPermission() {
        // Request code 100 is also used for the settings resolution below; the two results arrive
        // through different callbacks, so they do not clash.
        ActivityCompat.requestPermissions(
                this,
                new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                },
                100
        );
    }

    /**
     * Passes this activity so the resolution dialog can report back through onActivityResult.
     */
    private void checkLocationSettingsDefault() {
        checkLocationSettings(context, RA.this);
    }

    /**
     * Either the GPS or the network provider being on counts as enabled.
     */
    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Asks Play services whether current settings satisfy a location request and, when they can be
     * fixed, shows the system prompt to turn location on.
     */
    public void checkLocationSettings(Context context, Activity myActivity) {
        // 1. Build the client with the LocationServices API.
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .build();

        // connect is asynchronous; the settings check is queued on the client and its callback
        // disconnects it once the result arrives.
        client.connect();

        // 2. Add location request with settings.
        LocationRequest request = LocationRequest.create();
        // Interval 5 * 2000 = 10000 ms with a fastest interval of 5000 ms; these values only shape
        // the settings check, since no updates are requested with this object.
        request.setPriority(100);
        request.setInterval(5 * 2000);
        request.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(request);

        // setAlwaysShow keeps the prompt a simple yes or no dialog.
        builder.setAlwaysShow(true);

        // 3. Prompt if the location is on OFF.
        LocationServices.SettingsApi.checkLocationSettings(client, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {

                // Get Status
                final Status status = result.getStatus();
                // The client is disconnected as soon as the status is known, since it is built
                // anew on each check.
                client.disconnect();
                // Success starts location capture; resolution required shows the system dialog;
                // unavailable only logs, leaving register blocked.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Location settings are satisfied.
                        initLocation();
                        Log.i("location_Permission", "All location settings are satisfied.");
                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied.
                        // Show the user a dialog to upgrade location settings
                        Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {  // The result is checked in onActivityResult().
                            // The user's answer returns to onActivityResult with code 100.
                            status.startResolutionForResult(myActivity, 100);

                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Location", "PendingIntent unable to execute request.");
                        }

                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are inadequate, and cannot be fixed here. Dialog not created.
                        Log.i("Location", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Handles the location settings prompt; if location is still off the prompt is shown again, so
     * the user cannot pass without enabling it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 100) {
            if (!(isLocationEnabled()))
                checkLocationSettingsDefault();
            else
                initLocation();
        }
    }

    // Method to start CountDownTimer
    private void startOtpTimer() {
        // The countdown runs only when the bank preference is "YES"; otherwise the OTP screen
        // shows no timer.
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            // The stored validity is in milliseconds and must parse as an int.
            int otpValidMills = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            // Cancelling first means a resend restarts the countdown instead of running two timers
            // on one label.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(otpValidMills, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Example: 125000 ms left gives minutes 2 - 0 = 2 and seconds 125 - 120 = 5,
                    // shown as "02:05"; the hour part is subtracted so only minutes within the
                    // hour show.
                    timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                public void onFinish() {
                    // When the timer ends, otpValue is replaced with "1" and the timer label is
                    // hidden.
                    otpValue = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }
    }

    /**
     * Method to generate Captcha random number
     **/
    private String generateCaptcha() {
        // Builds five decimal digits, each 0..9 from SecureRandom, so the result has exactly five
        // characters, for example draws 3, 0, 7, 7, 1 give "30771".
        StringBuilder randStr = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            int rand = randomDigit();
            Log.i("RR", " number" + rand);
            int number = "1234567890".charAt(rand);
            // The digit is appended as its decimal value; the character looked up on the line
            // above is not used.
            randStr.append(rand);
        }
        Log.i("RR", " randStr.toString()" + randStr.toString());
        return randStr.toString();
    }

    /**
     * nextInt(10) gives 0..9 inclusive.
     */
    private int randomDigit() {
        return random.nextInt(10);
    }

    // Method to setup AlertDialog of Terms and Condition
    private void showTermsDialog() {
        // Shows termsText as received in onCreate; before that reply arrives it is null and the
        // dialog text is empty.
        View termsDialog = View.inflate(context, R.layout.alert_custom_termscondition, null);
        AlertDialog.Builder termsBuilder = new AlertDialog.Builder(this);
        termsBuilder.setView(termsDialog);
        // Not cancelable, so the close icon is the only way out.
        termsBuilder.setCancelable(false);
        ImageView closeButton = termsDialog.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                }
            }
        });

        TextView terms = termsDialog.findViewById(R.id.text_terms);
        terms.setText(termsText);

        // Only one dialog is held in alertDialog; any showing one is closed before it is replaced
        // so it does not stay on screen unreferenced.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        // Creating a dialog on a finishing activity would fail, so nothing is shown then.
        if (!((Activity) context).isFinishing()) {
            alertDialog = termsBuilder.create();
            alertDialog.show();
        }
    }

    // Method to setup AlertDialog of already user registered
    private void showAlreadyRegisteredDialog() {
        // Shown when the verified user is not a new registration; Yes binds this device to the
        // existing user, Cancel returns to the OTP screen.
        View captchaErrorView = View.inflate(context, R.layout.alert_custom_2button_, null);
        AlertDialog.Builder captchaBuilder = new AlertDialog.Builder(context);
        captchaBuilder.setView(captchaErrorView);
        captchaBuilder.setCancelable(false);
        TextView ok = captchaErrorView.findViewById(R.id.text_confirmmsg);
        ok.setText(getString(R.string.registeredalreadymsg));
        Button yesBtn = captchaErrorView.findViewById(R.id.btn_ok);
        Button cancelBtn = captchaErrorView.findViewById(R.id.btn_cancel);
        // The Yes button uses the getHeaderDark colour rather than themeColor.
        appHelper.setButtonColor(yesBtn, customerNumber);
        yesBtn.setText(getString(R.string.yes));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends cifNo, mobileNumber and deviceId to updateIMEINumber; a success reply
                // shows the success alert and leads to the welcome screen.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    DialogUtils.showProgress(context);
                    RequestParams requestParams = new RequestParams();
                    requestParams.setCifNumber(cifNo);
                    requestParams.setMobileNumber(mobileNumber);
                    requestParams.setDeviceId(deviceId);
                    currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/updateIMEINumber", "updateIMEINumber", requestParams);
                    currentTask.execute();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                }
                // registerNewUser disabled this button before showing the dialog, so Cancel must
                // enable it again.
                otpRegisterButton.setEnabled(true);
            }
        });

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        if (!((Activity) context).isFinishing()) {
            alertDialog = captchaBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Gives each character its own colour from a five-entry table, so the captcha must be at most
     * five characters long.
     */
    private void showColoredCaptcha(String captcha) {
        int[] colors = {
                Color.parseColor("#D32F2F"),
                Color.parseColor("#512DA8"),
                Color.parseColor("#00796B"),
                Color.parseColor("#C2185B"),
                Color.parseColor("#275599")
        };

        SpannableString spannable = new SpannableString(captcha);
        // Span i covers only character i, from i to i + 1.
        for (int i = 0; i < spannable.length(); i++) {
            spannable.setSpan(new ForegroundColorSpan(colors[i]), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        captchaText.setText(spannable);
    }

    @Override
    protected void onDestroy() {
        // Stops countdown ticks from updating views after the activity is destroyed.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        // A dialog still attached to a destroyed activity would leak its window.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog.cancel();
        }
        // DialogUtils keeps its own dialogs, so they are closed here too.
        DialogUtils.hideProgress();
        DialogUtils.dismissAll();
        super.onDestroy();
    }

    /**
     * Handles the location permission request made with code 100; only the first result, fine
     * location, decides the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 100 && grantResults.length > 0) {
            // An empty result array, which happens when the request is interrupted, is skipped by
            // the length check above.
            boolean locationGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (!locationGranted) {
                // When a rationale should be shown, the dialog re-requests both permissions;
                // otherwise the user is sent to the app's settings page.
                if(shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    DialogUtils.showPermissionDialog(context, (getString(R.string.needalloper)), (dialog, which) -> requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION}, 100));
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle(R.string.permission_required);
                    alertDialogBuilder.setMessage(R.string.imp_permisson)
                            .setPositiveButton(getString(R.string.settings), (dialog, which) -> {
                                // Go to Settings
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    alertDialog.cancel();
                                }
                                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                i.setData(uri);
                                // Code 7 is not handled in onActivityResult, so the next register
                                // tap repeats the permission check.
                                startActivityForResult(i, 7);
                            });
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            } else {
                // With permission granted, capture starts right away.
                initLocation();
            }
        }
    }

    // INITIALIZE LOCATION + FETCH ONCE
    private void initLocation() {
        // Creates fresh clients on every call; fetchLastLocation then uses the new fused client.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        fetchLastLocation();
    }

    // FETCH LAST LOCATION
    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        // Without permission it asks again instead of reading the location.
        if (hasLocationPermission()) {
            fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    // getLastLocation can give null when no recent fix exists; then a single fresh
                    // update is requested.
                    currentLocation = task.getResult();
                    if(currentLocation == null) {
                        startLocationUpdates();
                    } else {
                        Log.i("Location_Details_1", " Latitude : "+ currentLocation.getLatitude() + "  Longitude:  " + currentLocation.getLongitude());
                        // Saving sets latitude, which opens the third gate of the register button.
                        saveLocation(currentLocation);
                        AppUtils.lookupAddress(RA.this, currentLocation.getLatitude(), currentLocation.getLongitude());
                    }
                }
            });
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Receives the one update requested by startLocationUpdates and stores it like a cached last
     * location.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // getLastLocation of a LocationResult is the newest fix in that delivery.
            currentLocation = locationResult.getLastLocation();
            Log.i("Location_Details_2", " Latitude : "+ currentLocation.getLatitude() + "  Longitude:  " + currentLocation.getLongitude());

            saveLocation(currentLocation);
            AppUtils.lookupAddress(RA.this, currentLocation.getLatitude(), currentLocation.getLongitude());
        }
    };

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        // Interval 5 ms and fastest 0 ask for a fix as soon as possible; setNumUpdates(1) stops
        // updates after one delivery, so no removal call is needed.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(100);
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Looper.myLooper() delivers the callback on the calling thread, here the main thread.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    /**
     * Method to check the validations of DebitCard Credentials
     */
    private void submitCardValidation() {
        // Each check returns on failure, so validation messages appear one at a time in this
        // order: mobile, account number, confirmation, captcha, terms, then card fields when debit
        // card is chosen.
        String expiryMonth;
        String expiryYear;
        // checkConnection returning 0 is the connected case throughout this activity.
        if (networkChecker.checkConnection(context) == 0) {
            if (!ValidationUtils.validateMobileNumber(mobileInput, context, rootLayout, "Mobile Number")) {
                return;
            } else {
                if (!ValidationUtils.validateAccountNumber(cifInput, context, rootLayout)) {
                    return;
                } else {
                    if (!ValidationUtils.validateConfirmAccount(cifInput, confirmAccountInput, context, rootLayout)) {
                        return;
                    } else {
                        if (!ValidationUtils.validateCaptcha(captchaInput, captchaText, context, rootLayout)) {
                            return;
                        } else {
                            if (!termsCheckBox.isChecked()) {
                                Toast.makeText(context, getString(R.string.err_msg_termscondit), Toast.LENGTH_LONG).show();
                            } else {
                                // Debit card registration validates the card first; branch
                                // registration goes straight to the account enquiry.
                                if (debitCardRadio.isChecked()) {
                                    if (!ValidationUtils.validateNotEmpty(cardNumberInput, "Debit Card Number", context, rootLayout)) {
                                        return;
                                    } else {
                                        if (!ValidationUtils.validateExpiryDate(cardExpiryInput, context, rootLayout)) {
                                            return;
                                        } else {
                                            if (!ValidationUtils.validateCvv(cardCvvInput, context, rootLayout)) {
                                                return;
                                            } else {
                                                if (!ValidationUtils.validateNotEmpty(cardPinInput, "Debit Card Pin", context, rootLayout)) {
                                                    return;
                                                } else {
                                                    // The account number typed in the main field is also
                                                    // sent as the CIF number for card validation.
                                                    accountNumber = cifInput.getText().toString().trim();
                                                    mobileNumber = mobileInput.getText().toString().trim();
                                                    cardNumberValue = cardNumberInput.getText().toString().trim();
                                                    // Example: "07/29" becomes "0729", month "07" and
                                                    // year "29", sent as "2907", year before month.
                                                    String c = cardExpiryInput.getText().toString().trim().replaceAll("/", "");
                                                    expiryMonth = c.substring(0, 2);
                                                    expiryYear = c.substring(2, 4);
                                                    cardExpiryValue = expiryYear + expiryMonth;
                                                    cardCvvValue = cardCvvInput.getText().toString().trim();
                                                    cardPinValue = cardPinInput.getText().toString().trim();
                                                    cifNo = cifInput.getText().toString().trim();
                                                    DialogUtils.showProgress(context);
                                                    accountRegisterButton.setEnabled(false);
                                                    RequestParams requestParams = new RequestParams();
                                                    requestParams.setCifNumber(cifNo);
                                                    requestParams.setCardNumber(cardNumberValue);
                                                    requestParams.setCardExpiry(cardExpiryValue);
                                                    requestParams.setCardCvv(cardCvvValue);
                                                    requestParams.setCardPin(cardPinValue);
                                                    requestParams.setAccountNumber(accountNumber);
                                                    requestParams.setMobileNumber(mobileNumber);
                                                    // A success reply sets registrationMode to "ATM" and
                                                    // runs enquireNewUserRegistration, which re-reads
                                                    // cifNo and mobileNumber from the inputs.
                                                    currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/cardValdiationEnquiryNew_MOB", "cardValdiationEnquiryNew_MOB", requestParams);
                                                    currentTask.execute();
                                                    appHelper.hideKeyboard(context);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Branch registration by account number; its reply supplies
                                    // the CIF used by later steps.
                                    enquireAccountRegistration();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The "INTERNET" result resets terms and captcha in registrationCallback.
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Method to check the validations of cifNumber registration
     */
    private void submitCifRegistration() {
        // CIF-based counterpart of submitCardValidation with the same order of checks; only the
        // number checks and the fallback enquiry differ.
        String expiryMonth;
        String expiryYear;
        if (networkChecker.checkConnection(context) == 0) {
            if (!ValidationUtils.validateMobileNumber(mobileInput, context, rootLayout, "Mobile Number ")) {
                return;
            } else {
                if (!ValidationUtils.validateCifNumber(cifInput, context, rootLayout)) {
                    return;
                } else {
                    if (!ValidationUtils.validateConfirmCif(cifInput, confirmAccountInput, context, rootLayout)) {
                        return;
                    } else {
                        if (!ValidationUtils.validateCaptcha(captchaInput, captchaText, context, rootLayout)) {
                            return;
                        } else {
                            if (!termsCheckBox.isChecked()) {
                                Toast.makeText(context, getString(R.string.err_msg_termscondit), Toast.LENGTH_LONG).show();
                            } else {
                                // With the card option the card is validated first; the success
                                // reply then triggers the CIF enquiry.
                                if (debitCardRadio.isChecked()) {
                                    if (!ValidationUtils.validateNotEmpty(cardNumberInput, "Debit Card Number", context, rootLayout)) {
                                        return;
                                    } else {
                                        if (!ValidationUtils.validateExpiryDate(cardExpiryInput, context, rootLayout)) {
                                            return;
                                        } else {
                                            if (!ValidationUtils.validateCvv(cardCvvInput, context, rootLayout)) {
                                                return;
                                            } else {
                                                if (!ValidationUtils.validateNotEmpty(cardPinInput, "Debit Card Pin", context, rootLayout)) {
                                                    return;
                                                } else {
                                                    mobileNumber = mobileInput.getText().toString().trim();
                                                    cardNumberValue = cardNumberInput.getText().toString().trim();
                                                    String c = cardExpiryInput.getText().toString().trim().replaceAll("/", "");
                                                    expiryMonth = c.substring(0, 2);
                                                    expiryYear = c.substring(2, 4);
                                                    cardExpiryValue = expiryYear + expiryMonth;
                                                    cardCvvValue = cardCvvInput.getText().toString().trim();
                                                    cardPinValue = cardPinInput.getText().toString().trim();
                                                    cifNo = cifInput.getText().toString().trim();
                                                    DialogUtils.showProgress(context);
                                                    accountRegisterButton.setEnabled(false);
                                                    RequestParams requestParams = new RequestParams();
                                                    requestParams.setCifNumber(cifNo);
                                                    requestParams.setCardNumber(cardNumberValue);
                                                    requestParams.setCardExpiry(cardExpiryValue);
                                                    requestParams.setCardCvv(cardCvvValue);
                                                    requestParams.setCardPin(cardPinValue);
                                                    // accountNumber is not read from input here, so it
                                                    // carries whatever value it already had.
                                                    requestParams.setAccountNumber(accountNumber);
                                                    requestParams.setMobileNumber(mobileNumber);
                                                    currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/cardValdiationEnquiryNew_MOB", "cardValdiationEnquiryNew_MOB", requestParams);
                                                    currentTask.execute();
                                                    appHelper.hideKeyboard(context);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Branch registration by CIF; the reply must confirm the CIF
                                    // and mobile before an OTP is sent.
                                    enquireNewUserRegistration();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Method to verify the OTP entered by the customer with the server
     */
    private void verifyOtp() {
        // Sends the typed OTP with otpRequestTime from the sendOTPServer_MOB reply; a successful
        // verification continues in registerNewUser.
        if (networkChecker.checkConnection(context) == 0) {
            // After three rejected codes the "OTP" alert leads registrationCallback to finish the
            // activity.
            if (otpAttempts < 3) {
                enteredOtp = otpInput.getText().toString().trim();
                // Empty and short inputs are marked on the field and not sent, so they do not
                // count as attempts.
                if (enteredOtp.isEmpty()) {
                    ValidationUtils.highlightField(otpInput, context);
                    otpInput.setError(getString(R.string.err_msg_otp));
                } else if (enteredOtp.length() < 6) {
                    ValidationUtils.highlightField(otpInput, context);
                    otpInput.setError(getString(R.string.err_msg_otpdigit));
                } else {
                    RequestParams requestParams = new RequestParams();
                    requestParams.setMobileNumber(mobileNumber);
                    requestParams.setCifNumber(cifNo);
                    DialogUtils.showProgress(context);
                    requestParams.setOtp(enteredOtp);
                    requestParams.setOtpType("OTHER");
                    requestParams.setDeviceId(deviceId);
                    // otpRequestTime is null if the OTP came from a branch other than
                    // sendOTPServer_MOB.
                    requestParams.setRequestOtpTime(otpRequestTime);
                    currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/verifyOTP_MOB", "verifyOTP_MOB", requestParams);
                    currentTask.execute();
                }
            } else {
                // The count is never reset here, so every later tap also ends here.
                DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.err_otp_attemt), "OTP");
            }
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Saves the new user, or asks to register this device for an existing user
     **/
    private void registerNewUser() {
        // Runs after a successful OTP check; userStatus comes from the enquiry reply.
        if (networkChecker.checkConnection(context) == 0) {
            appHelper.hideKeyboard(context);
            // The OTP button stays disabled until the save reply arrives or the already registered
            // dialog is cancelled.
            otpRegisterButton.setEnabled(false);
            // Only "newreg" creates a new user; any other status offers to bind this device to the
            // existing registration.
            if (userStatus.equalsIgnoreCase("newreg")) {
                DialogUtils.showProgress(context);
                RequestParams requestParams = new RequestParams();
                requestParams.setCifNumber(cifNo);
                requestParams.setMobileNumber(mobileNumber);
                requestParams.setDeviceId(deviceId);
                requestParams.setRegistrationMode(registrationMode);
                currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/saveTheNewMobUser", "saveTheNewMobUser", requestParams);
                currentTask.execute();
            } else {
                // showAlreadyRegisteredDialog shows no progress, so none is started here.
                showAlreadyRegisteredDialog();
            }
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Saves the user by CIF after Aadhar activation succeeds, skipping the userStatus check made
     * in registerNewUser.
     */
    private void registerNewUserAadhar() {
        registrationMode = "AADHAR";
        if (networkChecker.checkConnection(context) == 0) {
            appHelper.hideKeyboard(context);
            otpRegisterButton.setEnabled(false);
            DialogUtils.showProgress(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCifNumber(cifNo);
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setDeviceId(deviceId);
            requestParams.setRegistrationMode(registrationMode);
            currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/saveTheNewMobUser", "saveTheNewMobUser", requestParams);
            currentTask.execute();
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Saves the user by account number after activation succeeds, through the account-number save
     * service.
     */
    private void registerAccount() {
        registrationMode = "AADHAR";
        int response = networkChecker.checkConnection(context);
        // Re-read from the input because the account number may have been set by an earlier step
        // with another value.
        accountNumber = cifInput.getText().toString().trim();
        if (response == 0) {
            appHelper.hideKeyboard(context);
            otpRegisterButton.setEnabled(false);
            DialogUtils.showProgress(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setAccountNumber(accountNumber);
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setDeviceId(deviceId);
            requestParams.setRegistrationMode(registrationMode);
            currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/saveTheNewMobUserByAccountNumber", "saveTheNewMobUserByAccountNumber", requestParams);
            currentTask.execute();
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Method to fetch the User Details
     **/
    private void enquireAccountRegistration() {
        // Enquiry by account number; the reply leads to an OTP request, an activation prompt or a
        // "LOGOUT" alert.
        if (networkChecker.checkConnection(context) == 0) {
            accountNumber = cifInput.getText().toString().trim();
            mobileNumber = mobileInput.getText().toString().trim();
            DialogUtils.showProgress(context);
            accountRegisterButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setAccountNumber(accountNumber);
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setDeviceId(deviceId);
            // The OTP description is set right after the request starts, so it is ready when the
            // OTP layout appears.
            currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/userRegistrationEnquiryAccountNumber_MOB", "userRegistrationEnquiryAccountNumber_MOB", requestParams);
            currentTask.execute();
            // Masking mobile number digits with xxxxxx
            String maskedText = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
            // Masking keeps the first two characters and everything from index 8, for example
            // "9876543210" gives "98xxxxxx10"; a number shorter than eight characters makes
            // substring throw.
            otpDescriptionText.setText(context.getString(R.string.full_otp, maskedText));
            appHelper.hideKeyboard(context);
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Method to fetch the User Details
     **/
    private void enquireNewUserRegistration() {
        // Enquiry by CIF; reached directly from the CIF form or after a successful card
        // validation, which is why the inputs are read again.
        if (networkChecker.checkConnection(context) == 0) {
            cifNo = cifInput.getText().toString().trim();
            mobileNumber = mobileInput.getText().toString().trim();
            DialogUtils.showProgress(context);
            accountRegisterButton.setEnabled(false);
            RequestParams requestParams = new RequestParams();
            requestParams.setCifNumber(cifNo);
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setDeviceId(deviceId);
            // Carries "ATM" after card validation, otherwise the current mode, so the server can
            // tell how the user was verified.
            requestParams.setRegistrationMode(registrationMode);
            currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/userRegistrationEnquiryNew_MOB", "userRegistrationEnquiryNew_MOB", requestParams);
            currentTask.execute();
            // Masking mobile number digits with xxxxxx
            String maskedText = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
            // Same masking as enquireAccountRegistration: the first two characters and everything
            // from index 8 stay visible.
            otpDescriptionText.setText(context.getString(R.string.full_otp, maskedText));
            appHelper.hideKeyboard(context);
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Requests an OTP for cifNo and mobileNumber; the reply only confirms the request and gives
     * requestOTPTime, which verifyOtp sends back.
     */
    private void sendOtpToServer() {
        if (networkChecker.checkConnection(context) == 0) {
            otpInput.setText("");
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            requestParams.setCifNumber(cifNo);
            DialogUtils.showProgress(context);
            requestParams.setOtpType("OTHER");
            requestParams.setDeviceId(deviceId);
            // The request time is sent so the server can match it; the value stored for
            // verification is the one the server returns.
            requestParams.setRequestOtpTime(AppUtils.getCurrentTimestamp());
            currentTask = new ServiceTask(context, serverResponseCallback, "https://altetix.example/OnlineBank/sendOTPServer_MOB", "sendOTPServer_MOB", requestParams);
            currentTask.execute();
        } else {
            DialogUtils.showAlert(registrationCallback, appHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * latitude doubles as the "location captured" flag checked by the register button; it stays
     * empty until saveLocation runs.
     */
    private String cachedLocationValue = "", latitude = "", longitude = "";

    /**
     * Method to save location and encrypt
     **/
    private void saveLocation(Location location) {
        // Stores latitude and longitude encrypted in preferences, using the same derived key as
        // the decrypted values in onCreate.
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            // The cached location text is written only when it is non-empty.
            if (!cachedLocationValue.isEmpty()) {
                String encryptedValue = cryptoHelper.encrypt(cachedLocationValue, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                AppPreferences.setCurrentLocation(context, encryptedValue);

            }
            // latitude is assigned before encryption, so the register gate opens even if
            // encrypting or saving then fails.
            latitude = String.valueOf(location.getLatitude());
            String encryptedLatitude = cryptoHelper.encrypt(latitude, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLatitude(context, encryptedLatitude);
            longitude = String.valueOf(location.getLongitude());
            String encryptedLongitude = cryptoHelper.encrypt(longitude, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLongitude(context, encryptedLongitude);
        } catch (Exception e) {
            // A failure is only logged; the plain latitude and longitude fields keep whatever was
            // assigned before it.
            Log.e("Error", "Failed to encrypt and save location update", e);
        }
    }

    /**
     * Opens the privacy policy page in an external app, or shows a toast when no app can open it.
     */
    private void openPrivacyPolicy() {
        // Create an intent with the action ACTION_VIEW
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Set the data to the URL you want to open
        Uri uri = Uri.parse("https://bank.example/new/mobile-banking/privacy-policy/");
        intent.setData(uri);

        // Check if there is an app that can handle this intent
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // Start the activity to open the URL
            context.startActivity(intent);
        } else {
            // Handle the case where no app can handle this intent
            Toast.makeText(context, "No application can handle this request." , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unregisters the OTP receiver so broadcasts only fill the field while the screen is in the
     * foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (otpReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
    }

    /**
     * Registered on every resume to match the unregister in onPause; the "otp" filter is the
     * action onReceive also checks.
     */
    @Override
    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }
}
