/*
 * Walks a customer through linking an Aadhaar number to one of their saved accounts, in a chain of
 * network calls whose replies all arrive in the one shared responseListener and are told apart by
 * their tag. Submit looks up the Aadhaar linked to the chosen account, and that reply at once asks
 * for the current seed status, which builds the payload kept in linkedAadhaarData. Confirm then
 * sends an OTP to the stored mobile number, and Register verifies it. A verified OTP posts the
 * saved payload as the seeding request. The decrypted identity fields and linkedAadhaarData carry
 * data between steps, so verification fails with an error if the status step never stored a
 * payload.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.mzrb.mzrb.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every button, icon and resend link in the layout reports here, and onClick dispatches on the
 * view id.
 */
public class AadharSeedingFragment extends Fragment implements View.OnClickListener {

    private TextView otpDescriptionView;
    private EditText otpInputView;
    private TextView resendOtpView;
    private Button cancelButton;
    private String mobileNumber;
    private String sessionId;
    private String customerId;
    private String stage;
    private String themeColor;
    private AppUtils themeHelper;
    private NetworkChecker connectionChecker;
    /**
     * Holds the most recently started request; each new call replaces it, and its reply comes back
     * through responseListener.
     */
    private ServiceTask activeRequest;
    /**
     * Counts OTP verifications the server rejected; verifyOtp refuses to send once it reaches 3.
     */
    private int otpAttempts = 0;
    private LinearLayout resendLayout;
    private Button registerButton;
    private LinearLayout registerLayout;
    private final DialogHelper alertDialog = new DialogHelper();
    private RelativeLayout accountNoLayout;
    private SpinnerAdapter accountAdapter;
    private RelativeLayout aadharLinkLayout;
    private TextView aadharNumberView;
    private TextView iinView;
    private Button confirmButton;
    private TextView previousStatusView;
    private TextView linkedBankView;
    private TextView currentBankView;
    /**
     * Filled from the requestOTPTime field of the send-OTP reply and echoed back when verifying,
     * so a verify before any successful send carries the empty string.
     */
    private String requestOtpTime = "";
    /**
     * Seeding payload built from the seed-status reply; it stays null until that reply parses
     * fully, and a verified OTP needs it to be set.
     */
    private JSONObject linkedAadhaarData = null;
    private Context context;
    private TextView aadharInputView;
    private TextView seedingStatusView;
    /**
     * Despite its name, this holds the account number of the spinner item last selected, and it is
     * sent as the account number.
     */
    private String selectedCif;
    private TextView customerNumberView;
    private TextView accountNoView;
    private ImageView eyeShowIcon, eyeHideIcon;

