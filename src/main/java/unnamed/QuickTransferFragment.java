/*
 * Runs an Android fragment for a quick transfer to an account at another bank. The user picks a
 * debit account and enters a beneficiary account, IFSC code, amount and remarks, then passes a
 * limit check, a confirmation page, a TPIN check and an OTP check before the transfer request goes
 * out. Every server call goes through ServiceTask with a method name, and responseListener
 * dispatches each reply on that name and on the status word at its start, so each successful step
 * triggers the next call. Fields such as flowState, the entered values, otpRequestTime and the
 * bank, state, district, city and branch lists carry state between steps, and alertListener turns
 * alert types into navigation. Submitting and verifying the OTP both require location permission
 * and enabled location settings first, and the coordinates are stored encrypted.
 */
package unnamed;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.location.LocationSettingsRequest;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click handler: onCreateView registers it on each button and selector,
 * and onClick dispatches on the view id.
 */
public class QuickTransferFragment extends Fragment implements View.OnClickListener {
    private EditText amountInput;
    /**
     * The lists for the location-based IFSC search are rebuilt from each server reply. An empty or
     * null list makes showListDialog show a toast instead of a dialog.
     */
    private ArrayList<SelectableItem> districtList;
    TextView scheduleSubjectText;
    private EditText descriptionInput;
    private ArrayList<SelectableItem> cityList;
    private EditText tpinInput;
    private ArrayList<SelectableItem> branchList;
    private Button confirmButton;
    /**
     * Adapter of the list dialog built last. filterList pushes search results into it, so
     * showListDialog must have created it before any typing in the search box.
     */
    private ItemListAdapter listAdapter;
    TableRow scheduleRow;
    private TextView debitAccountDisplay;
    private TextView bankDisplay;
    TableRow scheduleDateRow;
    private TextView confirmDebitAccountText;
    private TextView stateDisplay;
    /**
     * Product code of the chosen debit account, sent with the transaction limit check.
     */
    String productCode;
    private TextView confirmAmountText;
    private TextView cityDisplay;
    /**
     * Last OTP text read by verifyOtp, trimmed; it is sent only when it has at least 6 characters.
     */
    private String enteredOtp;
    private TextView confirmRemarksText;
    private TextView branchDisplay;
    /**
     * Request time returned by sendOTPServer_MOB. verifyOtp sends it back, so an OTP must have
     * been requested on this screen before verification; until then it is null.
     */
    private String otpRequestTime;
    private TextView confirmCreditAccountText;
    private TextView districtDisplay;
    private LocationManager locationManager;
    private Context context;
    private TextView otpDescriptionText;
    FusedLocationProviderClient locationClient;
    /**
     * Balance of the chosen debit account, parsed from the account data; a non-numeric value
     * throws NumberFormatException at the point of parsing.
     */
    private double availableBalance;
    /**
     * Type of the list dialog opened last. The dialog's search box filters the list chosen by this
     * value, not by the dialog's own type argument.
     */
    private String listType;
    private String scheduleDisplayDate;
    private ImageView tpinEyeShow;
    private String accountNumber;
    private ImageView tpinEyeHide;
    private NetworkChecker networkChecker;
    /**
     * Step marker read by handleBack. "second" means the confirmation page is showing and back
     * returns to the form; any other value makes back leave the screen. onResponse resets it to
     * "first" on every reply.
     */
    private String flowState;
    Location lastLocation;
    /**
     * Holds the most recently started ServiceTask; each request method overwrites it.
     */
    private ServiceTask currentTask;
    /**
     * Commission table JSON read from preferences in onCreateView. showChargesDialog looks up IMPS
     * charges in it.
     */
    private String commissionJson;
    /**
     * Accounts offered in the debit account dialog, built by loadAccounts from the stored login
     * data.
     */
    private ArrayList<AccountItem> accounts;
    private RadioButton neftRadio;
    private String beneficiaryAccount;
    private RadioButton impsRadio;
    private String amount;
    private LinearLayout resendOtpLayout;
    private String ifscCode;
    private CoordinatorLayout rootLayout;
    private String bankCode;
    private AppUtils utils;
    private String imei;
    private String themeColor;
    private String userDetail;
    private String customerId;
    private EditText beneficiaryNameInput;
    private String mobileNumber;
    private TextView transactionLimitsText;
    private String beneficiaryName;
    private TextView ifscBankNameText;
    /**
     * OTP text taken from server replies or set to "1" when the OTP timer runs out.
     */
    private String otpValue;
    private TextView confirmBeneficiaryNameText;
    private TextView ifscBranchNameText;
    private RelativeLayout otherDetailsLayout;
    private AlertDialog chargesDialog;
    private RelativeLayout transferLayout;
    private AlertDialog listDialog;
    TextView timerText;
    private RelativeLayout confirmLayout;
    private Button tpinSubmitButton;
    private LinearLayout otpLayout;
    private Button otpSubmitButton;
    EditText remitterNameInput;
    private EditText otpInput;
    RelativeLayout beneficiaryLayout;
    Spinner purposeSpinner;
    private Button submitButton;
    RelativeLayout purposeLayout;
    private Button beneficiaryBtn;
    ImageView otpEyeHide;
    private CheckBox beneLookupCheck;
    ImageView otpEyeShow;
    private RadioGroup bankRadioGroup;
    TextView selectIfscText;
    /**
     * Position of the checked button in the transfer mode radio group, set by its change listener.
     */
    private int bankRadioIndex;
    Button searchButton;
    private TextView confirmIfscText;
    TableLayout ifscTable;
    private RadioGroup searchRadioGroup;
    String perDayLimit;
    private RadioButton ifscRadio;
    String perTransactionLimit;
    private RadioButton locationRadio;
    LinearLayout scheduleLayout;
    private RelativeLayout ifscStateLayout;
    RelativeLayout scheduleDateLayout;
    private RelativeLayout paymentOptionLayout;
    private Switch scheduleSwitch;
    private LinearLayout tpinLayout;
    /**
     * Position of the checked button in the IFSC search radio group; 1 selects search by location.
     */
    private int searchRadioIndex;
    private String bankName;
    ImageView startDateImage;
    private String stateName;
    ImageView startTimeImage;
    private String districtName;
    DatePickerDialog datePickerDialog;
    TextView customerNotesText;
    private EditText beneficiaryAccountInput;
    private String cityName;
    TextView scheduleDateTimeDisplay;
    private EditText confirmAccountInput;
    private ArrayList<SelectableItem> bankList;
    TextView startTimeText;
    private EditText ifscInput;
    private ArrayList<SelectableItem> stateList;
    TextView startDateText;
    private String branchName;
    /**
     * Number of OTPs the server rejected. verifyOtp stops sending once it reaches 3, and this
     * class only ever increments it.
     */
    private int otpAttempts = 0;
    /**
     * Remarks for the transfer: the chosen purpose, or the typed description when the purpose is
     * empty or "Others".
     */
    private String selectedTypeValue = "";
    /**
     * Mode ("neft" or "imps") passed to the IFSC mode check and used to decide whether the
     * beneficiary lookup section shows.
     */
    private String transferModeValue = "neft";
    /**
     * Flag that swaps the meaning of the NEFT and IMPS radios. At its initial "0" each radio sends
     * its own mode.
     */
    private String bankCodeValue = "0";
    /**
     * Index of the chosen debit account, passed to the account dialog so the current choice is
     * marked. -1 means none chosen; loadAccounts sets 0 when exactly one account exists.
     */
    private int radioIndex = -1;
    /**
     * Countdown for the OTP page; cancelled on back, on OTP cancel, before a restart and in
     * onDestroy, so only one timer writes to the label.
     */
    CountDownTimer otpTimer = null;
    /**
     * "1" while the schedule switch is on, else "0"; sent with the transfer and read by
     * showConfirmation.
     */
    String scheduleFlag = "0";
    /**
     * Chosen schedule date as year-MM-dd, empty until a date is picked.
     */
    String isoDate = "";
    /**
     * Chosen schedule time as HH:mm on a 24-hour clock, empty until a time is picked.
     */
    String selectedTime = "";
    /**
     * Wi-Fi IP address text captured by initLocation.
     */
    private String ipTemp = "";
    /**
     * Plain latitude and longitude text from the last saved location; saveLocation sets both.
     */
    private String latitudeValue = "";
    private String longitudeValue = "";
    /**
     * True when the user's feature list contains the beneficiary lookup feature; the lookup
     * section can only show when this is set.
     */
    boolean beneficiaryLookupEnabled = false;
    /**
     * True only while a tap on the verify button is being handled, so validateInputs knows to run
     * the lookup instead of the limit check.
     */
    boolean verifyRequested = false;
    /**
     * Remitter name sent with the beneficiary lookup, rebuilt from stored user details by
     * loadRemitterName.
     */
    String remitterName = "";

