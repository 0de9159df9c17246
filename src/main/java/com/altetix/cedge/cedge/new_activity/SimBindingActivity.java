/*
 * Binds the phone's SIM to the user by sending a server-issued token as an SMS from that SIM, then
 * asking the server whether the message arrived. A retry tap checks cellular transport, an active
 * SIM and phone-state permission, picks a subscription, and requests a token whose number and
 * message land in the shared response field. Dialog button labels route each next step through
 * onDialogAction. The sent and delivered status fields are written by the receiver listeners and
 * polled every two seconds before the server status poll. A confirmed mobile number leads to
 * RegistrationActivity.
 */
package com.altetix.cedge.cedge.new_activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.model.sim_binding.SIMBindingResponse;
import com.altetix.cedge.cedge.receiver.SmsDeliveredReceiver;
import com.altetix.cedge.cedge.receiver.SmsSentReceiver;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BankApiClient;
import unnamed.DeviceSecurityChecker;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.LocationHelper;
import unnamed.LogoHelper;
import unnamed.SimBindingBinding;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ThemeHelper;

/**
 * Acts as the listener for dialog buttons and for both SMS receivers, so all callbacks converge on
 * the status fields and response held here.
 */
public class SimBindingActivity extends AppCompatActivity implements DialogActionListener, SmsSentReceiver.Listener, SmsDeliveredReceiver.Listener {

    /**
     * Builds gradient backgrounds and tints the progress bar for each animation step.
     */
    private final ThemeHelper drawableHelper = new ThemeHelper();
    private final DeviceSecurityChecker connectivityHelper = new DeviceSecurityChecker();
    private final ValueChecker validator = new ValueChecker();

