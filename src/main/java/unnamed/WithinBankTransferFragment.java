/*
 * Runs a within-bank fund transfer as a series of stages on one fragment view. The user picks a
 * debit account and a saved beneficiary, enters an amount, a purpose and an optional schedule, and
 * passes a server limit check. They then review a confirmation panel, enter a TPIN, verify a
 * one-time password, and the transfer is posted. Each stage sends a request through ServiceTask,
 * and every reply lands in serverResponseListener, which routes first on the reply's leading
 * status word and then on the request name to start the next stage or raise an alert. Alerts
 * report back through dialogActionListener, whose stage string decides whether the TPIN is
 * cleared, the screen is popped or another screen is opened. Layout visibility and the otpStage
 * field track which stage is showing, and handleBack uses them to step back one stage.
 */
package unnamed;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch serves every wired view. The context captured in onAttach is used by
 * everything from onCreateView onward, so it must be set before the view is created.
 */
public class WithinBankTransferFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the values decrypted in onCreateView, the chosen accounts and the entered values that
     * later requests send. remarks starts empty and holds either the purpose label or, for Others,
     * the typed text.
     */
    private String bankCode, customerNumber, debitAccountNumber, deviceImei, accountType,
            beneficiaryAccountNumber, beneficiaryName, remarks = "", transferLimit,
            themeColor, otp, otpRequestTime;

    /**
     * Parsed with Double.parseDouble from the chosen account's balance string, so a non-numeric
     * balance throws at the moment the account is selected.
     */
    private double availableBalance;

    /**
     * Debit accounts that passed the status filter in loadOpenAccounts; this list is handed to the
     * account picker dialog.
     */
    private ArrayList<AccountItem> accountList;
    /**
     * Replaced with a new list on every beneficiary reply, and null until the first reply arrives.
     */
    private ArrayList<AccountItem> beneficiaryList;

    /**
     * otpStage is "first" or "second". It is "second" only while the review panel, or the TPIN
     * panel reached from it, is showing, and in that case handleBack returns to the entry form
     * instead of leaving.
     */
    private String amount, userId, mobileNumber, enteredOtp, otpStage;

    /**
     * -1 means nothing is selected yet; the pickers receive these indexes to mark the current row.
     * otpAttempts counts rejected OTP verifications, and verifyOtp refuses further tries once it
     * reaches 3.
     */
    private int accountIndex = -1, beneficiaryIndex = -1, otpAttempts = 0;
    private Context context;
    private AppUtils appHelper;
    private NetworkChecker networkChecker;
    RelativeLayout purposeLayout;
    Spinner purposeSpinner;
    private ServiceTask serverTask;
    private CoordinatorLayout coordinatorLayout;

    private EditText amountInput, remarksEdit, tpinEdit, otpEdit;
    TextView startDateText, startTimeText, timerText, scheduleDateTimeText;

    private TextView debitAccountNumberDisplay, accountNumberDisplay, beneficiaryNameText, creditAccountNumberText,
            amountDisplay, otpDescriptionText, beneficiaryAccountDisplay,
            beneficiaryNameDisplay, accountTypeDisplay, remarksDisplay, transferLimitDisplay;

    private TextView benefitLimitText, transactionLimitsText;
    TextView scheduleSubjectText;


    private RelativeLayout beneficiaryAccountLayout, debitAccountLayout, noBeneficiaryLayout, selfAccountsLayout,
            confirmSelfAccountsLayout;
    RelativeLayout addBeneficiaryLayout, fromToDateLayout;

    private LinearLayout otpRegisterLayout, resendOtpLayout, tpinLayout;
    LinearLayout scheduleLayout;

    private Button submitButton, confirmButton, otpRegisterButton, tpinSubmitButton;

    private ImageView tpinEyeShowIcon, tpinEyeHideIcon;
    ImageView otpEyeShowIcon, otpEyeHideIcon, startDateIcon, startTimeIcon;

    /**
     * Kept so the countdown can be cancelled before a restart and on back, cancel and destroy.
     */
    CountDownTimer otpCountDownTimer = null;
    DatePickerDialog datePickerDialog;
    private LocationManager locationManager;
    FusedLocationProviderClient fusedLocationClient;
    Location lastLocation;
    /**
     * scheduleEnabled is "1" while the schedule switch is on and "0" otherwise, and it is sent as
     * the schedule flag. scheduleDate is year-month-day for the server, displayDate is
     * day/month/year for the screen, and scheduleTime is 24-hour hours:minutes. The schedule
     * strings stay empty until a value is picked.
     */
    String productCode, enabledOptions, scheduleEnabled = "0", displayDate, scheduleDate = "",
            scheduleTime = "", perDayLimit, perTransactionLimit;

    private Switch scheduleSwitch;
    TableRow scheduleTableRow, scheduleDateTimeRow;
    /**
     * Set by initLocationAndIp and saveLocation; each keeps its empty default until an IP or a fix
     * has been read.
     */
    private String ipAddress = "", latitudeText = "", longitudeText = "";

    /**
     * Registered with LocalBroadcastManager in onResume and removed in onPause. An intent with
     * action otp puts its message extra into the OTP field, so the user does not have to type the
     * code.
     */
    private final BroadcastReceiver otpSmsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action throws here rather than reaching the comparison.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpEdit.setText(message);
            }
        }
    };

    /**
     * Receives the stage string given to each alert once the alert is closed and turns it into an
     * action. Any stage not listed here, such as ERROR, ALERT, SUCCESS, OTP or Scheduled Payment,
     * pops this fragment off the back stack.
     */
    private final AuthCallback dialogActionListener = new AuthCallback() {
        @Override
        public void onResult(String stage) {
            // Connection and TPIN failures keep the screen open and only clear the TPIN so it can
            // be entered again.
            if (stage.equalsIgnoreCase("INTERNET") || stage.equalsIgnoreCase("FAIL")) {
                tpinEdit.setText("");
            } else if (stage.equalsIgnoreCase("LOGOUT")) {
                // Removes this fragment first, then openWelcomeScreen starts the welcome screen in
                // a fresh task and finishes the activity.
                getActivity().getSupportFragmentManager().popBackStack();
                openWelcomeScreen();
            } else if (stage.equalsIgnoreCase("MPINEXPIRE")) {
                // Opens NAP with profilepage as the source page; this fragment stays on the back
                // stack.
                Intent intent = new Intent(context, NAP.class);
                intent.putExtra("FromWhichPage", "profilepage");
                startActivity(intent);
            } else if (stage.equalsIgnoreCase("SUCCESS_FT_WITH")) {
                // Reached only from the receipt dialog opened by showTransferSuccess; it leaves
                // this screen and opens the home page.
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(context, BaseUIActivity.class);
                intent.putExtra("classType", "HomePage");
                startActivity(intent);
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    };

    /**
     * Callbacks from the account and beneficiary picker dialogs. Both close every open dialog
     * before copying the chosen row into the fields.
     */
    private final AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(RequestParams params) {
            DialogUtils.dismissAll();
            productCode = params.getProductCode();
            debitAccountNumber = params.getAccountNumber();
            // The index arrives as a string; a non-numeric value throws NumberFormatException.
            accountIndex = Integer.parseInt(params.getAccountIndex());
            String availableBalance = params.getAvailableBalance().trim();
            accountType = params.getAccountName();
            WithinBankTransferFragment.this.availableBalance = Double.parseDouble(availableBalance);
            // Every account change reloads the beneficiaries for the same customer number; the
            // request does not carry the chosen account.
            fetchBeneficiaries(customerNumber);
            accountNumberDisplay.setText(params.getAccountNumber());
        }

        @Override
        public void onBeneficiarySelected(RequestParams params) {
            DialogUtils.dismissAll();
            beneficiaryIndex = Integer.parseInt(params.getBeneficiaryIndex());
            beneficiaryName = params.getBeneficiaryName();
            beneficiaryNameText.setText(params.getBeneficiaryName());
            beneficiaryAccountNumber = params.getBeneficiaryAccountNumber();
            // Kept in transferLimit, which validateTransferInput checks the amount against and
            // which submitTransfer sends with the transfer.
            transferLimit = params.getTransferLimit();
            beneficiaryAccountDisplay.setText(params.getBeneficiaryAccountNumber());
            benefitLimitText.setText(getString(R.string.text_benefitranslimit, params.getTransferLimit()));
            // The beneficiary account row stays hidden until a beneficiary has been chosen.
            beneficiaryAccountLayout.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Registered in onCreateView for connectivity changes. It reacts only when no connected
     * network is left, raising an INTERNET alert whose closing clears the TPIN and keeps the
     * screen open.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnected();
            if (!isConnected) {
                DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                        WithinBankTransferFragment.this.context,
                        getString(R.string.netconnect), "INTERNET");
            }
        }
    };

    /**
     * The only sink for ServiceTask replies in this screen; each request names itself so the
     * branches below can tell the replies apart.
     */
    private final ResponseListener serverResponseListener = new ResponseListener() {
        @Override
        public void onError(String requestName) {
            // Re-enables the four action buttons that the request methods disable, so the user can
            // retry. The request name itself becomes the alert text, and the ERROR stage pops the
            // screen once the alert is closed.
            DialogUtils.hideProgress();
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            otpRegisterButton.setEnabled(true);
            confirmButton.setEnabled(true);
            DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                    context, requestName, "ERROR");
        }

        @Override
        public void onResponse(String response, String requestName) {
            // The buttons are re-enabled and otpStage is reset before routing. A reply that leads
            // to showConfirmScreen sets "second" again afterwards.
            DialogUtils.hideProgress();
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            otpRegisterButton.setEnabled(true);
            confirmButton.setEnabled(true);
            otpStage = "first";
            // Splits at the first space only, so parts[parts.length - 1] is the message part:
            // "ALERT: Insufficient balance" gives ["ALERT:", "Insufficient balance"]. A reply with
            // no space yields the whole reply.
            String[] parts = response.split(" ", 2);
            // The leading characters of a plain-text response carry its status word
            String responseStatus = response.length() > 0 ?
                    (response.length() == 5 ? response.substring(0, 5) : response.substring(0, Math.min(7, response.length()))) : response;
            // Examples: "ERROR" (length 5) is kept whole, "SUCCESS: posted" becomes "SUCCESS", and
            // an empty reply stays empty and matches nothing. Words are matched anywhere in this
            // prefix, ignoring case, in the order SUCCESS, ALERT, ERROR, OTP. Only a reply whose
            // prefix holds none of them reaches the request-name branches below, which parse JSON.
            if (responseStatus.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (requestName.equalsIgnoreCase("withinBankTransfer_MOB")) {
                    showTransferSuccess();
                } else if (requestName.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogUtils.showProgress(context);
                    submitTransfer();
                } else if (requestName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    // A passed limit check moves on to the review panel.
                    showConfirmScreen();
                } else {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context, response, "SUCCESS");
                }
            } else if (responseStatus.toLowerCase().contains("ALERT".toLowerCase())) {
                // A bad request or a session timeout logs the user out, with the text after the
                // first space, colons removed, as the message.
                if (response.contains("BAD REQUEST") ||
                        response.contains("SESSION TIMEOUT")) {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context, parts[parts.length - 1].replace(":", ""), "LOGOUT");
                } else if ((bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("KHDC")) &&
                        response.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context,
                            "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                } else if ((requestName.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestName.equalsIgnoreCase("check_TPIN_MOB"))
                        && response.contains("TPIN has been Locked")) {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context, parts[parts.length - 1].replace(":", ""), "ALERT");
                } else if (requestName.equalsIgnoreCase("check_TPIN_NEW_MOB") || requestName.equalsIgnoreCase("check_TPIN_MOB")
                        || requestName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context, parts[parts.length - 1].replace(":", ""), "FAIL");
                } else if (requestName.equalsIgnoreCase("withinBankTransfer_MOB") &&
                        response.contains("Scheduled Payment")) {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context, parts[parts.length - 1].replace(":", ""), "Scheduled Payment");
                } else {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context, parts[parts.length - 1].replace(":", ""), "ALERT");
                }
            } else if (responseStatus.toLowerCase().contains("ERROR".toLowerCase())) {
                // Error replies are shown in full, not split.
                DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                        context, response, "ERROR");
            } else if (responseStatus.toLowerCase().contains("OTP".toLowerCase())) {
                // Keeps the text after the first colon, so "OTP: 482913" gives "482913". The reply
                // must contain a colon for index 1 to exist.
                otp = response.split(":")[1].trim();
                confirmSelfAccountsLayout.setVisibility(View.GONE);
                selfAccountsLayout.setVisibility(View.GONE);
                otpRegisterLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
            } else if (requestName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject userObj = json.getJSONObject("userConfigurationDTO");
                    if (customerNumber.equalsIgnoreCase(userObj.optString("bankCustomerNumber"))) {
                        requestOtp();
                    } else {
                        DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                                context,
                                getString(R.string.somethingwrongdata), "LOGOUT");
                    }
                } catch (JSONException e) {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context,
                            getString(R.string.somethingwrongdata), "FAIL");
                }
            } else if (requestName.equalsIgnoreCase("getAllIntraBankBeneficiary_PayMOB")) {
                // The list is replaced before parsing. A parse error is swallowed and leaves the
                // list empty or holding only the rows read before the error.
                beneficiaryList = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray beneficiaries = json.getJSONArray("beneficiaryDetailsList");
                    if (beneficiaries.length() > 0) {
                        // This is the debitAccountLayout field (rlay_debitaccnumber), not the
                        // account-picker row that shares its name as a local in onCreateView.
                        debitAccountLayout.setVisibility(View.VISIBLE);
                        noBeneficiaryLayout.setVisibility(View.GONE);
                        for (int i = 0; i < beneficiaries.length(); i++) {
                            AccountItem item = new AccountItem();
                            JSONObject data = beneficiaries.getJSONObject(i);
                            item.setAccountNumber(data.getString("beneficiaryAccountNumber"));
                            item.setBeneficiaryName(data.getString("beneficiaryName"));
                            item.setTransferLimit(data.getString("beneficiaryTransferLimit"));
                            beneficiaryList.add(item);
                        }
                    } else {
                        debitAccountLayout.setVisibility(View.GONE);
                        noBeneficiaryLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException ignored) {
                }
            } else if (requestName.equalsIgnoreCase("sendOTP_New_MOB")) {
                JSONObject json;
                JSONObject userObj;

                try {
                    json = new JSONObject(response);
                    userObj = json.getJSONObject("mobUserOTP");

                    if (customerNumber.equalsIgnoreCase(userObj.optString("bankCustomerNumber"))) {
                        otp = userObj.optString("userOtp");
                        confirmSelfAccountsLayout.setVisibility(View.GONE);
                        selfAccountsLayout.setVisibility(View.GONE);
                        otpRegisterLayout.setVisibility(View.VISIBLE);
                        tpinLayout.setVisibility(View.GONE);
                        // The timer restarts before the field is cleared, so an old code or error
                        // is not left showing on the new countdown.
                        startOtpTimer();
                        otpEdit.setText("");

                    } else {
                        DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                                context,
                                getString(R.string.somethingwrongdata), "LOGOUT");
                    }

                } catch (Exception e) {
                }

            } else if (requestName.equalsIgnoreCase("sendOTPServer_MOB")) {
                JSONObject json;
                JSONObject userObj;

                try {
                    json = new JSONObject(response);
                    userObj = json.getJSONObject("mobUserOTP");

                    if (customerNumber.equalsIgnoreCase(userObj.optString("bankCustomerNumber"))) {
                        otpRequestTime = userObj.optString("requestOTPTime");
                        confirmSelfAccountsLayout.setVisibility(View.GONE);
                        selfAccountsLayout.setVisibility(View.GONE);
                        otpRegisterLayout.setVisibility(View.VISIBLE);
                        tpinLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpEdit.setText("");
                    } else {
                        DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                                context,
                                getString(R.string.somethingwrongdata), "LOGOUT");
                    }

                } catch (Exception ignored) {
                }

            } else if (requestName.equalsIgnoreCase("verifyOTP_MOB")) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("OtpSuccess")) {
                        otpEdit.setText("");
                        // A verified code clears the field and goes straight on to posting the
                        // transfer.
                        onOtpVerified();
                    } else {
                        otpAttempts++;
                        DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                                context,
                                getString(R.string.err_msg_sameotp), "ERROR");
                    }
                } catch (Exception e) {
                    DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                            context,
                            getString(R.string.somethingwrongdata), "ERROR");
                }
            }
        }
    };


    /**
     * Delivers the single fix asked for by requestLocationUpdates when no cached location was
     * available.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // Handled the same way as the cached-fix path in fetchLastLocation: stored, encrypted
            // into preferences and passed to AppUtils.lookupAddress.
            lastLocation = locationResult.getLastLocation();
            Log.i("Location_Details_2", " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
            saveLocation(lastLocation);
            AppUtils.lookupAddress(requireContext(), lastLocation.getLatitude(), lastLocation.getLongitude());
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen state in a fixed order: receiver, decrypted session values, view
        // binding, theming, listeners, accounts, purpose list, schedule and option checks. Later
        // steps read bankCode, so they must come after the decryption.
        View view = inflater.inflate(R.layout.frag_ft_withinbank, container, false);
        networkChecker = new NetworkChecker();
        appHelper = new AppUtils();
        // Registered before decryption, so it is also registered when the early return below is
        // taken; onDestroy unregisters it.
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        otpStage = "first";

        CryptoHelper cryptoHelper = new CryptoHelper();

        // Each value is decrypted with a key built from the Android ID and the app signature hash.
        // If any one fails, the user is logged out and the bare view is returned, with no views
        // bound or listeners wired.
        try {
            bankCode = cryptoHelper.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            customerNumber = cryptoHelper.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            deviceImei = cryptoHelper.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            userId = cryptoHelper.decrypt(AppPreferences.getToken(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

        } catch (Exception e) {
            DialogUtils.showAlert(dialogActionListener, appHelper, themeColor, context,
                    getString(R.string.somethingwrongdata), "LOGOUT");
            return view;
        }

        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        remarksEdit = view.findViewById(R.id.edit_remakrs);
        amountInput = view.findViewById(R.id.edit_amount);
        debitAccountNumberDisplay = view.findViewById(R.id.text_debit_acc_num_display);
        creditAccountNumberText = view.findViewById(R.id.text_credit_acc_num);
        amountDisplay = view.findViewById(R.id.text_amount);
        otpDescriptionText = view.findViewById(R.id.text_otp_descrption);
        beneficiaryAccountDisplay = view.findViewById(R.id.text_display_acc__beneficry_num);
        accountTypeDisplay = view.findViewById(R.id.text_account_type_display);
        remarksDisplay = view.findViewById(R.id.text_descrption);
        benefitLimitText = view.findViewById(R.id.text_benefitranslimit);
        beneficiaryNameDisplay = view.findViewById(R.id.text_beneficiaryname_Display);
        transferLimitDisplay = view.findViewById(R.id.text_transaferlimits_display);
        TextView addBeneficiaryText = view.findViewById(R.id.text_add_intra_benfi);
        noBeneficiaryLayout = view.findViewById(R.id.rlay_nobeneficiary);
        confirmSelfAccountsLayout = view.findViewById(R.id.rlay_confirm_self_Accounts);
        selfAccountsLayout = view.findViewById(R.id.rlay_self_Accounts);
        otpRegisterLayout = view.findViewById(R.id.llay_otpregister);
        beneficiaryAccountLayout = view.findViewById(R.id.rlay_beneaccnumber);
        debitAccountLayout = view.findViewById(R.id.rlay_debitaccnumber);
        submitButton = view.findViewById(R.id.btn_add_submit);
        otpRegisterButton = view.findViewById(R.id.btn_otp_register);

        Button otpCancelbutton = view.findViewById(R.id.btn_otpcancel);
        otpEdit = view.findViewById(R.id.edit_otp);
        timerText = view.findViewById(R.id.timer);
        confirmButton = view.findViewById(R.id.btn_confirm);
        Button cancelButton = view.findViewById(R.id.btn_cancel);
        RelativeLayout headerLayout = view.findViewById(R.id.rlay_header);
        TextView headerText = view.findViewById(R.id.text_header);
        TextView resendOtpText = view.findViewById(R.id.text_resendotp);
        RelativeLayout beckIcon = view.findViewById(R.id.img_back);
        RelativeLayout homeIcon = view.findViewById(R.id.img_home);
        resendOtpLayout = view.findViewById(R.id.llay_resend_otp);
        addBeneficiaryLayout = view.findViewById(R.id.rlay_addbeneficiary);
        // This local shadows the debitAccountLayout field. It is the row that opens the account
        // picker (rlay_debitacc_new), while the field (rlay_debitaccnumber) is shown or hidden by
        // the beneficiary reply.
        RelativeLayout debitAccountLayout = view.findViewById(R.id.rlay_debitacc_new);
        accountNumberDisplay = view.findViewById(R.id.text_display);
        tpinEyeShowIcon = view.findViewById(R.id.tpin_eyeshow);
        tpinEyeHideIcon = view.findViewById(R.id.tpin_eyehide);
        RelativeLayout beneficiaryLayout = view.findViewById(R.id.rlay_selectbeneficiry);
        beneficiaryNameText = view.findViewById(R.id.text_display_bene_name);
        tpinLayout = view.findViewById(R.id.llay_tpin);
        tpinEdit = view.findViewById(R.id.edit_profile_password);
        tpinSubmitButton = view.findViewById(R.id.tpin_btn_submit);
        transactionLimitsText = view.findViewById(R.id.textTransactionLimits);
        otpEyeShowIcon = view.findViewById(R.id.otp_eyeshow);
        otpEyeHideIcon = view.findViewById(R.id.otp_eyehide);

        scheduleLayout = view.findViewById(R.id.llay_schedula);
        scheduleSwitch = view.findViewById(R.id.switchSchedule);
        fromToDateLayout = view.findViewById(R.id.rlay_fromtodate);
        startDateIcon = view.findViewById(R.id.img_startdate);
        startTimeIcon = view.findViewById(R.id.img_starttime);
        startTimeText = view.findViewById(R.id.edit_starttime);
        startDateText = view.findViewById(R.id.edit_startdate);
        scheduleSubjectText = view.findViewById(R.id.textsubjectscheulde);
        scheduleTableRow = view.findViewById(R.id.table_schedule);
        scheduleDateTimeRow = view.findViewById(R.id.table_textschduledatetime1);
        scheduleDateTimeText = view.findViewById(R.id.textschduledatetime_display);

        // The limits are read once here; they are only shown in the note and are not used by the
        // validators in this class.
        perDayLimit = AppPreferences.getMobIntraBankOtherAccountPerDay(context);
        perTransactionLimit = AppPreferences.getMobIntraBankOtherAccountPerTransaction(context);

        transactionLimitsText.setText("NOTE : Per day limit is " + AppPreferences.getMobIntraBankOtherAccountPerDay(context) + " and " + "Per transaction limit is " + AppPreferences.getMobIntraBankOtherAccountPerTransaction(context));

        appHelper.setButtonColor(submitButton, themeColor);
        appHelper.setButtonColor(confirmButton, themeColor);
        appHelper.setButtonColor(otpRegisterButton, themeColor);
        appHelper.setStatusBarColor2(context, themeColor);

        // Color.parseColor throws IllegalArgumentException if the stored header colour is not a
        // parseable colour string.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        appHelper.setButtonColor(tpinSubmitButton, themeColor);
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        addBeneficiaryText.setTextColor(Color.parseColor(themeColor));
        headerText.setText(getString(R.string.fund_transfer_with_bank));
        scheduleSubjectText.setTextColor(Color.parseColor(themeColor));

        // One bank code gets its own title string, which replaces the generic title set just
        // above.
        if (bankCode.equalsIgnoreCase("AJMSB")) {

            headerText.setText(getString(R.string.fund_transfer_within_bank_ajmsb));

        } else headerText.setText(getString(R.string.fund_transfer_within_bank));

        addBeneficiaryLayout.setOnClickListener(this);
        otpEyeShowIcon.setOnClickListener(this);
        otpEyeHideIcon.setOnClickListener(this);
        debitAccountLayout.setOnClickListener(this);
        beneficiaryLayout.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        beckIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        otpRegisterButton.setOnClickListener(this);
        otpCancelbutton.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
        addBeneficiaryText.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        tpinEyeShowIcon.setOnClickListener(this);
        tpinEyeHideIcon.setOnClickListener(this);

        startDateIcon.setOnClickListener(this);
        startTimeIcon.setOnClickListener(this);
        ValidationUtils.setupAmountField(amountInput);

        // The same bank code also hides the text link for adding a beneficiary.
        if (bankCode.equalsIgnoreCase("AJMSB")) {

            addBeneficiaryText.setVisibility(View.GONE);

        } else addBeneficiaryText.setVisibility(View.VISIBLE);

        // Decrypts any stored mobile number to fill the masked OTP hint. loadOpenAccounts, called
        // just below, overwrites both from the account-list JSON, so this value stays only when
        // that load fails early. Decrypt or masking errors are ignored.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                mobileNumber = cryptoHelper.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                maskMobileNumber();
            } catch (Exception ignored) {

            }
        }
        // Must run after deviceImei is decrypted, because the stored account list is accepted only
        // when its IMEI matches.
        loadOpenAccounts();

        purposeLayout = view.findViewById(R.id.rlay_spin_purpose);
        purposeSpinner = view.findViewById(R.id.spinRemaraks);

        List<String> listPurpose = new ArrayList<>();

        // Position 0 is the "Select" placeholder. Others is added last, so the extra option for
        // one bank code lands before it.
        listPurpose.add("Select");
        listPurpose.add("Transfer to Family or Friends");
        listPurpose.add("Loan repayment");
        listPurpose.add("Rent");
        listPurpose.add("Bill Payment");
        listPurpose.add("Donation");
        listPurpose.add("Payment of education fee");

        if (bankCode.equalsIgnoreCase("TGCCB"))
            listPurpose.add("Deposit or Investment");
        listPurpose.add("Others");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.layout_spinner, R.id.txt, listPurpose);
        purposeSpinner.setAdapter(dataAdapter);

        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The chosen label becomes remarks. Only Others shows the free-text box, whose
                // text replaces the label in validateTransferInput.
                remarks = parentView.getItemAtPosition(position).toString();
                if (remarks.equalsIgnoreCase("Others")) {
                    remarksEdit.setVisibility(View.VISIBLE);
                } else {
                    remarksEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        ArrayList<AccountItem> accountList = new ArrayList<>();
        String encryptedModList = AppPreferences.getAllUserService(context);

        // The schedule panel is shown only when the decrypted service list, a JSON array, contains
        // MOB_F_FT_SchedulePayment. A decrypt or parse error leaves the panel as it was inflated.
        try {
            String decryptService = cryptoHelper.decrypt(encryptedModList, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            JSONArray svcArray = new JSONArray(decryptService);
            for (int j = 0; j < svcArray.length(); j++) {
                if (svcArray.get(j).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    scheduleLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }

        // The switch only toggles the date and time row and the flag. A date and time already
        // picked stay set when it is switched off.
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                appHelper.hideKeyboard(context);

                if (isChecked) {
                    fromToDateLayout.setVisibility(View.VISIBLE);
                    scheduleEnabled = "1";
                } else {
                    fromToDateLayout.setVisibility(View.GONE);
                    scheduleEnabled = "0";
                }
            }
        });

        remarksEdit.setFilters(new InputFilter[]{InputFilterFactory.remarksFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilterFactory.amountFilter()});
        // OTP and TPIN fields accept digits only, at most six. Since verifyOtp requires at least
        // six, a code must be exactly six digits.
        otpEdit.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});

        tpinEdit.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});

        // The string lists options to turn off: if MOB_AddBeneficiaryOption is present, the
        // add-beneficiary row is hidden. A null result or a failed decrypt leaves the row showing.
        String bankDisableOptions = AppPreferences.getBankDisableOptionsList(context);

        try {

            enabledOptions = cryptoHelper.decrypt(bankDisableOptions, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

            if (enabledOptions != null) {

                if (enabledOptions.contains("MOB_AddBeneficiaryOption"))
                    addBeneficiaryLayout.setVisibility(View.GONE);

            }


        } catch (Exception ignored) {

        }

        return view;
    }

    /**
     * Uses the cached fused location when one exists, otherwise asks for a single fresh fix.
     * Without permission it only requests permission and records nothing on this call.
     */
    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        if (hasLocationPermission()) {
            fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    lastLocation = task.getResult();
                    if (lastLocation == null) {
                        // No cached fix yet, ask for a fresh one
                        requestLocationUpdates();
                    } else {
                        Log.i("Location_Details_1", " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
                        saveLocation(lastLocation);
                        AppUtils.lookupAddress(requireContext(), lastLocation.getLatitude(), lastLocation.getLongitude());
                    }
                }
            });

        } else {
            requestLocationPermission();
        }
    }

    private void maskMobileNumber() {
        // Keeps the first two characters and everything from index 8 on, so "0123456789" becomes
        // "01xxxxxx89". A number shorter than 8 characters makes substring throw, which both
        // callers catch.
        String mobileMasking = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
        otpDescriptionText.setText(getString(R.string.full_otp, mobileMasking));
    }

    /**
     * Fills accountList from the account-list JSON kept in preferences. It also refreshes the
     * stored mobile number and token and may preselect the only account. Any exception is logged
     * and ends the load, keeping the rows added so far.
     */
    private void loadOpenAccounts() {
        String encryptedAccountListData = AppPreferences.getAccountListJson(context);

        accountList = new ArrayList<>();
        Log.i("RR", "saving_accountnumberlist**" + accountList);

        try {
            // The stored list is parsed as plain JSON. Its mobileNumber and token are encrypted
            // into preferences, then the number is read back and decrypted to refresh the masked
            // hint.
            JSONObject json = new JSONObject(encryptedAccountListData);
            CryptoHelper cryptoHelper = new CryptoHelper();

            String encryptedMobileNumber = cryptoHelper.encrypt(json.optString("mobileNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setMobileNo(context, encryptedMobileNumber);

            String encryptedToken = cryptoHelper.encrypt(json.getString("token"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setToken(context, encryptedToken);

            String decryptedMobile = cryptoHelper.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            mobileNumber = decryptedMobile;
            maskMobileNumber();

            JSONArray accounts = json.getJSONArray("openSavingAccounts");
            String imeiNumber = json.getString("imeiNumber");

            // Account data is only trusted when it was issued for this device
            if (imeiNumber.equalsIgnoreCase(deviceImei)) {
                if (accounts.length() > 0) {
                    // A single account is preselected without opening the picker, and its
                    // beneficiaries are fetched at once. With more than one, nothing is
                    // preselected and the user must pick.
                    if (accounts.length() == 1) {
                        accountIndex = 0;
                        debitAccountNumber = accounts.getJSONObject(0).getString("accountNumber").trim();
                        productCode = accounts.getJSONObject(0).getString("productCode").trim();
                        String availableBalance = accounts.getJSONObject(0).getString("availableBalance").trim();
                        accountType = accounts.getJSONObject(0).getString("accountDescription").trim();

                        this.availableBalance = Double.parseDouble(availableBalance);
                        fetchBeneficiaries(customerNumber);

                        // This bank code shows the account number through a masking pattern built
                        // by AppUtils; other banks show it as is.
                        if (bankCode.equalsIgnoreCase("CDCC")) {

                            String prefix = AppUtils.maskDigitsWithoutExtension(debitAccountNumber);
                            String accountNumberMasked = AppUtils.applyPattern(debitAccountNumber, prefix + "####");
                            accountNumberDisplay.setText(accountNumberMasked);
                        } else {
                            accountNumberDisplay.setText(debitAccountNumber);
                        }
                    }

                    // Required keys use getString, so a row missing one throws and ends the whole
                    // load. Optional keys use optString and default to an empty string.
                    for (int i = 0; i < accounts.length(); i++) {
                        AccountItem item = new AccountItem();
                        JSONObject account = accounts.getJSONObject(i);

                        item.setAccountNumber(account.getString("accountNumber").trim());
                        item.setAccountDescription(account.optString("accountDescription").trim());
                        item.setAccountName(account.optString("accountDescription").trim());
                        item.setApprovedAmount(account.getString("approvedAmount").trim());
                        item.setCurrentBalance(account.getString("currentBalance").trim());
                        item.setAvailableBalance(account.getString("availableBalance").trim());
                        item.setAccountStatus(account.getString("accountStatus").trim());
                        item.setBranchCode(account.getString("branchCode").trim());
                        item.setProductCode(account.optString("productCode"));
                        item.setAccountTypeCode(account.optString("accountTypeCode"));
                        item.setTotalAmount(account.optString("totalAmount"));

                        String accountStatus = account.optString("accountStatus").trim();
                        String accountoperation = account.optString("accountStatusType").trim();

                        // Only statuses starting with open, in any case, are offered. For one bank
                        // code the operation type must also be EOS, OWN or O&J. Status O, status A
                        // and any other status are not added.
                        if (accountStatus.toLowerCase().startsWith("open")) {
                            if (bankCode.equalsIgnoreCase("GSCB")) {
                                if (accountoperation.equalsIgnoreCase("EOS") || accountoperation.equalsIgnoreCase("OWN") || accountoperation.equalsIgnoreCase("O&J")) {
                                    accountList.add(item);
                                }
                            } else {
                                accountList.add(item);
                            }
                        } else if (accountStatus.equalsIgnoreCase("O")) {

                        } else if (accountStatus.equalsIgnoreCase("A")) {
                        }
                    }

                    Log.i("RR", "saving_accountnumberlist" + accountList.size());

                } else {
                    // With no accounts, a single placeholder row with balance "0" fills the
                    // picker.
                    AccountItem item = new AccountItem();
                    item.setAccountNumber(getString(R.string.noaccountnumber));
                    item.setAvailableBalance("0");
                    accountList.add(item);
                }
            } else {
                // If the list was issued for another IMEI, the user is logged out and no accounts
                // are loaded.
                DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                        context,
                        getString(R.string.somethingwrongdata), "LOGOUT");
            }
        } catch (Exception e) {
            Log.i("RR", "except" + e);
        }
    }

    /**
     * Shows progress and asks for the customer's saved beneficiaries. The reply is handled in the
     * getAllIntraBankBeneficiary_PayMOB branch of serverResponseListener, which also hides the
     * progress.
     */
    private void fetchBeneficiaries(String customerNumber) {
        DialogUtils.showProgress(context);
        RequestParams params = new RequestParams();
        params.setCifNumber(customerNumber);
        serverTask = new ServiceTask(context, serverResponseListener,
                "https://mobilebanking.example/OnlineBank/getAllIntraBankBeneficiary_PayMOB",
                "getAllIntraBankBeneficiary_PayMOB", params);
        serverTask.execute();
    }

    /**
     * First server stage: sends amount, debit account and product code for a limit check. SUCCESS
     * opens showConfirmScreen, and an ALERT reply is shown with the FAIL stage. A checkConnection
     * result of 0 is treated as connected; anything else shows the no-connection alert.
     */
    private void checkTransactionLimit() {
        if (networkChecker.checkConnection(context) == 0) {
            amount = amountInput.getText().toString().trim();
            appHelper.hideKeyboard(context);
            RequestParams params = new RequestParams();
            params.setCifNumber(customerNumber);
            params.setTransferType("WithinBank");
            params.setDebitAccountNumber(debitAccountNumber);
            params.setAmount(amount);
            params.setCifNumber(customerNumber);
            DialogUtils.showProgress(context);
            params.setProductCode(productCode);
            serverTask = new ServiceTask(context, serverResponseListener,
                    "https://mobilebanking.example/OnlineBank/getTransactionLimitCheck", "getTransactionLimitCheck", params);
            serverTask.execute();
        } else {
            DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                    context,
                    getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Fills the review panel from the current fields and sets otpStage to "second", so back
     * returns to the form. The amount is read again from the input field here.
     */
    public void showConfirmScreen() {
        appHelper.hideKeyboard(context);
        otpStage = "second";
        confirmSelfAccountsLayout.setVisibility(View.VISIBLE);
        selfAccountsLayout.setVisibility(View.GONE);
        otpRegisterLayout.setVisibility(View.GONE);
        // Submit stays disabled during review. handleBack and any later server reply enable it
        // again.
        submitButton.setEnabled(false);
        amount = amountInput.getText().toString().trim();
        debitAccountNumberDisplay.setText(debitAccountNumber);
        amountDisplay.setText(amount);
        remarksDisplay.setText(remarks);
        accountTypeDisplay.setText(accountType);
        creditAccountNumberText.setText(beneficiaryAccountNumber);
        beneficiaryNameDisplay.setText(beneficiaryName);
        transferLimitDisplay.setText(transferLimit);

        // The schedule rows are only made visible when scheduling is on, showing the
        // day/month/year date followed by the time.
        if (scheduleEnabled.equalsIgnoreCase("1")) {
            scheduleTableRow.setVisibility(View.VISIBLE);
            scheduleDateTimeRow.setVisibility(View.VISIBLE);

            scheduleDateTimeText.setText(displayDate + " " + scheduleTime);
        }

    }

    /**
     * Asks the server to send a transaction OTP, stamped with the local request time. The reply
     * stores the server's request time and opens the OTP panel with its countdown.
     */
    private void requestOtp() {
        if (networkChecker.checkConnection(context) == 0) {
            otpStage = "first";
            // Confirm stays disabled until the reply or an error enables it again.
            confirmButton.setEnabled(false);
            appHelper.hideKeyboard(context);
            RequestParams params = new RequestParams();
            params.setMobileNumber(mobileNumber);
            otpEdit.setText("");
            params.setCifNumber(customerNumber);
            DialogUtils.showProgress(context);
            params.setImeiNumber(deviceImei);
            params.setRequestOtpTime(DateUtils.getTimestamp());
            params.setRequestType("TRANSACTION");
            serverTask = new ServiceTask(context, serverResponseListener,
                    "https://mobilebanking.example/OnlineBank/sendOTPServer_MOB", "sendOTPServer_MOB", params);
            serverTask.execute();
        } else {
            DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                    context,
                    getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Sends the entered code with the server request time kept from requestOtp. After three
     * rejected codes, it shows an alert with the OTP stage instead, and closing that alert pops
     * the screen.
     */
    private void verifyOtp() {
        if (networkChecker.checkConnection(context) == 0) {
            if (otpAttempts < 3) {
                enteredOtp = otpEdit.getText().toString().trim();

                // An empty field and a code shorter than six digits get different error messages;
                // neither is sent.
                if (enteredOtp.isEmpty()) {
                    ValidationUtils.highlightField(otpEdit, context);
                    otpEdit.setError(getString(R.string.err_msg_otp));
                } else if (enteredOtp.length() >= 6) {
                    RequestParams params = new RequestParams();
                    params.setMobileNumber(mobileNumber);
                    params.setCifNumber(customerNumber);
                    DialogUtils.showProgress(context);
                    params.setOtp(enteredOtp);
                    params.setRequestType("TRANSACTION");
                    params.setImeiNumber(deviceImei);
                    params.setRequestOtpTime(otpRequestTime);
                    serverTask = new ServiceTask(context, serverResponseListener,
                            "https://mobilebanking.example/OnlineBank/verifyOTP_MOB", "verifyOTP_MOB", params);
                    serverTask.execute();
                } else {
                    ValidationUtils.highlightField(otpEdit, context);
                    otpEdit.setError(getString(R.string.err_msg_otpdigit));
                }
            } else {
                DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                        context,
                        getString(R.string.err_otp_attemt), "OTP");
            }
        } else {
            DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                    context,
                    getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Checks the TPIN with the server, using type Transaction, after the local validator passes. A
     * matching reply leads to requestOtp.
     */
    private void submitTpin() {
        if (networkChecker.checkConnection(context) == 0) {
            if (!ValidationUtils.validateTpin(tpinEdit, context, coordinatorLayout)) return;
            String tpin = tpinEdit.getText().toString().trim();
            // Disabled until the reply comes back, so the same TPIN cannot be sent twice.
            tpinSubmitButton.setEnabled(false);
            DialogUtils.showProgress(context);
            appHelper.hideKeyboard(context);
            RequestParams params = new RequestParams();
            params.setCifNumber(customerNumber);
            params.setTpin(tpin);
            params.setTpinType("Transaction");
            serverTask = new ServiceTask(context, serverResponseListener,
                    "https://mobilebanking.example/OnlineBank/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", params);
            serverTask.execute();
        } else {
            DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                    context,
                    getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Opens the receipt dialog with the transfer details. Its SUCCESS_FT_WITH stage sends the user
     * to the home page once the dialog is closed.
     */
    private void showTransferSuccess() {

        RequestParams params = new RequestParams();
        params.setDebitAccountNumber(debitAccountNumber);
        params.setBeneficiaryAccountNumber(beneficiaryAccountNumber);
        params.setRemarks(remarks);
        params.setAmount(amount);
        params.setAccountType(accountType);
        params.setBeneficiaryName(beneficiaryName);
        DialogUtils.showSuccess(dialogActionListener, appHelper, themeColor,
               context, params,
                "SUCCESS_FT_WITH");


    }

    /**
     * Runs the validators in order and stops at the first failure, which shows its own message.
     * Only when all pass does it resolve the final remarks and start the limit check.
     */
    private void validateTransferInput() {
        // Read from the spinner again here, rather than trusting the value set by the selection
        // listener.
        remarks = purposeSpinner.getSelectedItem().toString();
        if (!ValidationUtils.validateAccount(beneficiaryAccountNumber, debitAccountNumber, context)) return;
        if (!ValidationUtils.validateAmount(amountInput, context, coordinatorLayout)) return;
        if (!ValidationUtils.validateLimit(amountInput, transferLimit, context, coordinatorLayout)) return;

        if (!ValidationUtils.validateSelection(remarks, "Remarks", context, coordinatorLayout))
            return;

        if (!ValidationUtils.validateRemarks(remarksEdit, context, coordinatorLayout, bankCode, remarks))
            return;

        if (!ValidationUtils.validateSchedule(scheduleDate, scheduleTime, context, coordinatorLayout, bankCode, scheduleEnabled))
            return;

        // Parsed as (empty label) or Others. In those cases the typed remark becomes remarks;
        // every other label is sent as it is.
        if (remarks.equalsIgnoreCase("") && remarks.isEmpty() || remarks.equalsIgnoreCase("Others")) {
            remarks = remarksEdit.getText().toString().trim();
        }

        checkTransactionLimit();
    }

    /**
     * Posts the transfer with the fields collected in the earlier stages. Callers show the
     * progress dialog first, because this method does not.
     */
    private void submitTransfer() {
        if (networkChecker.checkConnection(context) == 0) {
            RequestParams params = new RequestParams();
            params.setCifNumber(customerNumber);
            params.setDebitAccountNumber(debitAccountNumber);
            params.setBeneficiaryAccountNumber(beneficiaryAccountNumber);
            params.setAmount(amount);
            params.setRemarks(remarks);
            params.setTransferLimit(transferLimit);
            params.setScheduleFlag(scheduleEnabled);
            // When nothing is scheduled both parts are empty and this sends " :00". A date
            // YYYY-03-07 with time 09:05 gives "YYYY-03-07 09:05:00".
            params.setScheduleDateTime(scheduleDate + " " + scheduleTime + ":00");
            params.setScheduleTime(scheduleTime);

            serverTask = new ServiceTask(context, serverResponseListener,
                    "https://mobilebanking.example/OnlineBank/withinBankTransfer_MOB", "withinBankTransfer_MOB", params);
            serverTask.execute();
        } else {
            DialogUtils.showAlert(dialogActionListener, appHelper, themeColor,
                    context,
                    getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Clears the task so the welcome screen becomes the only screen, then finishes the current
     * activity.
     */
    private void openWelcomeScreen() {
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "WelcomeScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Steps back one stage. From review or TPIN entry it returns to the form and re-enables
     * submit; from any other stage it pops the fragment. The OTP countdown is stopped in both
     * cases.
     */
    private void handleBack() {
        if (otpCountDownTimer != null) {
            otpCountDownTimer.cancel();
        }
        appHelper.hideKeyboard(context);
        if (otpStage.equalsIgnoreCase("second")) {
            otpStage = "first";
            confirmSelfAccountsLayout.setVisibility(View.GONE);
            selfAccountsLayout.setVisibility(View.VISIBLE);
            tpinLayout.setVisibility(View.GONE);
            submitButton.setEnabled(true);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Runs a visible countdown only when the bank setting is "YES"; otherwise no timer runs and
     * the OTP panel shows no countdown.
     */
    private void startOtpTimer() {

        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {

            // The validity is used as milliseconds: "120000" gives a two-minute countdown. A
            // non-numeric value throws NumberFormatException.
            int otpTime = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));

            otpEdit.setError(null);
            // Cancels any earlier countdown so a resend does not leave two timers writing to the
            // same text.
            if (otpCountDownTimer != null) otpCountDownTimer.cancel();
            timerText.setVisibility(View.VISIBLE);
            otpCountDownTimer = new CountDownTimer(otpTime, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows minutes within the hour and seconds within the minute. For 125000 ms
                    // left: minutes 2 - 0 = 2 and seconds 125 - 120 = 5, so "02:05".
                    timerText.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(
                            millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the stored otp value is replaced with "1" and the
                    // countdown text is hidden.
                    otp = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();

        }
    }

    private void onOtpVerified() {
        // Disabled so the verified code cannot trigger a second transfer while this one is in
        // flight.
        otpRegisterButton.setEnabled(false);
        appHelper.hideKeyboard(context);
        DialogUtils.showProgress(context);
        submitTransfer();
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so OTP messages fill the field only while the
        // screen is in front.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpSmsReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (otpSmsReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(otpSmsReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and closes progress and dialogs so none outlive the fragment.
        if (otpCountDownTimer != null) otpCountDownTimer.cancel();
        DialogUtils.hideProgress();
        DialogUtils.dismissAll();
        // Unregistering errors are ignored so destruction always reaches super.onDestroy().
        try {
            if (networkReceiver != null) {
                getActivity().unregisterReceiver(networkReceiver);
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach; every helper in this class uses this field, not
        // getContext().
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Submit and OTP verify both need location permission and an enabled provider first. If
        // either is missing, they only ask for it, and the user taps again after granting.
        switch (v.getId()) {
            case R.id.btn_add_submit:
                if (hasLocationPermission()) {
                    if (isLocationProviderEnabled()) {
                        // initLocationAndIp starts an asynchronous location read. Validation and
                        // the limit request go ahead at once without waiting for the fix.
                        initLocationAndIp();
                        validateTransferInput();
                    } else {
                        requestLocationSettings();

                    }

                } else {
                    requestLocationPermission();
                }
                break;
            case R.id.btn_cancel:
            case R.id.btn_otpcancel:
                // Cancel on the form and cancel on the OTP panel both stop the countdown and leave
                // the screen.
                if (otpCountDownTimer != null) otpCountDownTimer.cancel();
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_confirm:
                // Hides the review panel and shows TPIN entry. otpStage stays "second", so back
                // from here returns to the form.
                confirmSelfAccountsLayout.setVisibility(View.GONE);
                selfAccountsLayout.setVisibility(View.GONE);
                otpRegisterLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.img_startdate:

                showDatePicker("start");

                break;
            case R.id.rlay_debitacc_new:
                appHelper.hideKeyboard(context);
                // Passes the current accountIndex so the dialog can mark the chosen row; the
                // choice returns through accountSelectListener.
                DialogUtils.showAccountDialog(accountList, context, R.layout.alert_debit_account_details,
                        accountSelectListener, accountIndex);
                break;
            case R.id.img_starttime:

                showTimePicker("to");

                break;
            case R.id.rlay_selectbeneficiry:
                appHelper.hideKeyboard(context);
                // beneficiaryList is null until the first beneficiary reply has arrived.
                DialogUtils.showBeneficiaryDialog(beneficiaryList, context, accountSelectListener,
                        beneficiaryIndex, "accountname");
                break;
            case R.id.rlay_addbeneficiary:
            case R.id.text_add_intra_benfi:
                // Opens the add-beneficiary screen in frame1 and adds it to the back stack, so
                // back returns here.
                FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame1, new AddWithinBankBeneficiaryFragment()).addToBackStack(null).commit();
                break;
            case R.id.text_resendotp:
                // The resend link is hidden as soon as it is used.
                resendOtpLayout.setVisibility(View.GONE);
                requestOtp();
                break;
            case R.id.btn_otp_register:
                if (hasLocationPermission()) {
                    if (isLocationProviderEnabled()) {
                        initLocationAndIp();
                        verifyOtp();
                    } else {
                        requestLocationSettings();
                    }
                } else {
                    requestLocationPermission();
                }
                break;
            case R.id.tpin_btn_submit:
                submitTpin();
                break;
            case R.id.img_home:
                // Home finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tpin_eyehide:
                tpinEyeHideIcon.setVisibility(View.GONE);
                tpinEyeShowIcon.setVisibility(View.VISIBLE);
                // Each eye icon swaps with its twin and switches the field between visible and
                // masked digits.
                tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.tpin_eyeshow:
                tpinEyeHideIcon.setVisibility(View.VISIBLE);
                tpinEyeShowIcon.setVisibility(View.GONE);
                tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.otp_eyehide:
                otpEyeHideIcon.setVisibility(View.GONE);
                otpEyeShowIcon.setVisibility(View.VISIBLE);
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.otp_eyeshow:
                otpEyeHideIcon.setVisibility(View.VISIBLE);
                otpEyeShowIcon.setVisibility(View.GONE);
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.img_back:
                handleBack();
                break;
            default:
                break;
        }
    }

    /**
     * Checks whether the device location settings meet a high-accuracy request. If they do,
     * location and IP are read. If a fix is possible, the system dialog is shown with request code
     * 100. If the settings cannot be changed, the result is only logged.
     */
    public void checkLocationSettings(Context context, Activity activity) {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();

        googleApiClient.connect();

        LocationRequest mLocationRequest = LocationRequest.create();

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(5000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult settingsCheckResult) {

                Status status = settingsCheckResult.getStatus();
                // The client is disconnected once the single result arrives; it is used for
                // nothing else.
                googleApiClient.disconnect();

                switch (status.getStatusCode()) {

                    case LocationSettingsStatusCodes.SUCCESS:

                        initLocationAndIp();
                        Log.i("location_Permission", "All location settings are satisfied.");

                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        try {
                            // Request code 100 is the one onActivityResult handles; the permission
                            // request uses the same code.
                            status.startResolutionForResult(activity, 100);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Location", "PendingIntent unable to execute request.");
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        Log.i("Location", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    private void requestLocationSettings() {

        checkLocationSettings(context, requireActivity());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Code 100 checks the providers again after the settings dialog. If both are still off it
        // asks again; otherwise it reads location and IP.
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case 100:

                if (!isLocationProviderEnabled()) {
                    requestLocationSettings();
                } else {
                    initLocationAndIp();
                }

                break;

        }
    }

    private void initLocationAndIp() {

        // Location and IP are read together when the user submits or verifies.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        WifiManager wm = (WifiManager) requireContext().getSystemService(Context.WIFI_SERVICE);
        // formatIpAddress turns the Wi-Fi interface's integer address into dotted IPv4 text.
        ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        Log.i("Location_IP_Address", ipAddress);
        fetchLastLocation();
    }

    private void requestLocationPermission() {

        // Asks for fine and coarse location together with request code 100.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);

    }

    private boolean hasLocationPermission() {

        int permissionState1 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse must be granted; having only one counts as no permission.
        return permissionState1 == android.content.pm.PackageManager.PERMISSION_GRANTED && permissionState2 == android.content.pm.PackageManager.PERMISSION_GRANTED;

    }

    private boolean isLocationProviderEnabled() {

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {

        // Requests one high-accuracy fix: numUpdates of 1 ends the request after the first result,
        // and the very short intervals let that fix arrive as soon as the provider has one.
        LocationRequest locationRequest = new LocationRequest();

        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5L);
        locationRequest.setFastestInterval(0L);
        locationRequest.setNumUpdates(1);


        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        // Looper.myLooper() is the looper of the calling thread. Here that is the thread running
        // the getLastLocation completion listener, and locationCallback runs on it.
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

    }

    /**
     * Keeps latitude and longitude as text in the fields and stores each encrypted in preferences.
     * An encryption error is ignored, leaving the fields as set before the failure.
     */
    private void saveLocation(Location location) {

        CryptoHelper cryptoHelper = new CryptoHelper();
        String encryptedLatitude;
        String encryptedLongitude;

        try {

            latitudeText = String.valueOf(location.getLatitude());

            encryptedLatitude = cryptoHelper.encrypt(latitudeText, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

            AppPreferences.setCurrentLatitude(context, encryptedLatitude);

            longitudeText = String.valueOf(location.getLongitude());

            encryptedLongitude = cryptoHelper.encrypt(longitudeText, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

            AppPreferences.setCurrentLongitude(context, encryptedLongitude);

        } catch (Exception ignored) {

        }

    }

    /**
     * Opens a date picker starting at today that cannot go earlier than today. The chosen date
     * fills scheduleDate for the server and displayDate for the screen.
     */
    private void showDatePicker(final String pickerAlert) {
        try {

            Calendar cal = Calendar.getInstance();
            int mYear = cal.get(Calendar.YEAR);
            int mMonth = cal.get(Calendar.MONTH);
            int mDay = cal.get(Calendar.DATE);
            datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                                      int dayOfMonth) {
                    String date = null, month = null;

                    // The picker's month is zero-based. Month index 2 and day 7 become "03" and
                    // "07", giving scheduleDate YYYY-03-07 and displayDate 07/03/YYYY.
                    int temp = monthOfYear + 1;

                    if (temp < 10 && (temp > 0))
                        month = "0" + temp;
                    else
                        month = String.valueOf(temp);

                    if (dayOfMonth < 10 && (dayOfMonth > 0))
                        date = "0" + dayOfMonth;
                    else
                        date = String.valueOf(dayOfMonth);


                    scheduleDate = String.valueOf(year) + "-" + month + "-" + date;
                    displayDate = date + "/" + month + "/" + year;

                    startDateText.setText(displayDate);

                }
            }, mYear, mMonth, mDay);

            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();

        } catch (Exception ignored) {
        }
    }

    /**
     * Opens a time picker starting at the current time. The chosen time fills scheduleTime and the
     * start-time field.
     */
    private void showTimePicker(final String pickerAlert) {
        try {

            Calendar cal = Calendar.getInstance();
            int mHour = cal.get(Calendar.HOUR_OF_DAY);
            int mMinute = cal.get(Calendar.MINUTE);

            // false shows a 12-hour picker, but hourOfDay arrives on the 0 to 23 scale, so
            // scheduleTime is always 24-hour.
            TimePickerDialog tpd = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                    String hrs, min;

                    if (hourOfDay < 10 && hourOfDay >= 0)
                        hrs = "0" + hourOfDay;
                    else
                        hrs = String.valueOf(hourOfDay);

                    if (minute < 10 && minute >= 0)
                        min = "0" + minute;
                    else
                        min = String.valueOf(minute);


                    // Zero-padded on both parts, so 9 and 5 give "09:05"; submitTransfer appends
                    // ":00" for the seconds.
                    scheduleTime = hrs + ":" + min;

                    startTimeText.setText(scheduleTime);


                }
            }, mHour, mMinute, false);


            tpd.show();

        } catch (Exception ignored) {
        }

    }
}
