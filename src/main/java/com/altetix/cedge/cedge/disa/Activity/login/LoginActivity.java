/*
 * Runs the login screen: it takes a 10-digit mobile number, requests a login OTP and routes the
 * user by HTTP status and by the result of the OTP screen. Location comes from the fused location
 * provider's last known location, requested from onCreate and again on each onStart. Each fix is
 * kept in the latitude and longitude fields and written to the "latitude" and "longitude"
 * preference keys. On a success response with status_code "1", the number is saved as "mobile_no"
 * and CustomerOTPVerificationActivity is started for a result. onActivityResult then opens the
 * main screen for code 2, clears the input for 0, shows a toast for 4 and finishes for any other
 * code.
 */
package com.altetix.cedge.cedge.disa.Activity.login;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationCallback;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.altetix.cedge.cedge.disa.Activity.customerOtpVerification.CustomerOTPVerificationActivity;
import com.altetix.cedge.cedge.disa.Activity.mainScreenState.MainScreenStateActivity;
import com.altetix.cedge.cedge.disa.Activity.privacyPolicy.PrivacyPolicyActivity;
import com.altetix.cedge.cedge.disa.Activity.termsOfUse.TermsOfUseActivity;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivityGuard;
import unnamed.ApiClient;
import unnamed.ResponseDecryptor;
import unnamed.LocaleHelper;
import unnamed.ToastHelper;

public class LoginActivity extends AppCompatActivity {

    // Initialising all Android views
    private EditText mobileNumberInput;
    private Button loginButton;
    private TextView bankName, termsOfUseLink, privacyPolicyLink;
    private ImageView bankLogo;
    SharedPreferences prefs;
    /**
     * A single shared editor field that is replaced with a fresh prefs.edit() before most writes;
     * the 401 branch applies whatever editor is current.
     */
    SharedPreferences.Editor editor;
    Intent otpIntent;

    /**
     * These stay at 0.0 until some location callback stores a fix; requestLoginOtp reads them as
     * they are at call time.
     */
    private double latitude = 0.0, longitude = 0.0;

    private FusedLocationProviderClient locationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * onRequestPermissionsResult acts only on results carrying this request code.
     */
    private final int locationRequestCode = 1000;

    /**
     * Sent unchanged as the "otp" extra to the verification screen.
     */
    private final String placeholder = "";
    /************************************* Methods required for services *************************************/
    // Method for making a login otp request
    private void requestLoginOtp() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(R.layout.layout_loading_dialog);
        AlertDialog dialog = alertDialogBuilder.create();
        // ColorDrawable(0) gives the dialog window a fully transparent background, so only the
        // loading layout is visible.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        ApiClient apiClient = new ApiClient();
        Map<String, String> data = new HashMap<>();
        data.put("lat", String.valueOf(latitude));
        data.put("lon", String.valueOf(longitude));
        String encryptedData = ResponseDecryptor.encodeParams(data);
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("data", encryptedData);

