/*
 * Shows a savings-account features screen and reports the user's choice back to the caller through
 * the activity result code. initViews, run from onCreate after the layout is set, reads the
 * "heading", "fromAccountDetails" and "is_insta_to_digital" keys from the default shared
 * preferences. It runs a branch chain that sets which layout and buttons are visible, then applies
 * final visibility and listener settings on top of it. The close paths give these result codes: 0
 * for cancel or back, 1 for OK, and 2 for OK when "is_insta_to_digital" is "true", in which case
 * sendInstaToDigitalRequest is enqueued first.
 */
package com.altetix.cedge.cedge.disa.Activity.instaDigitalFeatures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivityGuard;
import unnamed.ApiClient;
import unnamed.ResponseDecryptor;
import unnamed.LocaleHelper;

public class InstaDigiFeaturesActivity extends AppCompatActivity
{
    /**
     * Assigned only in initViews and read again by sendInstaToDigitalRequest for "mobile_no", so
     * initViews must run before the OK button can be pressed.
     */
    SharedPreferences       prefs;
    LinearLayout            instaFeaturesLayout, digitalFeaturesLayout;
    ImageView               bankLogo;
    private TextView        bankName,
                            instaFeature14Label, digiFeature1Text, digiFeature2Text, digiFeature3Text, digiFeature4Text, digiFeature5Text,
                            digiFeature6Text, digiFeature7Text, digiFeature8Text, instaFeature14Text, digiFeature10Text;
    private Button          dismissButton, okButton;


    /*********************** Method to initialise views *************************/
    @SuppressLint ("UseCompatLoadingForDrawables")
    private void initViews()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        /*********************** textView components *************************/
         instaFeature14Label      = findViewById(R.id.tv_instaFeat14);
        digiFeature1Text         = findViewById(R.id.tv_digiFeat1);
        digiFeature2Text         = findViewById(R.id.tv_digiFeat2);
        digiFeature3Text         = findViewById(R.id.tv_digiFeat3);
        digiFeature4Text         = findViewById(R.id.tv_digiFeat4);
        digiFeature5Text         = findViewById(R.id.tv_digiFeat5);
        digiFeature6Text         = findViewById(R.id.tv_digiFeat6);
        digiFeature7Text         = findViewById(R.id.tv_digiFeat7);
        digiFeature8Text         = findViewById(R.id.tv_digiFeat8);
        // Despite its name, this field holds the view with id tv_digiFeat9.
        instaFeature14Text       = findViewById(R.id.tv_digiFeat9);
        digiFeature10Text        = findViewById(R.id.tv_digiFeat10);

        /************************** linear layout components *******************************/

        instaFeaturesLayout      = findViewById(R.id.ll_instaFeatures);
        digitalFeaturesLayout    = findViewById(R.id.ll_DigitalFeatures);

        /*********************** Button components *************************/
        dismissButton = findViewById(R.id.btn_Features_Dismiss);
        okButton      = findViewById(R.id.btn_Features_OK);

        // Missing keys fall back as follows: an empty heading reaches the final else branch,
        // fromAccountDetails defaults to true, and is_sweep defaults to "false", so OK then
        // returns result 1.
        String     heading = prefs.getString("heading", "");
        Boolean fromAccountDetails = prefs.getBoolean("fromAccountDetails", true);
        String is_sweep = prefs.getString("is_insta_to_digital", "false");

        okButton.setVisibility(View.VISIBLE);

