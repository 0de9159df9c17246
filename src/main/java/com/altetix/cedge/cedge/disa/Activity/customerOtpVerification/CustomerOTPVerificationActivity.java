/*
 * Verifies the typed OTP with one call and maps the outcome to a result code for the caller. The
 * code is wrapped in a "data" map through ResponseDecryptor.encodeParams and sent along with the
 * stored mobile number. On a 200 reply, the body's "data" field is decrypted and parsed as JSON,
 * and status_code "1" means success. Any other status clears the field and toasts the server's
 * message. Other non-200 codes besides 400, parse errors and network failures only toast, which
 * leaves the screen open for another try.
 */
package com.altetix.cedge.cedge.disa.Activity.customerOtpVerification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivityGuard;
import unnamed.ApiClient;
import unnamed.LocaleHelper;
import unnamed.ResponseDecryptor;
import unnamed.ToastHelper;

/**
 * Checks the OTP that loginOtp sent to the number stored under "mobile_no", and returns to the
 * login screen with the result codes it reads: 2 verified (the reply's screen_state is stored for
 * the main screen), 0 back, 4 the server could not take the OTP (HTTP 400). The extra "otp" fills
 * the field when the OTP is already known.
 */
public class CustomerOTPVerificationActivity extends AppCompatActivity {

    /**
     * Kept apart from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a verified
     * OTP from the platform codes.
     */
    public static final int RESULT_VERIFIED = 2;
    /**
     * Returned only for HTTP 400; the screen then finishes at once, without a toast.
     */
    public static final int RESULT_SMS_FAILED = 4;

    private SharedPreferences prefs;
    private EditText otpInput;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_otp_verification);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        View appBar = findViewById(R.id.app_bar);
        ((TextView) appBar.findViewById(R.id.tv_customAppBar_bankName)).setText(R.string.app_name);
        ((ImageView) appBar.findViewById(R.id.imgView_customAppBar_bankLogo)).setImageResource(R.drawable.cedgelogo);
        ((TextView) findViewById(R.id.tv_otp_title)).setText(getString(R.string.disa_otp_title, prefs.getString("mobile_no", "")));
        otpInput = findViewById(R.id.edit_otp);
        String otp = getIntent().getStringExtra("otp");
        otpInput.setText(otp == null ? "" : otp);
        findViewById(R.id.btn_otp_verify).setOnClickListener(this::onVerifyClicked);
    }

    private void onVerifyClicked(View view) {
        // An empty field is flagged on the input itself, and no request is sent.
        if (otpInput.length() == 0) {
            otpInput.setError(getString(R.string.disa_otp_hint));
            otpInput.requestFocus();
            return;
        }
        // The loading dialog is cancelable, so back can close it while the call still runs; every
        // callback path dismisses it first.
        AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(true).setView(R.layout.layout_loading_dialog).create();
        // A background of colour 0 makes the window transparent, so only the loading layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        Map<String, String> data = new HashMap<>();
        data.put("otp", otpInput.getText().toString());
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("data", ResponseDecryptor.encodeParams(data));
        // The mobile number goes as a separate argument, read from preferences, and is null if
        // nothing is stored.
        new ApiClient().verifyOtp(requestBody, prefs.getString("mobile_no", null)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                dialog.dismiss();
                // 400 is tested before the general non-200 branch, so it ends the screen with
                // RESULT_SMS_FAILED instead of showing the generic error.
                if (response.code() == 400) {
                    setResult(RESULT_SMS_FAILED);
                    finish();
                } else if (response.code() != 200) {
                    showError(getString(R.string.generalApiErrorMsg));
                } else {
                    try {
                        // The reply has two layers: the body is JSON whose "data" string is
                        // decrypted into a second JSON object that holds status_code, message and
                        // screen_state.
                        JSONObject reply = new JSONObject(ResponseDecryptor.decrypt(new JSONObject(response.body()).getString("data")));
                        if (reply.getString("status_code").equalsIgnoreCase("1")) {
                            // A reply without screen_state keeps the stored value: stored "21" and
                            // no key in the reply leaves "21". apply updates the in-memory value
                            // at once, so the next screen already reads it.
                            prefs.edit().putString("screen_state", reply.optString("screen_state", prefs.getString("screen_state", ""))).apply();
                            setResult(RESULT_VERIFIED);
                            finish();
                        } else {
                            otpInput.setText("");
                            showError(reply.getString("message"));
                        }
                    } catch (JSONException | RuntimeException e) {
                        showError(getString(R.string.generalApiErrorMsg));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                dialog.dismiss();
                showError(getString(R.string.generalValueFirstErrorMsg));
            }
        });
    }

    private void showError(String message) {
        ToastHelper.makeText(this, message, Toast.LENGTH_LONG, true).show();
    }

    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED (0), which the caller can tell apart from the verified and
        // HTTP 400 codes.
        setResult(RESULT_CANCELED);
        finish();
    }
}