    /**
     * Shared by most alerts on this screen: any status other than SUCCESS (case-insensitive) pops
     * this fragment off the back stack, so network, OTP-limit and error alerts close the screen.
     */
    private final AuthCallback dialogCallback = status -> {
        if (!status.equalsIgnoreCase("SUCCESS")) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    @Override
    public void onAttach(Context mContext) {
        // The context is kept here because onCreateView and the response handlers use this field
        // rather than asking the fragment each time.
        this.context = mContext;
        super.onAttach(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                sendOtp();
                break;
            case R.id.text_resendotp:
                // The resend row is hidden before a fresh OTP is requested, so the link cannot be
                // tapped again while that request is in flight.
                resendLayout.setVisibility(View.GONE);
                sendOtp();
                break;
            case R.id.img_home:
                getActivity().finish();
                break;
            case R.id.img_back:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_otpcancel:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.btn_submit:
                requestLinkedCif();
                break;
            case R.id.otp_eyeshow:
                // Tapping the show icon masks the OTP again, using the numeric password variation,
                // and swaps in the hide icon; the hide icon does the reverse.
                eyeHideIcon.setVisibility(View.VISIBLE);
                eyeShowIcon.setVisibility(View.GONE);
                otpInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.otp_eyehide:
                eyeHideIcon.setVisibility(View.GONE);
                eyeShowIcon.setVisibility(View.VISIBLE);
                // The visible-password variation belongs to the text class but is combined with
                // the number class here so the numeric keypad stays in use.
                otpInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.btn_otp_register:
                verifyOtp();
                break;
            default:
                break;
        }
    }

    /**
     * Requires a mobile number of at least eight characters. Characters 2 to 7 are replaced, so
     * "9876543210" is shown as "98xxxxxx10".
     */
    private void showMaskedOtp() {
        String mobileMasked = mobileNumber.substring(0, 2) + "xxxxxx" + mobileNumber.substring(8);
        otpDescriptionView.setText(getString(R.string.full_otp, mobileMasked));
    }

    /**
     * Final step, reached only after the OTP is verified; the payload built from the seed-status
     * reply is posted unchanged, and its reply is handled under the
     * aadharSeedingDeSeedingRequest_MOB tag.
     */
    private void postSeedingRequest(JSONObject jsonData) {
        stage = "second";
        DialogUtils.showProgress(context);
        RequestParams linkAadhaarParams = new RequestParams();
        linkAadhaarParams.setSeedingData(jsonData);
        activeRequest = new ServiceTask(context, responseListener, "https://altetix.example/OnlineBank/aadharSeedingDeSeedingRequest_MOB", "aadharSeedingDeSeedingRequest_MOB", linkAadhaarParams);
        activeRequest.execute();

    }

    private void requestLinkedCif() {
        // Does nothing when no account has been selected or when the selected value contains
        // "Select", so no progress dialog or request starts in those cases.
        if (selectedCif != null && !selectedCif.contains("Select")) {
            stage = "second";
            DialogUtils.showProgress(context);
            RequestParams linkAadhaarParams = new RequestParams();
            // The decrypted customer number goes as the CIF and the chosen spinner value as the
            // account number; the reply's aadharNumber, cifNumber and accountNumber fields are
            // copied into the form.
            linkAadhaarParams.setCifNumber(customerId);
            linkAadhaarParams.setAccountNumber(selectedCif);
            activeRequest = new ServiceTask(context, responseListener, "https://altetix.example/OnlineBank/getAadharLinkedToCifNumber_MOB", "getAadharLinkedToCifNumber_MOB", linkAadhaarParams);
            activeRequest.execute();
        }
    }

    /**
     * Always started from the linked-CIF reply handler, never by a button. It disables Confirm
     * until a reply or error re-enables it.
     */
    private void postSeedStatusRequest() {
        confirmButton.setEnabled(false);
        DialogUtils.showProgress(context);
        // Reads the Aadhaar number that the linked-CIF reply has just written into this field.
        final String aadhaarText = aadharInputView.getText().toString().trim();
        RequestParams seedingStatusParams = new RequestParams();
        seedingStatusParams.setCifNumber(customerId);
        seedingStatusParams.setAadharNumber(aadhaarText);
        seedingStatusParams.setAccountNumber(selectedCif);
        seedingStatusParams.setChannelName("Android");
        seedingStatusParams.setBankName("MZRB");
        activeRequest = new ServiceTask(context, responseListener, "https://altetix.example/OnlineBank/getAadharSeedDeSeedStatus_MOB", "getAadharSeedDeSeedStatus_MOB", seedingStatusParams);
        activeRequest.execute();
    }

    /**
     * A checkConnection result of 0 is treated as connected; any other value shows the internet
     * alert, whose callback pops the screen.
     */
    private void sendOtp() {
        if (connectionChecker.checkConnection(context) == 0) {
            confirmButton.setEnabled(false);

            RequestParams otpParams = new RequestParams();
            otpParams.setMobileNumber(mobileNumber);
            otpParams.setCifNumber(customerId);
            DialogUtils.showProgress(context);
            otpParams.setDeviceId(sessionId);
            // The timestamp sent here is generated on the device, while verifyOtp later sends the
            // requestOTPTime returned by the server.
            otpParams.setRequestOtpTime(AppUtils.getCurrentTimestamp());

            activeRequest = new ServiceTask(context, responseListener, "https://altetix.example/OnlineBank/sendOTPServer_MOB", "sendOTPServer_MOB", otpParams);
            activeRequest.execute();
        } else {
            DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    private void verifyOtp() {
        if (connectionChecker.checkConnection(context) == 0) {
            // Once three verifications have been rejected, each later tap shows the attempt-limit
            // alert without contacting the server.
            if (otpAttempts < 3) {
                String enteredOtp = otpInputView.getText().toString().trim();

                if (enteredOtp.isEmpty()) {
                    ValidationUtils.highlightField(otpInputView, context);
                    otpInputView.setError(getString(R.string.err_msg_otp));
                } else if (enteredOtp.length() < 6) {
                    ValidationUtils.highlightField(otpInputView, context);
                    otpInputView.setError(getString(R.string.err_msg_otpdigit));
                } else {
                    RequestParams verifyParams = new RequestParams();
                    verifyParams.setMobileNumber(mobileNumber);
                    verifyParams.setCifNumber(customerId);
                    verifyParams.setOtp(enteredOtp);
                    DialogUtils.showProgress(context);
                    verifyParams.setDeviceId(sessionId);
                    // Uses the server time stored from the send-OTP reply, so verification depends
                    // on that reply having matched the customer number.
                    verifyParams.setRequestOtpTime(requestOtpTime);

                    activeRequest = new ServiceTask(context, responseListener, "https://altetix.example/OnlineBank/verifyOTP_MOB", "verifyOTP_MOB", verifyParams);
                    activeRequest.execute();
                }
            } else {
                DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.err_otp_attemt), "OTP");
            }
        } else {
            DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reads the preferences, decrypts the identity fields, binds the views and fills the
        // account spinner before showing the masked mobile number.
        View rootView = inflater.inflate(R.layout.frag_aadhar_seed_layout, container, false);
        connectionChecker = new NetworkChecker();
        themeHelper = new AppUtils();
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver is registered before decryption can fail, so the unregister in onDestroy
        // always has a matching registration, even after the early return below.
        context.registerReceiver(connectivityReceiver, intentFilter);

        AppPreferences.getHeaderDark(context);
        themeColor = AppPreferences.getHeaderLight(context);

        try {
            CryptoHelper cryptoHelper = new CryptoHelper();
            // Each stored value is decrypted with a key derived from the Android ID and a hash of
            // the app signature, so values written under another device ID or signing key fail to
            // decrypt here.
            mobileNumber = cryptoHelper.decrypt(AppPreferences.getMobileNo(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            sessionId = cryptoHelper.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            cryptoHelper.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            customerId = cryptoHelper.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
        } catch (Exception e) {
            DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.somethingwrongdata), "ERROR");
            // On failure the view is returned before any listener is attached or the spinner is
            // filled, so only the alert and its pop-back callback can move the user on.
            return rootView;
        }
        stage = "first";
        otpDescriptionView = rootView.findViewById(R.id.text_otp_descrption);
        otpInputView = rootView.findViewById(R.id.edit_otp);
        resendOtpView = rootView.findViewById(R.id.text_resendotp);
        cancelButton = rootView.findViewById(R.id.btn_otpcancel);
        resendLayout = rootView.findViewById(R.id.llay_resend_otp);
        registerButton = rootView.findViewById(R.id.btn_otp_register);
        registerLayout = rootView.findViewById(R.id.llay_otpregister);
        accountNoLayout = rootView.findViewById(R.id.rlay_accountno);
        aadharLinkLayout = rootView.findViewById(R.id.rlay_adharlink);
        aadharNumberView = rootView.findViewById(R.id.text_aadhar_number);
        iinView = rootView.findViewById(R.id.text_IIN_number);
        previousStatusView = rootView.findViewById(R.id.previously_status_tv);
        linkedBankView = rootView.findViewById(R.id.prev_linked_bank_tv);
        currentBankView = rootView.findViewById(R.id.current_bank_tv);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        Button submitButton = rootView.findViewById(R.id.btn_submit);
        RelativeLayout homeButton = rootView.findViewById(R.id.img_home);
        RelativeLayout mainLayout = rootView.findViewById(R.id.rlay_header);
        TextView mainHeaderText = rootView.findViewById(R.id.detailsaadharcard);
        TextView headerText = rootView.findViewById(R.id.text_header);
        RelativeLayout backButton = rootView.findViewById(R.id.img_back);
        aadharInputView = rootView.findViewById(R.id.text_adharnumber);
        seedingStatusView = rootView.findViewById(R.id.seeding_status_tv);
        customerNumberView = rootView.findViewById(R.id.text_customernumber);
        accountNoView = rootView.findViewById(R.id.text_accountno);

        final Spinner accountNumberSpinner = rootView.findViewById(R.id.spin_acc_number);

        eyeShowIcon = rootView.findViewById(R.id.otp_eyeshow);
        eyeHideIcon = rootView.findViewById(R.id.otp_eyehide);

        resendOtpView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        headerText.setText(getString(R.string.aadhar_seeding));
        submitButton.setOnClickListener(this);
        eyeShowIcon.setOnClickListener(this);
        eyeHideIcon.setOnClickListener(this);

        themeHelper.setButtonColor(confirmButton, themeColor);
        themeHelper.setButtonColor(submitButton, themeColor);
        themeHelper.setButtonColor(registerButton, themeColor);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // stored header color must be a valid color string such as "#RRGGBB".
        resendOtpView.setTextColor(Color.parseColor(themeColor));
        themeHelper.setStatusBarColor2(context, themeColor);
        mainLayout.setBackgroundColor(Color.parseColor(themeColor));
        mainHeaderText.setTextColor(Color.parseColor(themeColor));

        // Accounts
       final Gson gson = new Gson();
       final CryptoHelper cryptoHelper = new CryptoHelper();

        // acc list bind on spinner
            String encSavingAccNos = AppPreferences.getSavingAccountNumberList(context);
            try {
                // The saved-account list is stored encrypted with the same derived key and holds a
                // JSON array of account items.
                String decAccNos = cryptoHelper.decrypt(encSavingAccNos, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                if (decAccNos != null && !decAccNos.isEmpty()) {
                    // The TypeToken keeps the generic element type, so Gson builds AccountItem
                    // objects rather than maps.
                    Type listType = new TypeToken<List<AccountItem>>() {
                    }.getType();
                    List<AccountItem> accountItems = gson.fromJson(decAccNos, listType);
                    // The cast relies on Gson creating an ArrayList for a List target, which is
                    // its default behaviour.
                    accountAdapter = new AccountPickerAdapter(context, R.id.txt, (ArrayList<AccountItem>) accountItems, "ATMCARD");
                    accountNumberSpinner.setAdapter(accountAdapter);
                } else {
                    Toast.makeText(context,getString(R.string.somethingwrongdata),Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(context,getString(R.string.somethingwrongdata),Toast.LENGTH_SHORT).show();
            }
        accountNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter is read from the field, which stays null if the account list failed
                // to load, and the selected item's account number becomes selectedCif.
                AccountItem selectedAccount = (AccountItem) accountAdapter.getItem(i);
                selectedCif = selectedAccount.getAccountNumber();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs last, after decryption has set mobileNumber; it throws if the number is shorter
        // than eight characters.
        showMaskedOtp();

        return rootView;
    }

    @Override
    public void onDestroy() {
        DialogUtils.hideProgress();
        DialogUtils.dismissAll();
        // Unregisters through the activity, matching the registration made through the attached
        // context in onCreateView.
        if (connectivityReceiver != null) {
            getActivity().unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // A missing active network counts as disconnected, and the alert's callback pops this
            // screen.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if (!isConnected) {
                DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.netconnect), "INTERNET");
            }
        }
    };

    /**
     * Handles the replies to all four request types. Plain-text replies are sorted by a leading
     * ERROR, ALERT or SUCCESS word, and anything else is parsed as JSON according to the request
     * tag.
     */
    private final ResponseListener responseListener = new ResponseListener() {

        // The result argument is ignored; closing the final seeding dialog simply pops this
        // fragment.
        private void dismissLoader(String result) {
            requireActivity().getSupportFragmentManager().popBackStack();
        }

        @Override
        public void onError(String errorMsg) {
            // Confirm is re-enabled here because sendOtp and postSeedStatusRequest disable it
            // while a request runs.
            confirmButton.setEnabled(true);
            DialogUtils.hideProgress();
            DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, errorMsg, "ERROR");
        }

        @Override
        public void onResponse(String result, String responseTag) {
            String responseCode;
            // Splits at the first space only, so "ALERT : Mapped Sucessfully" gives ["ALERT", ":
            // Mapped Sucessfully"].
            String[] responseArray = result.split(" ", 2);
            confirmButton.setEnabled(true);
            DialogUtils.hideProgress();
            // The prefix is the whole string when it is exactly 5 characters long and otherwise
            // the first 7 characters at most; for "ALERT : Mapped Sucessfully" it is "ALERT :",
            // and an empty reply leaves an empty prefix that falls through to tag dispatch.
            if (result.length() > 0) {
                if (result.length() == 5)
                    responseCode = result.substring(0, 5);
                else
                    responseCode = result.substring(0, Math.min(7, result.length()));
            } else {
                responseCode = result;
            }

            if (responseCode.toLowerCase().contains("ERROR".toLowerCase())) {
                DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, result, "ERROR");
            } else if (responseCode.toLowerCase().contains("ALERT".toLowerCase()) || result.contains("ALERT")) {
                // For the example reply, the second split part with colons removed is " Mapped
                // Sucessfully", shown with SUCCESS so the callback keeps the screen open.
                if (result.contains("Mapped Sucessfully")) {
                    DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, responseArray[1].replace(":", ""), "SUCCESS");
                } else if (result.contains("message")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, jsonObject.getString("message"),"ALERT");
                    } catch (JSONException e) {
                        DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, result, "ALERT");
                    }
                } else {
                    // Falls back to the whole reply when it holds no space, then strips every
                    // colon before showing it.
                    DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, (responseArray.length > 1 ? responseArray[1] : result).replace(":", ""), "ALERT");
                }

            } else if (responseCode.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, result, "SUCCESS");

            } else {
                // Each of the JSON handlers below reads a different reply shape, chosen by the tag
                // passed when the request was created.
                try {
                    if (responseTag.equalsIgnoreCase("getAadharLinkedToCifNumber_MOB")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            aadharInputView.setText(jsonObject.getString("aadharNumber").trim());
                            customerNumberView.setText(jsonObject.getString("cifNumber").trim());
                            accountNoView.setText(jsonObject.getString("accountNumber").trim());
                            // The follow-up status request starts only after all three fields
                            // parse; a missing key goes to the error alert, and that alert's
                            // callback leaves the screen.
                            postSeedStatusRequest();
                        } catch (JSONException e) {
                            DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.somethingwrongdata), "ERROR");
                        }

                    } else if (responseTag.equalsIgnoreCase("sendOTPServer_MOB")) {
                        try {

                            JSONObject jsonObject1 = new JSONObject(result);
                            JSONObject jsonObject = jsonObject1.getJSONObject("mobUserOTP");
                            // The reply wraps its data in a mobUserOTP object; optString returns
                            // an empty string for a missing key, so a missing customer number
                            // fails the match below.
                            String userCustomerId = jsonObject.optString("bankCustomerNumber");

                            // The OTP reply must name the same customer number that was decrypted
                            // on this device, compared case-insensitively; a mismatch shows a
                            // LOGOUT alert instead of the OTP form.
                            if (customerId.equalsIgnoreCase(userCustomerId)) {
                                // Both entry panels are hidden and the OTP form is shown, so
                                // verification uses this server time.
                                requestOtpTime = jsonObject.optString("requestOTPTime");
                                accountNoLayout.setVisibility(View.GONE);
                                aadharLinkLayout.setVisibility(View.GONE);
                                registerLayout.setVisibility(View.VISIBLE);
                            } else {
                                DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                            }
                        } catch (Exception e) {
                        }

                    } else if (responseTag.equalsIgnoreCase("getAadharSeedDeSeedStatus_MOB")) {
                        // The link panel is shown before parsing, so it stays visible even if the
                        // details below fail to parse.
                        aadharLinkLayout.setVisibility(View.VISIBLE);
                        accountNoLayout.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            aadharNumberView.setText(jsonObject.getJSONObject("aadharDetails").getString("aadhaar"));
                            iinView.setText(jsonObject.getJSONObject("aadharDetails").getString("bankIIN"));
                            iinView.setText(jsonObject.getJSONObject("aadharDetails").getString("bankIIN"));
                            linkedBankView.setText(jsonObject.getJSONObject("aadharDetails").getString("linkedBankName"));
                            currentBankView.setText(getString(R.string.bank_name));
                            // Status "A" is shown as SEEDED, and any other status is shown as the
                            // server sent it.
                            if (jsonObject.getJSONObject("aadharDetails").getString("status").equalsIgnoreCase("A")) {
                                previousStatusView.setText("SEEDED");
                            } else {
                                previousStatusView.setText(jsonObject.getJSONObject("aadharDetails").getString("status"));
                            }
                            // Confirm is hidden only when the status is "A" and the linked bank
                            // name equals this app's bank_name string, which leaves the user no
                            // way to start the OTP step.
                            if (jsonObject.getJSONObject("aadharDetails").getString("status").equalsIgnoreCase("A") &&
                                    jsonObject.getJSONObject("aadharDetails").getString("linkedBankName").equalsIgnoreCase(getString(R.string.bank_name))) {
                                confirmButton.setVisibility(View.GONE);
                            }
                            // The payload is the reply object itself: nested aadharDetails fields
                            // are copied to top-level keys, fixed bank and channel names are
                            // added, and any other top-level keys from the reply are kept.
                            jsonObject.put("aadharNumber", jsonObject.getJSONObject("aadharDetails").getString("aadhaar"));
                            jsonObject.put("cifNumber", customerNumberView.getText().toString());
                            jsonObject.put("accountNumber", accountNoView.getText().toString());
                            jsonObject.put("mobileNo", mobileNumber);
                            jsonObject.put("referenceNo", jsonObject.getJSONObject("aadharDetails").getString("requestId"));
                            jsonObject.put("mapStatus", jsonObject.getJSONObject("aadharDetails").getString("status"));
                            jsonObject.put("previousIIN", jsonObject.getJSONObject("aadharDetails").getString("bankIIN"));
                            jsonObject.put("mandFlag", jsonObject.getJSONObject("aadharDetails").getString("mdFlag"));
                            jsonObject.put("mandDate", jsonObject.getJSONObject("aadharDetails").getString("mdCustDate"));
                            jsonObject.put("odFlag", jsonObject.getJSONObject("aadharDetails").getString("odFlag"));
                            jsonObject.put("odDate", jsonObject.getJSONObject("aadharDetails").getString("odDate"));
                            jsonObject.put("bankName", "MZRB");
                            jsonObject.put("channelName", "Android");
                            // These three keys are removed so the response-only parts are not
                            // posted back in the seeding request.
                            jsonObject.remove("aadharDetails");
                            jsonObject.remove("aadharSeedStatus");
                            jsonObject.remove("message");
                            // Assigned only after every getString above has succeeded; if any key
                            // is missing, the previous value, null at first, is kept.
                            linkedAadhaarData = jsonObject;

                        } catch (JSONException e) {
                        }

                    } else if (responseTag.equalsIgnoreCase("aadharSeedingDeSeedingRequest_MOB")) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Every "00" in statusMessage is removed, so "00 Success" becomes "
                            // Success" after the STATUS label.
                            String message = getString(R.string.seeding_response) + "\n STATUS: " + jsonObject.getString("statusMessage").replace("00", "");
                            // Closing this dialog calls dismissLoader, which pops the screen once
                            // seeding is finished.
                            alertDialog.showAlertOnUiThreadWithCallback(context, message,
                                    "Done", R.drawable.icon_tick_mark, "", this::dismissLoader);
                        } catch (JSONException e) {
                            DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.somethingwrongdata), "ERROR");
                        }

                    } else if (responseTag.equalsIgnoreCase("verifyOTP_MOB")) {
                        try {
                            String responseMessage;
                            JSONObject jsonObject = new JSONObject(result);

                            // getBoolean throws JSONException when OtpSuccess is missing, which
                            // leads to the generic error alert below.
                            if (jsonObject.getBoolean("OtpSuccess")) {
                                themeHelper.hideKeyboard(context);
                                registerLayout.setVisibility(View.GONE);
                                aadharLinkLayout.setVisibility(View.VISIBLE);
                                // trigger service
                                if (linkedAadhaarData != null) {
                                    postSeedingRequest(linkedAadhaarData);
                                } else {
                                    responseMessage = getString(R.string.somethingwrongdata);
                                    DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, responseMessage, "ERROR");
                                }

                            } else {
                                // The count rises only when the server rejects the OTP, not on
                                // network or parse failures, and the third rejection blocks
                                // further attempts in verifyOtp.
                                otpAttempts++;
                                responseMessage = getString(R.string.err_msg_sameotp);
                                DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, responseMessage, "ERROR");
                            }

                        } catch (JSONException e) {
                            DialogUtils.showAlert(dialogCallback, themeHelper, themeColor, context, getString(R.string.somethingwrongdata), "ERROR");
                        }

                    }
                } catch (Exception e) {
                    // Catches anything the tag handlers throw outside their own JSON catches, such
                    // as a NullPointerException from a null view or field, and only prints the
                    // stack trace, so no alert is shown for it.
                    e.printStackTrace();
                }

            }

        }
    };

}