    private final DialogHelper dialogHelper = new DialogHelper();
    private final BankApiClient apiClient = new BankApiClient();
    /**
     * Handles both display text (icon-prefixed spans) and the encrypt/decrypt calls for
     * preferences and request and response bodies.
     */
    private final DisplayFormatter cryptoHelper = new DisplayFormatter();
    private final Gson gson = new Gson();
    /**
     * Only the progress animation uses this shared handler; the other delayed steps create their
     * own Handler on the calling thread's looper.
     */
    private final Handler handler = new Handler();
    private final LogoHelper logoHelper = new LogoHelper();
    private SimBindingBinding binding;
    private Context context;
    /**
     * "checking" means no sent result has arrived yet, and checkSentStatus keeps rescheduling
     * while it holds; any other value ends that poll.
     */
    private String smsSentStatus = "checking";
    /**
     * Same sentinel for delivery: checkDeliveryStatus polls until a receiver replaces "checking".
     */
    private String smsDeliveredStatus = "checking";
    /**
     * Percent shown by the animation, from 0 to 100; updateProgress stops once it passes 100, and
     * setting it to 100 ends the animation on the next tick.
     */
    private int progress = 0;
    /**
     * Starts as an empty object so a "Continue" tap never dereferences null; it is overwritten by
     * the token response and later by the status response.
     */
    private SIMBindingResponse response = new SIMBindingResponse();
    /**
     * While true, onStop does not finish the task, so the one-second delay before opening
     * registration can complete.
     */
    private boolean registrationPending = false;
    /**
     * Set while the system settings screen is open, so moving to it does not finish the task in
     * onStop.
     */
    private boolean settingsPending = false;
    /**
     * Counts status re-polls; it starts at 0 and is never reset here, but "Reinitiate" creates a
     * fresh activity with a new count.
     */
    private int statusPollCount;
    private SmsSentReceiver sentReceiver;
    private SmsDeliveredReceiver deliveredReceiver;
    /**
     * Opens Wi-Fi or wireless settings, and its callback re-runs the SIM and network checks
     * whatever the result code.
     */
    private ActivityResultLauncher<Intent> settingsLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = SimBindingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initialize launcher (before BroadCastRegister init)
        settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), m -> onSettingsResult(m));

        applyTheme();
        // Wipes any earlier binding state (status, SIM id and bound number) before the screen is
        // used, so each visit starts unbound.
        clearPreferences();
        setupViews();

        // BroadCastRegister init for SMS sent status
        SmsSentReceiver.listener = this::setSmsSentStatus;
        sentReceiver = new SmsSentReceiver();

        // BroadCastRegister init for SMS delivered status
        SmsDeliveredReceiver.listener = this::setSmsDeliveredStatus;
        deliveredReceiver = new SmsDeliveredReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is already being destroyed when onDestroy runs, so this call has no further
        // effect on the lifecycle.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // BroadCastRegister unregister
        try {
            unregisterReceiver(sentReceiver);
            unregisterReceiver(deliveredReceiver);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BroadCastRegister register
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"), Context.RECEIVER_NOT_EXPORTED); else registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"), Context.RECEIVER_NOT_EXPORTED); else registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Leaving the screen for any other reason ends the whole task, so binding cannot be
        // resumed in the background.
        if (!registrationPending && !settingsPending) {
            finish();
            finishAffinity();
        }
    }

    private void applyTheme() {
        // Update color of status bar
        Window windows = getWindow();
        windows.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The darker shade from preferences must be a string that Color.parseColor accepts, or
        // this throws IllegalArgumentException.
        windows.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        //Bank Logo
        binding.bankLogo.setImageResource(logoHelper.getLogoResource(context));

        // Posting defers the shaped logo load until the view has been laid out, after the plain
        // resource above is shown.
        binding.bankLogo.post(this::loadLogo);

        // Bank Name
        binding.bankName.setText(cryptoHelper.decryptWithKey(context,AppPreferences.getAppBankName(context)));
        // A rectangular logo is shown without the bank name beside it; any other shape value shows
        // the name.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.bankName.setVisibility(View.GONE);
        } else {
            binding.bankName.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        // true shows the intro and action layouts and hides the progress layout;
        // startProgressAnimation later flips this.
        setProgressVisible(true);

        binding.retryButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.headerBackground.setBackground(drawableHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        binding.titleText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.smsInfoText.setBackground(drawableHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankDarkerShade(context)));
        binding.smsInfoText.setText(cryptoHelper.prefixWithIcon(this, "An SMS will be sent from your phone to verify your registered mobile number. Standard messaging charges may apply.", R.drawable.info_white_filled_icon, R.dimen._12sdp));
        configureRetryButton();
    }

    private void configureRetryButton() {
        // FLAG_SECURE blocks screenshots and display on non-secure screens for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding.retryButton.setOnClickListener(this::onRetryClicked);
    }

    //Re-try Button Click Listener
    private void onRetryClicked(View view) {
        // The button is disabled while checks run, and every failure branch below sets it
        // clickable again.
        DialogUtils.showProgress(context);
        binding.retryButton.setClickable(false);
        checkSimAndNetwork();
    }

    private void clearPreferences() {
        AppPreferences.setSimBindingStatus(context, false);
        AppPreferences.setSimId(context, null);
        AppPreferences.setSimBoundNumber(context,null);
    }

    private void checkSimAndNetwork() {
        // Proceeds only when cellular transport is reported; otherwise the user is sent toward
        // Wi-Fi settings to switch to mobile data.
        boolean fIsWifiSelected = validator.hasCellularTransport(context);

        if (fIsWifiSelected) {
            boolean bIsSimInserted = connectivityHelper.hasActiveSim(context);
            if (bIsSimInserted) {
                SubscriptionManager sim = SubscriptionManager.from(SimBindingActivity.this);
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    List<SubscriptionInfo> subList = sim.getActiveSubscriptionInfoList();
                    // With two or more active subscriptions the user chooses one in a dialog; with
                    // exactly one its id is stored and binding starts straight away.
                    if (subList.size() > 1) {
                        DialogUtils.hideProgress();
                        dialogHelper.showSimSelection(context, subList);
                    } else {
                        SubscriptionInfo mSubscriptionInfo = subList.get(0);
                        // The subscription id is stored as a decimal string and parsed back with
                        // Integer.parseInt when the SMS is sent.
                        String subscriptionId = String.valueOf(mSubscriptionInfo.getSubscriptionId());
                        AppPreferences.setSimId(context, subscriptionId);
                        DialogUtils.hideProgress();
                        startBindingIfOnline();
                    }
                } else {
                    DialogUtils.hideProgress();
                    binding.retryButton.setClickable(true);
                    // Request code 2001 asks for the missing permissions, and the user must tap
                    // retry again after granting them.
                    connectivityHelper.requestPermissions(context, 2001);
                }
            } else {
                DialogUtils.hideProgress();
                // openSettings only maps the Wi-Fi and internet labels to intents, so the SIM
                // label here launches nothing.
                dialogHelper.showSettingError(context, "Retry After Inserting SIM", "Insert SIM to Continue", this::openSettings);
                binding.retryButton.setClickable(true);
            }

        } else {
            DialogUtils.hideProgress();
            dialogHelper.showSettingError(context, "Disable WIFI Setting", "Switch to Mobile Data", this::openSettings);
            binding.retryButton.setClickable(true);
        }
    }

    private void startBindingIfOnline() {
        // Without a transport connection, no token request is made; only a toast appears and the
        // retry button is re-enabled.
        boolean internet = connectivityHelper.hasTransportConnection(context);
        if (internet) {
            startBinding();
        } else {
            Toast.makeText(context, "No internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            binding.retryButton.setClickable(true);
        }
    }

    private void startBinding() {
        // Cleared so that onStop will again finish the task if the user leaves during this
        // attempt.
        registrationPending = false;

        // Keys come from string resources; location is sent as stored, while the IMEI and IP are
        // decrypted from preferences before the whole JSON is locally encrypted.
        Map<String, Object> postData = new HashMap<>();
        postData.put(getString(R.string.m_lat), AppPreferences.getCurrentLatitude(context));
        postData.put(getString(R.string.m_long), AppPreferences.getCurrentLongitude(context));
        postData.put(getString(R.string.imei_number), cryptoHelper.decryptWithKey(context, AppPreferences.getMobileImei(context)));
        postData.put(getString(R.string.ip_address), cryptoHelper.decryptWithKey(context, AppPreferences.getCurrentIp(context)));

        String encryptedBody = cryptoHelper.encryptLocal(new JSONObject(postData).toString());

        apiClient.sendRequest(this, ApiEndpoint.SIM_TOKEN_GENERATION.getPath(), encryptedBody, new ApiCallback() {
            @Override
            public void onFailure(SpannableString spannableString) {
                DialogUtils.hideProgress();
                // A transport failure offers only "Reinitiate", which restarts the whole activity.
                dialogHelper.showSpannableAlert(context, spannableString, "Reinitiate Binding Process", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMsg) {
                Log.e("API_RESPONSE", "Failure: " + errorMsg);
                dialogHelper.showAlertOnUiThread(context, errorMsg, "Reinitiate Binding Process", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String encryptedResponse) {
                Log.i("API_RESPONSE", "Success: " + encryptedResponse);

                String decryptedResponse = cryptoHelper.decryptLocal(encryptedResponse);

                // Server-side alerts and errors arrive as plain text rather than JSON, so the text
                // from index 7 to the end is shown and the parse below is skipped.
                if (decryptedResponse.toLowerCase().startsWith("alert")) {
                    dialogHelper.showAlertOnUiThread(context, cryptoHelper.safeSubstring(decryptedResponse, 7, decryptedResponse.length()), "Close App", R.drawable.icon_error_symbol, "#200:STG:SBA");
                    return;
                }

                if (decryptedResponse.toLowerCase().startsWith("error")) {
                    dialogHelper.showAlertOnUiThread(context, cryptoHelper.safeSubstring(decryptedResponse, 7, decryptedResponse.length()), "Close App", R.drawable.icon_error_symbol, "#200:BD:API:RES");
                    return;
                }

                // Only a JSON body reaches this point, and its vmn and tokenMessage are kept in
                // the shared field for the "Continue" action.
                response = gson.fromJson(decryptedResponse, SIMBindingResponse.class);

                String message;
                String buttonName;
                String iconName;
                String errorName = "";
                // Checks run in order and the first match wins: an empty response, a server error
                // message, a missing vmn, then a missing token message; only when all pass is
                // "Continue" offered.
                if (!validator.isNotEmpty(response)) {
                    message = "The SIM binding process was unsuccessful. Please ensure your device is set up correctly and try again later.";
                    buttonName = "Reinitiate Binding Process";
                    iconName = R.drawable.icon_error_symbol + "";
                    errorName = "#200:MT:STG";

                } else if (validator.isNotEmpty(response.getErrorMessage())) {
                    message = response.getErrorMessage();

                    buttonName = "Reinitiate Binding Process";
                    iconName = R.drawable.icon_error_symbol + "";
                    errorName = "BE:D:STG";
                } else if (!validator.isNotEmpty(response.getVmn())) {
                    message = "We’re facing some technical difficulties with SIM binding. Please retry shortly.";
                    buttonName = "Reinitiate Binding Process";
                    iconName = R.drawable.icon_error_symbol + "";
                    errorName = "#200:VMN:M:STG";
                } else if (!validator.isNotEmpty(response.getTokenMessage())) {
                    message = "We’re facing some technical difficulties with SIM binding. Please retry shortly.";
                    buttonName = "Reinitiate Binding Process";
                    iconName = R.drawable.icon_error_symbol + "";
                    errorName = "#200:TM:M:STG";
                } else {
                    // A server-supplied message overrides the default SMS instructions; either way
                    // the user must confirm before any SMS is sent.
                    if (validator.isNotEmpty(response.getMessage())) {
                        message = response.getMessage();
                    } else {
                        message = "Dear customer, to verify your mobile number, send the one-time verification message, without changing its content. SMS rates may apply.";
                    }
                    iconName = R.drawable.sms_icon + "";
                    buttonName = "Continue";
                }
                // The button label chosen above decides the next step when onDialogAction receives
                // the tap.
                dialogHelper.showAlertOnUiThread(context, message, buttonName, Integer.parseInt(iconName), errorName);
            }
        });
    }

    @Override
    public void onDialogAction(String buttonName) {
        // Labels are matched case-insensitively against the dialog buttons used in this class.
        if (buttonName.equalsIgnoreCase("Close")) {
            finishAffinity();
        } else if (buttonName.equalsIgnoreCase("OK")) {
            SubscriptionManager sim = SubscriptionManager.from(SimBindingActivity.this);
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> subList = sim.getActiveSubscriptionInfoList();
                // Repeats the subscription choice from checkSimAndNetwork, but a single SIM here
                // goes to the SEND_SMS permission check and sending rather than a new token
                // request.
                if (subList.size() > 1) {
                    dialogHelper.showSimSelection(context, subList);
                } else {
                    SubscriptionInfo mSubscriptionInfo = subList.get(0);
                    String subscriptionId = String.valueOf(mSubscriptionInfo.getSubscriptionId());
                    AppPreferences.setSimId(context, subscriptionId);
                    DialogUtils.showProgress(context);
                    sendSmsIfPermitted();
                }
            } else {
                // Without phone-state permission nothing proceeds; the permission request is made
                // and the user must act again.
                connectivityHelper.requestPermissions(context, 2001);
            }
        } else if (buttonName.equalsIgnoreCase("Reinitiate Binding Process")) {
            Intent reinitiate = new Intent(SimBindingActivity.this, SimBindingActivity.class);
            // NEW_TASK with CLEAR_TASK removes the current task and starts a fresh instance, whose
            // onCreate clears the stored binding state again.
            reinitiate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(reinitiate);
            finish();
        } else if (buttonName.equalsIgnoreCase("Continue")) {
            // Sends using the vmn and token message kept from the last successful token response.
            sendVerificationSms(response.getVmn(), response.getTokenMessage());
        } else if (buttonName.equalsIgnoreCase(getString(R.string.sim_selected))) {
            // After a SIM is chosen in the selection dialog, flow resumes with the online check
            // and a new token request.
            startBindingIfOnline();
        }
    }

    private void sendSmsIfPermitted() {
        // Without SEND_SMS granted the call silently does nothing, leaving any progress dialog
        // shown by the caller in place.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            sendVerificationSms(response.getVmn(), response.getTokenMessage());
        }
    }

    private void sendVerificationSms(String vmn, String msg) {

        // Sending proceeds if either the number or the message is present; if both are empty, an
        // alert offers to restart binding.
        if (validator.isNotEmpty(vmn) || validator.isNotEmpty(msg)) {
            DialogUtils.showProgress(context);
            ArrayList<PendingIntent> SentPI = new ArrayList<>();
            ArrayList<PendingIntent> DeliveredPI = new ArrayList<>();
            // BroadCastReceiver pendingIntents for both Sent and Delivered
            PendingIntent sentPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, SmsSentReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            PendingIntent deliveredPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, SmsDeliveredReceiver.class), PendingIntent.FLAG_IMMUTABLE);

            try {
                // A null or non-numeric stored SIM id makes parseInt throw; the catch below sets
                // the status to "failed".
                SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(Integer.parseInt(AppPreferences.getSimId(context)));
                ArrayList<String> parts = smsManager.divideMessage(msg);

                // sendMultipartTextMessage expects one sent and one delivered intent per part, so
                // both lists are filled to parts.size(); three parts give three copies of each.
                for (int i = 0; i < parts.size(); i++) {
                    SentPI.add(i, sentPendingIntent);
                    DeliveredPI.add(i, deliveredPendingIntent);
                }

                smsManager.sendMultipartTextMessage(vmn, null, parts, SentPI, DeliveredPI);
            } catch (Exception e) {
                Log.e("SMS_SEND", "Sending failed", e);
                // Marking failure here means the first poll two seconds later stops and shows the
                // send-failure alert instead of waiting.
                smsSentStatus = "failed";
            }
            // Polling starts whether or not the send call threw, so every path that gets this far
            // ends in a status-driven dialog.
            scheduleSentCheck();
        } else {
            dialogHelper.showAlertOnUiThread(context, "We’re facing some technical difficulties with SIM binding. Please retry shortly.", "Reinitiate Binding Process", R.drawable.icon_error_symbol, "#SB:STG:DM");
        }
    }

    @Override
    public void onSmsSent(String status) {
        // Same effect as setSmsSentStatus, which is the function the receiver's static listener
        // holds.
        smsSentStatus = status;
    }

    @Override
    public void onSmsDelivered(String status) {
        smsDeliveredStatus = status;
    }

    private void setSmsSentStatus(String status) {
        smsSentStatus = status;
    }

    private void setSmsDeliveredStatus(String status) {
        smsDeliveredStatus = status;
    }

    private void checkSentStatus() {
        // Reschedules itself every 2000 ms with no upper limit until a receiver changes the status
        // away from "checking".
        if (smsSentStatus.equalsIgnoreCase("checking")) {
            scheduleSentCheck();
            return;
        }

        // Only this exact text (ignoring case) counts as sent; any other non-"checking" value is
        // treated as a failure.
        if (smsSentStatus.equalsIgnoreCase("SMS sent successfully!")) {
            scheduleDeliveryCheck();
        } else {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, "Your verification SMS could not be sent. Please check your network connection and SMS service, then try again.", "Reinitiate Binding Process", R.drawable.sms_error_icon, "");
        }
    }

    private void scheduleSentCheck() {
        new Handler().postDelayed(this::checkSentStatus, 2000);
    }

    private void checkDeliveryStatus() {
        // Polls delivery every two seconds, again with no limit, until the delivered status
        // changes.
        if (smsDeliveredStatus.equalsIgnoreCase("checking")) {
            scheduleDeliveryCheck();
            return;
        }

        // Only this exact text (ignoring case) counts as delivered; success then moves on to the
        // server status check and animation.
        if (smsDeliveredStatus.equalsIgnoreCase("SMS delivered successfully!")) {
            startProgressAnimation();
        } else {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, "Your verification message was not delivered. Please ensure your device has active SMS service and network coverage, then try again.", "Reinitiate Binding Process", R.drawable.sms_error_icon, "");
        }
    }

    private void scheduleDeliveryCheck() {
        new Handler().postDelayed(this::checkDeliveryStatus, 2000);
    }

    /**
     * The progress layout is always the opposite of the intro and action layouts, so exactly one
     * view group is visible.
     */
    private void setProgressVisible(boolean fVisible) {
        binding.introLayout.setVisibility(fVisible ? View.VISIBLE : View.GONE);
        binding.actionLayout.setVisibility(fVisible ? View.VISIBLE : View.GONE);
        binding.progressLayout.setVisibility(fVisible ? View.GONE : View.VISIBLE);
    }

    private void startProgressAnimation() {
        DialogUtils.hideProgress();
        // Resets the percent so the animation restarts from 0 even if an earlier attempt reached
        // 100.
        progress = 0;
        setProgressVisible(false);
        binding.progressTitle.setTextColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.progressPercent.setTextColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        // The first status request goes out 150 ms after delivery; later retries wait 5000 ms
        // each.
        scheduleStatusRequest(150);
        scheduleProgressTick(); // loop animation
    }

    private void requestBindingStatus() {

        // Location is refreshed first, and the latitude and longitude are then read from
        // preferences; unlike the token request, this body carries no IP address.
        LocationHelper.fetchLocation(context);

        Map<String, Object> postData = new HashMap<>();
        postData.put(getString(R.string.m_lat), AppPreferences.getCurrentLatitude(context));
        postData.put(getString(R.string.m_long), AppPreferences.getCurrentLongitude(context));
        postData.put(getString(R.string.imei_number), cryptoHelper.decryptWithKey(context, AppPreferences.getMobileImei(context)));

        String encryptedBody = cryptoHelper.encryptLocal(new JSONObject(postData).toString());

        apiClient.sendRequest(this, ApiEndpoint.BINDING_STATUS.getPath(), encryptedBody, new ApiCallback() {
            @Override
            public void onFailure(SpannableString spannableString) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, spannableString, "Reinitiate Binding Process", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String errorMsg) {
                Log.e("API_RESPONSE", "Failure: " + errorMsg);
                // Forcing 100 makes the next animation tick show 100% and stop, so the bar
                // completes next to the failure status.
                progress = 100;
                showStatusMessage(R.drawable.icon_error_symbol, "Verification Failed", R.color.errorColor);
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, errorMsg, "Reinitiate Binding Process", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String encryptedResponse) {
                Log.i("API_RESPONSE", "Success: " + encryptedResponse);
                Log.i("API_RESPONSE", "Success_decryptData: " + cryptoHelper.decryptLocal(encryptedResponse));

                String decryptedResponse = cryptoHelper.decryptLocal(encryptedResponse);
                // Same plain-text alert and error handling as the token response: the text from
                // index 7 onward is shown and nothing is parsed.
                if (decryptedResponse.toLowerCase().startsWith("alert")) {
                    dialogHelper.showAlertOnUiThread(context, cryptoHelper.safeSubstring(decryptedResponse, 7, decryptedResponse.length()), "Close App", R.drawable.icon_error_symbol, "#200:SBA");
                    return;
                }

                if (decryptedResponse.toLowerCase().startsWith("error")) {
                    dialogHelper.showAlertOnUiThread(context, cryptoHelper.safeSubstring(decryptedResponse, 7, decryptedResponse.length()), "Close App", R.drawable.icon_error_symbol, "#200:BD:API:RES");
                    return;
                }

                response = gson.fromJson(decryptedResponse, SIMBindingResponse.class);

                // A false status means the server has not yet confirmed the SMS; the same request
                // is sent again.
                if (!response.getStatus()) {
                    // Retry up to 3 times
                    if (statusPollCount < 3) {
                        Log.i("statusCount", "" + statusPollCount);
                        statusPollCount++;
                        scheduleStatusRequest(5000);
                        return;
                    }

                    //Terminate binding after 3 unsuccessful retries
                    DialogUtils.hideProgress();
                    progress = 100;
                    showStatusMessage(R.drawable.icon_error_symbol, "Verification Failed", R.color.errorColor);
                    dialogHelper.showAlertOnUiThread(context, "Verification timed out. \n\nUnfortunately, we couldn’t complete the binding process as the verification message sent to your device did not reach in time. Please try again.", "Reinitiate Binding Process", R.drawable.icon_error_symbol, "");
                } else {
                    // Binding succeeds only when the server also returns the mobile number, which
                    // is stored encrypted before moving on.
                    if (validator.isNotEmpty(response.getMobileNumber())) {
                        AppPreferences.setMobileNo(context,cryptoHelper.encryptWithKey(context,response.getMobileNumber()));
                        progress = 100;
                        showStatusMessage(R.drawable.tick, "Verification Successful", R.color.successColor);
                        scheduleRegistration();
                        return;
                    }

                    //Terminate if getStatus() true but MOBILE_NUMBER not received
                    progress = 100;
                    showStatusMessage(R.drawable.icon_error_symbol, "Verification Failed", R.color.errorColor);
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, "SIM binding couldn’t be completed due to a technical issue. Please retry later.", "Reinitiate Binding Process", R.drawable.icon_error_symbol, "");
                }
            }
        });
    }

    private void showStatusMessage(int iconRes, String message, int colorResId) {
        binding.statusIcon.setImageResource(iconRes);
        binding.statusText.setText(message);
        // getColor needs API 23 or later; the color resource separates the success and failure
        // styles.
        binding.statusText.setTextColor(getColor(colorResId));
        binding.statusLayout.setVisibility(View.VISIBLE);
    }

    private void scheduleRegistration() {
        DialogUtils.hideProgress();
        // The one-second delay lets the success message show; registrationPending is set right
        // after posting, so onStop will not end the task during the wait.
        new Handler().postDelayed(this::openRegistration, 1000);
        registrationPending = true;
    }

    private void openRegistration() {
        Intent intent = new Intent(SimBindingActivity.this, RegistrationActivity.class);
        // The bound number is saved encrypted in preferences, while the extra carries it
        // unencrypted for the registration screen.
        AppPreferences.setSimBoundNumber(context, cryptoHelper.encryptWithKey(context,response.getMobileNumber()));
        intent.putExtra("mobileNumber", response.getMobileNumber());
        startActivity(intent);
        finish();
        // finishAffinity also closes activities below this one in the task, so only the
        // registration screen remains.
        finishAffinity();
    }

    /**
     * The parameter is the delay in milliseconds before the next status request.
     */
    private void scheduleStatusRequest(int token) {
        new Handler().postDelayed(this::requestBindingStatus, token);
    }

    @SuppressLint("SetTextI18n")
    private void scheduleProgressTick() {
        // A 180 ms tick gives a full 0 to 100 run of 101 steps, or about 18 seconds, unless
        // progress is forced to 100 sooner.
        handler.postDelayed(this::updateProgress, 180);
    }

    private void updateProgress() {
        // At 100 the bar and text show 100% and progress becomes 101, so the next check fails and
        // the loop ends without rescheduling.
        if (progress <= 100) {
            binding.progressBar.setProgress(progress);
            binding.progressPercent.setText(progress + "%");
            // Each tick also recolors the bar for the current percent through the theme helper.
            drawableHelper.applyProgress(context, binding.progressBar, progress);
            progress++;
            scheduleProgressTick();
        }
    }

    private void openSettings(String settingName) {

        Intent settingIntent = null;

        // Only two labels open settings; any other label leaves the intent null, so nothing
        // launches and settingsPending stays false.
        switch (settingName) {
            case "Disable WIFI Setting":
                settingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case "Internet Connection Error":
                settingIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                break;
        }

        if (settingIntent != null) {
            settingsPending = true;
            settingsLauncher.launch(settingIntent);
            // The retry button is re-enabled before launching, so it can be used again on return.
            binding.retryButton.setClickable(true);
        }
    }

    private void onSettingsResult(ActivityResult result) {
        // Cleared before re-checking so that leaving the screen afterwards again finishes the
        // task; returning from settings re-runs the full SIM and network check.
        settingsPending = false;
        checkSimAndNetwork();
    }

    private void loadLogo() {
        // Runs after layout and loads the logo in the shape from R.string.logo_shape, the same
        // value that decides whether the bank name is shown.
        logoHelper.loadLogo(binding.bankLogo, getString(R.string.logo_shape), context);
    }
}