        // Setting up the custom app bar views
        View customAppBar = findViewById(R.id.app_bar);
        bankLogo = customAppBar.findViewById(R.id.imgView_customAppBar_bankLogo);
        bankName = customAppBar.findViewById(R.id.tv_customAppBar_bankName);
        bankName.setText(R.string.app_name);
        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.cedgelogo));

        // Hiding dismiss here can be undone below: with heading "both" or an unmatched heading,
        // the later branch sets dismissButton VISIBLE again.
        if(fromAccountDetails) {
           dismissButton.setVisibility(View.GONE);
        }
        else {
            dismissButton.setVisibility(View.VISIBLE);
            digitalFeaturesLayout.setVisibility(View.VISIBLE);
            instaFeaturesLayout.setVisibility(View.GONE);
        }
        // The comparisons ignore case, so "insta savings account features" also selects this
        // branch.
        if (heading.equalsIgnoreCase("Insta Savings Account Features")){
                // Display Insta Savings details
                instaFeaturesLayout.setVisibility(View.VISIBLE);
                digitalFeaturesLayout.setVisibility(View.GONE);
        }
        else if(heading.equalsIgnoreCase("Digital Savings Account Features")) {
                // Display Digital Savings details
                digitalFeaturesLayout.setVisibility(View.VISIBLE);
                instaFeaturesLayout.setVisibility(View.GONE);
        }
        else if(heading.equalsIgnoreCase("both")) {
            // In the "both" case only the dismiss button stays, relabelled with the ok string. Its
            // final listener closes with result 0, not 1.
            digitalFeaturesLayout.setVisibility(View.VISIBLE);
            instaFeaturesLayout.setVisibility(View.GONE);
            dismissButton.setText(getResources().getString(R.string.ok));
            dismissButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        }
        else {
                // Display Digital savings details
                digitalFeaturesLayout.setVisibility(View.VISIBLE);
                instaFeaturesLayout.setVisibility(View.GONE);
                dismissButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                dismissButton.setOnClickListener(this::closeWithDismiss);
                okButton.setOnClickListener(this::closeWithOk);

        }

        // These steps run after every branch above and override them. The insta layout stays shown
        // only for the Insta heading, and the listeners set in the last branch are replaced.
        digiFeature8Text.setVisibility(View.GONE);
        digiFeature10Text.setVisibility(View.GONE);
        instaFeaturesLayout.setVisibility(heading.equalsIgnoreCase("Insta Savings Account Features") ? View.VISIBLE : View.GONE);
        dismissButton.setOnClickListener(this::closeWithCancel);
        okButton.setOnClickListener(v -> {
            // is_sweep was read once at init, so a preference change made after the screen opened
            // has no effect on this choice.
            if (is_sweep.equalsIgnoreCase("true")) {
                // The call is enqueued and not awaited; setResult and finish run straight away,
                // before any response arrives.
                sendInstaToDigitalRequest();
                setResult(2, new Intent());
                finish();
            }
            else {
                setResult(1, new Intent());
                finish();
            }
        });

    }

    /**
     * Sends an empty parameter map, encoded by ResponseDecryptor.encodeParams under the "data"
     * key, together with the mobile number stored by the login screen. If "mobile_no" is absent,
     * null is passed. The response and failure callbacks do nothing.
     */
    private void sendInstaToDigitalRequest() {
        ApiClient apiClient = new ApiClient();
        String mobileNumber = prefs.getString("mobile_no", null);


        HashMap<String, String> data = new HashMap<>();
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("data", ResponseDecryptor.encodeParams(data));
        apiClient.instaToDigital(requestBody, mobileNumber).enqueue(new Callback<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
            }
        });
    }

    private void closeWithDismiss(View view) {
        // Result 0 is the same code that closeWithCancel and onBackPressed produce.
        setResult(0, new Intent());
        finish();
    }
    private void closeWithCancel(View view) {
        setResult(0, new Intent());
        finish();
    }
    private void closeWithOk(View view) {
        // Result 1 is the same code the final OK handler gives when is_sweep is not "true".
        setResult(1, new Intent());
        finish();
    }


    /******************************** Methods overriding default Android methods ********************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById in it looks up views
        // in this layout.
        setContentView(R.layout.activity_insta_digi_features);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initViews();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // The base context is first replaced by LocaleHelper.wrap, and ActivityGuard.protect is
        // then applied to this activity.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        ActivityGuard.protect(this);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The result is set after super.onBackPressed, and the caller receives code 0, as for
        // cancel.
        setResult(0, new Intent());
        finish();
    }
}
