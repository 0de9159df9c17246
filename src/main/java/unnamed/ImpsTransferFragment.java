/*
 * Runs a person-to-person IMPS transfer screen in steps: pick a debit account and a beneficiary,
 * enter amount, purpose and an optional schedule, then a server limit check, a confirmation view,
 * a TPIN check, an OTP round and the transfer call. Each step starts a ServiceTask whose reply
 * reaches the single taskCallback listener. That listener branches on the reply's leading keyword
 * and on the service name to show the next layout or an alert, so the steps can only advance in
 * that order. dialogCallback, passed with every alert, turns the alert tag into clearing the TPIN,
 * logging out, opening TPIN reset, going home or popping this fragment. Session values such as
 * bank code, customer number and device identifier are decrypted from AppPreferences in
 * onCreateView, and later replies are compared against them.
 */
package unnamed;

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
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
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

public class ImpsTransferFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code given to startResolutionForResult in checkLocationSettings and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_LOCATION_SETTINGS = 100;
    /**
     * Request code for the fine and coarse location permission request. The request is made on the
     * host activity, so the grant result goes to the activity's callback.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 100;
    private EditText remarksEdit;
    EditText remitterNameEdit;
    LinearLayout scheduleLayout;
    RelativeLayout dateTimeLayout;
    private EditText amountEdit, otpEdit;
    CountDownTimer countDownTimer = null;
    ImageView otpHideIcon;
    ImageView otpShowIcon;
    String addBeneficiaryOption;
    DatePickerDialog datePicker;
    ImageView startDateIcon;
    ImageView startTimeIcon;
    TextView startTimeView;
    TextView startDateView;
    Spinner purposeSpinner;
    RelativeLayout purposeLayout;
    /**
     * Set by the date picker as year-month-day with zero-padded month and day. submitTransfer
     * sends it joined with scheduleTime.
     */
    String scheduleDate = "";
    /**
     * Set by the time picker as two-digit 24-hour hour, a colon, then two-digit minutes.
     */
    String scheduleTime = "";
    /**
     * "1" while the schedule switch is on and "0" otherwise. showConfirmation and submitTransfer
     * read it to decide whether the schedule applies.
     */
    String scheduleFlag = "0";
    String lastText = "";
    private String pageTag;
    String dailyLimit;
    String transactionLimit;
    private String debitAccountNumber;
    /**
     * onBeneficiarySelected fills these by what the DTO getters return: creditAccountNumber gets
     * the beneficiary mobile, beneficiaryCode the beneficiary name and beneficiaryName the
     * beneficiary account number. showConfirmation and submitTransfer read them with those
     * meanings.
     */
    private String creditAccountNumber;
    private String beneficiaryCode;
    private String beneficiaryName;
    /**
     * Holds the chosen purpose from the spinner. validateAndSubmit replaces it with the typed
     * remarks when the choice is "Others" or empty, and submitTransfer sends it.
     */
    private String remarks = "";
    private String fromPage;
    /**
     * purpose is filled with the beneficiary's transfer limit, not a reason for payment.
     * validateAndSubmit checks the amount against it, and it is shown and sent as the transfer
     * limit.
     */
    private String bankCode, bankId, purpose;
    String productCode;
    private String savedProductCode;
    private String customerNumber, userKey;
    /**
     * otpToken holds the decrypted mobile number. showMaskedMobile masks it, and sendOtp and
     * verifyOtp send it.
     */
    private String amountText, otpText, otpToken, receivedOtp;
    private String defaultCode;
    private String imeiNumber;
    RelativeLayout remitterNameLayout;
    Location location;

    private TextView ifscView;
    private RelativeLayout selfAccountsLayout, selfAccountsRoot, debitAccountLayout, noBeneficiaryLayout, confirmLayout;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout resendOtpLayout, otpRegisterLayout;
    private TextView beneficiaryNumView, accountTypeView, otpDescriptionView;
    private TextView beneficiaryNameView, transferLimitView, debitAccountView, creditAccountView, amountView, beneficiaryNameDisplayView, remarksView;
    private TextView mobileView, benefitLimitView, serviceTaxLabel, serviceTaxView, commissionLabel, commissionView, limitNoteView, limitNoteNonBusinessView;
    private TextView debitBalanceView;
    private Button addSubmitButton, otpRegisterButton, confirmButton;
    private NetworkChecker networkChecker;
    private ServiceTask transferTask;
    TextView scheduleSubjectView;
    private AppUtils session;
    /**
     * "first" while the entry form is in use and "second" while the confirmation view is showing.
     * handleBack reads it to choose between returning to the form and leaving the screen.
     */
    private String stepState;
    /**
     * Available balance of the chosen debit account, parsed with Double.parseDouble. A non-numeric
     * balance string throws where it is parsed.
     */
    private double amount;
    private Context hostContext;
    private ArrayList<AccountItem> beneficiaries;
    private ArrayList<AccountItem> accountList;
    /**
     * -1 means no beneficiary chosen yet. It is passed to the beneficiary dialog as the current
     * selection.
     */
    private int selectedBeneficiaryIndex = -1;
    private String accountDescription;
    private String formattedDate;


    private Switch scheduleSwitch;
    TextView countdownView;
    /**
     * -1 until an account is chosen. loadAccounts sets it to 0 when exactly one account exists,
     * and it is passed to the account dialog as the current selection.
     */
    private int selectedAccountIndex = -1;
    /**
     * Counts replies where OtpSuccess is false during this fragment's life. verifyOtp stops
     * sending requests once it reaches 3.
     */
    private int otpAttempts = 0;
    TableRow scheduleRow, scheduleDateRow;
    TextView scheduleDateView;

    private LinearLayout tpinLayout;
    private EditText tpinEdit;
    private RelativeLayout addBeneficiaryLayout;
    private Button tpinSubmitButton;
    /**
     * Filled by initLocation from the Wi-Fi connection info.
     */
    private String ipAddress = "";

    /**
     * Plain coordinate strings from the latest fix. Only their encrypted copies are written to
     * AppPreferences.
     */
    private String latitudeText = "";
    private String longitude = "";
    private ImageView tpinShowIcon;
    private ImageView tpinHideIcon;
    /**
     * colorCode is the light header colour from AppPreferences. Color.parseColor turns it into the
     * theme colour, and it goes with every alert. otpRequestTime is taken from the
     * sendOTPServer_MOB reply so verifyOtp can send it back.
     */
    private String otpRequestTime, colorCode;

    /**
     * Receives choices from the account and beneficiary dialogs opened in onClick. Each handler
     * first closes every open dialog, then copies the chosen DTO's values into the fragment's
     * fields.
     */
    private final AccountSelectListener accountSelectCallback = new AccountSelectListener() {


        @Override
        public void onAccountSelected(RequestParams dto) {
            DialogUtils.dismissAll();
            debitAccountNumber = dto.getAccountNumber();
            // The DTO must carry a numeric index here, or Integer.parseInt throws.
            selectedAccountIndex = Integer.parseInt(dto.getAccountIndex());
            String amountString = dto.getAvailableBalance().trim();
            accountDescription = dto.getAccountName();
            // The trimmed balance string must parse as a double.
            amount = Double.parseDouble(amountString);
            productCode = dto.getProductCode();
            // Changing the debit account reloads the beneficiary list for the same customer
            // number. The reply replaces the beneficiaries list in taskCallback.
            fetchBeneficiaries(customerNumber);
            // The text view named for the balance shows the chosen account number.
            debitBalanceView.setText(dto.getAccountNumber());
        }

        @Override
        public void onBeneficiarySelected(RequestParams dto) {
            DialogUtils.dismissAll();
            // The index string must be numeric, or Integer.parseInt throws.
            selectedBeneficiaryIndex = Integer.parseInt(dto.getBeneficiaryIndex());
            beneficiaryCode = dto.getBeneficiaryName();
            beneficiaryNameDisplayView.setText(beneficiaryCode);
            creditAccountNumber = dto.getBeneficiaryMobile();
            // Shows the beneficiary details row once a beneficiary is chosen.
            selfAccountsLayout.setVisibility(View.VISIBLE);
            beneficiaryName = dto.getBeneficiaryAccountNumber();
            purpose = dto.getTransferLimit();
            beneficiaryNumView.setText(dto.getBeneficiaryAccountNumber());
            // Formats the transfer limit into the text_benefitranslimit string resource.
            benefitLimitView.setText(getString(R.string.text_benefitranslimit, dto.getTransferLimit()));
        }
    };

    /**
     * Registered through LocalBroadcastManager for action "otp" in onResume and removed in
     * onPause, so OTP autofill works only while the fragment is resumed. It only fills the field;
     * the user still has to press the OTP button.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume admits only the "otp" action. The case-insensitive
            // check below repeats that test.
            String action = Objects.requireNonNull(intent.getAction());
            if (action.equalsIgnoreCase("otp")) {
                String otp = intent.getStringExtra("message");
                otpEdit.setText(otp);
            }
        }
    };

    /**
     * Handles the tag strings this class passes as the last argument of DialogUtils.showAlert. All
     * comparisons ignore case.
     */
    private final AuthCallback dialogCallback = new AuthCallback() {
        @Override
        public void onResult(String status) {
            // Both tags clear the TPIN field and keep the screen open, so the user can retry after
            // a network loss or a rejected TPIN or limit.
            if (status.equalsIgnoreCase("INTERNET") || status.equalsIgnoreCase("FAIL")) {
                tpinEdit.setText("");
            } else {
                if (status.equalsIgnoreCase("LOGOUT")) {
                    // The fragment is popped first, then logout starts the welcome screen in a
                    // fresh task and finishes the activity.
                    getActivity().getSupportFragmentManager().popBackStack();
                    logout();
                } else if (status.equalsIgnoreCase("MPINEXPIRE")) {
                    // Opens NAP with FromWhichPage set to "profilepage", for the TPIN-expired case
                    // raised in onResponse. This fragment stays on the back stack.
                    Intent intent = new Intent(hostContext, NAP.class);
                    intent.putExtra("FromWhichPage", "profilepage");
                    startActivity(intent);
                } else if (status.equalsIgnoreCase("SUCCESS_FT_OTHER") || status.equalsIgnoreCase("SUCCESS_FT_IMPS")) {
                    // After a successful transfer the screen is popped and BaseUIActivity is
                    // opened on its HomePage view.
                    getActivity().getSupportFragmentManager().popBackStack();
                    Intent intent = new Intent(hostContext, BaseUIActivity.class);
                    intent.putExtra("classType", "HomePage");
                    startActivity(intent);
                } else {
                    // Every other tag used here, such as ERROR, ALERT, SUCCESS, OTP and "Scheduled
                    // Payment", also leaves the transfer screen.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        }
    };

    private void requestLocationPermission() {
        // Asks for both permissions together because hasLocationPermission requires both to be
        // granted.
        ActivityCompat.requestPermissions(requireActivity(), new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_LOCATION_PERMISSION
        );
    }

    /**
     * Registered on hostContext for CONNECTIVITY_ACTION in onCreateView and removed in onDestroy.
     * It only reacts to losing the network; reconnecting shows nothing.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A null active network counts as disconnected, the same as a network that exists but
            // is not connected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

            if (!isConnected) {
                // The INTERNET tag makes dialogCallback clear the TPIN field and keep the screen.
                DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.netconnect), "INTERNET");
            }
        }
    };

    /**
     * One listener serves every ServiceTask this fragment starts. The serviceName argument says
     * which request a reply belongs to.
     */
    private final ResponseListener taskCallback = new ResponseListener() {
        @Override
        public void onError(String errorMessage) {
            // On a transport error all four action buttons are enabled again so the user can
            // retry. The ERROR alert then leaves the screen through dialogCallback.
            DialogUtils.hideProgress();
            confirmButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            otpRegisterButton.setEnabled(true);
            addSubmitButton.setEnabled(true);
            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, errorMessage, "ERROR");

        }

        @Override
        public void onResponse(String serviceResponse, String serviceName) {
            // Every reply first resets the step to "first". Only the limit-check success path and
            // the getGSTandCommision_MOB branch set it back to "second", so after any other reply
            // the back button leaves the screen.
            stepState = "first";
            DialogUtils.hideProgress();
            // Buttons disabled by sendOtp, checkTpin and startTransfer are enabled again before
            // branching, whatever the outcome.
            confirmButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            otpRegisterButton.setEnabled(true);
            addSubmitButton.setEnabled(true);
            // Splits at the first space only. "ALERT: Limit exceeded" gives ["ALERT:", "Limit
            // exceeded"], and the alerts below show the last part with every colon removed. A
            // reply with no space gives the whole string.
            String messageSplit[] = serviceResponse.split(" ", 2);
            String Status;
            // Status is at most the first seven characters. "SUCCESS: done" gives "SUCCESS",
            // "ERROR" gives "ERROR" and "OTP:123456" gives "OTP:123". The keyword tests below then
            // run on this prefix, lowercased.
            if (serviceResponse.length() > 0) {
                if (serviceResponse.length() == 5) {
                    Status = serviceResponse.substring(0, 5);
                } else {
                    Status = serviceResponse.substring(0, Math.min(7, serviceResponse.length()));
                }
            } else {
                Status = serviceResponse;
            }

            if (Status.toLowerCase().contains("SUCCESS".toLowerCase())) {
                // A successful limit check goes straight to the confirmation view. Any other
                // success text is shown as a SUCCESS alert, which pops the screen.
                if (serviceName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    showConfirmation();
                } else {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, serviceResponse, "SUCCESS");
                }
            } else if (Status.toLowerCase().contains("ALERT".toLowerCase())) {
                // Bad-request or session-timeout replies end the session through the LOGOUT tag.
                if (serviceResponse.contains("BAD REQUEST") || serviceResponse.contains("SESSION TIMEOUT")) {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, messageSplit[messageSplit.length - 1].replace(":", ""), "LOGOUT");
                } else if ((bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("KHDC")) && serviceResponse.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                } else if ((serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceName.equalsIgnoreCase("check_TPIN_MOB")) && serviceResponse.contains("TPIN has been Locked")) {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, messageSplit[messageSplit.length - 1].replace(":", ""), "ALERT");
                } else if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB") || serviceName.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, messageSplit[messageSplit.length - 1].replace(":", ""), "FAIL");
                } else if (serviceName.equalsIgnoreCase("otherBankIMPSP2PTransfer_MOB") && serviceResponse.contains("Scheduled Payment")) {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, messageSplit[messageSplit.length - 1].replace(":", ""), "Scheduled Payment");
                } else if (serviceName.equalsIgnoreCase("getTransactionLimitCheck")) {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, messageSplit[messageSplit.length - 1].replace(":", ""), "FAIL");
                } else {
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, messageSplit[messageSplit.length - 1].replace(":", ""), "ALERT");
                }
            } else if (Status.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, serviceResponse, "ERROR");
            } else if (Status.toLowerCase().contains("OTP".toLowerCase())) {
                // The reply must contain a colon, or indexing [1] throws. "OTP: 123456" stores
                // "123456".
                receivedOtp = serviceResponse.split(":")[1].trim();
                confirmLayout.setVisibility(View.GONE);
                selfAccountsRoot.setVisibility(View.GONE);
                otpRegisterLayout.setVisibility(View.VISIBLE);
                // Restarts the countdown when the bank has the OTP timer enabled.
                startOtpTimer();
            } else {
                // Replies whose prefix holds none of the four keywords are parsed as JSON per
                // service. A parse exception in any branch is caught and nothing is shown, with
                // the progress dialog already hidden.
                if (serviceName.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(serviceResponse).getJSONObject("userConfigurationDTO");
                        String customerNumber = jsonObject.optString("bankCustomerNumber");
                        // The TPIN step continues to sendOtp only when the reply's
                        // bankCustomerNumber matches the session customer number. A mismatch ends
                        // the session.
                        if (ImpsTransferFragment.this.customerNumber.equalsIgnoreCase(customerNumber)) {
                            sendOtp();
                        } else {
                            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (JSONException ex) {
                    }
                } else if (serviceName.equalsIgnoreCase("sendOTP_New_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(serviceResponse).getJSONObject("mobUserOTP");
                        String customerNumber = jsonObject.optString("bankCustomerNumber");
                        // Same customer-number match as the TPIN branch. On a match the OTP from
                        // userOtp is kept and the OTP entry view replaces the confirmation and
                        // TPIN views.
                        if (ImpsTransferFragment.this.customerNumber.equalsIgnoreCase(customerNumber)) {
                            String token = jsonObject.optString("userOtp");
                            receivedOtp = token;
                            confirmLayout.setVisibility(View.GONE);
                            selfAccountsRoot.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.VISIBLE);
                            tpinLayout.setVisibility(View.GONE);
                            startOtpTimer();
                            otpEdit.setText("");
                        } else {
                            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (Exception ex) {
                    }
                } else if (serviceName.equalsIgnoreCase("sendOTPServer_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(serviceResponse).getJSONObject("mobUserOTP");
                        String customerNumber = jsonObject.optString("bankCustomerNumber");
                        if (ImpsTransferFragment.this.customerNumber.equalsIgnoreCase(customerNumber)) {
                            // The server's request time is kept so verifyOtp can send it back. A
                            // verification therefore needs this reply to have arrived first.
                            otpRequestTime = jsonObject.optString("requestOTPTime");
                            confirmLayout.setVisibility(View.GONE);
                            selfAccountsRoot.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.VISIBLE);
                            tpinLayout.setVisibility(View.GONE);
                            startOtpTimer();
                            otpEdit.setText("");
                        } else {
                            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.somethingwrongdata), "LOGOUT");
                        }
                    } catch (Exception ex) {
                    }
                } else if (serviceName.equalsIgnoreCase("verifyOTP_MOB")) {
                    try {
                        JSONObject jsonObject = new JSONObject(serviceResponse);
                        // getBoolean throws if OtpSuccess is missing. That exception is swallowed
                        // and neither the transfer nor an error follows.
                        boolean otpSuccess = jsonObject.getBoolean("OtpSuccess");
                        if (otpSuccess) {
                            otpEdit.setText("");
                            // A correct OTP clears the field and starts the transfer call.
                            startTransfer();
                        } else {
                            // Only explicit rejections count toward the limit of 3 checked in
                            // verifyOtp.
                            otpAttempts++;
                            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.err_msg_sameotp), "ERROR");
                        }
                    } catch (Exception exception) {
                    }
                } else if (serviceName.equalsIgnoreCase("getGSTandCommision_MOB")) {
                    try {
                        // The layouts switch to the confirmation view before parsing. If the JSON
                        // fails, that view stays with the fee rows as they were.
                        confirmLayout.setVisibility(View.VISIBLE);
                        selfAccountsRoot.setVisibility(View.GONE);
                        otpRegisterLayout.setVisibility(View.GONE);
                        stepState = "second";
                        JSONObject jsonObject = new JSONObject(serviceResponse).getJSONObject("fundTransferDTO");

                        // A fee row shows only when its value is non-empty and not exactly "0".
                        // For example "0" hides the commission and "12.50" shows it; "0.00" also
                        // shows, since only "0" matches.
                        if (!jsonObject.optString("commissionAmount").isEmpty() && !jsonObject.optString("commissionAmount").equalsIgnoreCase("0")) {
                            commissionLabel.setVisibility(View.VISIBLE);
                            commissionView.setVisibility(View.VISIBLE);
                            commissionView.setText(jsonObject.optString("commissionAmount"));
                        } else {
                            commissionLabel.setVisibility(View.GONE);
                            commissionView.setVisibility(View.GONE);
                        }
                        if (!jsonObject.optString("serviceTax").isEmpty() && !jsonObject.optString("serviceTax").equalsIgnoreCase("0")) {
                            serviceTaxLabel.setVisibility(View.VISIBLE);
                            serviceTaxView.setVisibility(View.VISIBLE);
                            serviceTaxView.setText(jsonObject.optString("serviceTax"));
                        } else {
                            serviceTaxLabel.setVisibility(View.GONE);
                            serviceTaxView.setVisibility(View.GONE);
                        }
                    } catch (JSONException ex) {
                    }
                } else if (serviceName.equalsIgnoreCase("otherBankIMPSP2PTransfer_MOB")) {
                    // A transfer reply without a leading keyword counts as success and leads home
                    // through SUCCESS_FT_IMPS.
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, serviceResponse, "SUCCESS_FT_IMPS");
                } else if (serviceName.equalsIgnoreCase("getAllImpsBeneficiary_PayMOB")) {
                    // The list is replaced before parsing, so a parse error part way through
                    // leaves only the entries read so far.
                    beneficiaries = new ArrayList<AccountItem>();
                    try {
                        JSONArray jsonArray = new JSONObject(serviceResponse).getJSONArray("beneficiaryDetailsList");
                        // An empty list hides the debit account section and shows the
                        // no-beneficiary layout instead.
                        if (jsonArray.length() > 0) {
                            debitAccountLayout.setVisibility(View.VISIBLE);
                            noBeneficiaryLayout.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AccountItem accountItem = new AccountItem();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Only MMID, name, transfer limit and mobile are copied. A missing
                                // key makes getString throw and stops the loop.
                                accountItem.setBeneficiaryMmid(jsonObject.getString("beneficiaryMMIDCode"));
                                accountItem.setBeneficiaryName(jsonObject.getString("beneficiaryName"));
                                accountItem.setTransferLimit(jsonObject.getString("beneficiaryTransferLimit"));
                                accountItem.setBeneficiaryMobile(jsonObject.getString("beneficiaryMobileNumber"));
                                beneficiaries.add(accountItem);
                            }
                        } else {
                            debitAccountLayout.setVisibility(View.GONE);
                            noBeneficiaryLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException ex) {
                    }
                } else if (serviceName.equalsIgnoreCase("getAllAccountDetails_MOB")) {

                } else {
                    // Replies from services with no branch of their own, and no leading keyword,
                    // are treated as success and lead home.
                    DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, serviceResponse, "SUCCESS_FT_IMPS");
                }
            }
        }

    };

    /**
     * Receives the single fix asked for by requestNewLocation and handles it the same way as a
     * cached last location.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            location = locationResult.getLastLocation();
            Log.i("Location_Details_2", " Latitude : " + location.getLatitude() + "  Longitude:  " + location.getLongitude());
            saveLocation(location);
            // Passes the coordinates to AppUtils.lookupAddress.
            AppUtils.lookupAddress(requireContext(), location.getLatitude(), location.getLongitude());
        }
    };
    private LocationManager locationManager;
    FusedLocationProviderClient fusedLocationClient;

    /**
     * Encrypts latitude and longitude separately and stores them in AppPreferences, keeping the
     * plain strings in fields.
     */
    private void saveLocation(Location location) {
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            latitudeText = String.valueOf(location.getLatitude());
            // The key comes from the Android ID and a hash of the app signature, the same
            // derivation used for every encrypted preference in this class.
            String latitude = cryptoHelper.encrypt(latitudeText, CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            AppPreferences.setCurrentLatitude(hostContext, latitude);
            longitude = String.valueOf(location.getLongitude());
            String longitudeString = cryptoHelper.encrypt(longitude, CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            // If encrypting the longitude throws, the new latitude is already stored while the
            // longitude keeps its previous value.
            AppPreferences.setCurrentLongitude(hostContext, longitudeString);
        } catch (Exception e) {
            Log.e("Error", "Failed to encrypt and save location update", e);
        }
    }


    /**
     * Uses the cached last location when there is one, and otherwise asks for one fresh fix.
     * Without both permissions it asks for them instead.
     */
    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        if (hasLocationPermission()) {
            fusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    // The cached location can be null, for example when no fix has been made yet.
                    // That case falls through to a fresh request.
                    location = task.getResult();
                    if (location == null) {
                        requestNewLocation();
                    } else {
                        Log.i("Location_Details_1", " Latitude : " + location.getLatitude() + "  Longitude:  " + location.getLongitude());
                        saveLocation(location);
                        AppUtils.lookupAddress(requireContext(), location.getLatitude(), location.getLongitude());
                    }
                }
            });
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Creates the fused client, records the Wi-Fi IP address and starts an asynchronous location
     * fetch. Each submit or OTP click and each settings success calls it again.
     */
    private void initLocation() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        locationManager = (LocationManager) hostContext.getSystemService(Context.LOCATION_SERVICE);
        WifiManager wifiMgr = (WifiManager) requireContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Formatter.formatIpAddress turns the integer address from WifiInfo into dotted form.
        ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
        Log.i("Location_IP_Address", ipAddress);
        fetchLastLocation();
    }

    private boolean hasLocationPermission() {
        // Both fine and coarse must be granted; either one alone returns false.
        int fineLocationPermission = ContextCompat.checkSelfPermission(hostContext, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(hostContext, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        return fineLocationPermission == PackageManager.PERMISSION_GRANTED && coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) hostContext.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }


    /**
     * Builds the form, decrypts session values, wires listeners, loads accounts and sets up the
     * purpose, schedule and input filters. Later steps rely on bankCode and customerNumber
     * decrypted here.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_ft_imps_p2p, container, false);
        networkChecker = new NetworkChecker();
        session = new AppUtils();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered each time the view is created; onDestroy removes it.
        hostContext.registerReceiver(connectivityReceiver, intentFilter);
        stepState = "first";
        AppPreferences.getHeaderDark(hostContext);
        colorCode = AppPreferences.getHeaderLight(hostContext);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // When arguments exist only fromPage is read; pageTag is set only when there are none.
            fromPage = bundle.getString("FromWhichPage");
        } else {
            fromPage = "";
            pageTag = "";
        }
        addBeneficiaryLayout = (RelativeLayout) view.findViewById(R.id.rlay_addbeneficiary);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        resendOtpLayout = (LinearLayout) view.findViewById(R.id.llay_resend_otp);
        remarksEdit = (EditText) view.findViewById(R.id.edit_remakrs);
        amountEdit = (EditText) view.findViewById(R.id.edit_amount);
        debitAccountView = (TextView) view.findViewById(R.id.text_debit_acc_num_display);
        creditAccountView = (TextView) view.findViewById(R.id.text_credit_acc_num);
        amountView = (TextView) view.findViewById(R.id.text_amount);
        TextView addBeneficiaryLabel = (TextView) view.findViewById(R.id.text_addimps_benefi);
        otpDescriptionView = (TextView) view.findViewById(R.id.text_otp_descrption);
        beneficiaryNumView = (TextView) view.findViewById(R.id.text_display_acc__beneficry_num);
        accountTypeView = (TextView) view.findViewById(R.id.text_account_type_display);
        remarksView = (TextView) view.findViewById(R.id.text_descrption);
        benefitLimitView = (TextView) view.findViewById(R.id.text_benefitranslimit);
        ifscView = (TextView) view.findViewById(R.id.text_benefit_ifsco);
        beneficiaryNameView = (TextView) view.findViewById(R.id.text_beneficiaryname_Display);
        transferLimitView = (TextView) view.findViewById(R.id.text_transaferlimits_display);
        confirmLayout = (RelativeLayout) view.findViewById(R.id.rlay_confirm_self_Accounts);
        selfAccountsRoot = (RelativeLayout) view.findViewById(R.id.rlay_self_Accounts);
        otpRegisterLayout = (LinearLayout) view.findViewById(R.id.llay_otpregister);
        selfAccountsLayout = (RelativeLayout) view.findViewById(R.id.rlay_beneaccnumber);
        debitAccountLayout = (RelativeLayout) view.findViewById(R.id.rlay_debitaccnumber);
        noBeneficiaryLayout = (RelativeLayout) view.findViewById(R.id.rlay_nobeneficiary);
        mobileView = (TextView) view.findViewById(R.id.beneficiarymobileno_display);
        serviceTaxView = (TextView) view.findViewById(R.id.serviceTax_Display_success);
        commissionView = (TextView) view.findViewById(R.id.commissionAmount_Display_success);
        addSubmitButton = (Button) view.findViewById(R.id.btn_add_submit);
        serviceTaxLabel = (TextView) view.findViewById(R.id.text_servicetax);
        commissionLabel = (TextView) view.findViewById(R.id.text_commisontax);
        otpRegisterButton = (Button) view.findViewById(R.id.btn_otp_register);
        Button otpCancelButton = (Button) view.findViewById(R.id.btn_otpcancel);
        otpEdit = (EditText) view.findViewById(R.id.edit_otp);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        RelativeLayout headerLayout = (RelativeLayout) view.findViewById(R.id.rlay_header);
        TextView headerText = (TextView) view.findViewById(R.id.text_header);
        TextView resendOtpText = (TextView) view.findViewById(R.id.text_resendotp);
        RelativeLayout backLayout = (RelativeLayout) view.findViewById(R.id.img_back);
        RelativeLayout homeLayout = (RelativeLayout) view.findViewById(R.id.img_home);
        RelativeLayout debitAccountNewLayout = (RelativeLayout) view.findViewById(R.id.rlay_debitacc_new);
        debitBalanceView = (TextView) view.findViewById(R.id.text_display);
        tpinShowIcon = (ImageView) view.findViewById(R.id.tpin_eyeshow);
        tpinHideIcon = (ImageView) view.findViewById(R.id.tpin_eyehide);
        RelativeLayout selectBeneficiaryLayout = (RelativeLayout) view.findViewById(R.id.rlay_selectbeneficiry);
        beneficiaryNameDisplayView = (TextView) view.findViewById(R.id.text_display_bene_name);
        tpinLayout = (LinearLayout) view.findViewById(R.id.llay_tpin);
        tpinEdit = (EditText) view.findViewById(R.id.edit_profile_password);
        tpinSubmitButton = (Button) view.findViewById(R.id.tpin_btn_submit);
        countdownView = (TextView) view.findViewById(R.id.timer);
        ValidationUtils.setupAmountField(amountEdit);
        limitNoteView = (TextView) view.findViewById(R.id.textTransactionLimits);
        limitNoteNonBusinessView = (TextView) view.findViewById(R.id.textTransactionLimitsnonbusi);
        remitterNameEdit = (EditText) view.findViewById(R.id.edit_remitter_name);
        remitterNameLayout = (RelativeLayout) view.findViewById(R.id.remittername);
        otpShowIcon = (ImageView) view.findViewById(R.id.otp_eyeshow);
        otpHideIcon = (ImageView) view.findViewById(R.id.otp_eyehide);
        scheduleLayout = (LinearLayout) view.findViewById(R.id.llay_schedula);
        scheduleSwitch = (Switch) view.findViewById(R.id.switchSchedule);
        dateTimeLayout = (RelativeLayout) view.findViewById(R.id.rlay_fromtodate);
        startDateIcon = (ImageView) view.findViewById(R.id.img_startdate);
        startTimeIcon = (ImageView) view.findViewById(R.id.img_starttime);
        startTimeView = (TextView) view.findViewById(R.id.edit_starttime);
        startDateView = (TextView) view.findViewById(R.id.edit_startdate);
        scheduleSubjectView = (TextView) view.findViewById(R.id.textsubjectscheulde);
        scheduleRow = (TableRow) view.findViewById(R.id.table_schedule);
        scheduleDateRow = (TableRow) view.findViewById(R.id.table_textschduledatetime1);
        scheduleDateView = (TextView) view.findViewById(R.id.textschduledatetime_display);
        session.setButtonColor(addSubmitButton, colorCode);
        session.setButtonColor(confirmButton, colorCode);
        session.setButtonColor(otpRegisterButton, colorCode);
        // Color.parseColor throws on a malformed colour string, and nothing here catches it.
        scheduleSubjectView.setTextColor(Color.parseColor(colorCode));
        session.setStatusBarColor2(hostContext, colorCode);
        headerLayout.setBackgroundColor(Color.parseColor(colorCode));
        resendOtpText.setTextColor(Color.parseColor(colorCode));
        session.setButtonColor(tpinSubmitButton, colorCode);
        addBeneficiaryLabel.setTextColor(Color.parseColor(colorCode));
        scheduleSubjectView.setTextColor(Color.parseColor(colorCode));
        CryptoHelper ch = new CryptoHelper();
        try {
            bankId = ch.decrypt(bankId, CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
        } catch (Exception ignored) {

        }
        try {
            // These four values must decrypt before anything else runs. A failure shows a LOGOUT
            // alert and returns the bare view, so no click listener, account list or spinner below
            // is set up.
            bankCode = ch.decrypt(AppPreferences.getBankId(hostContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            customerNumber = ch.decrypt(AppPreferences.getCifNumber(hostContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            imeiNumber = ch.decrypt(AppPreferences.getMobileImei(hostContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            userKey = ch.decrypt(AppPreferences.getToken(hostContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
        } catch (Exception e) {
            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.somethingwrongdata), "LOGOUT");
            return view;
        }
        // Per-day and per-transaction IMPS limits are stored as strings from AppPreferences. The
        // note below shows the same two values.
        this.dailyLimit = AppPreferences.getMobInterBankImpsPerDay(hostContext);
        this.transactionLimit = AppPreferences.getMobInterBankImpsPerTransaction(hostContext);


        headerText.setText(getString(R.string.persontommid));
        limitNoteView.setText("NOTE : " + "Per day limit is " + AppPreferences.getMobInterBankImpsPerDay(hostContext) + " and Per transaction limit is " + AppPreferences.getMobInterBankImpsPerTransaction(hostContext));
        addBeneficiaryLayout.setOnClickListener(this);
        addBeneficiaryLabel.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        selectBeneficiaryLayout.setOnClickListener(this);
        addSubmitButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        debitAccountNewLayout.setOnClickListener(this);
        otpRegisterButton.setOnClickListener(this);
        otpCancelButton.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        tpinShowIcon.setOnClickListener(this);
        tpinHideIcon.setOnClickListener(this);
        otpShowIcon.setOnClickListener(this);
        otpHideIcon.setOnClickListener(this);
        startDateIcon.setOnClickListener(this);
        startTimeIcon.setOnClickListener(this);

        // From here bankId holds the stored value as it is, not decrypted.
        bankId = AppPreferences.getBankId(hostContext);
        // For AJMSB and CEDGE1 the add-IMPS-beneficiary link is hidden, and their per-transaction
        // limit and commission settings are read into fields.
        if (bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("CEDGE1")) {
            addBeneficiaryLabel.setVisibility(View.GONE);
            savedProductCode = AppPreferences.getPerTransactionLimitImps(hostContext);
            defaultCode = AppPreferences.getCommissionAndTax(hostContext);
        } else {
            addBeneficiaryLabel.setVisibility(View.VISIBLE);
        }
        if ((AppPreferences.getMobileNo(hostContext) != null) && !(AppPreferences.getMobileNo(hostContext).isEmpty())) {
            // A stored mobile number is decrypted for masking. A failure is ignored, leaving
            // otpToken to be set by loadAccounts.
            try {
                otpToken = ch.decrypt(AppPreferences.getMobileNo(hostContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
                showMaskedMobile();
            } catch (Exception e) {
            }
        }
        // May preselect the only account and start the beneficiary request, which needs
        // customerNumber from above.
        loadAccounts();
        purposeLayout = (RelativeLayout) view.findViewById(R.id.rlay_spin_purpose);
        purposeSpinner = (Spinner) view.findViewById(R.id.spinRemaraks);
        List<String> categories = new ArrayList<>();
        // "Select" sits at position 0 as a placeholder. validateAndSubmit passes the chosen text
        // to validateSelection.
        categories.add("Select");

        categories.add("Transfer to Family or Friends");
        categories.add("Loan repayment");
        categories.add("Rent");
        categories.add("Bill Payment");
        categories.add("Donation");
        categories.add("Payment of education fee");

        // Only TGCCB offers the deposit or investment purpose.
        if (bankCode.equalsIgnoreCase("TGCCB")) {
            categories.add("Deposit or Investment");
        }
        categories.add("Others");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(hostContext, R.layout.layout_spinner, R.id.txt, categories);
        purposeSpinner.setAdapter(dataAdapter);
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "Others" shows the free-text remarks field that replaces the purpose in
                // validateAndSubmit.
                remarks = parent.getItemAtPosition(position).toString();
                if (remarks.equalsIgnoreCase("Others")) {
                    remarksEdit.setVisibility(View.VISIBLE);
                } else {
                    remarksEdit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        List<String> categories2 = new ArrayList<String>();

        // The decrypted user-services JSON array decides whether the schedule option appears. It
        // is shown only when the array contains "MOB_F_FT_SchedulePayment", and a decrypt or parse
        // failure leaves it as laid out.
        String response1 = AppPreferences.getAllUserService(hostContext);
        try {
            response1 = ch.decrypt(response1, CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            JSONArray jsonArray = new JSONArray(response1);
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    scheduleLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ignored) {
        }
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Turning the switch on shows the date and time pickers and sets the flag that
                // validateSchedule and submitTransfer read.
                session.hideKeyboard(hostContext);
                if (isChecked) {
                    dateTimeLayout.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";
                } else {
                    dateTimeLayout.setVisibility(View.GONE);
                    scheduleFlag = "0";
                }
            }
        });
        remarksEdit.setFilters(new InputFilter[]{InputFilterFactory.remarksFilter()});
        amountEdit.setFilters(new InputFilter[]{InputFilterFactory.amountFilter()});
        // OTP and TPIN accept digits only, at most six. verifyOtp rejects fewer than six, so an
        // OTP must be exactly six digits.
        otpEdit.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});
        tpinEdit.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});


        String response = AppPreferences.getBankDisableOptionsList(hostContext);
        try {
            addBeneficiaryOption = ch.decrypt(response, CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            // The add-beneficiary entry is hidden when the decrypted disabled-options text
            // contains "MOB_AddBeneficiaryOption".
            if (addBeneficiaryOption != null && addBeneficiaryOption.contains("MOB_AddBeneficiaryOption")) {
                addBeneficiaryLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Stopping the timer keeps onTick from writing to views after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DialogUtils.hideProgress();
        DialogUtils.dismissAll();
        try {
            if (connectivityReceiver != null) {
                // Unregistered through the activity. An exception, such as the receiver not being
                // registered, is ignored.
                getActivity().unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * One handler for every clickable view registered in onCreateView, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction;
        Fragment fragment;
        switch (v.getId()) {
            case R.id.btn_add_submit:
                // Submitting needs both location permissions and an enabled provider. initLocation
                // fetches location asynchronously, and validateAndSubmit goes on without waiting
                // for it.
                if (hasLocationPermission()) {
                    if (isLocationEnabled()) {
                        initLocation();
                        validateAndSubmit();
                    } else {
                        promptLocationSettings();
                    }
                } else {
                    requestLocationPermission();

                }

                break;
            case R.id.rlay_addbeneficiary:
                // Replaces the container frame1 and adds to the back stack, so back returns to
                // this screen.
                transaction = getFragmentManager().beginTransaction();
                fragment = new AddBeneficiaryFragment();
                transaction.replace(R.id.frame1, fragment).addToBackStack(null).commit();
                break;
            case R.id.text_addimps_benefi:
                transaction = getFragmentManager().beginTransaction();
                fragment = new AddImpsBeneficiaryFragment();
                transaction.replace(R.id.frame1, fragment).addToBackStack(null).commit();
                break;
            case R.id.btn_otp_register:
                // Verifying the OTP is gated on location permission and an enabled provider, the
                // same way as submitting.
                if (hasLocationPermission()) {
                    if (isLocationEnabled()) {
                        initLocation();
                        verifyOtp();
                    } else {
                        promptLocationSettings();
                    }

                } else {
                    requestLocationPermission();

                }

                break;
            case R.id.text_resendotp:
                // Hides the resend link and requests a new OTP. The new reply restarts the timer.
                resendOtpLayout.setVisibility(View.GONE);
                sendOtp();
                break;
            case R.id.tpin_btn_submit:
                checkTpin();
                break;
            case R.id.img_back:
                handleBack();
                break;
            case R.id.rlay_debitacc_new:
                session.hideKeyboard(hostContext);
                // The account dialog reports back through accountSelectCallback.onAccountSelected.
                DialogUtils.showAccountDialog(accountList, hostContext, R.layout.alert_debit_account_details, accountSelectCallback, selectedAccountIndex);
                break;
            case R.id.img_home:
                getActivity().finish();
                break;
            case R.id.tpin_eyehide:
                tpinHideIcon.setVisibility(View.GONE);
                tpinShowIcon.setVisibility(View.VISIBLE);
                // Switches the TPIN field to visible digits and swaps the eye icons. The other eye
                // case switches back to masked.
                tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.tpin_eyeshow:
                tpinHideIcon.setVisibility(View.VISIBLE);
                tpinShowIcon.setVisibility(View.GONE);
                tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.rlay_selectbeneficiry:
                session.hideKeyboard(hostContext);
                // Uses the list from the latest beneficiary reply, which may still be null before
                // any reply arrives.
                DialogUtils.showBeneficiaryDialog(beneficiaries, hostContext, accountSelectCallback, selectedBeneficiaryIndex);
                break;
            case R.id.otp_eyeshow:
                otpHideIcon.setVisibility(View.VISIBLE);
                otpShowIcon.setVisibility(View.GONE);
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.otp_eyehide:
                otpHideIcon.setVisibility(View.GONE);
                otpShowIcon.setVisibility(View.VISIBLE);
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            default:
                break;
            case R.id.img_startdate:
                showDatePicker("start");
                break;
            case R.id.img_starttime:
                // Time is picked in a separate dialog from the date. Both must be set for the
                // schedule to be complete.
                showTimePicker("to");
                break;
            case R.id.btn_confirm:
                // Confirming moves from the confirmation view to TPIN entry. The server call
                // starts only when the TPIN is submitted.
                confirmLayout.setVisibility(View.GONE);
                selfAccountsRoot.setVisibility(View.GONE);
                otpRegisterLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_otpcancel:
                // Stops the OTP countdown before leaving.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Fills the confirmation view from the fields set by the account and beneficiary choices and
     * the form, then switches layouts. accountDescription, beneficiaryName and beneficiaryCode
     * must already be set, since trim on null throws.
     */
    public void showConfirmation() {
        session.hideKeyboard(hostContext);
        amountText = amountEdit.getText().toString().trim();
        debitAccountView.setText(debitAccountNumber);
        amountView.setText(amountText);
        remarksView.setText(remarks.trim());
        accountTypeView.setText(accountDescription.trim());
        creditAccountView.setText(beneficiaryName.trim());
        beneficiaryNameView.setText(beneficiaryCode.trim());
        transferLimitView.setText(purpose);
        mobileView.setText(creditAccountNumber);

        // The schedule rows are shown only when the flag is "1". They are not hidden here when it
        // is "0".
        if (scheduleFlag.equalsIgnoreCase("1")) {
            scheduleRow.setVisibility(View.VISIBLE);
            scheduleDateRow.setVisibility(View.VISIBLE);
            scheduleDateView.setText(formattedDate + " " + scheduleTime);
        }

        confirmLayout.setVisibility(View.VISIBLE);
        selfAccountsRoot.setVisibility(View.GONE);
        otpRegisterLayout.setVisibility(View.GONE);
        // The fee rows start hidden on this path; the getGSTandCommision_MOB reply is what fills
        // and shows them.
        serviceTaxLabel.setVisibility(View.GONE);
        commissionLabel.setVisibility(View.GONE);
        commissionView.setVisibility(View.GONE);
        serviceTaxView.setVisibility(View.GONE);
        // Marks the confirmation step, so handleBack returns to the form instead of leaving.
        stepState = "second";
    }


    /**
     * Asks the fused provider for exactly one update, delivered to locationCallback on the current
     * thread's looper.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocation() {
        LocationRequest locationRequest = new LocationRequest();
        // Priority 100 is the library's high-accuracy level. With an interval of 5 ms and one
        // update, the request ends after the first fix.
        locationRequest.setPriority(100);
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        locationRequest.setNumUpdates(1);
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
    }

    private void showMaskedMobile() {
        // The number must have at least eight characters. For ten digits d0..d9 the text becomes
        // d0d1, six x's, then d8d9.
        String tokenOtpText = otpToken.substring(0, 2) + "xxxxxx" + otpToken.substring(8);
        otpDescriptionView.setText(getString(R.string.full_otp, tokenOtpText));
    }

    /**
     * Reads the stored account JSON, re-stores the mobile number and token encrypted, checks the
     * device identifier, and fills accountList with usable accounts. Any exception stops the
     * method silently, keeping only the accounts added so far.
     */
    private void loadAccounts() {
        String customerData = AppPreferences.getAccountListJson(hostContext);
        accountList = new ArrayList<AccountItem>();
        try {
            JSONObject responseObject = new JSONObject(customerData);
            CryptoHelper cryptoHelper = new CryptoHelper();

            // The mobile number and token are stored encrypted, and the mobile number is read back
            // decrypted for OTP use and masking.
            String mobileNumber = cryptoHelper.encrypt(responseObject.getString("mobileNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            AppPreferences.setMobileNo(hostContext, mobileNumber);
            String contentToken = cryptoHelper.encrypt(responseObject.getString("token"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            AppPreferences.setToken(hostContext, contentToken);
            otpToken = cryptoHelper.decrypt(AppPreferences.getMobileNo(hostContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(hostContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(hostContext))));
            showMaskedMobile();

            JSONArray openAccounts = responseObject.getJSONArray("openSavingAccounts");//for savings
            String imeiNumber = responseObject.getString("imeiNumber");
            // The account data must belong to this device. An IMEI that differs from the decrypted
            // stored one ends the session.
            if (imeiNumber.equalsIgnoreCase(this.imeiNumber)) {
                if (openAccounts.length() > 0) {
                    // With exactly one account it is preselected from the raw array at index 0,
                    // before the status filter below runs. Its beneficiaries are then fetched.
                    if (openAccounts.length() == 1) {
                        selectedAccountIndex = 0;
                        debitAccountNumber = openAccounts.getJSONObject(0).getString("accountNumber").trim();
                        String sAmount = openAccounts.getJSONObject(0).getString("availableBalance").trim();
                        productCode = openAccounts.getJSONObject(0).getString("productCode").trim();
                        accountDescription = openAccounts.getJSONObject(0).getString("accountDescription").trim();
                        amount = Double.parseDouble(sAmount);

                        String debitAcc = debitAccountNumber;
                        if (bankCode.equalsIgnoreCase("CDCC")) {
                            // this bank shows the account number partly masked
                            debitAcc = AppUtils.applyPattern(debitAcc, AppUtils.maskDigitsWithoutExtension(debitAcc) + "####");
                        }
                        debitBalanceView.setText(debitAcc);
                        fetchBeneficiaries(customerNumber);
                    }
                    for (int i = 0; i < openAccounts.length(); i++) {

                        AccountItem accountItem = new AccountItem();
                        JSONObject jsonObject = openAccounts.getJSONObject(i);
                        accountItem.setAccountNumber(jsonObject.getString("accountNumber").trim());
                        accountItem.setAccountDescription(jsonObject.optString("accountDescription").trim());
                        accountItem.setAccountName(jsonObject.optString("accountDescription").trim());
                        accountItem.setApprovedAmount(jsonObject.getString("approvedAmount").trim());
                        accountItem.setCurrentBalance(jsonObject.getString("currentBalance").trim());
                        accountItem.setAvailableBalance(jsonObject.getString("availableBalance").trim());
                        accountItem.setAccountStatus(jsonObject.getString("accountStatus").trim());
                        accountItem.setBranchCode(jsonObject.getString("branchCode").trim());
                        accountItem.setProductCode(jsonObject.optString("productCode"));
                        accountItem.setAccountTypeCode(jsonObject.optString("accountTypeCode"));
                        accountItem.setTotalAmount(jsonObject.optString("totalAmount"));
                        String accountStatus = jsonObject.optString("accountStatus").trim();
                        String accountType = jsonObject.optString("accountStatusType").trim();

                        // Only accounts whose status starts with "open", ignoring case, are
                        // listed. For GSCB the status type must also be EOS, OWN or O&J.
                        if (accountStatus.toLowerCase().startsWith("open")) {
                            if (!bankCode.equalsIgnoreCase("GSCB") || (accountType.equalsIgnoreCase("EOS") || accountType.equalsIgnoreCase("OWN") || accountType.equalsIgnoreCase("O&J"))) {
                                accountList.add(accountItem);
                            }
                        } else if (accountStatus.equalsIgnoreCase("O")) {

                        } else if (accountStatus.equalsIgnoreCase("A")) {

                        }
                    }
                } else {
                    // No accounts gives a single placeholder item with a zero balance, so the
                    // account dialog still has an entry.
                    AccountItem accountItem = new AccountItem();
                    accountItem.setAccountNumber(getString(R.string.noaccountnumber));
                    accountItem.setAvailableBalance("0");
                    accountList.add(accountItem);
                }
            } else {
                DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.somethingwrongdata), "LOGOUT");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * To get beneficiary list
     */
    private void fetchBeneficiaries(String customerNumber) {
        // Asks the server for the customer's IMPS beneficiaries. taskCallback fills beneficiaries
        // and switches between the debit and no-beneficiary layouts.
        DialogUtils.showProgress(hostContext);
        RequestParams serviceDTO = new RequestParams();
        serviceDTO.setCifNumber(customerNumber);
        transferTask = new ServiceTask(hostContext, taskCallback, "https://mobilebank.example/online/getAllImpsBeneficiary_PayMOB", "getAllImpsBeneficiary_PayMOB", serviceDTO);
        transferTask.execute();

    }

    /**
     * To on select beneficiary transfer amount check for limit
     */
    private void checkTransactionLimit() {
        // checkConnection returning 0 is treated as connected; any other value shows the network
        // alert.
        if (networkChecker.checkConnection(hostContext) == 0) {
            // Checks the typed amount against the server limit for the chosen product and account.
            // A success reply opens showConfirmation.
            amountText = amountEdit.getText().toString().trim();
            session.hideKeyboard(hostContext);
            RequestParams serviceDTO = new RequestParams();
            serviceDTO.setProductCode(productCode);
            serviceDTO.setCifNumber(customerNumber);
            serviceDTO.setTransferType("IMPS");
            serviceDTO.setAccountNumber(debitAccountNumber);
            serviceDTO.setAmount(amountText);
            serviceDTO.setCifNumber(customerNumber);
            DialogUtils.showProgress(hostContext);
            transferTask = new ServiceTask(hostContext, taskCallback, "https://mobilebank.example/online/getTransactionLimitCheck", "getTransactionLimitCheck", serviceDTO);
            transferTask.execute();
        } else {
            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Requests an OTP for the transaction
     */
    private void sendOtp() {
        // Requests a transaction OTP for the stored mobile number and disables the confirm button
        // until a reply re-enables it. The reply's requestOTPTime, not the local timestamp sent
        // here, is what verifyOtp sends back.
        if (networkChecker.checkConnection(hostContext) == 0) {
            stepState = "first";
            confirmButton.setEnabled(false);
            session.hideKeyboard(hostContext);
            RequestParams serviceDTO = new RequestParams();
            serviceDTO.setMobileNumber(otpToken);
            otpEdit.setText("");
            serviceDTO.setCifNumber(customerNumber);
            DialogUtils.showProgress(hostContext);
            serviceDTO.setImeiNumber(imeiNumber);
            serviceDTO.setRequestOtpTime(AppUtils.getCurrentTimestamp());
            serviceDTO.setOtpType("TRANSACTION");
            transferTask = new ServiceTask(hostContext, taskCallback, "https://mobilebank.example/online/sendOTPServer_MOB", "sendOTPServer_MOB", serviceDTO);
            transferTask.execute();
        } else {
            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Verifies the entered OTP
     */
    private void verifyOtp() {
        // After three rejections it shows the attempts alert, whose OTP tag leaves the screen,
        // instead of sending. Empty input or fewer than six digits only marks the field.
        if (networkChecker.checkConnection(hostContext) == 0) {
            if (otpAttempts < 3) {
                otpText = otpEdit.getText().toString().trim();
                if (otpText.isEmpty()) {
                    ValidationUtils.highlightField(otpEdit, hostContext);
                    otpEdit.setError(getString(R.string.err_msg_otp));
                } else if (otpText.length() < 6) {
                    ValidationUtils.highlightField(otpEdit, hostContext);
                    otpEdit.setError(getString(R.string.err_msg_otpdigit));
                } else {
                    RequestParams serviceDTO = new RequestParams();
                    serviceDTO.setMobileNumber(otpToken);
                    serviceDTO.setCifNumber(customerNumber);
                    DialogUtils.showProgress(hostContext);
                    serviceDTO.setOtp(otpText);
                    serviceDTO.setOtpType("TRANSACTION");
                    serviceDTO.setImeiNumber(imeiNumber);
                    // Sends the server request time saved from the sendOTPServer_MOB reply.
                    serviceDTO.setRequestOtpTime(otpRequestTime);
                    transferTask = new ServiceTask(hostContext, taskCallback, "https://mobilebank.example/online/verifyOTP_MOB", "verifyOTP_MOB", serviceDTO);
                    transferTask.execute();
                }
            } else {
                DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.err_otp_attemt), "OTP");
            }
        } else {
            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Checks the entered TPIN
     */
    private void checkTpin() {
        // Sends the TPIN once ValidationUtils.validateTpin accepts it. The submit button stays
        // disabled until a reply arrives, and a matching reply leads on to sendOtp.
        if (networkChecker.checkConnection(hostContext) == 0) {
            if (ValidationUtils.validateTpin(tpinEdit, hostContext, coordinatorLayout)) {
                String tpinCode = tpinEdit.getText().toString().trim();
                tpinSubmitButton.setEnabled(false);
                DialogUtils.showProgress(hostContext);
                session.hideKeyboard(hostContext);
                RequestParams serviceDTO = new RequestParams();
                serviceDTO.setCifNumber(customerNumber);
                serviceDTO.setTpin(tpinCode);
                serviceDTO.setTpinType("Transaction");
                transferTask = new ServiceTask(hostContext, taskCallback, "https://mobilebank.example/online/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", serviceDTO);
                transferTask.execute();
            }
        } else {
            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Sends the transfer built from the fields filled during selection and validation.
     * startTransfer shows the progress dialog before calling this.
     */
    private void submitTransfer() {
        if (networkChecker.checkConnection(hostContext) == 0) {
            RequestParams serviceDTO = new RequestParams();
            serviceDTO.setCifNumber(customerNumber);
            serviceDTO.setBeneficiaryName(beneficiaryCode);
            serviceDTO.setAccountNumber(debitAccountNumber);
            serviceDTO.setBeneficiaryAccount(beneficiaryName);
            serviceDTO.setBeneficiaryMobile(creditAccountNumber);
            serviceDTO.setAmount(amountText);
            serviceDTO.setRemarks(remarks);
            serviceDTO.setTransferLimit(purpose);
            serviceDTO.setScheduleFlag(scheduleFlag);
            // For a date picked as year Y, month 03, day 05 and time 09:07 this sends "Y-03-05
            // 09:07:00". With nothing picked it is " :00" alongside flag "0".
            serviceDTO.setScheduleDateTime(scheduleDate + " " + scheduleTime + ":00");
            serviceDTO.setScheduleTime(scheduleTime);
            transferTask = new ServiceTask(hostContext, taskCallback, "https://mobilebank.example/online/otherBankIMPSP2PTransfer_MOB", "otherBankIMPSP2PTransfer_MOB", serviceDTO);
            transferTask.execute();
        } else {
            DialogUtils.showAlert(dialogCallback, session, colorCode, hostContext, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, since each validator
     * returns false after reporting. If all pass it starts the server limit check.
     */
    private void validateAndSubmit() {
        remarks = purposeSpinner.getSelectedItem().toString();
        if (!ValidationUtils.validateAmount(amountEdit, hostContext, coordinatorLayout)) {
            return;
        }
        // Compares the amount with purpose, which holds the beneficiary's transfer limit.
        if (!ValidationUtils.validateLimit(amountEdit, purpose, hostContext, coordinatorLayout)) {
            return;
        }

        if (!ValidationUtils.validateSelection(remarks, "Remarks", hostContext, coordinatorLayout)) {
            return;
        }
        if (!ValidationUtils.validateRemarks(remarksEdit, hostContext, coordinatorLayout, bankCode, remarks)) {
            return;
        }
        if (!ValidationUtils.validateSchedule(scheduleDate, scheduleTime, hostContext, coordinatorLayout, bankCode, scheduleFlag)) {
            return;
        }

        // When the purpose is empty or "Others", the typed remarks replace it.
        if (((remarks.equalsIgnoreCase("")) && remarks.isEmpty()) || remarks.equalsIgnoreCase("Others")) {
            remarks = remarksEdit.getText().toString().trim();
        }
        checkTransactionLimit();
    }

    /**
     * Stops the OTP timer. On the confirmation step it returns to the entry form and re-enables
     * submit; otherwise it pops the fragment.
     */
    private void handleBack() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        session.hideKeyboard(hostContext);
        if (stepState.equalsIgnoreCase("second")) {
            stepState = "first";
            addSubmitButton.setEnabled(true);
            confirmLayout.setVisibility(View.GONE);
            selfAccountsRoot.setVisibility(View.VISIBLE);
            tpinLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Starts the welcome screen in a new task with the old task cleared, then finishes the current
     * activity.
     */
    private void logout() {
        Intent intent = new Intent(hostContext, BaseUIActivity.class);
        intent.putExtra("classType", "WelcomeScreen");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Disables the OTP button and shows progress before sending. taskCallback re-enables the
     * button when any reply or error arrives.
     */
    private void startTransfer() {
        otpRegisterButton.setEnabled(false);
        session.hideKeyboard(hostContext);
        DialogUtils.showProgress(hostContext);
        submitTransfer();
    }

    /**
     * Asks the user to turn on location services
     */
    private void promptLocationSettings() {
        // Used when permission is granted but every location provider is off.
        checkLocationSettings(hostContext, requireActivity());
    }

    /**
     * Connects a GoogleApiClient, asks whether the settings allow a high-accuracy request, and
     * either starts location, shows the system dialog, or logs when nothing can be done.
     * setAlwaysShow(true) makes the dialog appear without a never option.
     */
    public void checkLocationSettings(Context content, Activity activity) {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(content)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(100);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                // The client is disconnected once the result arrives, so each call builds and
                // drops its own client.
                googleApiClient.disconnect();
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can initialize location
                        initLocation();
                        Log.i("location_Permission", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog, the result arrives in onActivityResult().
                            status.startResolutionForResult(activity, REQUEST_CHECK_LOCATION_SETTINGS);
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

    /**
     * After the settings dialog, location starts if a provider is now on; otherwise the prompt is
     * shown again, repeating until the user enables one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_LOCATION_SETTINGS:
                if (!isLocationEnabled()) {
                    promptLocationSettings();
                } else {
                    initLocation();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // hostContext is set here before onCreateView, which is why the view setup can use it for
        // preferences and receivers.
        hostContext = context;
        super.onAttach(context);
    }

    /**
     * Opens a date dialog on today, with earlier dates blocked. It fills scheduleDate for sending
     * and formattedDate for display.
     */
    private void showDatePicker(String type) {

        try {
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePicker = new DatePickerDialog(hostContext, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                    String day1 = "";
                    // DatePicker months start at 0, so 1 is added. Month 2 becomes 3, padded to
                    // "03"; day 5 becomes "05".
                    selectedmonth += 1;
                    String mountText = "0" + selectedmonth;
                    if (selectedmonth < 10 && selectedmonth > 0) {
                        mountText = "0" + selectedmonth;
                    } else {
                        mountText = String.valueOf(selectedmonth);
                    }

                    if (selectedday < 10 && selectedday > 0) {
                        day1 = "0" + selectedday;
                    } else {
                        day1 = String.valueOf(selectedday);
                    }

                    // scheduleDate becomes year-month-day, for example "Y-03-05", while the
                    // displayed formattedDate reads day/month/year, "05/03/Y".
                    scheduleDate = selectedyear + "-" + mountText + "-" + day1;
                    formattedDate = day1 + "/" + mountText + "/" + selectedyear;
                    startDateView.setText(formattedDate);

                }
            }, year, month, day);
            // Dates before the current moment cannot be picked.
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
            datePicker.show();
        } catch (Exception e) {
        }
    }

    /**
     * Opens a time dialog on the current time in 12-hour mode. The callback still gets a 0–23
     * hour, so 2:05 PM is stored as "14:05".
     */
    private void showTimePicker(String type) {

        try {
            Calendar calendar1 = Calendar.getInstance();
            int hour = calendar1.get(Calendar.HOUR_OF_DAY);
            int minute = calendar1.get(Calendar.MINUTE);

            TimePickerDialog timePickerDialog = new TimePickerDialog(hostContext, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int selectedhours, int selectedminute) {

                    String Hour = "", Minute = "";
                    // Hours and minutes under 10 get a leading zero, so 9 and 7 become "09:07".
                    if (selectedhours < 10 && selectedhours >= 0) {
                        Hour = "0" + selectedhours;
                    } else {
                        Hour = String.valueOf(selectedhours);
                    }

                    if (selectedminute < 10 && selectedminute >= 0) {
                        Minute = "0" + selectedminute;
                    } else {
                        Minute = String.valueOf(selectedminute);
                    }
                    scheduleTime = Hour + ":" + Minute;

                    startTimeView.setText(scheduleTime);
                }
            }, hour, minute, false);
            timePickerDialog.show();

        } catch (Exception ignored) {
        }

    }

    /**
     * Runs only when the bank's OTP timer setting is "YES". A new timer replaces any running one,
     * so a resend restarts the countdown.
     */
    private void startOtpTimer() {
        if ((AppPreferences.getOtpTimerBank(hostContext)).equalsIgnoreCase("YES")) {
            // The validity setting is read as milliseconds and must be an integer string, or
            // parseInt throws.
            int otpSize = Integer.parseInt(AppPreferences.getOtpTimerValidity(hostContext));
            otpEdit.setError(null);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countdownView.setVisibility(View.VISIBLE);
            // Counts down the validity period and updates the view once per second.
            countDownTimer = new CountDownTimer(otpSize, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    // Shows minutes within the hour and seconds within the minute. For 90000 ms
                    // left this gives 1 minute and 90−60 = 30 seconds, "01:30".
                    countdownView.setText("" + String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                }

                @Override
                public void onFinish() {

                    // When time runs out receivedOtp is overwritten with "1" and the countdown is
                    // hidden.
                    receivedOtp = "1";
                    countdownView.setVisibility(View.GONE);

                }
            }.start();
        }
    }


    @Override
    public void onPause() {
        Log.i("RR", "onPause----");
        super.onPause();
        // Pairs with the registration in onResume so the OTP receiver is held only while resumed.
        if (otpReceiver != null)
            LocalBroadcastManager.getInstance(hostContext).unregisterReceiver(otpReceiver);
    }

    @Override
    public void onResume() {
        // Registered on each resume for the "otp" action that otpReceiver checks.
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }
}
