/*
 * Shows the list of push notifications. onCreate colours the window and toolbar from the bank
 * shades, shows a progress dialog and calls fetchNotifications. If a connection check passes, it
 * posts an empty-bodied GET_NOTIFICATION_MOB request and decrypts the reply. Alert/error replies
 * show their text, and any other reply is parsed into NotificationResponse, whose
 * getMobPushNotificationDTO list feeds a NotificationAdapter on the RecyclerView. Each branch
 * hides the progress dialog started in onCreate.
 */
package com.altetix.cedge.cedge.new_activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.model.NotificationResponse;
import com.altetix.mzrb.mzrb.R;

import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BankApiClient;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.NetworkChecker;
import unnamed.NotificationAdapter;
import unnamed.NotificationBinding;

public class NotificationActivity extends BA {
    private NotificationBinding binding;
    private Context context;

    private final NetworkChecker networkChecker = new NetworkChecker();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final Gson gson = new Gson();
    private final DisplayFormatter displayFormatter = new DisplayFormatter();
    private final BankApiClient apiClient = new BankApiClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = NotificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // context is assigned before setupUi and fetchNotifications, which both use it.
        context = this;
        setupUi();
        // The progress dialog is shown here, and fetchNotifications is responsible for hiding it
        // on every outcome.
        DialogUtils.showProgress(context);
        fetchNotifications();
    }

    private void setupUi() {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.toolbar.getRoot().setBackgroundColor(Color.parseColor(AppPreferences.getBankDarkerShade(this)));
        binding.toolbar.headerTitle.setText("Notifications");
        binding.toolbar.backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void fetchNotifications() {
        // Any result other than 0 counts as no connection. The method returns before sending a
        // request, so no callback fires.
        if (networkChecker.checkConnection(context) != 0) {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context, getString(R.string.please_check_internet_connection_and_try_again), getString(R.string.retry_), R.drawable.icon_warning, "");
            return;
        }
        // The request carries an empty body, because it needs no parameters.
        apiClient.sendRequest(context, ApiEndpoint.GET_NOTIFICATION_MOB.getPath(), "", new ApiCallback() {
            @Override
            public void onFailure(SpannableString spannableString) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, spannableString, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String msg) {
                DialogUtils.hideProgress();
                // Unlike the failure branch, this shows the client's own message text.
                dialogHelper.showAlertOnUiThread(context, msg, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String response) {
                String decrypted = displayFormatter.decryptWithKey(context, response);
                // Prefixes are compared case-insensitively. The first seven characters are
                // stripped, so a 15-character reply shows characters 7 to 14.
                if (decrypted.toLowerCase().startsWith("alert")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, displayFormatter.safeSubstring(decrypted, 7, decrypted.length()), "Close App", R.drawable.icon_error_symbol, "#200:UIM:RA");
                } else if (decrypted.toLowerCase().startsWith("error")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, displayFormatter.safeSubstring(decrypted, 7, decrypted.length()), "Close App", R.drawable.icon_error_symbol, "#200:BD:API:RES");
                } else {
                    NotificationResponse response1;
                    try {
                        // A malformed body throws JsonParseException, which is caught. Gson also
                        // returns null for empty input, so both cases reach the single null check
                        // below.
                        response1 = gson.fromJson(decrypted, NotificationResponse.class);
                    } catch (JsonParseException e) {
                        response1 = null;
                    }
                    if (response1 == null) {
                        DialogUtils.hideProgress();
                        dialogHelper.showAlertOnUiThread(context, "Unable to load notifications.", "Try Again Later", R.drawable.icon_error_symbol, "");
                        return;
                    }
                    // The layout manager and adapter are set only after a successful parse, so the
                    // list stays empty on every error path.
                    binding.rvNotifications.setLayoutManager(new LinearLayoutManager(context));
                    binding.rvNotifications.setAdapter(new NotificationAdapter(NotificationActivity.this, response1.getMobPushNotificationDTO()));
                    DialogUtils.hideProgress();
                }
            }
        });
    }
}
