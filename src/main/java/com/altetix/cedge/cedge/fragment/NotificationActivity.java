/*
 * Shows the bank's push notifications in a list on a screen themed with the stored header colour.
 * onCreate reads settings, wires the views and requests the notification list. The response
 * listener then routes the reply by its leading status word to an alert dialog, or parses it as
 * JSON into the RecyclerView. A connectivity receiver registered in onCreate and removed in
 * onDestroy shows or clears a no-internet alert. Alerts report back through failureListener, which
 * closes the screen for FAIL and ERROR results.
 */
package com.altetix.cedge.cedge.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountDetailsCallback;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.AuthCallback;
import unnamed.CryptoHelper;
import unnamed.DialogUtils;
import unnamed.NetworkChecker;
import unnamed.NotificationAdapter;
import unnamed.NotificationItem;
import unnamed.RequestParams;
import unnamed.ResponseListener;
import unnamed.ServiceTask;
import unnamed.LogoHelper;

public class NotificationActivity extends Activity implements View.OnClickListener {

    private RecyclerView serviceList;

    private Context activityContext;

    private AppUtils prefs;
    private NetworkChecker utilities;

    private String customerId, customerName, bankName;
    private String themeColor;

    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_notification);

        prefs = new AppUtils();
        LogoHelper styleAdapter = new LogoHelper();
        utilities = new NetworkChecker();

        activityContext = NotificationActivity.this;
        // Registered before any request is sent, so losing the network during loading raises the
        // INTERNET alert; onDestroy must unregister it.
        activityContext.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // This colour string feeds Color.parseColor below and every alert, so a malformed stored
        // value makes parseColor throw IllegalArgumentException.
        themeColor = AppPreferences.getHeaderLight(activityContext);

        CryptoHelper encDec = new CryptoHelper();

        try {
            // All three values are decrypted with one key, derived from the Android id and a hash
            // of the app signature; if any step throws, the catch leaves the remaining fields
            // null.
            customerId = encDec.decrypt(AppPreferences.getBankId(activityContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(activityContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(activityContext))));

            customerName = encDec.decrypt(AppPreferences.getMobileImei(activityContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(activityContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(activityContext))));

            bankName = encDec.decrypt(AppPreferences.getCifNumber(activityContext), CryptoHelper.deriveKey(AppPreferences.getAndroidId(activityContext), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(activityContext))));

        } catch (Exception e) {
        }

        RelativeLayout headerlayout = findViewById(R.id.rlay_header);
        TextView header = findViewById(R.id.text_header);
        TextView bankAddress = findViewById(R.id.text_bankaddress);
        emptyView = findViewById(R.id.emptyText);

        RelativeLayout img_back = findViewById(R.id.img_back);
        RelativeLayout img_home = findViewById(R.id.img_home);

        styleAdapter.styleText(bankAddress);

        serviceList = findViewById(R.id.servicerecycler_list);

        img_back.setOnClickListener(this);
        img_home.setOnClickListener(this);

        prefs.setStatusBarColor2(activityContext, themeColor);

        headerlayout.setBackgroundColor(Color.parseColor(themeColor));
        header.setText(getString(R.string.notification));

        loadNotifications();
    }

    private void loadNotifications() {

        // The progress dialog opened here is closed by onError and onResponse, whichever the task
        // calls.
        DialogUtils.showProgress(activityContext);

        RequestParams imeiNumber = new RequestParams();

        ServiceTask transactionDetailTask = new ServiceTask(activityContext, responseCallback, "https://bank.example/OnlineBank/getNotification_MOB", "getNotification_MOB", imeiNumber);

        transactionDetailTask.execute(new String[0]);
    }

    /**
     * Receives the single reply from loadNotifications; a body that does not start with a status
     * word is treated as the notification JSON.
     */
    private final ResponseListener responseCallback = new ResponseListener() {

        @Override
        public void onError(String statusCode) {

            DialogUtils.hideProgress();

            DialogUtils.showAlert(failureListener, prefs, themeColor, activityContext, statusCode, "ERROR");
        }

        @Override
        public void onResponse(String responseCode, String requestName) {

            String validfailResponse = responseCode;

            DialogUtils.hideProgress();

            // The status (SUCCESS, ALERT, ERROR) is at the start of the response
            if (responseCode.length() > 0) {
                // A reply of exactly five characters, such as "ALERT", is kept whole; longer
                // replies keep at most seven, so "SUCCESS: done" gives "SUCCESS" and "ERROR: x"
                // gives "ERROR: ". A JSON reply starting with {"mobPu matches no status and falls
                // through to parsing.
                if (responseCode.length() == 5)
                    validfailResponse = responseCode.substring(0, 5);
                else
                    validfailResponse = responseCode.substring(0, Math.min(7, responseCode.length()));
            }

            if (validfailResponse.toLowerCase().contains("SUCCESS".toLowerCase())) {
                DialogUtils.showAlert(failureListener, prefs, themeColor, activityContext, responseCode, "SUCCESS");
            } else if (validfailResponse.toLowerCase().contains("ALERT".toLowerCase())) {

                // Splits at the first space only. For example "ALERT: Invalid input" gives
                // ["ALERT:", "Invalid input"]; with no space both entries hold the whole reply, so
                // the shown message becomes "ALERT" once its colon is removed.
                String[] allResponse = responseCode.contains(" ") ? responseCode.split(" ", 2) : new String[]{responseCode, responseCode};

                // These two messages are shown with the LOGOUT type rather than as a plain alert.
                if (responseCode.contains("BAD REQUEST") || responseCode.contains("SESSION TIMEOUT")) {

                    DialogUtils.showAlert(failureListener, prefs, themeColor, activityContext, allResponse[1].replace(":", ""), "LOGOUT");

                } else {
                    // This screen sends "getNotification_MOB", so its own alerts take the ALERT
                    // branch here.
                    if (requestName.equalsIgnoreCase("getAllAccountDetails_MOB"))
                        DialogUtils.showAlert(failureListener, prefs, themeColor, activityContext, allResponse[1].replace(":", ""), "FAIL");
                    else
                        DialogUtils.showAlert(failureListener, prefs, themeColor, activityContext, allResponse[1].replace(":", ""), "ALERT");
                }

            } else if (validfailResponse.toLowerCase().contains("ERROR".toLowerCase())) {

                DialogUtils.showAlert(failureListener, prefs, themeColor, activityContext, responseCode, "ERROR");

            } else {

                try {
                    ArrayList<NotificationItem> list = new ArrayList<>();
                    JSONObject parentObject = new JSONObject(responseCode);

                    if (parentObject.has("mobPushNotificationDTO")) {

                        JSONArray notificationArray = parentObject.getJSONArray("mobPushNotificationDTO");

                        for (int i = 0; i < notificationArray.length(); i++) {

                            NotificationItem notification = new NotificationItem();

                            JSONObject mainInnerData = notificationArray.getJSONObject(i);

                            // getString throws when "messsageBody" is missing, which drops the
                            // whole list and shows the empty view; optString gives "" for a
                            // missing date or title.
                            notification.setMessage(mainInnerData.getString("messsageBody").trim());

                            notification.setDate(mainInnerData.optString("requestDate").trim());

                            notification.setTitle(mainInnerData.optString("title").trim());

                            list.add(notification);
                        }
                    }
                    // The empty text is shown when the key is absent or the array has no items.
                    if (list.size() > 0)
                        emptyView.setVisibility(View.GONE);
                    else
                        emptyView.setVisibility(View.VISIBLE);
                    Collections.reverse(list);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activityContext);
                    serviceList.setLayoutManager(mLayoutManager);
                    Collections.reverse(list);
                    // The two reversals cancel, so the adapter receives the items in the order the
                    // server sent them.
                    NotificationAdapter adapter = new NotificationAdapter(list);
                    serviceList.setAdapter(adapter);

                } catch (JSONException e) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Back and home both just finish this activity and return to the screen below it.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_home: {
                finish();
            }
        }
    }

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // getActiveNetworkInfo returns null when no network is active, and that case counts as
            // disconnected.
            boolean isConnected = networkInfo != null && networkInfo.isConnected();

            if (isConnected) {
                DialogUtils.dismissAll();
            } else {
                DialogUtils.showAlert(failureListener, prefs, themeColor, activityContext, getString(R.string.netconnect), "INTERNET");
            }
        }
    };

    private final AuthCallback failureListener = new AuthCallback() {

        @Override
        public void onResult(String alertType) {

            // Only FAIL and ERROR results close the screen; SUCCESS, ALERT, LOGOUT and INTERNET
            // results leave it open.
            if (alertType.equalsIgnoreCase("FAIL") || alertType.equalsIgnoreCase("ERROR")) {
                NotificationActivity.this.finish();
            }
        }
    };

    /**
     * Neither callback does anything.
     */
    private final AccountDetailsCallback noOpListener = new AccountDetailsCallback() {

        @Override
        public void onAccountDetails(RequestParams params) {

        }

        @Override
        public void onMiniStatement(RequestParams params) {

        }
    };

    @Override
    public void onDestroy() {

        // Dialogs are dismissed before the activity goes away, so none stays attached to a
        // destroyed window.
        DialogUtils.dismissAll();
        DialogUtils.hideProgress();

        if (connectivityReceiver != null)
            unregisterReceiver(connectivityReceiver);

        super.onDestroy();
    }

}
