/*
 * Runs an inter-bank fund transfer screen for NEFT, RTGS and IMPS person-to-account transfers,
 * with any other FromTransactionType value using the UPI per-day and per-transaction limits.
 * onCreateView decrypts the stored identifiers, picks limits and headings by transaction type, and
 * routes every click to onClick. Each server call is built by a small method, run through
 * ServiceTask and answered in responseListener, which branches first on the response's leading
 * keyword and then on the request type to start the next step. The usual order is validateForm,
 * submitLimitCheck, showConfirmation, the confirm button, submitTpin, sendOtpToServer, verifyOtp
 * and submitTransfer. The stage field ("first" or "second") tells goBack whether to return from
 * the confirmation panel to the form or to leave the screen, and resultHandler turns the tag
 * attached to each alert into navigation. The device location is read before a submission or OTP
 * check goes out and is stored encrypted in preferences.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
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

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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

public class OtherBankTransferFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llayResendOtp, llayOtpRegister, llayTpin;
    LinearLayout llaySchedule;
    private RelativeLayout rlayAddBeneficiary, rlayConfirmSelfAccounts, rlaySelfAccounts, rlayBeneAccNumber, rlayDebitAccNumber, rlayNoBeneficiary;
    RelativeLayout rlayFromToDate, rlaySpinPurpose;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set by checkAccountMatch when the chosen debit account appears in the decrypted userConfig
     * list, and sent with RTGS and NEFT transfers only.
     */
    private boolean isSameAccount;
    private ServiceTask serviceTask;
    /**
     * Becomes true when the decrypted user service list contains MOB_F_BENEFICIARY_LOOKUP; picking
     * a beneficiary for RTGS or NEFT then shows the re-verify button and its message.
     */
    boolean hasBeneficiaryLookup = false;
    private NetworkChecker networkChecker;
    private Button btnAddSubmit, btnConfirm, btnOtpRegister, btnReverify, tpinSubmitButton;
    private ImageView tpinEyeHide, tpinEyeShow;
    ImageView imgStartDate, imgStartTime, eyeShowOtp, eyeHideOtp;
    private Switch switchSchedule;
    DatePickerDialog datePicker;
    private TextView textBeneAccNumDisplay, textBenefitLimit, textBenefitIfsc, textTransactionLimitsNonBusi, textDisplay, textVerificationMsg, textTransferLimit,
            textCreditAccNum, textDescription, textAmount, textAccountType, textTransactionLimits, notescustomer, textOtpDescription, textDebitAccNumDisplay, textDisplayBeneName,
            beneficiaryNameDisplay, textTransactionLimitsIfsc, textCommissionSuccess, textServiceTax, textServiceTaxSuccess, textCommissionTax;
    TextView texttimingnote, textStartTime, textStartDate, textSubjectSchedule, textScheduleDateTime;
    /**
     * scheduleDate is kept as yyyy-MM-dd and scheduleTime as HH:mm, both empty until the pickers
     * are used; perDayLimit and perTxnLimit are chosen in onCreateView by transaction type;
     * fullName is filled by loadUserName.
     */
    String scheduleDate = "", scheduleTime = "", perDayLimit, perTxnLimit, productCode, featureConfig, fullName = "", transactionRemark = "";
    private EditText editRemarks, edtAmount, edtOtp, tpinInput;
    /**
     * Null until startOtpCountdown runs and the bank has the OTP timer enabled; it is cancelled
     * before a new countdown starts, in goBack, on OTP cancel and in onDestroy.
     */
    CountDownTimer otpTimer = null;
    private AppUtils helper;
    private AlertDialog alertDialog;
    private Context context;
    /**
     * Several names do not match their contents: payeeName holds the beneficiary account number
     * and totalAmount holds the beneficiary IFSC code, both set in onBeneficiarySelected. stage is
     * "first" on the entry form and "second" once the confirmation panel is showing.
     */
    private String themeColor, bankCode, imeiNumber, deviceToken, customerId, accountNumber, transactionType, userConfig, payeeName, beneficiaryName,
            fromWhichPage, stage, mobileNumber, benefitLimit, debitAccountName, totalAmount, transferAmount, formattedDate, commissionJson,
            impsTransactionLimit, otpText, enteredOtp, requestOtpTime, remarks = "";
    /**
     * debitAccounts is filled by loadDebitAccounts, and beneficiaries is replaced by a new list on
     * every beneficiary-list response; both are passed straight to the picker dialogs.
     */
    private ArrayList<AccountItem> debitAccounts, beneficiaries;
    /**
     * Counts failed OTP verifications; it is never reset in this class, so verifyOtp stops sending
     * requests once it reaches 3.
     */
    private int otpAttempts = 0;
    /**
     * "1" while the schedule switch is on and "0" otherwise; sent with every transfer and read by
     * validateSchedule and showConfirmation.
     */
    String scheduleFlag = "0";
    TextView timerText;
    /**
     * -1 means nothing picked yet; the values are handed to the picker dialogs so they can mark
     * the current choice.
     */
    private int selectedBeneficiaryIndex = -1, debitAccountIndex = -1;
    FusedLocationProviderClient locationProvider;
    private LocationManager locationManager;
    /**
     * Available balance of the chosen debit account, parsed with Double.parseDouble from the
     * account JSON or from the picker.
     */
    private double amount;
    Location lastLocation;
    /**
     * ipAddress is the Wi-Fi address in dotted form from initLocationServices; latitude and
     * longitude hold the last saved fix as plain strings, while their encrypted copies go to
     * preferences.
     */
    private String ipAddress = "", latitude = "", longitude = "";
    TableRow tableSchedule, tableScheduleDateTime;
    Spinner remarkSpinner;
    /**
     * Callback handed to the account and beneficiary picker dialogs; it copies the chosen row into
     * the fields that the validation, confirmation and transfer requests read later.
     */
    private final AccountSelectListener detailsListener = new AccountSelectListener() {

        @Override
        public void onAccountSelected(RequestParams requestParams) {
            // Closes the open picker dialog before the chosen values are copied out.
            DialogUtils.dismissAll();
            accountNumber = requestParams.getAccountNumber();
            // The account index comes back as a string and is parsed so the next account dialog
            // can mark this row.
            debitAccountIndex = Integer.parseInt(requestParams.getAccountIndex());
            String availBalance = requestParams.getAvailableBalance().trim();
            debitAccountName = requestParams.getAccountName();
            // A balance string that is not numeric makes Double.parseDouble throw here, before the
            // beneficiary list is fetched or the display changes.
            amount = Double.parseDouble(availBalance);
            // Each change of debit account reloads the beneficiary list; the response replaces the
            // beneficiaries field and toggles the beneficiary and no-beneficiary panels.
            fetchBeneficiaries(customerId);
            textDisplay.setText(requestParams.getAccountNumber());
            productCode = requestParams.getProductCode();
        }

        @Override
        public void onBeneficiarySelected(RequestParams requestParams) {
            DialogUtils.dismissAll();
            // Stored so the beneficiary dialog can mark this row the next time it opens.
            selectedBeneficiaryIndex = Integer.parseInt(requestParams.getBeneficiaryIndex());
            beneficiaryName = requestParams.getBeneficiaryName();
            textDisplayBeneName.setText(requestParams.getBeneficiaryName());
            rlayBeneAccNumber.setVisibility(View.VISIBLE);
            // The beneficiary account number goes into payeeName; it is shown as the credit
            // account on confirmation and sent as the payee in the lookup and transfer requests.
            payeeName = requestParams.getBeneficiaryAccountNumber();
            benefitLimit = requestParams.getTransferLimit();
            // The IFSC code goes into totalAmount; it is later shown in both IFSC fields, checked
            // by validateIfscMode and sent with the beneficiary lookup.
            totalAmount = requestParams.getIfscCode();
            textBeneAccNumDisplay.setText(requestParams.getBeneficiaryAccountNumber());
            textBenefitLimit.setText(getString(R.string.text_benefitranslimit, requestParams.getTransferLimit()));
            textBenefitIfsc.setText(totalAmount);
            // Re-verify is offered only when the lookup service is enabled and the type is RTGS or
            // NEFT, compared without regard to case; IMPS and UPI beneficiaries never show it.
            if (hasBeneficiaryLookup) {
                if (transactionType.equalsIgnoreCase("RTGS") || transactionType.equalsIgnoreCase("NEFT")) {
                    btnReverify.setVisibility(View.VISIBLE);
                    textVerificationMsg.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Registered through LocalBroadcastManager only between onResume and onPause, so an OTP is
     * filled in only while the screen is in the foreground.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Throws NullPointerException for a broadcast without an action; the filter set in
            // onResume matches only the "otp" action, so the check below repeats that same
            // condition.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("message");
                // Copies the "message" extra into the OTP field so the user does not have to type
                // it; verifyOtp still reads it from the field.
                edtOtp.setText(message);
            }
        }
    };

    /**
     * Each alert shown through DialogUtils.showAlert is given this handler together with a tag
     * string, and onResult branches on those same tag values to decide whether to stay, log out,
     * open another screen or leave.
     */
    private final AuthCallback resultHandler = new AuthCallback() {

        @Override
        public void onResult(String result) {
            // INTERNET and FAIL only clear the TPIN field, so the user stays on the current panel
            // and can enter the TPIN again.
            if (result.equalsIgnoreCase("INTERNET") || result.equalsIgnoreCase("FAIL")) {
                tpinInput.setText("");
            } else if (result.equalsIgnoreCase("LOGOUT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                goToWelcome();
            } else if (result.equalsIgnoreCase("MPINEXPIRE")) {
                // Opens NAP with FromWhichPage set to profilepage so a new TPIN can be set; this
                // screen stays underneath.
                Intent intent = new Intent(context, NAP.class);
                intent.putExtra("FromWhichPage", "profilepage");
                startActivity(intent);
            } else if (result.equalsIgnoreCase("SUCCESS_FT_OTHER") || result.equalsIgnoreCase("SUCCESS_FT_OTHER_IMPS")) {
                // Either success tag leaves the screen the same way goBack does from the first
                // stage, then opens BaseUIActivity with classType HomePage.
                if (fromWhichPage.equalsIgnoreCase("innerpage")) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                Intent intent = new Intent(context, BaseUIActivity.class);
                intent.putExtra("classType", "HomePage");
                startActivity(intent);
            } else {
                // Every other tag, including ERROR, ALERT, SUCCESS, OTP and Scheduled Payment,
                // leaves the screen without opening the home page; so an error alert from onError
                // also ends the transfer screen.
                if (fromWhichPage.equalsIgnoreCase("innerpage")) {
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
            }
        }
    };

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every connectivity broadcast and only reacts when there is no connected
            // active network.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnected();
            if (!isConnected) {
                // The INTERNET tag makes resultHandler clear the TPIN field; the screen itself is
                // kept.
                DialogUtils.showAlert(resultHandler, helper, themeColor, OtherBankTransferFragment.this.context, getString(R.string.netconnect), "INTERNET");
            }
        }
    };

    /**
     * Receives the result of every ServiceTask started in this class; the type argument is the
     * request name passed when the task was built, which is how each reply is matched to its
     * request.
     */
    private final ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onError(String message) {
            DialogUtils.hideProgress();
            // The submit paths disable these buttons before a request goes out, so both callbacks
            // enable them again whatever the outcome.
            btnAddSubmit.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            btnOtpRegister.setEnabled(true);
            btnConfirm.setEnabled(true);
            // The ERROR tag makes resultHandler leave the screen once the alert is closed.
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, message, "ERROR");
        }

        @Override
        public void onResponse(String response, String type) {
            String trimServiceResponse = response;
            // Every reply resets stage to "first"; only the commission reply and showConfirmation
            // set it back to "second", so goBack after most replies leaves the screen instead of
            // returning to the form.
            stage = "first";
            DialogUtils.hideProgress();
            btnAddSubmit.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            btnOtpRegister.setEnabled(true);
            btnConfirm.setEnabled(true);
            // Splits at the first space only; the last part is the message shown in alerts. For
            // "ALERT: Insufficient balance" this gives "Insufficient balance" after the colon
            // removal below, while a reply with no space keeps the whole text.
            String[] res = response.split(" ", 2);

            // Only the leading characters are checked for the status keywords: a 5-character reply
            // is kept whole, and anything longer is cut to 7 characters, so "SUCCESS: done"
            // becomes "SUCCESS" and "ALERT: x" becomes "ALERT: ". A keyword further into the body
            // does not select these branches.
            if (response.length() > 0) {
                if (response.length() == 5) {
                    trimServiceResponse = response.substring(0, 5);
                } else {
                    trimServiceResponse = response.substring(0, Math.min(7, response.length()));
                }
            }
            // A successful TPIN check of type check_TPIN_MOB goes straight to submitTransfer, a
            // successful limit check opens the confirmation panel, and any other success is shown
            // in an alert whose SUCCESS tag then leaves the screen.
            if (trimServiceResponse.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (type.equalsIgnoreCase("check_TPIN_MOB")) {
                    DialogUtils.showProgress(context);
                    submitTransfer();
                } else if (type.equalsIgnoreCase("getTransactionLimitCheck")) {
                    showConfirmation();
                } else {
                    DialogUtils.showAlert(resultHandler, helper, themeColor, context, response, "SUCCESS");
                }
            } else if (trimServiceResponse.toLowerCase().contains("ALERT".toLowerCase())) {
                // The first matching condition wins, so a session problem is reported as LOGOUT
                // even when the reply also mentions a TPIN or a scheduled payment.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogUtils.showAlert(resultHandler, helper, themeColor, context, res[res.length - 1].replace(":", ""), "LOGOUT");
                } else if ((bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("KHDC"))
                        && response.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                    DialogUtils.showAlert(resultHandler, helper, themeColor, context, "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                } else if ((type.equalsIgnoreCase("check_TPIN_NEW_MOB") || type.equalsIgnoreCase("check_TPIN_MOB")) && response.contains("TPIN has been Locked")) {
                    DialogUtils.showAlert(resultHandler, helper, themeColor, context, res[res.length - 1].replace(":", ""), "ALERT");
                } else if (type.equalsIgnoreCase("check_TPIN_NEW_MOB") || type.equalsIgnoreCase("check_TPIN_MOB") || type.equalsIgnoreCase("getTransactionLimitCheck")) {
                    DialogUtils.showAlert(resultHandler, helper, themeColor, context, res[res.length - 1].replace(":", ""), "FAIL");
                } else if ((type.equalsIgnoreCase("otherBankRTGSTransfer_MOB") || type.equalsIgnoreCase("otherBankNEFTTransfer_MOB") || type.equalsIgnoreCase("otherBankIMPSTransfer_MOB"))
                        && response.contains("Scheduled Payment")) {
                    DialogUtils.showAlert(resultHandler, helper, themeColor, context, res[res.length - 1].replace(":", ""), "Scheduled Payment");
                } else {
                    DialogUtils.showAlert(resultHandler, helper, themeColor, context, res[res.length - 1].replace(":", ""), "ALERT");
                }
            } else if (trimServiceResponse.toLowerCase().contains("ERROR".toLowerCase())) {
                // The full reply text is shown, not only the part after the first space.
                DialogUtils.showAlert(resultHandler, helper, themeColor, context, response, "ERROR");
            } else if (trimServiceResponse.toLowerCase().contains("OTP".toLowerCase())) {
                // The OTP value is the text after the first colon, trimmed; a reply with no colon
                // makes res1[1] throw ArrayIndexOutOfBoundsException before the OTP panel is
                // shown.
                String[] res1 = response.split(":");
                otpText = res1[1].trim();
                rlayConfirmSelfAccounts.setVisibility(View.GONE);
                rlaySelfAccounts.setVisibility(View.GONE);
                llayOtpRegister.setVisibility(View.VISIBLE);
                startOtpCountdown();
            } else if (type.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("userConfigurationDTO");
                    if (customerId.equalsIgnoreCase(jsonObject1.optString("bankCustomerNumber"))) {
                        sendOtpToServer();
                    } else {
                        DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                    }
                } catch (JSONException e) {
                }
            } else if (type.equalsIgnoreCase("getAllInterBankBeneficiary_PayMOB")) {
                // The list is replaced before parsing, so a reply that does not parse leaves an
                // empty list rather than the previous beneficiaries.
                beneficiaries = new ArrayList<AccountItem>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("beneficiaryDetailsList");

                    // Beneficiaries present shows the debit account panel; none shows the
                    // no-beneficiary panel in its place.
                    if (jsonArray.length() > 0) {
                        rlayDebitAccNumber.setVisibility(View.VISIBLE);
                        rlayNoBeneficiary.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AccountItem account = new AccountItem();
                            JSONObject obj = jsonArray.getJSONObject(i);
                            account.setAccountNumber(obj.optString("beneficiaryAccountNumber"));
                            account.setIfscCode(obj.optString("beneficiaryIFSCCode"));
                            account.setBeneficiaryName(obj.optString("beneficiaryName"));
                            account.setTransferLimit(obj.optString("beneficiaryTransferLimit"));

                            beneficiaries.add(account);
                        }
                    } else {
                        rlayDebitAccNumber.setVisibility(View.GONE);
                        rlayNoBeneficiary.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                }
            } else if (type.equalsIgnoreCase("getGSTandCommision_MOB")) {
                try {
                    rlayConfirmSelfAccounts.setVisibility(View.VISIBLE);
                    rlaySelfAccounts.setVisibility(View.GONE);
                    llayOtpRegister.setVisibility(View.GONE);
                    stage = "second";

                    JSONObject json_data = new JSONObject(response);
                    JSONObject jsonObject1 = json_data.getJSONObject("fundTransferDTO");
                    if (!jsonObject1.optString("commissionAmount").isEmpty() && !jsonObject1.optString("commissionAmount").equalsIgnoreCase("0")) {
                        textCommissionTax.setVisibility(View.VISIBLE);
                        textCommissionSuccess.setVisibility(View.VISIBLE);
                        textCommissionSuccess.setText(jsonObject1.optString("commissionAmount"));

                    } else {
                        textCommissionTax.setVisibility(View.GONE);
                        textCommissionSuccess.setVisibility(View.GONE);
                    }

                    if (!jsonObject1.optString("serviceTax").isEmpty() && !jsonObject1.optString("serviceTax").equalsIgnoreCase("0")) {
                        textServiceTax.setVisibility(View.VISIBLE);
                        textServiceTaxSuccess.setVisibility(View.VISIBLE);
                        textServiceTaxSuccess.setText(jsonObject1.optString("serviceTax"));
                    } else {
                        textServiceTax.setVisibility(View.GONE);
                        textServiceTaxSuccess.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                }
            } else if (type.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("mobUserOTP");
                    if (customerId.equalsIgnoreCase(jsonObject1.optString("bankCustomerNumber"))) {
                        otpText = jsonObject1.optString("userOtp");
                        rlayConfirmSelfAccounts.setVisibility(View.GONE);
                        rlaySelfAccounts.setVisibility(View.GONE);
                        llayOtpRegister.setVisibility(View.VISIBLE);
                        llayTpin.setVisibility(View.GONE);
                        startOtpCountdown();
                        edtOtp.setText("");
                    } else {
                        DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                    }
                } catch (Exception e) {
                }
            } else if (type.equalsIgnoreCase("getBeneLookup")) {
                try {
                    JSONObject beneLookup = new JSONObject(response);
                    if (beneLookup.getString("ResponseCode").equalsIgnoreCase("00")) {
                        if (beneLookup.has("beneName") && !beneLookup.getString("beneName").isEmpty()) {
                            beneficiaryName = beneLookup.getString("beneName");
                        }
                        DialogUtils.showNameConfirmation(helper, themeColor, context, "User Name", beneficiaryName, "SUCCESS BNL");
                    } else {
                        // The failing response code is placed in front of the message, and the
                        // FAIL tag keeps the user on the current panel.
                        DialogUtils.showAlert(resultHandler, helper, themeColor, context, beneLookup.getString("ResponseCode") + ": Could not fetch beneficiary customer name", "FAIL");
                    }
                } catch (Exception e) {
                }
            } else if (type.equalsIgnoreCase("sendOTPServer_MOB")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("mobUserOTP");
                    if (customerId.equalsIgnoreCase(jsonObject1.optString("bankCustomerNumber"))) {

                        // Hides the confirmation and TPIN panels, shows the OTP panel, restarts
                        // the countdown and clears any old code.
                        requestOtpTime = jsonObject1.optString("requestOTPTime");
                        rlayConfirmSelfAccounts.setVisibility(View.GONE);
                        rlaySelfAccounts.setVisibility(View.GONE);
                        llayOtpRegister.setVisibility(View.VISIBLE);
                        llayTpin.setVisibility(View.GONE);
                        startOtpCountdown();
                        edtOtp.setText("");
                    } else {
                        DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                    }
                } catch (Exception e) {
                }
            } else if (type.equalsIgnoreCase("verifyOTP_MOB")) {
                try {
                    JSONObject json_data = new JSONObject(response);
                    // A true OtpSuccess goes on to submit the transfer; false adds one to
                    // otpAttempts, and the ERROR tag on the alert then leaves the screen.
                    if (json_data.getBoolean("OtpSuccess")) {
                        edtOtp.setText("");
                        onOtpVerified();
                    } else {
                        otpAttempts = otpAttempts + 1;
                        DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.err_msg_sameotp), "ERROR");
                    }
                } catch (Exception e) {
                }

            } else if (type.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                // Account details replies need no action on this screen.
                return;
            } else if (type.equalsIgnoreCase("otherBankIMPSTransfer_MOB")) {
                // Any reply to an IMPS transfer that carries none of the status keywords counts as
                // success and gets the IMPS success tag.
                DialogUtils.showAlert(resultHandler, helper, themeColor, context, response, "SUCCESS_FT_OTHER_IMPS");
            } else {
                try {
                    JSONObject obj = new JSONObject(response);
                    obj.getJSONObject("fundTransferDTO");
                } catch (Exception e) {
                }
                // Every remaining reply, including RTGS and NEFT transfer results without a status
                // keyword, is shown with the SUCCESS_FT_OTHER tag, which leads to the home page.
                DialogUtils.showAlert(resultHandler, helper, themeColor, context, response, "SUCCESS_FT_OTHER");
            }
        }
    };

    /**
     * Receives the single fix asked for by requestLocationUpdates when no last known location was
     * available.
     */
    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            lastLocation = locationResult.getLastLocation();
            Log.i("Location_Details_2", " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
            saveLocation(lastLocation);
            // requireContext throws if the fragment is no longer attached when the fix arrives.
            AppUtils.lookupAddress(requireContext(), lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    };


    /**
     * True when either the GPS or the network provider is on; one of them is enough for a fix.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void initLocationServices() {
        // Called on each submit and OTP press after the permission and settings checks, so the
        // client and the IP address are refreshed every time.
        locationProvider = LocationServices.getFusedLocationProviderClient(requireContext());
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        WifiManager wifiManager = (WifiManager) requireContext().getSystemService(Context.WIFI_SERVICE);
        // getIpAddress gives a packed IPv4 value that formatIpAddress turns into dotted form; with
        // no Wi-Fi connection it reads 0.0.0.0.
        ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        Log.i("Location_IP_Address", ipAddress);
        fetchLastLocation();
    }

    private boolean hasLocationPermission() {
        int fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse permission must be granted; 0 is PackageManager.PERMISSION_GRANTED.
        return fine == 0 && coarse == 0;
    }

    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        // Without permission this asks for it instead of reading a location.
        if (hasLocationPermission()) {

            locationProvider.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    // A null last known location, common right after location is switched on,
                    // leads to a one-off fresh request.
                    lastLocation = task.getResult();
                    if (lastLocation == null) {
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

    private void requestLocationPermission() {
        // Request code 100 is shared with the settings resolution in checkLocationSettings. Each
        // submit and OTP press checks hasLocationPermission again, so a grant takes effect on the
        // next press.
        ActivityCompat.requestPermissions(
                requireActivity(),
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                },
                100
        );
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // High accuracy and setNumUpdates(1) ask for exactly one fix, delivered to
        // locationCallback on the calling thread's looper.
        LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(5L);
        request.setFastestInterval(0L);
        request.setNumUpdates(1);
        locationProvider = LocationServices.getFusedLocationProviderClient(requireContext());
        locationProvider.requestLocationUpdates(request, locationCallback, Looper.myLooper());
    }

    private void saveLocation(Location location) {
        // Latitude and longitude are each encrypted with the same derived key that the rest of
        // this class uses for its stored values, and saved to preferences.
        CryptoHelper crypto = new CryptoHelper();
        try {
            latitude = String.valueOf(location.getLatitude());
            String encryptedLatitude = crypto.encrypt(latitude, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLatitude(context, encryptedLatitude);
            longitude = String.valueOf(location.getLongitude());
            String encryptedLongitude = crypto.encrypt(longitude, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLongitude(context, encryptedLongitude);
        } catch (Exception e) {
            Log.e("Error", "Failed to encrypt and save location update", e);
        }
    }

    // Marks the transfer when the debit account is one of the stored staff accounts
    private void checkAccountMatch() {
        // Parses userConfig as a JSON array of objects that each carry an accountNumber.
        try {
            JSONArray jsonArray = new JSONArray(userConfig);
            // Reset before the search so a match from an earlier debit account does not carry
            // over; a parse failure leaves it false.
            isSameAccount = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                String accNo = jsonArray.getJSONObject(i).getString("accountNumber");
                // Compared without regard to case against the current debit account; the first
                // match ends the search.
                if (accNo.equalsIgnoreCase(accountNumber)) {
                    isSameAccount = true;
                    break;
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the one used for the settings resolution; if location is still off the
        // settings check runs again, otherwise location reading starts.
        if (requestCode == 100) {
            if (!isLocationEnabled()) {
                requestLocationSettings();
            } else {
                initLocationServices();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Kept before super.onAttach because almost every method here reads context, starting with
        // onCreateView.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout, then decrypts stored identifiers, sets limits and headings by
        // transaction type, wires listeners and loads the debit accounts, in that order.
        View view = inflater.inflate(R.layout.frag_ft_other_bank, container, false);
        networkChecker = new NetworkChecker();
        helper = new AppUtils();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the attached context here and unregistered in onDestroy.
        context.registerReceiver(connectivityReceiver, intentFilter);

        stage = "first";
        AppPreferences.getHeaderDark(context);
        // The light header colour is the theme for buttons, header and status bar;
        // Color.parseColor below throws IllegalArgumentException if it is not a valid colour
        // string.
        themeColor = AppPreferences.getHeaderLight(context);
        Bundle bundle = getArguments();
        String page;
        // Without arguments both values become empty, which makes the type chain below fall
        // through to the UPI limits.
        if (bundle != null) {
            transactionType = bundle.getString("FromTransactionType");
            page = bundle.getString("FromWhichPage");
        } else {
            page = "";
            transactionType = "";
        }
        fromWhichPage = page;
        texttimingnote = view.findViewById(R.id.texttimingnote);
        rlayAddBeneficiary = (RelativeLayout) view.findViewById(R.id.rlay_addbeneficiary);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        llayResendOtp = view.findViewById(R.id.llay_resend_otp);
        editRemarks = (EditText) view.findViewById(R.id.edit_remakrs);
        edtAmount = (EditText) view.findViewById(R.id.edit_amount);
        textDebitAccNumDisplay = (TextView) view.findViewById(R.id.text_debit_acc_num_display);
        textCreditAccNum = (TextView) view.findViewById(R.id.text_credit_acc_num);
        textAmount = (TextView) view.findViewById(R.id.text_amount);
        TextView text_addbenefi = (TextView) view.findViewById(R.id.text_addinter_benefi);
        textOtpDescription = (TextView) view.findViewById(R.id.text_otp_descrption);
        textBeneAccNumDisplay = (TextView) view.findViewById(R.id.text_display_acc__beneficry_num);
        textAccountType = (TextView) view.findViewById(R.id.text_account_type_display);
        textDescription = (TextView) view.findViewById(R.id.text_descrption);
        textBenefitLimit = (TextView) view.findViewById(R.id.text_benefitranslimit);
        textBenefitIfsc = (TextView) view.findViewById(R.id.text_benefit_ifsco);
        beneficiaryNameDisplay = (TextView) view.findViewById(R.id.text_beneficiaryname_Display);
        textTransferLimit = (TextView) view.findViewById(R.id.text_transaferlimits_display);
        rlayConfirmSelfAccounts = (RelativeLayout) view.findViewById(R.id.rlay_confirm_self_Accounts);
        rlaySelfAccounts = (RelativeLayout) view.findViewById(R.id.rlay_self_Accounts);
        llayOtpRegister = (LinearLayout) view.findViewById(R.id.llay_otpregister);
        rlayBeneAccNumber = (RelativeLayout) view.findViewById(R.id.rlay_beneaccnumber);
        rlayDebitAccNumber = (RelativeLayout) view.findViewById(R.id.rlay_debitaccnumber);
        rlayNoBeneficiary = (RelativeLayout) view.findViewById(R.id.rlay_nobeneficiary);
        textTransactionLimitsIfsc = (TextView) view.findViewById(R.id.ifsc_Display_success);
        textServiceTaxSuccess = (TextView) view.findViewById(R.id.serviceTax_Display_success);
        textCommissionSuccess = (TextView) view.findViewById(R.id.commissionAmount_Display_success);
        btnAddSubmit = (Button) view.findViewById(R.id.btn_add_submit);
        btnReverify = (Button) view.findViewById(R.id.btn_re_verify);
        textVerificationMsg = (TextView) view.findViewById(R.id.verificationMsg);
        textServiceTax = (TextView) view.findViewById(R.id.text_servicetax);
        textCommissionTax = (TextView) view.findViewById(R.id.text_commisontax);
        btnOtpRegister = (Button) view.findViewById(R.id.btn_otp_register);
        Button btnotpCancel = (Button) view.findViewById(R.id.btn_otpcancel);
        edtOtp = (EditText) view.findViewById(R.id.edit_otp);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        RelativeLayout rlayHeader = (RelativeLayout) view.findViewById(R.id.rlay_header);
        TextView textView_header = (TextView) view.findViewById(R.id.text_header);
        TextView textView_resend = (TextView) view.findViewById(R.id.text_resendotp);
        RelativeLayout imgBack = (RelativeLayout) view.findViewById(R.id.img_back);
        RelativeLayout imgHome = (RelativeLayout) view.findViewById(R.id.img_home);
        RelativeLayout rlayDebitAccNew = (RelativeLayout) view.findViewById(R.id.rlay_debitacc_new);
        textDisplay = (TextView) view.findViewById(R.id.text_display);
        tpinEyeShow = (ImageView) view.findViewById(R.id.tpin_eyeshow);
        tpinEyeHide = (ImageView) view.findViewById(R.id.tpin_eyehide);
        RelativeLayout rlaySelectBeneficiry = (RelativeLayout) view.findViewById(R.id.rlay_selectbeneficiry);
        textDisplayBeneName = (TextView) view.findViewById(R.id.text_display_bene_name);
        llayTpin = (LinearLayout) view.findViewById(R.id.llay_tpin);
        tpinInput = (EditText) view.findViewById(R.id.edit_profile_password);
        tpinSubmitButton = (Button) view.findViewById(R.id.tpin_btn_submit);
        timerText = (TextView) view.findViewById(R.id.timer);
        ValidationUtils.setupAmountField(edtAmount);
        textTransactionLimits = (TextView) view.findViewById(R.id.textTransactionLimits);
        textTransactionLimitsNonBusi = (TextView) view.findViewById(R.id.textTransactionLimitsnonbusi);
        notescustomer = (TextView) view.findViewById(R.id.notescustomer);
        eyeShowOtp = (ImageView) view.findViewById(R.id.otp_eyeshow);
        eyeHideOtp = (ImageView) view.findViewById(R.id.otp_eyehide);
        llaySchedule = (LinearLayout) view.findViewById(R.id.llay_schedula);
        switchSchedule = (Switch) view.findViewById(R.id.switchSchedule);
        rlayFromToDate = (RelativeLayout) view.findViewById(R.id.rlay_fromtodate);
        imgStartDate = (ImageView) view.findViewById(R.id.img_startdate);
        imgStartTime = (ImageView) view.findViewById(R.id.img_starttime);
        textStartTime = (TextView) view.findViewById(R.id.edit_starttime);
        textStartDate = (TextView) view.findViewById(R.id.edit_startdate);
        textSubjectSchedule = (TextView) view.findViewById(R.id.textsubjectscheulde);
        tableSchedule = (TableRow) view.findViewById(R.id.table_schedule);
        tableScheduleDateTime = (TableRow) view.findViewById(R.id.table_textschduledatetime1);
        textScheduleDateTime = (TextView) view.findViewById(R.id.textschduledatetime_display);

        helper.setButtonColor(btnAddSubmit, themeColor);
        helper.setButtonColor(btnReverify, themeColor);
        helper.setButtonColor(btnConfirm, themeColor);
        helper.setButtonColor(btnOtpRegister, themeColor);
        textSubjectSchedule.setTextColor(Color.parseColor(themeColor));
        helper.setStatusBarColor2(context, themeColor);
        rlayHeader.setBackgroundColor(Color.parseColor(themeColor));
        textView_resend.setTextColor(Color.parseColor(themeColor));
        helper.setButtonColor(tpinSubmitButton, themeColor);
        text_addbenefi.setTextColor(Color.parseColor(themeColor));
        textSubjectSchedule.setTextColor(Color.parseColor(themeColor));

        // The staff account list is decrypted for checkAccountMatch; if decryption fails
        // userConfig keeps the stored value as read.
        CryptoHelper crypto = new CryptoHelper();
        userConfig = AppPreferences.getAllStaffAccounts(context);
        try {
            userConfig = crypto.decrypt(userConfig, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
        } catch (Exception ignored) {
        }
        // All four identifiers are decrypted with the same derived key; if any one fails, a LOGOUT
        // alert appears and the view is returned before limits, listeners, spinner and accounts
        // are set up.
        try {
            bankCode = crypto.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            customerId = crypto.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            imeiNumber = crypto.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            deviceToken = crypto.decrypt(AppPreferences.getToken(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
        } catch (Exception e) {
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
            return view;
        }
        // Type names are compared without regard to case; the chosen branch fixes the heading, the
        // per-day and per-transaction limits and the limit notes.
        if (transactionType.equalsIgnoreCase("neft")) {
            perDayLimit = AppPreferences.getMobInterBankNeftPerDay(context);
            perTxnLimit = AppPreferences.getMobInterBankNeftPerTransaction(context);
            textView_header.setText(getString(R.string.other_bank_neft_transfer));
            textTransactionLimits.setText("NOTE : Per day limit is " + AppPreferences.getMobInterBankNeftPerDay(context) + " and Per transaction limit is " +
                    AppPreferences.getMobInterBankNeftPerTransaction(context));
            Log.i("RR", "getMob_InterBank_NEFT_PerTransaction_NonBusinessDay*8" + AppPreferences.getMobInterBankNeftPerTransactionNonBusinessDay(context));
            // The non-business-day note shows only when that limit is set and not "0"; otherwise
            // the regular note is written again and the extra line hidden.
            if (AppPreferences.getMobInterBankNeftPerTransactionNonBusinessDay(context) != null && !AppPreferences.getMobInterBankNeftPerTransactionNonBusinessDay(context).equalsIgnoreCase("0")) {
                textTransactionLimitsNonBusi.setText("NOTE : Per transaction limit is " + AppPreferences.getMobInterBankNeftPerTransactionNonBusinessDay(context) + " during Non-Business days/hours");
                textTransactionLimitsNonBusi.setVisibility(View.VISIBLE);
            } else {
                textTransactionLimits.setText("NOTE : Per day limit is " + AppPreferences.getMobInterBankNeftPerDay(context) + " and Per transaction limit is " +
                        AppPreferences.getMobInterBankNeftPerTransaction(context));
                textTransactionLimitsNonBusi.setVisibility(View.GONE);
            }
            // Bank code MCUB also shows the timing note for NEFT.
            if (bankCode.equalsIgnoreCase("MCUB")) {
                texttimingnote.setVisibility(View.VISIBLE);
            }

        } else if (transactionType.equalsIgnoreCase("rtgs")) {
            textView_header.setText(getString(R.string.other_bank_rtgs_transfer));
            perDayLimit = AppPreferences.getMobInterBankRtgsPerDay(context);
            perTxnLimit = AppPreferences.getMobInterBankRtgsPerTransaction(context);
            textTransactionLimits.setText("NOTE : Per day limit is " + AppPreferences.getMobInterBankRtgsPerDay(context) + " and Per transaction limit is " +
                    AppPreferences.getMobInterBankRtgsPerTransaction(context));
            if (AppPreferences.getMobInterBankRtgsPerTransactionNonBusinessDay(context) != null && !AppPreferences.getMobInterBankRtgsPerTransactionNonBusinessDay(context).equalsIgnoreCase("0")) {
                textTransactionLimitsNonBusi.setText("NOTE : Per transaction limit is " + AppPreferences.getMobInterBankRtgsPerTransactionNonBusinessDay(context) + " during Non-Business days/hours");
                textTransactionLimitsNonBusi.setVisibility(View.VISIBLE);
            } else {
                textTransactionLimitsNonBusi.setVisibility(View.GONE);
            }
        } else if (transactionType.equalsIgnoreCase("imps_p2a")) {
            perDayLimit = AppPreferences.getMobInterBankImpsPerDay(context);
            perTxnLimit = AppPreferences.getMobInterBankImpsPerTransaction(context);
            textView_header.setText(getString(R.string.other_bank_p2a_transfer));
            textTransactionLimits.setText("NOTE : Per day limit is " + AppPreferences.getMobInterBankImpsPerDay(context) + " and Per transaction limit is " +
                    AppPreferences.getMobInterBankImpsPerTransaction(context));

        } else {
            perDayLimit = AppPreferences.getMobUpiPerDay(context);
            perTxnLimit = AppPreferences.getMobUpiPerTransaction(context);
            textView_header.setText(getString(R.string.other_bank_upi_p2a_transfer));
            textTransactionLimits.setText("NOTE : Per day limit is " + AppPreferences.getMobUpiPerDay(context) + " and Per transaction limit is " +
                    AppPreferences.getMobUpiPerTransaction(context));
        }

        // Every clickable view goes to onClick, which branches on the view id.
        rlayAddBeneficiary.setOnClickListener(this);
        text_addbenefi.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        rlaySelectBeneficiry.setOnClickListener(this);
        btnAddSubmit.setOnClickListener(this);
        btnReverify.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        rlayDebitAccNew.setOnClickListener(this);
        btnOtpRegister.setOnClickListener(this);
        btnotpCancel.setOnClickListener(this);
        imgHome.setOnClickListener(this);
        textView_resend.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        tpinEyeShow.setOnClickListener(this);
        tpinEyeHide.setOnClickListener(this);
        eyeShowOtp.setOnClickListener(this);
        eyeHideOtp.setOnClickListener(this);
        imgStartDate.setOnClickListener(this);
        imgStartTime.setOnClickListener(this);

        // For bank codes AJMSB and CEDGE1 the add-beneficiary link is hidden and the IMPS limit
        // and commission table are loaded for showCommissionDialog; for other banks those two
        // fields stay null.
        if (bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("CEDGE1")) {
            text_addbenefi.setVisibility(View.GONE);
            impsTransactionLimit = AppPreferences.getPerTransactionLimitImps(context);
            commissionJson = AppPreferences.getCommissionAndTax(context);

        } else {
            text_addbenefi.setVisibility(View.VISIBLE);
        }

        // Decrypts the stored mobile number and shows it masked in the OTP text; loadDebitAccounts
        // below replaces both from the account data.
        if (!(AppPreferences.getMobileNo(context) == null) && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                mobileNumber = crypto.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                showMaskedOtp();
            } catch (Exception ignored) {
            }
        }
        // With exactly one account this selects it and starts the beneficiary fetch at once.
        loadDebitAccounts();
        rlaySpinPurpose = (RelativeLayout) view.findViewById(R.id.rlay_spin_purpose);
        remarkSpinner = (Spinner) view.findViewById(R.id.spinRemaraks);
        // Purpose choices for the remarks spinner; "Select" at position 0 is the default that
        // validateForm reads if the user picks nothing.
        List<String> list = new ArrayList<String>();
        list.add("Select");
        list.add("Transfer to Family or Friends");
        list.add("Loan repayment");
        list.add("Rent");
        list.add("Bill Payment");
        list.add("Donation");
        list.add("Payment of education fee");
        // Bank code TGCCB gets one extra purpose before "Others".
        if (bankCode.equalsIgnoreCase("TGCCB")) {
            list.add("Deposit or Investment");
        }
        list.add("Others");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.layout_spinner, R.id.txt, list);
        remarkSpinner.setAdapter(dataAdapter);
        remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only "Others" shows the free-text remarks field; validateForm later uses its
                // text in place of the spinner value.
                remarks = parent.getItemAtPosition(position).toString();
                if (remarks.equalsIgnoreCase("Others")) {
                    editRemarks.setVisibility(View.VISIBLE);
                } else {
                    editRemarks.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The decrypted user service list switches on the schedule section and the beneficiary
        // lookup; any failure leaves both off.
        String serviceDta = AppPreferences.getAllUserService(context);
        try {
            serviceDta = crypto.decrypt(serviceDta, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            JSONArray jsonArray = new JSONArray(serviceDta);
            for (int i = 0; i < jsonArray.length(); i++) {
                String res = jsonArray.get(i).toString();
                if (res.equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                    llaySchedule.setVisibility(View.VISIBLE);
                } else if (res.equalsIgnoreCase("MOB_F_BENEFICIARY_LOOKUP")) {
                    hasBeneficiaryLookup = true;
                }
            }
        } catch (Exception ignored) {
        }
        switchSchedule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                helper.hideKeyboard(context);
                // Switching on shows the date and time row and sets the flag to "1"; switching off
                // hides it and sets "0", though dates already picked stay in the fields.
                if (isChecked) {
                    rlayFromToDate.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";
                } else {
                    rlayFromToDate.setVisibility(View.GONE);
                    scheduleFlag = "0";
                }
            }
        });
        editRemarks.setFilters(new InputFilter[]{InputFilterFactory.remarksFilter()});
        edtAmount.setFilters(new InputFilter[]{InputFilterFactory.amountFilter()});
        // OTP and TPIN accept digits only, at most 6; verifyOtp also rejects fewer than 6.
        edtOtp.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});
        tpinInput.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});
        // The decrypted bank disable list hides the add-beneficiary panel when it contains
        // MOB_AddBeneficiaryOption.
        String enable = AppPreferences.getBankDisableOptionsList(context);
        try {
            enable = crypto.decrypt(enable, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            featureConfig = enable;
            if (featureConfig != null && featureConfig.contains("MOB_AddBeneficiaryOption")) {
                rlayAddBeneficiary.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so the OTP receiver is registered only while
        // the screen is resumed.
        if (otpReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
        }
    }

    @Override
    public void onResume() {
        // Listens for local broadcasts with action "otp" to fill in the OTP automatically.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped so its callbacks do not touch views after the fragment is gone.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        DialogUtils.hideProgress();
        DialogUtils.dismissAll();
        // The connectivity receiver was registered in onCreateView; if that never ran,
        // unregisterReceiver throws IllegalArgumentException, which the catch absorbs.
        try {
            if (connectivityReceiver != null) {
                getActivity().unregisterReceiver(connectivityReceiver);
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    private void loadDebitAccounts() {
        // The cached account JSON provides the mobile number, token, device id and open savings
        // accounts.
        String accountsData = AppPreferences.getAccountListJson(context);
        debitAccounts = new ArrayList<AccountItem>();
        try {
            JSONObject json_data = new JSONObject(accountsData);
            CryptoHelper crypto = new CryptoHelper();
            // The mobile number and token from the account data are stored again in encrypted
            // form, and the mobile number is read back and decrypted for the masked OTP text.
            String mobileEnc = crypto.encrypt(json_data.getString("mobileNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setMobileNo(context, mobileEnc);
            String tokenEnc = crypto.encrypt(json_data.getString("token"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setToken(context, tokenEnc);
            mobileNumber = crypto.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            showMaskedOtp();
            JSONArray jsonArray = json_data.getJSONArray("openSavingAccounts");
            String imeiJsonString = json_data.getString("imeiNumber");
            // The device id in the account data must match the decrypted one; otherwise no
            // accounts are loaded and the user is logged out.
            if (imeiJsonString.equalsIgnoreCase(imeiNumber)) {
                if (jsonArray.length() > 0) {
                    // A single account is selected automatically, and its balance and product code
                    // are kept for the limit check, so the user need not open the picker.
                    if (jsonArray.length() == 1) {
                        debitAccountIndex = 0;
                        accountNumber = jsonArray.getJSONObject(0).getString("accountNumber").trim();
                        String availBalance = jsonArray.getJSONObject(0).getString("availableBalance").trim();
                        productCode = jsonArray.getJSONObject(0).getString("productCode").trim();
                        debitAccountName = jsonArray.getJSONObject(0).getString("accountDescription").trim();
                        amount = Double.parseDouble(availBalance);
                        String accNo = accountNumber;
                        // For bank code CDCC the displayed number is masked through the AppUtils
                        // helpers with "####" added to the pattern; accountNumber itself keeps the
                        // full value.
                        if (bankCode.equalsIgnoreCase("CDCC")) {
                            String accPrefix = AppUtils.maskDigitsWithoutExtension(accountNumber);
                            String mask = accPrefix + "####";
                            accNo = AppUtils.applyPattern(accountNumber, mask);
                        }

                        textDisplay.setText(accNo);
                        fetchBeneficiaries(customerId);
                    }

                    // Every account is parsed, but only those whose status begins with "open",
                    // ignoring case, are offered for debit.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AccountItem account = new AccountItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        account.setAccountNumber(obj.getString("accountNumber").trim());
                        account.setAccountDescription(obj.optString("accountDescription").trim());
                        account.setAccountName(obj.optString("accountDescription").trim());
                        account.setApprovedAmount(obj.getString("approvedAmount").trim());
                        account.setCurrentBalance(obj.getString("currentBalance").trim());
                        account.setAvailableBalance(obj.getString("availableBalance").trim());
                        account.setAccountStatus(obj.getString("accountStatus").trim());
                        account.setBranchCode(obj.getString("branchCode").trim());
                        account.setProductCode(obj.optString("productCode"));
                        account.setAccountTypeCode(obj.optString("accountTypeCode"));
                        account.setTotalAmount(obj.optString("totalAmount"));
                        String accountStatus = obj.optString("accountStatus").trim();
                        String accountType = obj.optString("accountStatusType").trim();
                        if (accountStatus.toLowerCase().startsWith("open")) {
                            // Bank code GSCB narrows this further to the EOS, OWN and O&J status
                            // types.
                            if (bankCode.equalsIgnoreCase("GSCB")) {
                                if (accountType.equalsIgnoreCase("EOS") || accountType.equalsIgnoreCase("OWN") || accountType.equalsIgnoreCase("O&J")) {
                                    debitAccounts.add(account);
                                }
                            } else {
                                debitAccounts.add(account);
                            }
                        } else if (accountStatus.equalsIgnoreCase("O")) {
                        } else if (accountStatus.equalsIgnoreCase("A")) {
                        }
                    }
                } else {
                    // With no accounts the list holds one placeholder with a zero balance, so the
                    // picker is never empty.
                    AccountItem account = new AccountItem();
                    account.setAccountNumber(getString(R.string.noaccountnumber));
                    account.setAvailableBalance("0");
                    debitAccounts.add(account);
                }
            } else {
                DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Views are matched by id; both add-beneficiary views open the same fragment.
        switch (id) {
            case R.id.img_back:
                goBack();
                break;
            case R.id.img_home:
                getActivity().finish();
                break;
            case R.id.btn_cancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.rlay_addbeneficiary:
            case R.id.text_addinter_benefi: {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                AddBeneficiaryFragment addBeneficiaryFragment = new AddBeneficiaryFragment();
                // Replaces the container frame and adds to the back stack, so back returns to this
                // transfer screen.
                fragmentTransaction.replace(R.id.frame1, addBeneficiaryFragment).addToBackStack(null).commit();
                break;
            }
            case R.id.rlay_selectbeneficiry:
                helper.hideKeyboard(context);
                DialogUtils.showBeneficiaryDialog(beneficiaries, context, detailsListener, selectedBeneficiaryIndex, "accountname");
                break;
            case R.id.rlay_debitacc_new:
                helper.hideKeyboard(context);
                DialogUtils.showAccountDialog(debitAccounts, context, R.layout.alert_debit_account_details, detailsListener, debitAccountIndex);
                break;
            // Submit first makes sure location permission is granted and location is on; only then
            // does it read location and run the form checks. Each press that lacks either starts
            // that request and stops.
            case R.id.btn_add_submit:
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                } else if (!isLocationEnabled()) {
                    requestLocationSettings();
                } else {
                    initLocationServices();
                    validateForm();
                }
                break;
            // Runs the beneficiary name lookup again.
            case R.id.btn_re_verify:
                resendVerification();
                break;
            // OTP submission follows the same location checks before verifying the code.
            case R.id.btn_otp_register:
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                } else if (!isLocationEnabled()) {
                    requestLocationSettings();
                } else {
                    initLocationServices();
                    verifyOtp();
                }
                break;
            // Stops the countdown and leaves the screen.
            case R.id.btn_otpcancel:
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            // Hides the resend link and asks the server for a new OTP.
            case R.id.text_resendotp:
                llayResendOtp.setVisibility(View.GONE);
                sendOtpToServer();
                break;
            case R.id.tpin_eyeshow:
                tpinEyeHide.setVisibility(View.VISIBLE);
                tpinEyeShow.setVisibility(View.GONE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.otp_eyeshow:
                eyeHideOtp.setVisibility(View.VISIBLE);
                eyeShowOtp.setVisibility(View.GONE);
                edtOtp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.otp_eyehide:
                eyeHideOtp.setVisibility(View.GONE);
                eyeShowOtp.setVisibility(View.VISIBLE);
                edtOtp.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.img_startdate:
                showDatePicker("start");
                break;
            case R.id.img_starttime:
                showTimePicker("to");
                break;
            case R.id.tpin_btn_submit:
                submitTpin();
                break;
            // Confirm moves from the confirmation panel to the TPIN panel; nothing is sent yet.
            case R.id.btn_confirm:
                rlayConfirmSelfAccounts.setVisibility(View.GONE);
                rlaySelfAccounts.setVisibility(View.GONE);
                llayOtpRegister.setVisibility(View.GONE);
                llayTpin.setVisibility(View.VISIBLE);
                break;
            case R.id.tpin_eyehide:
                tpinEyeHide.setVisibility(View.GONE);
                tpinEyeShow.setVisibility(View.VISIBLE);
                tpinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
        }
    }

    private void showDatePicker(String whichDate) {
        try {
            // The dialog opens on today's date and setMinDate blocks earlier days.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            datePicker = new DatePickerDialog(context,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Months arrive zero-based and days and months are padded to two
                            // digits: month index 2 and day 7 give "03" and "07", so scheduleDate
                            // reads yyyy-03-07 and the displayed date 07/03/yyyy.
                            int addMonth = monthOfYear + 1;
                            String monthP;
                            if (addMonth < 10 && addMonth > 0) {
                                monthP = "0" + addMonth;
                            } else {
                                monthP = String.valueOf(addMonth);
                            }
                            String dayP;
                            if (dayOfMonth < 10 && dayOfMonth > 0) {
                                dayP = "0" + dayOfMonth;
                            } else {
                                dayP = String.valueOf(dayOfMonth);
                            }
                            scheduleDate = year + "-" + monthP + "-" + dayP;
                            formattedDate = dayP + "/" + monthP + "/" + year;

                            textStartDate.setText(formattedDate);
                        }
                    }, year, month, day);
            datePicker.getDatePicker().setMinDate(System.currentTimeMillis());
            datePicker.show();
        } catch (Exception ignored) {
        }

    }

    private void showTimePicker(String whichTime) {
        try {
            // The dialog opens at the current time in 12-hour display, but onTimeSet receives 0-23
            // hours.
            final Calendar cal = Calendar.getInstance();
            int hrs = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hrs, int min) {

                            // Hours and minutes are padded to two digits, so 9:05 gives "09:05";
                            // submitTransfer adds ":00" seconds.
                            String hrsP;
                            if (hrs < 10 && hrs >= 0) {
                                hrsP = "0" + hrs;
                            } else {
                                hrsP = String.valueOf(hrs);
                            }
                            String minP;
                            if (min < 10 && min >= 0) {
                                minP = "0" + min;
                            } else {
                                minP = String.valueOf(min);
                            }

                            scheduleTime = hrsP + ":" + minP;

                            textStartTime.setText(scheduleTime);
                        }
                    }, hrs, min, false);
            timePickerDialog.show();
        } catch (Exception ignored) {

        }

    }

    private void goBack() {
        // The countdown stops whichever way back goes.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        helper.hideKeyboard(context);
        // On the confirmation panel back only returns to the entry form; from the form it pops
        // this fragment when opened as an inner page and otherwise finishes the activity.
        if (stage.equalsIgnoreCase("second")) {
            stage = "first";
            btnAddSubmit.setEnabled(true);
            rlayConfirmSelfAccounts.setVisibility(View.GONE);
            rlaySelfAccounts.setVisibility(View.VISIBLE);
            llayTpin.setVisibility(View.GONE);
        } else {
            if (fromWhichPage.equalsIgnoreCase("innerpage")) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }

    private void validateForm() {
        // Reads the spinner text directly, so "Select" is used when nothing was picked.
        remarks = remarkSpinner.getSelectedItem().toString();
        // Copies the IFSC code into the confirmation field before any check runs.
        textTransactionLimitsIfsc.setText(totalAmount);
        // Validate amount
        if (!ValidationUtils.validateAmount(edtAmount, context, coordinatorLayout)) {
            return;
        }
        // Checks the amount against the chosen beneficiary's transfer limit.
        if (!ValidationUtils.validateLimit(edtAmount, benefitLimit, context, coordinatorLayout)) {
            return;
        }
        if (!ValidationUtils.validateSelection(remarks, "Remarks", context, coordinatorLayout)) {
            return;
        }
        if (!ValidationUtils.validateRemarks(editRemarks, context, coordinatorLayout, bankCode, remarks)) {
            return;
        }
        if (!ValidationUtils.validateAmountRange(edtAmount, context, coordinatorLayout, transactionType)) {
            return;
        }
        if (!ValidationUtils.validateIfscMode(totalAmount, context, coordinatorLayout, bankCode, transactionType)) {
            return;
        }
        // Each validator shows its own message and returns false; the first failure stops the
        // chain, so later checks and the network call do not run.
        if (!ValidationUtils.validateSchedule(scheduleDate, scheduleTime, context, coordinatorLayout, bankCode, scheduleFlag)) {
            return;
        }
        // An empty value or "Others" is replaced by the typed remarks, trimmed.
        if ((remarks.equalsIgnoreCase("") && remarks.isEmpty()) || (remarks.equalsIgnoreCase("Others"))) {
            remarks = editRemarks.getText().toString().trim();
        }
        // Only a form that passed every check reaches the server limit check.
        submitLimitCheck();
    }

    public void checkLocationSettings(Context context, Activity activity) {
        // A temporary GoogleApiClient is used for the settings check and disconnected as soon as
        // the result arrives.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(5000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow asks for the settings dialog to be shown when location is off.
        builder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                googleApiClient.disconnect();
                final Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        initLocationServices();
                        Log.i("location_Permission", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Settings can be fixed by showing the user a resolution dialog.
                        Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Request code 100 is the same one that onActivityResult checks before
                            // starting location again.
                            status.startResolutionForResult(activity, 100);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Location", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Settings cannot be changed from here, so no dialog is shown.
                        Log.i("Location", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    // Shows the registered mobile number with its middle digits masked
    private void showMaskedOtp() {
        // Keeps the first two digits and everything from index 8: for ten digits 1234567890 the
        // text becomes 12xxxxxx90. A number shorter than 8 characters makes substring throw.
        String replaceOtpWith = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
        String descriptionText = getString(R.string.full_otp, replaceOtpWith);
        textOtpDescription.setText(descriptionText);
    }

    private void startOtpCountdown() {
        // The countdown runs only when the bank's OTP timer preference is "YES"; the validity
        // preference is used as milliseconds.
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int time = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            edtOtp.setError(null);
            // Any running countdown is cancelled first so two timers never update the same text.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats the remaining time as mm:ss: for 125000 ms the minutes part is 2 and
                    // the seconds part is 125 - 120 = 5, so the text reads 02:05.
                    timerText.setText("" + String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                }

                @Override
                public void onFinish() {
                    // When time runs out the stored OTP value becomes "1" and the timer text is
                    // hidden.
                    otpText = "1";
                    timerText.setVisibility(View.GONE);
                }
            }.start();
        }

    }

    private void loadUserName() {
        String userData = AppPreferences.getUserDetails(context);
        try {
            // Decrypts the stored user details and joins first and last name with one space; a
            // missing last name leaves just the first name, and any failure keeps the previous
            // fullName.
            String decrypted = new CryptoHelper().decrypt(userData, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            JSONObject userConfiguration = new JSONObject(decrypted).getJSONObject("userConfigurationDTO");
            fullName = userConfiguration.optString("firstName").trim();
            String lastName = userConfiguration.optString("lastName");
            if (lastName != null && !lastName.isEmpty()) {
                fullName = fullName + " " + lastName.trim();
            }
        } catch (Exception ignored) {
        }
    }

    private void onOtpVerified() {
        // Disables the OTP button so the transfer is not sent twice; the reply re-enables it.
        btnOtpRegister.setEnabled(false);
        edtOtp.setText("");
        helper.hideKeyboard(context);
        DialogUtils.showProgress(context);
        submitTransfer();
    }

    private void fetchBeneficiaries(String customerId) {
        // The progress dialog is hidden again by either responseListener callback.
        DialogUtils.showProgress(context);
        RequestParams requestParams = new RequestParams();
        requestParams.setCifNumber(customerId);
        // Only the customer id is sent; the reply is handled under
        // getAllInterBankBeneficiary_PayMOB.
        serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/getAllInterBankBeneficiary_PayMOB", "getAllInterBankBeneficiary_PayMOB", requestParams);
        serviceTask.execute();
    }

    private void submitLimitCheck() {
        // A result of 0 from checkConnection is taken as connected; any other value shows the
        // INTERNET alert.
        if (networkChecker.checkConnection(context) == 0) {
            // The amount is captured here and again in showConfirmation, and submitTransfer sends
            // the value kept in transferAmount.
            transferAmount = edtAmount.getText().toString().trim();
            helper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCifNumber(customerId);
            // IMPS_P2A, compared without regard to case, is sent as "IMPS"; other types go as
            // given.
            requestParams.setTransactionType(transactionType.equalsIgnoreCase("IMPS_P2A") ? "IMPS" : transactionType);
            requestParams.setAccountNumber(accountNumber);
            requestParams.setAmount(transferAmount);
            requestParams.setCifNumber(customerId);
            DialogUtils.showProgress(context);
            requestParams.setProductCode(productCode);
            serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/getTransactionLimitCheck", "getTransactionLimitCheck", requestParams);
            serviceTask.execute();
        } else {
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    private void resendVerification() {
        // The customer's own name is refreshed first because the lookup request carries it.
        loadUserName();
        if (networkChecker.checkConnection(context) == 0) {
            DialogUtils.showProgress(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCifNumber(customerId);
            requestParams.setPayeeName(payeeName);
            requestParams.setBeneficiaryName(beneficiaryName);
            // Sends the beneficiary account number, name and IFSC code held in payeeName,
            // beneficiaryName and totalAmount.
            requestParams.setTotalAmount(totalAmount);
            requestParams.setFullName(fullName);
            requestParams.setAccountNumber(accountNumber);
            serviceTask = new ServiceTask(context, responseListener, ApiEndpoint.BENE_LOOKUP, "getBeneLookup", requestParams);
            serviceTask.execute();
        } else {
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    private void submitTpin() {
        if (networkChecker.checkConnection(context) == 0) {
            // A TPIN failing the local check stops here without disabling the button.
            if (!ValidationUtils.validateTpin(tpinInput, context, coordinatorLayout)) {
                return;
            }
            String tpin = tpinInput.getText().toString().trim();
            tpinSubmitButton.setEnabled(false);
            DialogUtils.showProgress(context);
            helper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setCifNumber(customerId);
            requestParams.setTpin(tpin);
            // The request type marks this as a TPIN check for a transaction; a match in the reply
            // leads to sendOtpToServer.
            requestParams.setRequestType("Transaction");
            serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", requestParams);
            serviceTask.execute();
        } else {
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    private void sendOtpToServer() {
        if (networkChecker.checkConnection(context) == 0) {
            // Resets stage to "first" and disables confirm until the reply arrives.
            stage = "first";
            btnConfirm.setEnabled(false);
            helper.hideKeyboard(context);
            RequestParams requestParams = new RequestParams();
            requestParams.setMobileNumber(mobileNumber);
            edtOtp.setText("");
            requestParams.setCifNumber(customerId);
            DialogUtils.showProgress(context);
            requestParams.setImeiNumber(imeiNumber);
            // The current timestamp is sent as the request time; the reply's own requestOTPTime is
            // what verifyOtp sends later.
            requestParams.setRequestOtpTime(AppUtils.getCurrentTimestamp());
            requestParams.setModule("TRANSACTION");
            serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/sendOTPServer_MOB", "sendOTPServer_MOB", requestParams);
            serviceTask.execute();
        } else {
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    private void verifyOtp() {
        if (networkChecker.checkConnection(context) == 0) {
            // Only the first three attempts are sent; after the third failure each press shows an
            // alert with the OTP tag, which leaves the screen.
            if (otpAttempts < 3) {
                enteredOtp = edtOtp.getText().toString().trim();
                // Empty and short codes are marked locally and never sent, so they do not add to
                // otpAttempts.
                if (enteredOtp.isEmpty()) {
                    ValidationUtils.highlightField(edtOtp, context);
                    edtOtp.setError(getString(R.string.err_msg_otp));
                    return;
                }
                if (enteredOtp.length() < 6) {
                    ValidationUtils.highlightField(edtOtp, context);
                    edtOtp.setError(getString(R.string.err_msg_otpdigit));
                    return;
                }
                RequestParams requestParams = new RequestParams();
                requestParams.setMobileNumber(mobileNumber);
                requestParams.setCifNumber(customerId);
                DialogUtils.showProgress(context);
                requestParams.setOtp(enteredOtp);
                requestParams.setModule("TRANSACTION");
                requestParams.setImeiNumber(imeiNumber);
                // Returns the request time from the OTP reply so the server can match the code.
                requestParams.setRequestOtpTime(requestOtpTime);
                serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/verifyOTP_MOB", "verifyOTP_MOB", requestParams);
                serviceTask.execute();
            } else {
                DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.err_otp_attemt), "OTP");
            }
        } else {
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    private void goToWelcome() {
        Intent in = new Intent(context, BaseUIActivity.class);
        in.putExtra("classType", "WelcomeScreen");
        // NEW_TASK with CLEAR_TASK drops the existing activity stack before the welcome screen
        // opens.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(in);
        getActivity().finish();
    }


    public void showConfirmation() {
        helper.hideKeyboard(context);
        // Fills the confirmation panel from the current form and selection fields; benefitLimit
        // and the IFSC code come from the chosen beneficiary.
        transferAmount = edtAmount.getText().toString().trim();
        textDebitAccNumDisplay.setText(accountNumber);
        textAmount.setText(transferAmount);
        textDescription.setText(remarks.trim());
        textAccountType.setText(debitAccountName.trim());
        textCreditAccNum.setText(payeeName.trim());
        beneficiaryNameDisplay.setText(beneficiaryName.trim());
        textTransferLimit.setText(benefitLimit);
        textTransactionLimitsIfsc.setText(totalAmount);
        // IMPS_P2A for bank codes AJMSB and CEDGE1 goes through the commission dialog, which shows
        // the panel and sets stage itself after OK.
        if (transactionType.equalsIgnoreCase("IMPS_P2A")
                && (bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("CEDGE1"))) {
            showCommissionDialog(transferAmount);
        } else {
            // RTGS and NEFT check whether the debit account is a staff account before the panel
            // opens; IMPS and UPI skip that check. Both paths hide the commission and tax rows.
            if (!transactionType.equalsIgnoreCase("IMPS_P2A") && !transactionType.equalsIgnoreCase("UPI_P2A")) {
                checkAccountMatch();
                textServiceTax.setVisibility(View.GONE);
                textCommissionTax.setVisibility(View.GONE);
                textCommissionSuccess.setVisibility(View.GONE);
                textServiceTaxSuccess.setVisibility(View.GONE);
                rlayConfirmSelfAccounts.setVisibility(View.VISIBLE);
                rlaySelfAccounts.setVisibility(View.GONE);
                llayOtpRegister.setVisibility(View.GONE);
            } else {
                rlayConfirmSelfAccounts.setVisibility(View.VISIBLE);
                rlaySelfAccounts.setVisibility(View.GONE);
                llayOtpRegister.setVisibility(View.GONE);
                textServiceTax.setVisibility(View.GONE);
                textCommissionTax.setVisibility(View.GONE);
                textCommissionSuccess.setVisibility(View.GONE);
                textServiceTaxSuccess.setVisibility(View.GONE);
            }
            // Marks the confirmation stage so back returns to the form.
            stage = "second";
        }
        // The schedule rows show only when the switch is on, using the displayed date and the
        // 24-hour time.
        if (scheduleFlag.equalsIgnoreCase("1")) {
            tableSchedule.setVisibility(View.VISIBLE);
            tableScheduleDateTime.setVisibility(View.VISIBLE);
            textScheduleDateTime.setText(formattedDate + " " + scheduleTime);
        }
    }

    private void submitTransfer() {
        // Builds one request with the shared transfer fields; the schedule date-time is sent as
        // yyyy-MM-dd HH:mm:ss, or as " :00" when no date or time was picked.
        if (networkChecker.checkConnection(context) == 0) {
            RequestParams requestParams = new RequestParams();
            requestParams.setCifNumber(customerId);
            requestParams.setBeneficiaryName(beneficiaryName);
            requestParams.setAccountNumber(accountNumber);
            requestParams.setPayeeName(payeeName);
            requestParams.setAmount(transferAmount);
            requestParams.setRemarks(remarks);
            requestParams.setBenefitLimit(benefitLimit);
            requestParams.setScheduleFlag(scheduleFlag);
            requestParams.setScheduleDateTime(scheduleDate + " " + scheduleTime + ":00");
            requestParams.setScheduleTime(scheduleTime);
            // RTGS and NEFT also send the staff-account flag and transactionRemark, which stays
            // empty in this class, each to its own endpoint.
            if (transactionType.equalsIgnoreCase("RTGS")) {
                requestParams.setSameAccount(isSameAccount);
                requestParams.setTransactionRemark(transactionRemark);
                serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/otherBankRTGSTransfer_MOB", "otherBankRTGSTransfer_MOB", requestParams);
                serviceTask.execute();
            } else if (transactionType.equalsIgnoreCase("NEFT")) {
                requestParams.setSameAccount(isSameAccount);
                requestParams.setTransactionRemark(transactionRemark);
                serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/otherBankNEFTTransfer_MOB", "otherBankNEFTTransfer_MOB", requestParams);
                serviceTask.execute();
            } else if (transactionType.equalsIgnoreCase("IMPS_P2A")) {
                serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/otherBankIMPSTransfer_MOB", "otherBankIMPSTransfer_MOB", requestParams);
                serviceTask.execute();
            } else {
                serviceTask = new ServiceTask(context, responseListener, "https://mobile-banking.example/OnlineService/otherBankIMPSTransfer_MOB", "otherBankIMPSTransfer_MOB", requestParams);
                serviceTask.execute();
            }
        } else {
            DialogUtils.showAlert(resultHandler, helper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    private void requestLocationSettings() {
        // requireActivity throws if the fragment is not attached to an activity.
        checkLocationSettings(context, requireActivity());
    }

    public void showCommissionDialog(String amount) {
        // impsTransactionLimit and commissionJson are loaded only for bank codes AJMSB and CEDGE1,
        // which are the only banks that reach this method.
        double maxTxnLimit = Double.parseDouble(impsTransactionLimit);
        double enteredAmount = Double.parseDouble(amount);
        String amount1 = "";
        // An amount over the IMPS per-transaction limit shows the limit error instead of the
        // dialog.
        if (enteredAmount <= maxTxnLimit) {
            try {
                JSONObject json_data = new JSONObject(commissionJson);
                JSONArray jsonArray = json_data.getJSONArray("commissionMastersList");
                if (jsonArray.length() > 0) {
                    // Looks through the IMPS commission slabs, min and max both inclusive; the
                    // last matching slab sets the message. With amount 5000 and a slab of 1 to
                    // 10000 carrying commission 5 the message reads "A charges of Rs.5 will
                    // apply", and with no match it stays empty.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String str = obj.getString("transactionType");
                        if (str.equalsIgnoreCase("IMPS")) {
                            double minAmt = Double.parseDouble(obj.getString("minAmount"));
                            double maxAmt = Double.parseDouble(obj.getString("maxAmount"));
                            if (enteredAmount >= minAmt && enteredAmount <= maxAmt) {
                                amount1 = "A charges of Rs." + obj.getString("commissionAmount") + " will apply";
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            View dialogView = View.inflate(context, R.layout.alert_custom_2button_, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            // The dialog cannot be dismissed by back or outside touch, only by its two buttons.
            builder.setCancelable(false);

            TextView textMsg = (TextView) dialogView.findViewById(R.id.text_confirmmsg);
            textMsg.setText(amount1);
            Button btnOk = (Button) dialogView.findViewById(R.id.btn_ok);
            Button btnCancel = (Button) dialogView.findViewById(R.id.btn_cancel);
            helper.setButtonColor(btnOk, themeColor);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK shows the confirmation panel with commission and tax rows hidden and sets
                    // stage to "second".
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                        rlayConfirmSelfAccounts.setVisibility(View.VISIBLE);
                        rlaySelfAccounts.setVisibility(View.GONE);
                        llayOtpRegister.setVisibility(View.GONE);
                        textServiceTax.setVisibility(View.GONE);
                        textCommissionTax.setVisibility(View.GONE);
                        textCommissionSuccess.setVisibility(View.GONE);
                        textServiceTaxSuccess.setVisibility(View.GONE);
                        stage = "second";
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the dialog and leaves the form as it was.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog.cancel();
                    }
                }
            });

            // Any dialog still showing is closed before a new one is made, so only one is open at
            // a time.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog.cancel();
            }
            // context is cast to Activity here, and the dialog is shown only while that activity
            // is not finishing.
            if (!((Activity) context).isFinishing()) {
                alertDialog = builder.create();
                alertDialog.show();
            }
        } else {
            ValidationUtils.showLimitError(context.getString(R.string.errmsg_pertransactionlimit), edtAmount, context, coordinatorLayout);
        }
    }
}