    // Fills the OTP field from the locally broadcast SMS text.
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // requireNonNull throws NullPointerException for an intent without an action. The
            // receiver is registered with an "otp" action filter, so matching intents carry one.
            Objects.requireNonNull(action);
            // Only the "otp" action fills the field; the "message" extra replaces whatever was
            // typed.
            if (action.equalsIgnoreCase("otp")) {
                String message = intent.getStringExtra("message");
                otpInput.setText(message);
            }
        }
    };

    /**
     * Handles the type string passed back by alerts shown with DialogUtils.showAlert. "INTERNET"
     * and "FAIL" only clear the TPIN field and keep the screen. "LOGOUT" pops the fragment and
     * returns to the welcome screen. Every type not named in this method, such as "SUCCESS",
     * "ERROR", "ALERT", "OTP" or "Scheduled Payment", simply pops the fragment.
     */
    private final AuthCallback alertListener = new AuthCallback() {
        @Override
        public void onResult(String type) {
            if (!type.equalsIgnoreCase("INTERNET") && !type.equalsIgnoreCase("FAIL")) {
                if (type.equalsIgnoreCase("LOGOUT")) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    logout();
                } else {
                    Intent intent;
                    String key;
                    String value;
                    // The two successful transfer types pop the fragment and open BaseUIActivity
                    // on its home page. The IMPS and NEFT replies reach this branch with different
                    // types.
                    if (!type.equalsIgnoreCase("SUCCESS_FT_OTHER_QUICK")
                            && !type.equalsIgnoreCase("SUCCESS_FT_OTHER_QUICK_IMPS")) {
                        // "MPINEXPIRE" opens NAP for the profile page and, unlike the other
                        // branches, does not pop the fragment first.
                        if (!type.equalsIgnoreCase("MPINEXPIRE")) {
                            getActivity().getSupportFragmentManager().popBackStack();
                            return;
                        }
                        intent = new Intent(context, NAP.class);
                        key = "FromWhichPage";
                        value = "profilepage";
                    } else {
                        getActivity().getSupportFragmentManager().popBackStack();
                        intent = new Intent(context, BaseUIActivity.class);
                        key = "classType";
                        value = "HomePage";
                    }
                    // The extra key and value chosen above tell the started activity which page to
                    // show.
                    intent.putExtra(key, value);
                    startActivity(intent);
                }
            } else {
                tpinInput.setText("");
            }
        }
    };

    private final AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(RequestParams data) {
            // The account dialog is closed before the selection is stored.
            DialogUtils.dismissAll();
            // parseInt and parseDouble throw on non-numeric data. The index is kept so the next
            // account dialog opens with this entry marked.
            radioIndex = Integer.parseInt(data.getAccountIndex());
            String balance = data.getAvailableBalance().trim();
            availableBalance = Double.parseDouble(balance);
            productCode = data.getProductCode();
            // The display and accountNumber both take the raw account number here; only
            // loadAccounts can rewrite the displayed form.
            debitAccountDisplay.setText(data.getAccountNumber());
            accountNumber = data.getAccountNumber();
            // The rest of the form appears only once a debit account is chosen.
            otherDetailsLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBeneficiarySelected(RequestParams data) {}
    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            // The expression is 1 when an active network exists and is connected. Otherwise (no
            // network or not connected) it raises the INTERNET alert, which only clears the TPIN
            // field.
            if ((activeNetworkInfo != null && activeNetworkInfo.isConnected() ? 1 : 0) == 0) {
                DialogUtils.showAlert(alertListener, utils, themeColor, QuickTransferFragment.this.context,
                        getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
            }
        }
    };

    // Picking a bank, state, district or city loads the next list; picking a branch loads its IFSC code.
    private final ItemSelectListener itemSelectListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(String value, String type) {
            getActivity().getWindow().setSoftInputMode(3);
            // Closes the list dialog so the user is back on the form while the next level loads.
            if (listDialog != null && listDialog.isShowing()) {
                listDialog.dismiss();
                listDialog.cancel();
            }
            // Type matching ignores case. Any type other than the four level names, including
            // "branch", goes to the IFSC code fetch, and each fetch sends all earlier choices. For
            // example, picking a city sends the bank, state, district and city names to load that
            // city's branches.
            if (type.equalsIgnoreCase("Bank")) {
                bankName = value;
                bankDisplay.setText(bankName);
                fetchStateList();
            } else if (type.equalsIgnoreCase("State")) {
                stateName = value;
                stateDisplay.setText(stateName);
                fetchDistrictList();
            } else if (type.equalsIgnoreCase("district")) {
                districtName = value;
                districtDisplay.setText(districtName);
                fetchCityList();
            } else if (type.equalsIgnoreCase("city")) {
                cityName = value;
                cityDisplay.setText(cityName);
                fetchBranchList();
            } else {
                branchName = value;
                branchDisplay.setText(branchName);
                fetchIfscCode();
            }
        }

        @Override
        public void onItemCleared(String value, String type) {}
    };

    private final ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onError(String message) {
            // A transport error re-enables all four action buttons, which the request methods
            // disable, and shows the message as an ERROR alert; alertListener then pops the
            // fragment.
            DialogUtils.hideProgress();
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            otpSubmitButton.setEnabled(true);
            confirmButton.setEnabled(true);
            DialogUtils.showAlert(alertListener, utils, themeColor, context, message, "ERROR");
        }

        @Override
        public void onResponse(String response, String method) {
            // prefix starts as the whole reply, so an empty reply matches no status word and falls
            // to the per-method JSON parsing. There the parse throws and the exception is
            // swallowed.
            String prefix = response;
            DialogUtils.hideProgress();
            submitButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            // flowState is reset before the dispatch. showConfirmation, reached from the limit
            // check, then sets it to "second", so this order matters.
            flowState = "first";
            otpSubmitButton.setEnabled(true);
            confirmButton.setEnabled(true);
            // parts keeps the text after the first space. For example, "ALERT: Invalid account"
            // gives ["ALERT:", "Invalid account"], and the last element becomes the alert text.
            // With no space the whole reply is used.
            String[] parts = response.split(" ", 2);
            // The status word sits at the start of the response.
            if (response.length() > 0) {
                // Worked cases: "ALERT" (length 5) gives "ALERT"; "SUCCESS: done" gives "SUCCESS";
                // "OTP:123456" gives "OTP:123". A JSON reply such as {"bankNameList":[...]} gives
                // {"bankN, which matches no status word, so it reaches the per-method parsing.
                if (response.length() == 5) {
                    prefix = response.substring(0, 5);
                } else {
                    prefix = response.substring(0, Math.min(7, response.length()));
                }
            }
            // Status words are tested in the order success, alert, error, otp, case-insensitively,
            // anywhere in the prefix, and the first match wins. A successful limit check opens the
            // confirmation instead of an alert.
            if (prefix.toLowerCase().contains("SUCCESS".toLowerCase())) {
                if (method.equalsIgnoreCase("getTransactionLimitCheck")) {
                    showConfirmation();
                    return;
                }
                DialogUtils.showAlert(alertListener, utils, themeColor, context, response, "SUCCESS");
                return;
            }
            if (prefix.toLowerCase().contains("ALERT".toLowerCase())) {
                // Replies reporting a bad request or a session timeout turn into a LOGOUT alert,
                // which ends the session through alertListener.
                if (response.contains("BAD REQUEST") || response.contains("SESSION TIMEOUT")) {
                    DialogUtils.showAlert(alertListener, utils, themeColor, context,
                            parts[parts.length - 1].replace(":", ""), "LOGOUT");
                    return;
                }
                // For two bank codes, this exact expiry text is replaced by a fixed message of
                // type MPINEXPIRE, which routes the user to NAP.
                if ((bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("KHDC"))
                        && response.contains("TPIN has been expired, Use Forgot TPIN option to reset")) {
                    DialogUtils.showAlert(alertListener, utils, themeColor, context,
                            "TPIN has been expired. Please click and Set New TPIN", "MPINEXPIRE");
                    return;
                }
                String type;
                // The alert type decides what alertListener does next. A locked TPIN closes the
                // screen as ALERT. Other failures of the TPIN, IFSC lookup or limit check use
                // FAIL, which keeps the screen and clears the TPIN. Scheduled-payment replies of
                // the transfer methods get their own type, and anything else is ALERT.
                if ((method.equalsIgnoreCase("check_TPIN_NEW_MOB") || method.equalsIgnoreCase("check_TPIN_MOB"))
                        && response.contains("TPIN has been Locked")) {
                    type = "ALERT";
                } else if (method.equalsIgnoreCase("check_TPIN_NEW_MOB") || method.equalsIgnoreCase("check_TPIN_MOB")
                        || method.equalsIgnoreCase("queryForIFSCBranchDetails_MOB")
                        || method.equalsIgnoreCase("getTransactionLimitCheck")) {
                    // Hides any earlier IFSC branch details when one of these calls fails.
                    ifscTable.setVisibility(View.GONE);
                    type = "FAIL";
                } else if ((method.equalsIgnoreCase("interBankQuickTransfer_MOB")
                        || method.equalsIgnoreCase("interBankNEFTQuickTransfer_MOB"))
                        && response.contains("Scheduled Payment")) {
                    type = "Scheduled Payment";
                } else {
                    type = "ALERT";
                }
                DialogUtils.showAlert(alertListener, utils, themeColor, context,
                        parts[parts.length - 1].replace(":", ""), type);
                return;
            }
            if (prefix.toLowerCase().contains("ERROR".toLowerCase())) {
                // Error replies are shown in full, and alertListener pops the fragment afterwards.
                DialogUtils.showAlert(alertListener, utils, themeColor, context, response, "ERROR");
                return;
            }
            if (prefix.toLowerCase().contains("OTP".toLowerCase())) {
                // The text after the first colon becomes otpValue; for example, "OTP: 123456"
                // gives "123456". A reply without a colon throws ArrayIndexOutOfBoundsException,
                // and this code sits outside the try below.
                otpValue = response.split(":")[1].trim();
                confirmLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.VISIBLE);
                startOtpTimer();
                return;
            }
            try {
                // The TPIN check answers with the user configuration. The flow goes on to request
                // an OTP only when its bankCustomerNumber equals the decrypted customerId;
                // otherwise the session is logged out. A malformed reply is ignored and leaves the
                // TPIN page showing.
                if (method.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                    try {
                        JSONObject config = new JSONObject(response).getJSONObject("userConfigurationDTO");
                        if (customerId.equalsIgnoreCase(config.optString("bankCustomerNumber"))) {
                            sendOtp();
                            return;
                        }
                        DialogUtils.showAlert(alertListener, utils, themeColor, context,
                                getString(com.altetix.mzrb.mzrb.R.string.somethingwrongdata), "LOGOUT");
                        return;
                    } catch (JSONException e) {
                    }
                    return;
                }
                // The list is replaced before parsing, so a malformed reply leaves it empty and
                // the selector then shows a toast. An empty array also leaves it empty and puts
                // the not-available text in the display. Sorting with BANK_ORDER runs after each
                // add, so the list ends up sorted.
                if (method.equalsIgnoreCase("getBankNameList_MOB")) {
                    bankList = new ArrayList<>();
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("bankNameList");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SelectableItem item = new SelectableItem();
                            item.setName(jsonArray.getString(i));
                            bankList.add(item);
                            Collections.sort(bankList, SelectableItem.BANK_ORDER);
                        }
                        return;
                    }
                    bankDisplay.setText(getString(com.altetix.mzrb.mzrb.R.string.text_bnavail));
                    return;
                }
                // Same pattern as the bank list, read from the "StateList" key and sorted with
                // STATE_ORDER.
                if (method.equalsIgnoreCase("getStateList_MOB")) {
                    stateList = new ArrayList<>();
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("StateList");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SelectableItem item = new SelectableItem();
                            item.setName(jsonArray.getString(i));
                            stateList.add(item);
                            Collections.sort(stateList, SelectableItem.STATE_ORDER);
                        }
                        return;
                    }
                    stateDisplay.setText(getString(com.altetix.mzrb.mzrb.R.string.text_stateavail));
                    return;
                }
                // Same pattern, read from "districtList" and sorted with DISTRICT_ORDER.
                if (method.equalsIgnoreCase("getDistrictList_MOB")) {
                    districtList = new ArrayList<>();
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("districtList");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SelectableItem item = new SelectableItem();
                            item.setName(jsonArray.getString(i));
                            districtList.add(item);
                            Collections.sort(districtList, SelectableItem.DISTRICT_ORDER);
                        }
                        return;
                    }
                    districtDisplay.setText(getString(com.altetix.mzrb.mzrb.R.string.text_disavail));
                    return;
                }
                // Same pattern, read from "cityNameList" and sorted with CITY_ORDER.
                if (method.equalsIgnoreCase("getCityList_MOB")) {
                    cityList = new ArrayList<>();
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("cityNameList");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SelectableItem item = new SelectableItem();
                            item.setName(jsonArray.getString(i));
                            cityList.add(item);
                            Collections.sort(cityList, SelectableItem.CITY_ORDER);
                        }
                        return;
                    }
                    cityDisplay.setText(getString(com.altetix.mzrb.mzrb.R.string.text_cityavail));
                    return;
                }
                // Same pattern, read from "branchIfscList" and sorted with BRANCH_ORDER; picking a
                // branch then fetches its IFSC code.
                if (method.equalsIgnoreCase("getBranchNameIfscList_MOB")) {
                    branchList = new ArrayList<>();
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("branchIfscList");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SelectableItem item = new SelectableItem();
                            item.setName(jsonArray.getString(i));
                            branchList.add(item);
                            Collections.sort(branchList, SelectableItem.BRANCH_ORDER);
                        }
                        return;
                    }
                    branchDisplay.setText(getString(com.altetix.mzrb.mzrb.R.string.text_Branchavail));
                    return;
                }
                if (method.equalsIgnoreCase("getIfscCode_MOB")) {
                    // The code goes into both the IFSC input and ifscCode. validateInputs later
                    // re-reads the input, trims it and upper-cases it.
                    String code = new JSONObject(response).getString("IFSCCode");
                    ifscInput.setText(code);
                    ifscCode = code;
                    return;
                }
                // A transfer reply that gets here matched no status word in its prefix. It is
                // shown with a success type, so alertListener opens the home page afterwards.
                if (method.equalsIgnoreCase("interBankNEFTQuickTransfer_MOB")) {
                    DialogUtils.showAlert(alertListener, utils, themeColor, context, response, "SUCCESS_FT_OTHER_QUICK");
                    return;
                }
                if (method.equalsIgnoreCase("interBankQuickTransfer_MOB")) {
                    DialogUtils.showAlert(alertListener, utils, themeColor, context, response, "SUCCESS_FT_OTHER_QUICK_IMPS");
                    return;
                }
                // After the customer-number check, the OTP from the reply is stored in otpValue,
                // and the page switches from confirmation and TPIN to the OTP entry with a fresh
                // timer.
                if (method.equalsIgnoreCase("sendOTP_New_MOB")) {
                    JSONObject otpData = new JSONObject(response).getJSONObject("mobUserOTP");
                    if (customerId.equalsIgnoreCase(otpData.optString("bankCustomerNumber"))) {
                        otpValue = otpData.optString("userOtp");
                        confirmLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        tpinLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                        return;
                    }
                    DialogUtils.showAlert(alertListener, utils, themeColor, context,
                            getString(com.altetix.mzrb.mzrb.R.string.somethingwrongdata), "LOGOUT");
                    return;
                }
                // Any reply swaps back to the submit button. The name is accepted only with
                // ResponseCode "00" and a non-empty beneName; for example,
                // {"ResponseCode":"00","beneName":"X"} stores "X" in beneficiaryName and shows it
                // for confirmation. Otherwise a FAIL alert keeps the screen.
                if (method.equalsIgnoreCase("getBeneLookup")) {
                    submitButton.setVisibility(View.VISIBLE);
                    beneficiaryBtn.setVisibility(View.GONE);
                    JSONObject object = new JSONObject(response);
                    if (object.getString("ResponseCode").equalsIgnoreCase("00")
                            && object.has("beneName") && !object.getString("beneName").isEmpty()) {
                        beneficiaryName = object.getString("beneName");
                        DialogUtils.showNameConfirmation(utils, themeColor, context, "User Name", beneficiaryName,
                                "SUCCESS BNL");
                        return;
                    }
                    DialogUtils.showAlert(alertListener, utils, themeColor, context,
                            "Could not fetch beneficiary customer name", "FAIL");
                    return;
                }
                // The reply's requestOTPTime is stored for verifyOtp. The confirmation and TPIN
                // pages are hidden, the OTP page is shown, the timer restarts and the field is
                // cleared for the new code.
                if (method.equalsIgnoreCase("sendOTPServer_MOB")) {
                    JSONObject otpData = new JSONObject(response).getJSONObject("mobUserOTP");
                    if (customerId.equalsIgnoreCase(otpData.optString("bankCustomerNumber"))) {
                        otpRequestTime = otpData.optString("requestOTPTime");
                        confirmLayout.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                        tpinLayout.setVisibility(View.GONE);
                        startOtpTimer();
                        otpInput.setText("");
                        return;
                    }
                    DialogUtils.showAlert(alertListener, utils, themeColor, context,
                            getString(com.altetix.mzrb.mzrb.R.string.somethingwrongdata), "LOGOUT");
                    return;
                }
                // OtpSuccess true clears the field and starts the transfer. False counts one
                // failed attempt toward the limit of three checked in verifyOtp and shows an ERROR
                // alert, which alertListener answers by popping the fragment. Parse errors are
                // ignored.
                if (method.equalsIgnoreCase("verifyOTP_MOB")) {
                    try {
                        if (new JSONObject(response).getBoolean("OtpSuccess")) {
                            otpInput.setText("");
                            startTransfer();
                            return;
                        }
                        otpAttempts = otpAttempts + 1;
                        DialogUtils.showAlert(alertListener, utils, themeColor, context,
                                getString(com.altetix.mzrb.mzrb.R.string.err_msg_sameotp), "ERROR");
                    } catch (Exception e) {
                    }
                    return;
                }
                // Any other method name is read as an IFSC branch query reply under
                // beneficiaryDetailsDTO. The branch line joins branch name, address, district,
                // city and state with single spaces, and optString yields "" for missing keys.
                JSONObject details = new JSONObject(response).getJSONObject("beneficiaryDetailsDTO");
                ifscBankNameText.setText(details.optString("beneficiaryBankName"));
                ifscBranchNameText.setText(details.optString("beneficiaryBranchName") + " "
                        + details.optString("beneficiaryBranchAddress") + " "
                        + details.optString("beneficiaryDistrict") + " "
                        + details.optString("beneficiaryCity") + " "
                        + details.optString("beneficiaryState"));
                ifscTable.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Parse failures here are dropped without an alert. The progress dialog was
                // already hidden and the buttons re-enabled at the top.
                return;
            }
        }
    };

    private LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // Receives the single update asked for by requestLocationUpdates after the last known
            // location came back null. It then saves the coordinates encrypted and passes them to
            // AppUtils.lookupAddress, just as fetchLastLocation does.
            lastLocation = result.getLastLocation();
            Log.i("Location_Details_2",
                    " Latitude : " + lastLocation.getLatitude() + "  Longitude:  " + lastLocation.getLongitude());
            saveLocation(lastLocation);
            AppUtils.lookupAddress(requireContext(), lastLocation.getLatitude(), lastLocation.getLongitude());
        }
    };

    // Masks the middle digits of the registered mobile number in the OTP hint.
    private void showMaskedMobile() {
        // Keeps characters 0–1 and everything from index 8; for example, "9876543210" becomes
        // "98xxxxxx10". A number shorter than 8 characters throws StringIndexOutOfBoundsException,
        // and both callers wrap this call in try blocks.
        String masked = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
        otpDescriptionText.setText(getString(com.altetix.mzrb.mzrb.R.string.full_otp, masked));
    }

    /**
     * Builds a searchable dialog over the given list. Only a non-null, non-empty list opens it;
     * otherwise a toast asks the user to fill the earlier fields first, because each list is
     * loaded from the choice above it.
     */
    private void showListDialog(ArrayList<SelectableItem> list, String type, Context context) {
        if (list != null && list.size() > 0) {
            View dialogView = View.inflate(context, com.altetix.mzrb.mzrb.R.layout.frag_bank_ifsc_fetch, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            builder.setCancelable(true);
            RecyclerView recycler = (RecyclerView) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.recycler_bank);
            TextView searchInput = (TextView) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.edt_search_contact);
            ((TextView) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.text_select)).setText("Select " + type);
            recycler.setLayoutManager(new LinearLayoutManager(context));
            recycler.setHasFixedSize(true);
            // A new adapter is built for each dialog and wired to itemSelectListener with this
            // type, so a tap is routed to the right level; listAdapter keeps it for filterList.
            recycler.setAdapter(listAdapter = new ItemListAdapter(list, itemSelectListener, type));
            View closeButton = (ImageView) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.img_close);
            ImageView clearButton = (ImageView) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.img_clear_edt);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchInput.setText("");
                }
            });
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Filters by listType rather than the type argument. onClick always sets
                    // listType to the same value before calling this method, so the two agree.
                    filterList(editable.toString(), listType);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    // The clear icon shows only while the search holds non-blank text; tapping it
                    // empties the search, which refilters to the full list.
                    if (sequence.toString().trim().length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listDialog != null && listDialog.isShowing()) {
                        listDialog.dismiss();
                        listDialog.cancel();
                    }
                }
            });
            // Any dialog still showing is closed first, so only one list dialog exists and
            // listDialog always points to it.
            Dialog dialog = this.listDialog;
            if (dialog != null && dialog.isShowing()) {
                this.listDialog.dismiss();
                this.listDialog.cancel();
            }
            // The dialog is only created while the fragment is attached to an activity.
            if (getActivity() != null) {
                (this.listDialog = builder.create()).show();
            }
        } else {
            Toast.makeText(this.context, "Please Select All Fields", Toast.LENGTH_SHORT).show();
        }
    }

    private void lookupBeneficiary() {
        // remitterName is refreshed from the stored user details and the typed account is read
        // again, so the lookup matches the screen. beneficiaryName is sent as currently held and
        // is replaced by the name from the reply on success.
        loadRemitterName();
        beneficiaryAccount = beneficiaryAccountInput.getText().toString().trim();
        // A result of 0 lets the request go ahead; any other value shows the INTERNET alert
        // instead, the same rule as in every request method here.
        if (networkChecker.checkConnection(context) == 0) {
            DialogUtils.showProgress(context);
            RequestParams data = new RequestParams();
            data.setCifNumber(customerId);
            data.setBeneficiaryAccount(beneficiaryAccount);
            data.setBeneficiaryName(beneficiaryName);
            data.setIfscCode(ifscCode);
            data.setRemitterName(remitterName);
            data.setAccountNumber(accountNumber);
            (currentTask = new ServiceTask(context, responseListener, ApiEndpoint.BENE_LOOKUP, "getBeneLookup", data))
                    .execute(new String[0]);
        } else {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
        }
    }

    // The NEFT radio sends IMPS when the bank flag is "1", and the other way round.
    private void submitTransfer() {
        // Unlike the other request methods, no progress dialog is shown here; startTransfer shows
        // it before calling this method.
        if (networkChecker.checkConnection(context) == 0) {
            RequestParams data = new RequestParams();
            data.setCifNumber(customerId);
            data.setAccountNumber(accountNumber);
            data.setBeneficiaryName(beneficiaryName);
            data.setBeneficiaryAccount(beneficiaryAccount);
            data.setAmount(amount);
            data.setRemarks(selectedTypeValue);
            data.setIfscCode(ifscCode);
            data.setScheduleTime(selectedTime);
            data.setScheduleFlag(scheduleFlag);
            // The schedule date-time joins isoDate and selectedTime with seconds; for example,
            // time "14:30" gives "<isoDate> 14:30:00". Without scheduling both parts keep their
            // empty defaults, giving " :00", and scheduleFlag "0" is sent alongside.
            data.setScheduleDateTime(isoDate + " " + selectedTime + ":00");
            // With bankCodeValue at its initial "0", a checked NEFT radio goes to the NEFT
            // endpoint and a checked IMPS radio to the IMPS endpoint. The method name passed to
            // ServiceTask is what onResponse uses to pick the success alert type.
            if (neftRadio.isChecked()) {
                if (bankCodeValue.equalsIgnoreCase("1")) {
                    Log.i("RR", "IMPS***");
                    (currentTask = new ServiceTask(context, responseListener,
                            "https://mbank.example/api/interBankQuickTransfer_MOB",
                            "interBankQuickTransfer_MOB", data)).execute(new String[0]);
                } else {
                    Log.i("RR", "NEFT***");
                    (currentTask = new ServiceTask(context, responseListener,
                            "https://mbank.example/api/interBankNEFTQuickTransfer_MOB",
                            "interBankNEFTQuickTransfer_MOB", data)).execute(new String[0]);
                }
            } else if (bankCodeValue.equalsIgnoreCase("1")) {
                Log.i("RR", "NEFT***");
                (currentTask = new ServiceTask(context, responseListener,
                        "https://mbank.example/api/interBankNEFTQuickTransfer_MOB",
                        "interBankNEFTQuickTransfer_MOB", data)).execute(new String[0]);
            } else {
                Log.i("RR", "IMPS***");
                (currentTask = new ServiceTask(context, responseListener,
                        "https://mbank.example/api/interBankQuickTransfer_MOB",
                        "interBankQuickTransfer_MOB", data)).execute(new String[0]);
            }
        } else {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
        }
    }

    private void verifyTpin() {
        if (networkChecker.checkConnection(context) == 0) {
            // A validation failure returns before any progress dialog or button change.
            if (!ValidationUtils.validateTpin(tpinInput, context, rootLayout)) {
                return;
            }
            String tpin = tpinInput.getText().toString().trim();
            DialogUtils.showProgress(context);
            // The TPIN button stays disabled until onResponse or onError re-enables it, which
            // blocks a second submission while the check is pending.
            tpinSubmitButton.setEnabled(false);
            utils.hideKeyboard(context);
            RequestParams data = new RequestParams();
            data.setCifNumber(customerId);
            data.setTpin(tpin);
            // The TPIN is checked as the "Transaction" type. A matching reply makes onResponse
            // call sendOtp.
            data.setTpinType("Transaction");
            (currentTask = new ServiceTask(context, responseListener, "https://mbank.example/api/check_TPIN_NEW_MOB",
                    "check_TPIN_NEW_MOB", data)).execute(new String[0]);
        } else {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
        }
    }

    private void loadAccounts() {
        try {
            // Reads the stored login JSON, stores its mobile number and token encrypted, decrypts
            // the mobile number back for the OTP hint, and builds the account list for the
            // selection dialog.
            String loginData = AppPreferences.getAccountListJson(context);
            accounts = new ArrayList<>();
            JSONObject object = new JSONObject(loginData);
            CryptoHelper crypto = new CryptoHelper();
            // The same key derivation, from the Android ID and a key derived from the app
            // signature hash, is used for every encrypted preference in this class, so values
            // written here decrypt elsewhere in it.
            String encryptedMobile = crypto.encrypt(object.getString("mobileNumber"), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setMobileNo(context, encryptedMobile);
            String encryptedToken = crypto.encrypt(object.getString("token"), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setToken(context, encryptedToken);
            mobileNumber = crypto.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            showMaskedMobile();
            JSONArray accountArray = object.getJSONArray("openSavingAccounts");
            // The accounts are used only when the stored imeiNumber equals the decrypted imei. A
            // mismatch raises a LOGOUT alert and leaves accounts empty.
            if (object.getString("imeiNumber").equalsIgnoreCase(imei)) {
                if (accountArray.length() > 0) {
                    // A single account is preselected. Its index, number, balance and product code
                    // are stored and the rest of the form is shown, so the account dialog need not
                    // be opened.
                    if (accountArray.length() == 1) {
                        radioIndex = 0;
                        String number = accountArray.getJSONObject(0).getString("accountNumber").trim();
                        accountNumber = number;
                        String balance = accountArray.getJSONObject(0).getString("availableBalance").trim();
                        productCode = accountArray.getJSONObject(0).getString("productCode").trim();
                        availableBalance = Double.parseDouble(balance);
                        // For one bank code only the displayed text is rewritten through
                        // AppUtils.applyPattern; accountNumber keeps the plain number used in
                        // requests.
                        if (bankCode.equalsIgnoreCase("CDCC")) {
                            number = AppUtils.applyPattern(number, AppUtils.maskDigitsWithoutExtension(number) + "####");
                        }
                        debitAccountDisplay.setText(number);
                        otherDetailsLayout.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < accountArray.length(); i++) {
                        AccountItem item = new AccountItem();
                        JSONObject account = accountArray.getJSONObject(i);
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
                        String status = account.optString("accountStatus").trim();
                        String statusType = account.optString("accountStatusType").trim();
                        // Only accounts whose status starts with "open" in any case enter the
                        // list, and for one bank code the status type must also be EOS, OWN or
                        // O&J. Accounts with other statuses are not added.
                        if (status.toLowerCase().startsWith("open")) {
                            if (bankCode.equalsIgnoreCase("GSCB")) {
                                if (!statusType.equalsIgnoreCase("EOS") && !statusType.equalsIgnoreCase("OWN")
                                        && !statusType.equalsIgnoreCase("O&J")) {
                                    continue;
                                }
                            }
                            accounts.add(item);
                        } else if (!status.equalsIgnoreCase("O")) {
                            status.equalsIgnoreCase("A");
                        }
                    }
                } else {
                    // With no accounts, a placeholder entry with balance "0" is listed so the
                    // dialog still has a row to show.
                    AccountItem item = new AccountItem();
                    item.setAccountNumber(getString(com.altetix.mzrb.mzrb.R.string.noaccountnumber));
                    item.setAvailableBalance("0");
                    accounts.add(item);
                }
            } else {
                DialogUtils.showAlert(alertListener, utils, themeColor, context,
                        getString(com.altetix.mzrb.mzrb.R.string.somethingwrongdata), "LOGOUT");
            }
        } catch (JSONException e) {
            // JSON errors show an ERROR alert, which closes the screen through alertListener. Any
            // other exception is dropped without a message.
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.somethingwrongdata), "ERROR");
        } catch (Exception e) {
        }
    }

    private void fetchBankList() {
        // Loads the bank names that start the location search. It runs when the location radio is
        // chosen, and the reply fills bankList.
        DialogUtils.showProgress(context);
        RequestParams data = new RequestParams();
        (currentTask = new ServiceTask(context, responseListener, "https://mbank.example/api/getBankNameList_MOB",
                "getBankNameList_MOB", data)).execute(new String[0]);
    }

    private void checkTransactionLimit() {
        if (networkChecker.checkConnection(context) == 0) {
            // The first server step of a transfer asks whether this amount fits the limits for the
            // account and product under transaction type InterBankQuickTransfer. A SUCCESS reply
            // opens the confirmation; a failure shows a FAIL alert and keeps the form.
            amount = amountInput.getText().toString().trim();
            utils.hideKeyboard(context);
            RequestParams data = new RequestParams();
            data.setProductCode(productCode);
            data.setCifNumber(customerId);
            data.setTransactionType("InterBankQuickTransfer");
            data.setAccountNumber(accountNumber);
            data.setAmount(amount);
            data.setCifNumber(customerId);
            DialogUtils.showProgress(context);
            (currentTask = new ServiceTask(context, responseListener,
                    "https://mbank.example/api/getTransactionLimitCheck", "getTransactionLimitCheck", data))
                    .execute(new String[0]);
        } else {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
        }
    }

    private void searchIfsc() {
        if (networkChecker.checkConnection(context) == 0) {
            // The typed IFSC must pass validation before the branch details are requested. The
            // reply fills the bank and branch text and shows the details table.
            if (!ValidationUtils.validateIfsc(ifscInput, context, rootLayout)) {
                return;
            }
            ifscCode = ifscInput.getText().toString();
            // The submit button stays disabled until the reply or error re-enables it, so a
            // transfer cannot start during the lookup.
            submitButton.setEnabled(false);
            utils.hideKeyboard(context);
            // This also replaces the "third" value that onClick sets just before calling this
            // method.
            flowState = "first";
            RequestParams data = new RequestParams();
            data.setIfscCode(ifscCode);
            DialogUtils.showProgress(context);
            (currentTask = new ServiceTask(context, responseListener,
                    "https://mbank.example/api/queryForIFSCBranchDetails_MOB", "queryForIFSCBranchDetails_MOB", data))
                    .execute(new String[0]);
        } else {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
        }
    }

    private void sendOtp() {
        // Requests a transaction OTP for the registered mobile number after a valid TPIN, or from
        // the resend link. The current timestamp goes out as the request time, and the reply's
        // requestOTPTime is kept for verification.
        if (networkChecker.checkConnection(context) == 0) {
            flowState = "first";
            confirmButton.setEnabled(false);
            utils.hideKeyboard(context);
            RequestParams data = new RequestParams();
            data.setMobileNumber(mobileNumber);
            // The field is cleared so an older code is not submitted against the new request.
            otpInput.setText("");
            data.setCifNumber(customerId);
            DialogUtils.showProgress(context);
            data.setImeiNumber(imei);
            data.setRequestOtpTime(AppUtils.getCurrentTimestamp());
            data.setOtpType("TRANSACTION");
            (currentTask = new ServiceTask(context, responseListener, "https://mbank.example/api/sendOTPServer_MOB",
                    "sendOTPServer_MOB", data)).execute(new String[0]);
        } else {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
        }
    }

    // Allows three wrong OTP attempts before blocking.
    private void verifyOtp() {
        if (networkChecker.checkConnection(context) == 0) {
            // Once otpAttempts reaches 3 no request is sent, and an OTP-type alert is shown, which
            // alertListener answers by popping the fragment.
            if (otpAttempts < 3) {
                int errorMessage;
                // Empty input and input shorter than 6 characters get different field errors. The
                // numeric filter caps the field at 6, so only exactly 6 digits are sent.
                if ((enteredOtp = this.otpInput.getText().toString().trim()).isEmpty()) {
                    ValidationUtils.highlightField(this.otpInput, context);
                    errorMessage = com.altetix.mzrb.mzrb.R.string.err_msg_otp;
                } else {
                    if (enteredOtp.length() >= 6) {
                        RequestParams data = new RequestParams();
                        data.setMobileNumber(mobileNumber);
                        data.setCifNumber(customerId);
                        DialogUtils.showProgress(context);
                        data.setOtp(enteredOtp);
                        data.setOtpType("TRANSACTION");
                        data.setImeiNumber(imei);
                        // otpRequestTime comes from the latest sendOTPServer_MOB reply and is null
                        // if no OTP was requested on this screen.
                        data.setRequestOtpTime(otpRequestTime);
                        (currentTask = new ServiceTask(context, responseListener,
                                "https://mbank.example/api/verifyOTP_MOB", "verifyOTP_MOB", data))
                                .execute(new String[0]);
                        return;
                    }
                    ValidationUtils.highlightField(this.otpInput, context);
                    errorMessage = com.altetix.mzrb.mzrb.R.string.err_msg_otpdigit;
                }
                this.otpInput.setError(getString(errorMessage));
                return;
            }
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.err_otp_attemt), "OTP");
        } else {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.netconnect), "INTERNET");
        }
    }

    private void handleBack() {
        // The OTP timer is stopped first, so no countdown keeps writing to the label after leaving
        // the OTP page.
        CountDownTimer timer = this.otpTimer;
        if (timer != null) {
            timer.cancel();
        }
        // On the confirmation step the form is shown again and the TPIN page hidden; any other
        // step leaves the fragment.
        if (flowState.equalsIgnoreCase("second")) {
            flowState = "first";
            confirmLayout.setVisibility(View.GONE);
            transferLayout.setVisibility(View.VISIBLE);
            tpinLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    private void logout() {
        // Opens BaseUIActivity on its welcome screen, with the flag value below applied to the
        // intent, and finishes the hosting activity.
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "WelcomeScreen");
        intent.addFlags(268468224);
        startActivity(intent);
        getActivity().finish();
    }

    private boolean hasLocationPermission() {
        // Both fine and coarse location must be granted. onClick requests them and stops when
        // either is missing.
        int fine = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        int coarse = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
        return fine == 0 && coarse == 0;
    }

    private void startTransfer() {
        // This is the final step after a correct OTP. It disables the OTP button against a second
        // tap and shows progress for the transfer request.
        otpSubmitButton.setEnabled(false);
        utils.hideKeyboard(context);
        DialogUtils.showProgress(context);
        submitTransfer();
    }

    private void validateInputs() {
        // The purpose spinner value is read first so the remarks checks see it. Each check below
        // reports on its own field, and the first failure stops the whole method.
        selectedTypeValue = purposeSpinner.getSelectedItem().toString();
        if (!ValidationUtils.validateBeneficiaryName(beneficiaryNameInput, context, rootLayout)) {
            return;
        }
        if (!ValidationUtils.validateAccountNumber(beneficiaryAccountInput, context, rootLayout)) {
            return;
        }
        if (!ValidationUtils.validateConfirmAccount(beneficiaryAccountInput, confirmAccountInput, context, rootLayout)) {
            return;
        }
        if (!ValidationUtils.validateAmount(amountInput, context, rootLayout)) {
            return;
        }
        if (!ValidationUtils.validateIfsc(ifscInput, context, rootLayout)) {
            return;
        }
        // The first four characters of the IFSC text are checked against the bank. substring(0, 4)
        // throws StringIndexOutOfBoundsException on text shorter than four characters.
        if (!ValidationUtils.validateIfscBank(ifscInput.getText().toString().substring(0, 4), ifscInput, context,
                rootLayout)) {
            return;
        }
        if (!ValidationUtils.validateSelection(selectedTypeValue, "Remarks", context, rootLayout)) {
            return;
        }
        if (!ValidationUtils.validateRemarks(descriptionInput, context, rootLayout, bankCode, selectedTypeValue)) {
            return;
        }
        // ifscCode is set to the trimmed, upper-cased IFSC as a side effect of this call, so later
        // steps send that form; for example, " abcd0123456" becomes "ABCD0123456".
        if (!ValidationUtils.validateIfscMode(ifscCode = ifscInput.getText().toString().trim().toUpperCase(), context,
                rootLayout, bankCode, transferModeValue)) {
            return;
        }
        // An empty purpose or "Others" is replaced by the typed description, so the remarks sent
        // are the user's own text; for example, "Others" with "rent share" typed sends "rent
        // share".
        if (selectedTypeValue.equalsIgnoreCase("") && selectedTypeValue.isEmpty()
                || selectedTypeValue.equalsIgnoreCase("Others")) {
            selectedTypeValue = descriptionInput.getText().toString().trim();
        }
        // The beneficiary lookup runs only when the verify button started this call and the verify
        // button and lookup section are both visible. Every other path goes to the limit check.
        if (beneficiaryBtn.getVisibility() == View.VISIBLE && beneficiaryLayout.getVisibility() == View.VISIBLE
                && verifyRequested) {
            lookupBeneficiary();
        } else {
            checkTransactionLimit();
        }
    }

    private void enableLocation() {
        // The settings check ends in initLocation when location is already usable, or in the
        // system dialog that asks to turn it on.
        checkLocationSettings(context, requireActivity());
    }

    private void showDatePicker(String type) {
        try {
            // Opens on today's date with earlier days blocked through setMinDate; the chosen date
            // is kept in two formats.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            (datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
                    // DatePicker months are 0-based, so 1 is added. Single-digit months and days
                    // get a leading zero; for example, month index 2 and day 7 give "03" and "07",
                    // stored as YYYY-03-07 for the request and 07/03/YYYY for display.
                    int monthNumber = selectedMonth + 1;
                    String monthText;
                    if (monthNumber < 10 && monthNumber > 0) {
                        monthText = "0" + monthNumber;
                    } else {
                        monthText = String.valueOf(monthNumber);
                    }
                    String dayText;
                    if (selectedDay < 10 && selectedDay > 0) {
                        dayText = "0" + selectedDay;
                    } else {
                        dayText = String.valueOf(selectedDay);
                    }
                    isoDate = selectedYear + "-" + monthText + "-" + dayText;
                    scheduleDisplayDate = dayText + "/" + monthText + "/" + selectedYear;
                    startDateText.setText(scheduleDisplayDate);
                }
            }, year, month, day)).getDatePicker().setMinDate(System.currentTimeMillis());
            datePickerDialog.show();
        } catch (Exception e) {}
    }

    private void showTimePicker(String type) {
        try {
            // Opens at the current time; picker errors are swallowed.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker picker, int selectedHour, int selectedMinute) {
                    // The callback hour runs from 0 to 23 even in the 12-hour dialog, so 2:05 PM
                    // gives "14:05". That string becomes the schedule time sent with the transfer.
                    String hourText = selectedHour < 10 && selectedHour >= 0 ? "0" + selectedHour
                            : String.valueOf(selectedHour);
                    String minuteText = selectedMinute < 10 && selectedMinute >= 0 ? "0" + selectedMinute
                            : String.valueOf(selectedMinute);
                    selectedTime = hourText + ":" + minuteText;
                    startTimeText.setText(selectedTime);
                }
            }, hour, minute, false).show();
        } catch (Exception e) {}
    }

    private void filterList(String query, String type) {
        ArrayList<SelectableItem> filtered = new ArrayList<>();
        // The list is chosen by type, and any type other than the four level names picks the
        // branch list. Matching is a case-insensitive substring test, so the query "main" keeps
        // "Main Road" and "Old Main" and drops "Hill Street"; an empty query keeps every item.
        for (SelectableItem item : type.equalsIgnoreCase("Bank") ? bankList
                : type.equalsIgnoreCase("State") ? stateList
                : type.equalsIgnoreCase("district") ? districtList
                : type.equalsIgnoreCase("city") ? cityList : branchList) {
            if (item.getName().toLowerCase().contains(query.toLowerCase())) {
                filtered.add(item);
            }
        }
        // The adapter shows only the filtered copy while the source list stays intact, so clearing
        // the search restores all items.
        listAdapter.updateList(filtered);
    }

    private void fetchIfscCode() {
        // This is the last step of the location search. It sends all five chosen names, and the
        // reply's IFSCCode fills the IFSC field.
        DialogUtils.showProgress(context);
        RequestParams data = new RequestParams();
        data.setBankName(bankName);
        data.setStateName(stateName);
        data.setDistrictName(districtName);
        data.setCityName(cityName);
        data.setBranchName(branchName);
        (currentTask = new ServiceTask(context, responseListener, "https://mbank.example/api/getIfscCode_MOB",
                "getIfscCode_MOB", data)).execute(new String[0]);
    }

    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        // Uses the cached last location when there is one, and a null result falls back to one
        // fresh update. Without permission it asks for it instead.
        if (hasLocationPermission()) {
            locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    lastLocation = task.getResult();
                    if (lastLocation == null) {
                        requestLocationUpdates();
                    } else {
                        Log.i("Location_Details_1",
                                " Latitude : " + lastLocation.getLatitude() + "  Longitude:  "
                                + lastLocation.getLongitude());
                        saveLocation(lastLocation);
                        AppUtils.lookupAddress(requireContext(), lastLocation.getLatitude(),
                                lastLocation.getLongitude());
                    }
                }
            });
        } else {
            requestLocationPermission();
        }
    }

    private void fetchBranchList() {
        // Loads branches for the chosen bank, state, district and city; the reply fills
        // branchList.
        DialogUtils.showProgress(context);
        RequestParams data = new RequestParams();
        data.setBankName(bankName);
        data.setStateName(stateName);
        data.setDistrictName(districtName);
        data.setCityName(cityName);
        (currentTask = new ServiceTask(context, responseListener,
                "https://mbank.example/api/getBranchNameIfscList_MOB", "getBranchNameIfscList_MOB", data))
                .execute(new String[0]);
    }

    private void fetchStateList() {
        // Loads the states for the chosen bank; the reply fills stateList.
        DialogUtils.showProgress(context);
        RequestParams data = new RequestParams();
        data.setBankName(bankName);
        (currentTask = new ServiceTask(context, responseListener, "https://mbank.example/api/getStateList_MOB",
                "getStateList_MOB", data)).execute(new String[0]);
    }

    private void fetchCityList() {
        // Loads the cities for the chosen bank, state and district; the reply fills cityList.
        DialogUtils.showProgress(context);
        RequestParams data = new RequestParams();
        data.setBankName(bankName);
        data.setStateName(stateName);
        data.setDistrictName(districtName);
        (currentTask = new ServiceTask(context, responseListener, "https://mbank.example/api/getCityList_MOB",
                "getCityList_MOB", data)).execute(new String[0]);
    }

    private void fetchDistrictList() {
        // Loads the districts for the chosen bank and state; the reply fills districtList.
        DialogUtils.showProgress(context);
        RequestParams data = new RequestParams();
        data.setBankName(bankName);
        data.setStateName(stateName);
        (currentTask = new ServiceTask(context, responseListener, "https://mbank.example/api/getDistrictList_MOB",
                "getDistrictList_MOB", data)).execute(new String[0]);
    }

    private void initLocation() {
        // Runs each time the submit or OTP button passes the permission and settings checks, and
        // after the settings dialog. It builds a new client each time, records the Wi-Fi IP text
        // in ipTemp and then fetches a location.
        locationClient = LocationServices.getFusedLocationProviderClient(requireContext());
        locationManager = (LocationManager) context.getSystemService("location");
        Log.i("Location_IP_Address",
                ipTemp = Formatter.formatIpAddress(((WifiManager) requireContext().getSystemService("wifi"))
                .getConnectionInfo().getIpAddress()));
        fetchLastLocation();
    }

    // Builds the remitter name from the stored user configuration.
    private void loadRemitterName() {
        // The stored user details are decrypted with the shared device key before the name is
        // read.
        String userConfig = AppPreferences.getUserDetails(context);
        try {
            String decrypted = new CryptoHelper().decrypt(userConfig, CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            JSONObject jsonObject = new JSONObject(decrypted).getJSONObject("userConfigurationDTO");
            // The result is the first name, then a space and the last name only when the last name
            // is non-empty; for example, first "A" and last "B" give "A B", and first "A" alone
            // gives "A". Any failure leaves remitterName as it was.
            remitterName = jsonObject.optString("firstName").trim();
            jsonObject.optString("middleName");
            if (jsonObject.optString("middleName") != null && !jsonObject.optString("middleName").isEmpty()) {
                jsonObject.optString("middleName").trim();
            }
            jsonObject.optString("lastName");
            if (jsonObject.optString("lastName") != null && !jsonObject.optString("lastName").isEmpty()) {
                String lastName = jsonObject.optString("lastName").trim();
                remitterName = remitterName + " " + lastName;
            }
        } catch (Exception e) {}
    }

    private boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService("location");
        // Either the GPS or the network provider being on is enough.
        return manager.isProviderEnabled("gps") || manager.isProviderEnabled("network");
    }

    // Keeps letters and spaces only; stops at the first other character.
    private static CharSequence letterFilter(CharSequence source, int start, int end, Spanned dest, int dstart,
            int dend) {
        // Under the InputFilter contract, null keeps the inserted text as typed and a returned
        // string replaces it. For example, pasting "Ab1c" inserts only "Ab", and typing "5"
        // inserts nothing.
        StringBuilder builder = new StringBuilder();
        for (; start < end; start++) {
            if (!Character.isLetter(source.charAt(start)) && !Character.isSpaceChar(source.charAt(start))) {
                return builder.toString();
            }
            builder.append(source.charAt(start));
        }
        return null;
    }

    private void startOtpTimer() {
        // Runs only when the stored timer flag is "YES". The validity preference is parsed as the
        // countdown length in milliseconds, so a non-numeric value throws NumberFormatException.
        if (AppPreferences.getOtpTimerBank(context).equalsIgnoreCase("YES")) {
            int duration = Integer.parseInt(AppPreferences.getOtpTimerValidity(context));
            otpInput.setError(null);
            // Any earlier timer is cancelled, so a resend starts one countdown and not two writing
            // to the same label.
            CountDownTimer timer = this.otpTimer;
            if (timer != null) {
                timer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            this.otpTimer = new CountDownTimer(duration, 1000L) {
                @Override
                public void onFinish() {
                    // When the countdown ends, otpValue becomes "1" and the label is hidden.
                    otpValue = "1";
                    timerText.setVisibility(View.GONE);
                }

                @Override
                public void onTick(long millis) {
                    Object[] values = new Object[2];
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // These are minutes within the hour and seconds within the minute; for
                    // example, 125000 ms gives 2 and 5, shown as "02:05".
                    values[0] = unit.toMinutes(millis) - TimeUnit.HOURS.toMinutes(unit.toHours(millis));
                    values[1] = unit.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millis));
                    timerText.setText("" + String.format("%02d:%02d", values));
                }
            }.start();
        }
    }

    private void requestLocationPermission() {
        // Asks for both location permissions with request code 100.
        ActivityCompat.requestPermissions(requireActivity(),
                new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
                100);
    }

    @SuppressLint("MissingPermission")
    private void requestLocationUpdates() {
        // Asks for exactly one update, using the priority and intervals set below. The result
        // arrives in locationCallback on the calling thread's looper, and the client is rebuilt
        // here.
        LocationRequest request = new LocationRequest();
        request.setPriority(100);
        request.setInterval(5L);
        request.setFastestInterval(0L);
        request.setNumUpdates(1);
        (locationClient = LocationServices.getFusedLocationProviderClient(requireContext())).requestLocationUpdates(request, locationCallback,
                Looper.myLooper());
    }

    // Stores the coordinates encrypted in the session.
    private void saveLocation(Location location) {
        // Keeps the plain values in latitudeValue and longitudeValue and stores encrypted copies
        // in preferences. An encryption failure is logged, and any value after the failing one is
        // not saved.
        CryptoHelper crypto = new CryptoHelper();
        try {
            String encryptedLatitude = crypto.encrypt(latitudeValue = String.valueOf(location.getLatitude()),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLatitude(context, encryptedLatitude);
            String encryptedLongitude = crypto.encrypt(longitudeValue = String.valueOf(location.getLongitude()),
                    CryptoHelper.deriveKey(AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLongitude(context, encryptedLongitude);
        } catch (Exception e) {
            Log.e("Error", "Failed to encrypt and save location update", e);
        }
    }

    public void showConfirmation() {
        utils.hideKeyboard(context);
        // beneficiaryName, amount and beneficiaryAccount are re-read from the inputs here, so the
        // later requests send what the confirmation page shows.
        String name = beneficiaryName = beneficiaryNameInput.getText().toString().trim();
        confirmBeneficiaryNameText.setText(name);
        amount = amountInput.getText().toString().trim();
        beneficiaryAccount = beneficiaryAccountInput.getText().toString().trim();
        confirmIfscText.setText(ifscCode);
        confirmDebitAccountText.setText(accountNumber);
        confirmAmountText.setText(amount);
        confirmRemarksText.setText(selectedTypeValue);
        confirmCreditAccountText.setText(beneficiaryAccount);
        // The charges dialog comes first only when the bank code is one of the two listed and IMPS
        // is checked. In every other case the confirmation page opens at once with flowState
        // "second".
        if (!bankCode.equalsIgnoreCase("AJMSB") && !bankCode.equalsIgnoreCase("CEDGE1") || !impsRadio.isChecked()) {
            flowState = "second";
            confirmLayout.setVisibility(View.VISIBLE);
            transferLayout.setVisibility(View.GONE);
        } else {
            showChargesDialog(amount);
        }
        // With scheduling on, the schedule rows show the display date and time, such as
        // "DD/MM/YYYY 14:05".
        if (this.scheduleFlag.equalsIgnoreCase("1")) {
            scheduleRow.setVisibility(View.VISIBLE);
            scheduleDateRow.setVisibility(View.VISIBLE);
            scheduleDateTimeDisplay.setText(scheduleDisplayDate + " " + selectedTime);
        }
    }

    public void checkLocationSettings(Context context, Activity activity) {
        // Checks whether the current settings satisfy the request built here, and starts location
        // when they do. The temporary GoogleApiClient is disconnected as soon as the answer
        // arrives.
        GoogleApiClient connection = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        connection.connect();
        LocationRequest request = LocationRequest.create();
        request.setPriority(100);
        request.setInterval(10000L);
        request.setFastestInterval(5000L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(request);
        builder.setAlwaysShow(true);
        LocationServices.SettingsApi.checkLocationSettings(connection, builder.build())
                .setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult outcome) {
                connection.disconnect();
                Status status = outcome.getStatus();
                int code = status.getStatusCode();
                // Status 0 starts location at once. Status 6 opens the resolution dialog with
                // request code 100, the code onActivityResult checks. Status 8502 and a failed
                // resolution only log, and any other status is ignored.
                if (code != 0) {
                    String message;
                    if (code != 6) {
                        if (code != 8502) {
                            return;
                        }
                        message = "Location settings are inadequate, and cannot be fixed here. Dialog not created.";
                    } else {
                        Log.i("Permission",
                                "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        message = "PendingIntent unable to execute request.";
                        try {
                            status.startResolutionForResult(activity, 100);
                            return;
                        } catch (IntentSender.SendIntentException e) {}
                    }
                    Log.i("Location", message);
                } else {
                    initLocation();
                    Log.i("location_Permission", "All location settings are satisfied.");
                }
            }
        });
    }

    // Shows the IMPS commission for amounts up to 10000 before confirming.
    public void showChargesDialog(String amountText) {
        double limit = Double.parseDouble("10000");
        // parseDouble throws NumberFormatException for non-numeric text, and this call is outside
        // the try.
        double enteredAmount = Double.parseDouble(amountText);
        String chargesMessage = "";
        // Only IMPS entries count, and the last entry whose range includes the amount wins. For
        // example, an amount of 5000 with an entry of minAmount 1001, maxAmount 10000 and
        // commissionAmount 5 gives "A charges of Rs.5 will apply". With no match the message stays
        // empty.
        if (enteredAmount <= limit) {
            try {
                JSONArray jsonArray = new JSONObject(commissionJson).getJSONArray("commissionMastersList");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("transactionType").equalsIgnoreCase("IMPS")) {
                            double minAmount = Double.parseDouble(jsonObject.getString("minAmount"));
                            double maxAmount = Double.parseDouble(jsonObject.getString("maxAmount"));
                            if (enteredAmount >= minAmount && enteredAmount <= maxAmount) {
                                chargesMessage = "A charges of Rs." + jsonObject.getString("commissionAmount")
                                        + " will apply";
                            }
                        }
                    }
                }
            } catch (Exception e) {}
            View dialogView = View.inflate(context, com.altetix.mzrb.mzrb.R.layout.alert_custom_2button_, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            // The dialog cannot be dismissed from outside, so the user must choose OK or Cancel.
            builder.setCancelable(false);
            ((TextView) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.text_confirmmsg)).setText(chargesMessage);
            Button okButton = (Button) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_ok);
            View cancelButton = (Button) dialogView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_cancel);
            utils.setButtonColor(okButton, themeColor);
            // OK is the only path from this dialog to the confirmation page; Cancel leaves the
            // form showing.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chargesDialog != null && chargesDialog.isShowing()) {
                        chargesDialog.dismiss();
                        chargesDialog.cancel();
                        flowState = "second";
                        confirmLayout.setVisibility(View.VISIBLE);
                        transferLayout.setVisibility(View.GONE);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (chargesDialog != null && chargesDialog.isShowing()) {
                        chargesDialog.dismiss();
                        chargesDialog.cancel();
                    }
                }
            });
            Dialog dialog = this.chargesDialog;
            if (dialog != null && dialog.isShowing()) {
                this.chargesDialog.dismiss();
                this.chargesDialog.cancel();
            }
            // The cast throws ClassCastException if the attached context is not an Activity; the
            // dialog is skipped while the activity is finishing.
            if (!((Activity) context).isFinishing()) {
                (this.chargesDialog = builder.create()).show();
            }
        } else {
            // Amounts above 10000 get the per-transaction limit error on the amount field, and no
            // confirmation opens.
            ValidationUtils.showLimitError(context.getString(com.altetix.mzrb.mzrb.R.string.errmsg_pertransactionlimit),
                    amountInput, context, rootLayout);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Matches request code 100, used for the location settings dialog. If location is still
        // off the check repeats; otherwise location starts.
        if (requestCode == 100) {
            if (!isLocationEnabled()) {
                enableLocation();
            } else {
                initLocation();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // context is stored before anything else, because onCreateView and every helper read it;
        // this is the only place the field is set.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onClick(View view) {
        // Cases that break instead of returning reach handleBack after the switch: cancel, back,
        // and home, which finishes the activity first.
        switch (view.getId()) {
            case com.altetix.mzrb.mzrb.R.id.btn_cancel:
            case com.altetix.mzrb.mzrb.R.id.img_back:
                break;
            // Confirming the details leads to the TPIN page, the next check before the OTP.
            case com.altetix.mzrb.mzrb.R.id.btn_confirm_qt:
                confirmLayout.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.VISIBLE);
                return;
            // Verifying the OTP requires location permission and enabled location. If either is
            // missing the request starts and the tap does nothing more, so the user must tap
            // again.
            case com.altetix.mzrb.mzrb.R.id.btn_otp_register:
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                    return;
                }
                if (!isLocationEnabled()) {
                    enableLocation();
                    return;
                }
                initLocation();
                verifyOtp();
                return;
            case com.altetix.mzrb.mzrb.R.id.btn_otpcancel:
                {
                    // Cancelling the OTP stops the countdown and leaves the fragment.
                    CountDownTimer timer = this.otpTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    getActivity().getSupportFragmentManager().popBackStack();
                    return;
                }
            case com.altetix.mzrb.mzrb.R.id.btn_quick_tranf_submit:
                // verifyRequested is cleared so validateInputs goes to the limit check and not the
                // lookup. The same permission and settings gate applies as for the OTP button.
                verifyRequested = false;
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                    return;
                }
                if (!isLocationEnabled()) {
                    enableLocation();
                    return;
                }
                initLocation();
                validateInputs();
                return;
            case com.altetix.mzrb.mzrb.R.id.btn_verify:
                // Sets verifyRequested so validateInputs may run the beneficiary lookup; this path
                // does not check location.
                verifyRequested = true;
                validateInputs();
                return;
            case com.altetix.mzrb.mzrb.R.id.btnsearch:
                flowState = "third";
                searchIfsc();
                return;
            case com.altetix.mzrb.mzrb.R.id.img_home:
                getActivity().finish();
                break;
            case com.altetix.mzrb.mzrb.R.id.img_startdate:
                showDatePicker("start");
                return;
            case com.altetix.mzrb.mzrb.R.id.img_starttime:
                showTimePicker("to");
                return;
            // The eye icons swap visibility and change the OTP field's input type to match.
            case com.altetix.mzrb.mzrb.R.id.otp_eyehide:
                otpEyeHide.setVisibility(View.GONE);
                otpEyeShow.setVisibility(View.VISIBLE);
                otpInput.setInputType(146);
                return;
            case com.altetix.mzrb.mzrb.R.id.otp_eyeshow:
                otpEyeHide.setVisibility(View.VISIBLE);
                otpEyeShow.setVisibility(View.GONE);
                otpInput.setInputType(18);
                return;
            // Each selector sets listType before opening its dialog, so the search filters the
            // same list that is shown.
            case com.altetix.mzrb.mzrb.R.id.rlay_bankname:
                listType = "Bank";
                showListDialog(bankList, "Bank", context);
                return;
            case com.altetix.mzrb.mzrb.R.id.rlay_branch:
                listType = "branch";
                showListDialog(branchList, "branch", context);
                return;
            case com.altetix.mzrb.mzrb.R.id.rlay_city:
                listType = "city";
                showListDialog(cityList, "city", context);
                return;
            case com.altetix.mzrb.mzrb.R.id.rlay_district:
                listType = "district";
                showListDialog(districtList, "district", context);
                return;
            case com.altetix.mzrb.mzrb.R.id.rlay_quick_transf_select_acc:
                utils.hideKeyboard(context);
                // The account dialog gets radioIndex so the current choice is marked, and
                // accountSelectListener stores the new one.
                DialogUtils.showAccountDialog(accounts, context,
                        com.altetix.mzrb.mzrb.R.layout.alert_debit_account_details, accountSelectListener,
                        radioIndex);
                return;
            case com.altetix.mzrb.mzrb.R.id.rlay_state:
                listType = "State";
                showListDialog(stateList, "State", context);
                return;
            case com.altetix.mzrb.mzrb.R.id.text_resendotp:
                // A new OTP is requested, and the resend link is hidden; this class only ever
                // hides it.
                sendOtp();
                resendOtpLayout.setVisibility(View.GONE);
                return;
            case com.altetix.mzrb.mzrb.R.id.tpin_btn_submit:
                // TPIN check; a matching reply goes on to sendOtp.
                verifyTpin();
                return;
            case com.altetix.mzrb.mzrb.R.id.tpin_eyehide:
                tpinEyeHide.setVisibility(View.GONE);
                tpinEyeShow.setVisibility(View.VISIBLE);
                // The TPIN eye icons swap visibility and change the TPIN field's input type to
                // match.
                tpinInput.setInputType(146);
                return;
            case com.altetix.mzrb.mzrb.R.id.tpin_eyeshow:
                tpinEyeHide.setVisibility(View.VISIBLE);
                tpinEyeShow.setVisibility(View.GONE);
                tpinInput.setInputType(18);
                return;
            default:
                return;
        }
        handleBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the screen up in order: decrypts the session values every later step needs, binds
        // views, applies theme colours, registers listeners, applies the feature list, loads
        // accounts and purposes, and sets input filters.
        View rootView = inflater.inflate(com.altetix.mzrb.mzrb.R.layout.frag_ft_inter_quick_transfer, container,
                false);
        networkChecker = new NetworkChecker();
        utils = new AppUtils();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The connectivity receiver stays registered until onDestroy, so the INTERNET alert can
        // appear at any point of the flow.
        context.registerReceiver(networkReceiver, filter);
        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);
        CryptoHelper crypto = new CryptoHelper();
        try {
            // customerId is compared with the customer number in TPIN and OTP replies, and
            // bankCode drives many later checks. If any decryption fails, a LOGOUT alert is shown
            // and the bare view is returned without binding anything.
            customerId = crypto.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            imei = crypto.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            userDetail = crypto.decrypt(AppPreferences.getToken(context), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            bankCode = crypto.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
        } catch (Exception e) {
            DialogUtils.showAlert(alertListener, utils, themeColor, context,
                    getString(com.altetix.mzrb.mzrb.R.string.somethingwrongdata), "LOGOUT");
            return rootView;
        }
        if (bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("CEDGE1")) {
            commissionJson = AppPreferences.getCommissionAndTax(context);
        }
        commissionJson = AppPreferences.getCommissionAndTax(context);
        flowState = "first";
        customerNotesText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.notescustomer);
        confirmBeneficiaryNameText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_credit_acc_name);
        tpinEyeShow = (ImageView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.tpin_eyeshow);
        tpinEyeHide = (ImageView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.tpin_eyehide);
        View selectAccountLayout = (RelativeLayout) rootView.findViewById(
                com.altetix.mzrb.mzrb.R.id.rlay_quick_transf_select_acc);
        otherDetailsLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_other_details);
        beneficiaryNameInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_beneficry_name);
        transferLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_quick_transf);
        confirmLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_confirm_quick_transf);
        View cancelButton = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_cancel);
        neftRadio = (RadioButton) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.radio_neft);
        impsRadio = (RadioButton) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.radio_imps);
        otpLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.llay_otpregister_qt);
        tpinLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.llay_tpin_qt);
        beneficiaryAccountInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_beneficry_acc_num);
        confirmAccountInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_confirm_acc_num);
        this.ifscInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_ifsc_code);
        amountInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_amount);
        descriptionInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_description);
        tpinInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_profile_password);
        otpInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_otp);
        submitButton = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_quick_tranf_submit);
        beneficiaryBtn = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_verify);
        beneficiaryLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.validateBnlConfirm_rl);
        beneLookupCheck = (CheckBox) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.check_Bnltconditons);
        confirmButton = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_confirm_qt);
        otpSubmitButton = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_otp_register);
        tpinSubmitButton = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.tpin_btn_submit);
        View bankNameLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_bankname);
        View stateLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_state);
        View cityLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_city);
        View branchLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_branch);
        View districtLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_district);
        bankDisplay = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_bankdisplay);
        stateDisplay = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_statedisplay);
        cityDisplay = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_citydisplay);
        branchDisplay = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_branchdisplay);
        districtDisplay = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_districtdisplay);
        View otpCancelButton = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.btn_otpcancel);
        debitAccountDisplay = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_display);
        confirmDebitAccountText = (TextView) rootView.findViewById(
                com.altetix.mzrb.mzrb.R.id.text_debit_acc_num_display);
        confirmAmountText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_amount_to_be_transfered);
        confirmRemarksText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_descrption);
        confirmCreditAccountText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_credit_acc_num);
        View backButton = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.img_back);
        View homeButton = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.img_home);
        View headerLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_header);
        TextView headerText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_header);
        confirmIfscText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_ifsc_code_display_confirm);
        TextView resendOtpText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_resendotp);
        otpDescriptionText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_otp_descrption);
        bankRadioGroup = (RadioGroup) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.radiogroup_bank);
        resendOtpLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.llay_resend_otp);
        rootLayout = (CoordinatorLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.coordinatorLayout);
        this.paymentOptionLayout = (RelativeLayout) rootView.findViewById(
                com.altetix.mzrb.mzrb.R.id.rlay_paymentoption);
        ifscBankNameText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_ifsc_banknae);
        transactionLimitsText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.textTransactionLimits);
        ifscBranchNameText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.text_ifsc_branchname);
        selectIfscText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.select_ifsccode);
        ifscTable = (TableLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.tableifscdetails);
        // Per-day and per-transaction limits come from preferences; they also appear in the note
        // text below.
        perDayLimit = AppPreferences.getInterBankQuickPerDayAmount(context);
        perTransactionLimit = AppPreferences.getInterBankQuickPerTransaction(context);
        scheduleLayout = (LinearLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.llay_schedula);
        scheduleSwitch = (Switch) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.switchSchedule);
        scheduleDateLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_fromtodate);
        startDateImage = (ImageView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.img_startdate);
        startTimeImage = (ImageView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.img_starttime);
        startTimeText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_starttime);
        startDateText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_startdate);
        scheduleSubjectText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.textsubjectscheulde);
        scheduleRow = (TableRow) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.table_schedule);
        scheduleDateRow = (TableRow) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.table_textschduledatetime1);
        scheduleDateTimeDisplay = (TextView) rootView.findViewById(
                com.altetix.mzrb.mzrb.R.id.textschduledatetime_display);
        transactionLimitsText.setText("NOTE : Per day limit is " + AppPreferences.getInterBankQuickPerDayAmount(context)
                + " and Per transaction limit is " + AppPreferences.getInterBankQuickPerTransaction(context));
        timerText = (TextView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.timer);
        searchRadioGroup = (RadioGroup) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.radiogroup);
        ifscRadio = (RadioButton) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.radio_ifsccode);
        locationRadio = (RadioButton) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.radio_location);
        ifscStateLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_ifsc_state);
        this.remitterNameInput = (EditText) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.edit_remitter_name);
        otpEyeShow = (ImageView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.otp_eyeshow);
        this.otpEyeHide = (ImageView) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.otp_eyehide);
        searchButton = (Button) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.btnsearch);
        // Color.parseColor throws IllegalArgumentException if the stored theme colour is not a
        // valid colour string.
        utils.setButtonColor(submitButton, themeColor);
        utils.setButtonColor(beneficiaryBtn, themeColor);
        utils.setButtonColor(confirmButton, themeColor);
        utils.setButtonColor(otpSubmitButton, themeColor);
        utils.setButtonColor(searchButton, "#2196F3");
        utils.setStatusBarColor2(context, themeColor);
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        utils.setButtonColor(tpinSubmitButton, themeColor);
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        headerText.setText(getString(com.altetix.mzrb.mzrb.R.string.quick_transfer_other1));
        searchButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        beneficiaryBtn.setOnClickListener(this);
        selectAccountLayout.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        otpSubmitButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        tpinEyeShow.setOnClickListener(this);
        tpinEyeHide.setOnClickListener(this);
        otpCancelButton.setOnClickListener(this);
        bankNameLayout.setOnClickListener(this);
        stateLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        districtLayout.setOnClickListener(this);
        branchLayout.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        otpEyeShow.setOnClickListener(this);
        this.otpEyeHide.setOnClickListener(this);
        startDateImage.setOnClickListener(this);
        startTimeImage.setOnClickListener(this);
        utils.disableTextSelection(beneficiaryAccountInput);
        utils.disableTextSelection(confirmAccountInput);
        // The amount field is prepared by ValidationUtils before the amount filter is set further
        // down.
        ValidationUtils.setupAmountField(amountInput);
        new ArrayList<>();
        String encryptedFeatures = AppPreferences.getAllUserService(context);
        // The verify button starts hidden; it appears only when the lookup box is ticked.
        beneficiaryBtn.setVisibility(View.GONE);
        // Enabled features decide which optional sections are shown.
        try {
            // In the decrypted feature list, MOB_F_FT_IMPS_P2A reveals the payment option layout,
            // MOB_F_FT_SchedulePayment the schedule section and MOB_F_BENEFICIARY_LOOKUP enables
            // the lookup; other entries are skipped. A decryption or parse failure leaves all of
            // them off.
            String features = crypto.decrypt(encryptedFeatures, CryptoHelper.deriveKey(
                    AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            JSONArray array = new JSONArray(features);
            for (int i = 0; i < array.length(); i++) {
                View shownView;
                if (array.get(i).toString().equalsIgnoreCase("MOB_F_FT_IMPS_P2A")) {
                    headerText.setText(getString(com.altetix.mzrb.mzrb.R.string.quick_transfer_other1));
                    shownView = this.paymentOptionLayout;
                } else {
                    if (!array.get(i).toString().equalsIgnoreCase("MOB_F_FT_SchedulePayment")) {
                        if (array.get(i).toString().equalsIgnoreCase("MOB_F_BENEFICIARY_LOOKUP")) {
                            beneficiaryLookupEnabled = true;
                        }
                        continue;
                    }
                    shownView = scheduleLayout;
                }
                shownView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {}
        // Ticking the lookup box swaps the submit button for the verify button, so the transfer
        // cannot be submitted until the lookup reply or unticking brings it back.
        beneLookupCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    submitButton.setVisibility(View.GONE);
                    beneficiaryBtn.setVisibility(View.VISIBLE);
                } else {
                    submitButton.setVisibility(View.VISIBLE);
                    beneficiaryBtn.setVisibility(View.GONE);
                }
            }
        });
        AppPreferences.getBankDisableOptionsList(context);
        // After the feature loop, the payment option layout is hidden again and IMPS is
        // preselected, so the header shows the IMPS title whatever features were present.
        headerText.setText(getString(com.altetix.mzrb.mzrb.R.string.quick_transfer_otherimps));
        this.paymentOptionLayout.setVisibility(View.GONE);
        impsRadio.setChecked(true);
        transferModeValue = "imps";
        // With transferModeValue just set to "imps", this condition is false, so the lookup
        // section starts hidden.
        if (beneficiaryLookupEnabled && !"imps".equalsIgnoreCase("imps")) {
            beneficiaryLayout.setVisibility(View.VISIBLE);
        } else {
            beneficiaryLayout.setVisibility(View.GONE);
        }
        bankRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The index is the checked button's position in the group; index 1 checks the IMPS
                // radio and any other index the NEFT radio. With bankCodeValue "0", index 0 gives
                // "neft" and shows the lookup section when that feature is on, while index 1 gives
                // "imps" and hides it.
                bankRadioIndex = bankRadioGroup.indexOfChild(rootView.findViewById(checkedId));
                if (bankRadioIndex == 1) {
                    impsRadio.setChecked(true);
                    neftRadio.setChecked(false);
                    if (bankCodeValue.equalsIgnoreCase("1")) {
                        transferModeValue = "neft";
                    } else {
                        transferModeValue = "imps";
                    }
                } else {
                    impsRadio.setChecked(false);
                    neftRadio.setChecked(true);
                    if (bankCodeValue.equalsIgnoreCase("1")) {
                        transferModeValue = "imps";
                    } else {
                        transferModeValue = "neft";
                    }
                }
                if (beneficiaryLookupEnabled && !transferModeValue.equalsIgnoreCase("imps")) {
                    beneficiaryLayout.setVisibility(View.VISIBLE);
                    return;
                }
                beneficiaryLayout.setVisibility(View.GONE);
            }
        });
        searchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Index 1 switches to search by location, showing the cascading selectors and
                // fetching the bank list. Any other index returns to typing the IFSC code.
                searchRadioIndex = searchRadioGroup.indexOfChild(rootView.findViewById(checkedId));
                if (searchRadioIndex != 0 && searchRadioIndex == 1) {
                    ifscRadio.setChecked(false);
                    locationRadio.setChecked(true);
                    ifscStateLayout.setVisibility(View.VISIBLE);
                    fetchBankList();
                } else {
                    ifscRadio.setChecked(true);
                    locationRadio.setChecked(false);
                    ifscStateLayout.setVisibility(View.GONE);
                }
            }
        });
        scheduleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The switch sets scheduleFlag and shows or hides the date and time pickers
                // together.
                utils.hideKeyboard(context);
                if (checked) {
                    scheduleDateLayout.setVisibility(View.VISIBLE);
                    scheduleFlag = "1";
                } else {
                    scheduleDateLayout.setVisibility(View.GONE);
                    scheduleFlag = "0";
                }
            }
        });
        // The stored mobile number, when present, is decrypted for the OTP hint; loadAccounts
        // below sets it again from the login data.
        if (AppPreferences.getMobileNo(context) != null && !AppPreferences.getMobileNo(context).isEmpty()) {
            try {
                mobileNumber = crypto.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(
                        AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                showMaskedMobile();
            } catch (Exception e) {}
        }
        loadAccounts();
        purposeLayout = (RelativeLayout) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.rlay_spin_purpose);
        purposeSpinner = (Spinner) rootView.findViewById(com.altetix.mzrb.mzrb.R.id.spinRemaraks);
        // For one bank code the purpose spinner replaces the description field; for the other
        // codes the description field is shown.
        if (bankCode.equalsIgnoreCase("APGVB")) {
            purposeLayout.setVisibility(View.VISIBLE);
            descriptionInput.setVisibility(View.GONE);
        } else {
            descriptionInput.setVisibility(View.VISIBLE);
        }
        // The purpose list starts with the placeholder "Select" and ends with "Others"; one bank
        // code gets an extra investment entry just before "Others".
        List<String> purposes = new ArrayList<>();
        purposes.add("Select");
        purposes.add("Transfer to Family or Friends");
        purposes.add("Loan repayment");
        purposes.add("Rent");
        purposes.add("Bill Payment");
        purposes.add("Donation");
        purposes.add("Payment of education fee");
        if (bankCode.equalsIgnoreCase("TGCCB")) {
            purposes.add("Deposit or Investment");
        }
        purposes.add("Others");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, com.altetix.mzrb.mzrb.R.layout.layout_spinner,
                com.altetix.mzrb.mzrb.R.id.txt, purposes);
        purposeSpinner.setAdapter(adapter);
        purposeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing "Others" shows the description field for a custom remark, and
                // validateInputs then sends that text instead of the purpose.
                selectedTypeValue = parent.getItemAtPosition(position).toString();
                if (selectedTypeValue.equalsIgnoreCase("Others")) {
                    descriptionInput.setVisibility(View.VISIBLE);
                } else {
                    descriptionInput.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        descriptionInput.setFilters(new InputFilter[]{InputFilterFactory.remarksFilter()});
        amountInput.setFilters(new InputFilter[]{InputFilterFactory.amountFilter()});
        // OTP and TPIN fields accept digits only and at most 6 of them, so an OTP that passes
        // verifyOtp's length check has exactly 6 digits.
        otpInput.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});
        tpinInput.setFilters(new InputFilter[]{InputFilterFactory.numericFilter(), new InputFilter.LengthFilter(6)});
        // The beneficiary name field gets the letters-and-spaces filter.
        setNameFilter(beneficiaryNameInput);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Stops the OTP timer, closes the list dialog, progress and other dialogs, and unregisters
        // the connectivity receiver; a failure to unregister is ignored.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        Dialog dialog = this.listDialog;
        if (dialog != null && dialog.isShowing()) {
            this.listDialog.dismiss();
            this.listDialog.cancel();
        }
        DialogUtils.hideProgress();
        DialogUtils.dismissAll();
        try {
            if (networkReceiver != null) {
                getActivity().unregisterReceiver(networkReceiver);
            }
        } catch (Exception e) {}
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (otpReceiver != null) {
            // The OTP receiver is registered only while the fragment is resumed, so incoming OTP
            // text fills the field only while the screen is in front.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(otpReceiver);
        }
    }

    @Override
    public void onResume() {
        // Registered for the "otp" action before the fragment resumes; onPause removes it again.
        LocalBroadcastManager.getInstance(context).registerReceiver(otpReceiver, new IntentFilter("otp"));
        super.onResume();
    }

    public void setNameFilter(EditText text) {
        // Replaces the field's filters with letterFilter alone, dropping any earlier filter on it.
        text.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) ->
                letterFilter(source, start, end, dest, dstart, dend)});
    }
}