        // The number is sent exactly as typed; the success branch reads the input field again when
        // saving "mobile_no".
        apiClient.loginOtp(mobileNumberInput.getText().toString()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

                Log.i("JHHGJGH", String.valueOf(response.code()));
                // The loading dialog is dismissed before any status handling, and onFailure
                // dismisses it too, so no path leaves it showing.
                dialog.dismiss();
                switch (response.code()) {
                    case 200:
                        String rawJSON = response.body();
                        try {
                            // The body is a JSON object whose "data" string is decrypted into a
                            // second JSON object; "status_code" and "message" are read from that
                            // inner object. A JSONException at any step is caught, and nothing
                            // further is shown.
                            JSONObject jsonObject = new JSONObject(rawJSON);
                            String encryptedResponse = jsonObject.getString("data");
                            String decryptedResponse = ResponseDecryptor.decrypt(encryptedResponse);
                            jsonObject = new JSONObject(decryptedResponse);

                            // status_code is compared as a string, so "1" starts OTP entry and any
                            // other value shows the server's message as a toast.
                            if (jsonObject.getString("status_code").equalsIgnoreCase("1")) {
                                editor = prefs.edit();
                                editor.putString("mobile_no", mobileNumberInput.getText().toString());
                                editor.apply();

                                otpIntent = new Intent(LoginActivity.this, CustomerOTPVerificationActivity.class);
                                otpIntent.putExtra("otp", placeholder);
                                // Request code 2; onActivityResult branches on resultCode only and
                                // does not check this request code.
                                startActivityForResult(otpIntent, 2);
                            } else
                                ToastHelper.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_LONG, true).show();
                        } catch (JSONException e) {

                        }
                        break;
                    case 400:
                        // A 400 response closes this screen and hands result 4 to whatever started
                        // it.
                        setResult(4);
                        finish();
                        break;
                    case 401:
                        editor.apply();
                        // A 401 response opens BaseUIActivity with classType "WelcomeScreen" and
                        // CLEAR_TOP; this activity itself is not finished here.
                        Intent intent = new Intent(LoginActivity.this, BaseUIActivity.class);
                        intent.putExtra("classType", "WelcomeScreen");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        break;
                    default:
                        // Any other status, for example 500, shows the generic error toast.
                        ToastHelper.makeText(LoginActivity.this, getResources().getString(R.string.generalValueFirstErrorMsg), Toast.LENGTH_LONG, true).show();
                        break;
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                dialog.dismiss();
                ToastHelper.makeText(LoginActivity.this, getResources().getString(R.string.generalValueFirstErrorMsg), Toast.LENGTH_LONG, true).show();
            }
        });
    }

    /********************************* Methods for retrieving the latitude and longitude *********************************/
    // Method for fetching the last known location
    private void requestLocationUpdates()
    {
        // Either fine or coarse permission is enough. With neither granted, the method does
        // nothing, and latitude and longitude keep their previous values.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The listener is registered with this activity, so the Tasks API removes it when the
            // activity stops.
            locationClient.getLastLocation().addOnSuccessListener(this, this::storeLocation);
        }
    }

    // Method for storing the location, or asking again if none is available
    private void storeLocation(Location location)
    {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            editor = prefs.edit();
            editor.putString("latitude", String.valueOf(latitude));
            editor.putString("longitude", String.valueOf(longitude));
            editor.apply();
        }
        else {
            // A null last location triggers another getLastLocation request, and this repeats
            // until a fix arrives or permission is no longer granted.
            requestLocationUpdates();
        }
    }

    // Method for storing the location received once permission is granted
    private void storeLocationOnPermission(Location location)
    {
        // Unlike storeLocation, a null location here is ignored and no retry is made.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            editor = prefs.edit();
            editor.putString("latitude", String.valueOf(latitude));
            editor.putString("longitude", String.valueOf(longitude));
            editor.apply();
        }
    }

   /*********************************** Button action methods *********************************/
   private void openTermsOfUse(View view)
   {
       Intent i = new Intent(LoginActivity.this, TermsOfUseActivity.class);
       startActivity(i);
   }

   private void openPrivacyPolicy(View view)
   {
       Intent j = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
       startActivity(j);
   }

    // Action method for submit button
    private void onSubmitClicked(View view)
    {
        // Only the character count is checked: exactly 10 sends the request, while 9 or 11 shows
        // the error on the field and refocuses it.
        if (mobileNumberInput.length() == 10) {
            requestLoginOtp();
        } else {
            mobileNumberInput.setError(getString(R.string.pleaseEnterMobileNo));
            mobileNumberInput.requestFocus();
        }
    }

    /***************************************** Method to initialise views *****************************************/
    @SuppressLint({"CommitPrefEdits", "UseCompatLoadingForDrawables", "SetTextI18n"})
    private void initViews() {
        // Getting an instance of the shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // An editor exists from the start, so the shared field is never null once the views are
        // set up.
        editor = prefs.edit();

        // Initialising the views
        mobileNumberInput = findViewById(R.id.edit_Login_mobNo);
        loginButton = findViewById(R.id.btn_Login_submit);
        mobileNumberInput.requestFocus();
        termsOfUseLink = findViewById(R.id.tv_bottomLayout_termsUse);
        privacyPolicyLink = findViewById(R.id.tv_bottomLayout_privacyPolicy);
        View llay = findViewById(R.id.bottomLayout);
        TextView appVersion = llay.findViewById(R.id.appVersion);
        appVersion.setText("v-28(1.3.3)");
        // Setting up the custom app bar views
        View customAppBar = findViewById(R.id.app_bar);
        bankLogo = customAppBar.findViewById(R.id.imgView_customAppBar_bankLogo);
        bankName = customAppBar.findViewById(R.id.tv_customAppBar_bankName);
        bankName.setText(R.string.app_name);
        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.cedgelogo));

        termsOfUseLink.setOnClickListener(this::openTermsOfUse);
        privacyPolicyLink.setOnClickListener(this::openPrivacyPolicy);

        loginButton.setOnClickListener(this::onSubmitClicked);
    }

    /****************************************** Methods overriding default Android methods *****************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view in it.
        setContentView(R.layout.activity_login);

        initViews();

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // getting the fused location client
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        // Creating the location request
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 20 * 1000 = 20000 milliseconds, a 20-second update interval.
        locationRequest.setInterval(20 * 1000);

        // Initialising the location result callback method to implement
        locationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                if(locationResult == null)
                {
                    return;
                }
                // Each location in the batch overwrites the fields and preferences, so the last
                // one in the list is what remains.
                for(Location location : locationResult.getLocations())
                {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    editor = prefs.edit();
                    editor.putString("latitude", String.valueOf(latitude));
                    editor.putString("longitude", String.valueOf(longitude));
                    editor.apply();
                }
            }
        };

        // Function call to request location updates

        requestLocationUpdates();

    }

    @Override
    public void onBackPressed()
    {
        // No result is set, so a caller waiting for one receives the default RESULT_CANCELED,
        // which is 0.
        finish();
    }

    // Function to implement the location permission called
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == locationRequestCode)
        {
            // grantResults is empty when the permission request was interrupted, which falls
            // through to the "unable to fetch location" toast.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // getLastLocation needs a permission check in scope; if neither permission is held
                // at this point, the method returns without a toast.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationClient.getLastLocation().addOnSuccessListener(this, this::storeLocationOnPermission);
            }
            else
            {
                ToastHelper.makeText(LoginActivity.this, R.string.unabletofetchlocation, Toast.LENGTH_LONG, true).show();
            }
        }
    }

    // Function to implement the on resume method
    @Override
    protected void onResume()
    {
        super.onResume();
        // The number is cleared on every resume, including after returning from the OTP screen and
        // when onActivityResult calls onResume for result 0.
        mobileNumberInput.setText("");
    }

    // Function to implement the on start method
    @Override
    protected void onStart()
    {
        super.onStart();
        requestLocationUpdates();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        ActivityGuard.protect(this);
    }

    // Function to implement the on activity result method
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 2 from the OTP screen opens the main screen with CLEAR_TOP and returns without
        // finishing. If starting it throws, the empty catch lets execution fall through to
        // finish().
        if (resultCode == 2) {
            try {
                Intent mainMenuIntent = new Intent(this, MainScreenStateActivity.class);
                mainMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainMenuIntent);
                return;
            } catch (Exception e) {

            }
        } else if (resultCode == 0) {
            onResume();
            return;
        }
        else if (resultCode == 4) {
            // Result 4 keeps the login screen open and shows the SMS-related toast.
            ToastHelper.makeText(LoginActivity.this, R.string.checkUnabletoGetSms, Toast.LENGTH_LONG, true).show();
            return;
        }
        // Any other result code, for example 1, closes the login screen.
        finish();
    }
}
