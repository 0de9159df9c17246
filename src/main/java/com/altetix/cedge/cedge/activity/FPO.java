/*
 * Both buttons send the same request and differ only in fingerPrintEnabled, "1" or "0". The
 * request carries the stored CIF and IMEI values after decryptWithKey, and the whole JSON body is
 * passed through encryptWithKey. The reply is decrypted, and only a reply containing "success"
 * stores the choice and moves on to LoginActivity. Other replies, failures and errors show an
 * alert and leave this page open, so the user can choose again.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.cedge.cedge.new_activity.LoginActivity;
import com.altetix.mzrb.mzrb.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BankApiClient;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;

/**
 * Fingerprint opt-in: asks once whether to log in with the fingerprint, sends the choice to the
 * bank (saveFingerPrintEnabled), records it so the page is not offered again, then opens login.
 */
public class FPO extends AppCompatActivity {

    private final BankApiClient apiClient = new BankApiClient();
    private final DisplayFormatter cipher = new DisplayFormatter();
    private final DialogHelper dialogHelper = new DialogHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fpo);
        findViewById(R.id.btn_enable_fingerprint).setOnClickListener(v -> sendChoice("1"));
        findViewById(R.id.btn_not_now).setOnClickListener(v -> sendChoice("0"));
    }

    /** The bank keeps the choice, so the next user-details fetch hands it back. */
    private void sendChoice(String fingerPrintEnabled) {
        DialogUtils.showProgress(this);
        Map<String, String> params = new HashMap<>();
        // The stored CIF and IMEI are read back through decryptWithKey before they go into the
        // request, and the finished JSON is then passed through encryptWithKey as a whole.
        params.put("cifNumber", cipher.decryptWithKey(this, AppPreferences.getCifNumber(this)));
        params.put("imeiNumber", cipher.decryptWithKey(this, AppPreferences.getMobileImei(this)));
        params.put("fingerPrintEnabled", fingerPrintEnabled);
        String payload = cipher.encryptWithKey(this, new JSONObject(params).toString());
        apiClient.sendRequest(this, ApiEndpoint.SAVE_FINGER_PRINT_ENABLED.getPath(), payload, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                String reply = cipher.decryptWithKey(FPO.this, response);
                DialogUtils.hideProgress();
                // The check is a case-insensitive substring match, so any reply text containing
                // the word counts, for example "Success: saved" or "SUCCESS".
                if (reply.toLowerCase().contains("success")) {
                    recordChoice(fingerPrintEnabled);
                } else {
                    // The alert text drops the first seven characters of the reply: safeSubstring
                    // runs from index 7 to the end. Each alert path passes a different last
                    // argument, which keeps this one apart from the onError one.
                    dialogHelper.showAlertOnUiThread(FPO.this, cipher.safeSubstring(reply, 7, reply.length()), "Ok", R.drawable.icon_error_symbol, "#200:SFE:FPO");
                }
            }

            @Override
            public void onFailure(SpannableString body) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(FPO.this, body, "Ok", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String message) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(FPO.this, getString(R.string.some_thing_went_wrong), "Ok", R.drawable.icon_error_symbol, "#___:API_SFE:FPO");
            }
        });
    }

    private void recordChoice(String fingerPrintEnabled) {
        // Both values are saved before LoginActivity starts, so the login screen already sees the
        // new choice; finish then removes this page, so back from login does not return here.
        AppPreferences.setFingerPrintEnabled(this, fingerPrintEnabled);
        AppPreferences.setFingerPrintScreenUpdate(this, "1");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("status", "fromsplash");
        startActivity(intent);
        finish();
    }
}
