/*
 * Asks the server which onboarding step the user has reached, caches the returned user details in
 * the default SharedPreferences, and forwards the user to the matching screen. onCreate starts
 * fetchScreenState, which posts encrypted device details along with the stored mobile number and
 * decrypts the reply. A 200 reply goes, after an optional alert, to routeByScreenState. A 401
 * reply either opens AppMaintenanceActivity or EODActivity, or goes through saveBankConfig to
 * navigateToPermissions. routeByScreenState switches on the screen_state code, fills the shared
 * prefsEditor directly and through helpers such as saveSecondIdLabel, saveKycTypeDetails,
 * saveDocumentList and loadPrimaryIdTypes, then passes an Intent to launchScreen, which gates it
 * on checkPermissions.
 */
package com.altetix.cedge.cedge.disa.Activity.instaDigiDocumentRequiredList;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.altetix.cedge.cedge.disa.Activity.appMaintenance.AppMaintenanceActivity;
import com.altetix.cedge.cedge.disa.Activity.appUsePermission.AppUsePermissionActivity;
import com.altetix.cedge.cedge.disa.Activity.eod.EODActivity;
import com.altetix.cedge.cedge.disa.Activity.mainScreenState.MainScreenStateActivity;
import com.altetix.cedge.cedge.disa.Activity.welcome.WelcomeActivity;
import com.altetix.mzrb.mzrb.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivityGuard;
import unnamed.ApiClient;
import unnamed.ResponseDecryptor;
import unnamed.DeviceInfo;
import unnamed.KeyValueItem;
import unnamed.LocaleHelper;
import unnamed.ToastHelper;

/**
 * The fields below carry state between the network callbacks, routeByScreenState and the helper
 * methods. The helpers read fields rather than parameters, so each helper must run only after the
 * fields it reads have been set from the current response.
 */
public class InstaDigiDocumentRequiredListActivity extends AppCompatActivity {

    /**
     * Shared by every navigation target. routeByScreenState assigns it per case, and
     * navigateToPermissions overwrites it, so its value only matters just before a startActivity
     * call.
     */
    Intent intent;
    /**
     * Scratch copies of user_details values. Each case reassigns only the ones it needs before
     * writing them to preferences, so fields a case does not touch keep values from earlier work.
     * genderLabel and genderTitle start as null and are set by the gender mapping in the cases
     * that read gender.
     */
    String fullName, primaryIdCode, videoLink, pmjjbyPolicy, primaryIdName, docListItem, pmsbyPolicy, referenceNo, profilePic, branchId, firstName, chequebook, mobileNo, middleName, branchName, screenState, firstIdType, lastName, dob, gender, appFlow, primaryIdNumber, secondIdNumber, doorFlat, kycType, street, postCode, genderLabel = null, genderTitle = null, postOffice, mobileBanking, internetBanking, sms, debitCard, rejectMsg, secondIdType, subDistrict, district, country, state;
    /**
     * Arrays taken from user_details. Only element 0 of branch_name and profile is read, so an
     * empty array throws JSONException, which ends routing for that response.
     */
    JSONArray branchNameArray, documentList, profileArray;
    /**
     * responseData holds the decrypted 200 reply and errorResponse the decrypted 401 reply. Alert
     * button lambdas and saveBankConfig read these fields later, after the user answers a dialog,
     * so they must still hold the same response at that point.
     */
    JSONObject responseData, userDetails, errorResponse, perAddress, fullAddress, videoAction;
    private Button okButton;
    /**
     * Default preferences shared with the screens this activity opens. prefsEditor is a single
     * editor that collects puts across several methods, and each apply() commits everything queued
     * on it so far.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Built by loadPrimaryIdTypes. It maps each display label to the id type code that is compared
     * with firstIdType.
     */
    TreeMap<String, String> proofTypeMap;
    /**
     * Optional texts from user_details. kycDaysLeftMsg is read only when isKycDaysLeft equals
     * "true", ignoring case.
     */
    String waitMessage, kycDaysLeftMsg, isKycDaysLeft;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before the superclass stores it, because resources are
        // resolved through the base context. The getResources() calls later in this class
        // therefore go through the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insta_digi_document_required_list);
        // prefs and prefsEditor are created before fetchScreenState because the request reads
        // mobile_no from prefs and the callbacks write through prefsEditor.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // The call is enqueued and returns at once. Retrofit runs its callbacks on the main thread
        // after onCreate has finished, so okButton below is already bound by the time any response
        // is handled.
        fetchScreenState();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        okButton = findViewById(R.id.btn_DocRequired_OK);

        // The OK button skips the server routing and leads straight to WelcomeActivity.
        okButton.setOnClickListener(this::navigateToWelcome);
    }

    /**
     * Starts WelcomeActivity and finishes this activity, so Back does not return to the document
     * list.
     */
    private void navigateToWelcome(View view) {

        intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The lifecycle overrides below only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a loading dialog, posts the encoded device details, and dispatches on the HTTP status.
     * The dialog is dismissed as the first step of both onResponse and onFailure, so it closes
     * whatever the outcome of the request.
     */
    private void fetchScreenState() {

        final AlertDialog loadingDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelable, so the user can close the spinner with Back. Doing so does not cancel the
        // enqueued call, whose callbacks still run afterwards.
        builder.setCancelable(true);
        builder.setView(R.layout.layout_loading_dialog);
        loadingDialog = builder.create();
        // The transparent window background lets only the custom loading layout show.
        // requireNonNull throws at once if the dialog has no window.
        Objects.requireNonNull(loadingDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.show();

        ApiClient apiClient = new ApiClient();
        // This is null when no mobile_no has been stored yet, and it is passed to requestData
        // unchanged.
        String mobileNumber = prefs.getString("mobile_no", null);

        Map<String, String> jsonData = new HashMap<>();
        jsonData.put("device_model", DeviceInfo.model);
        jsonData.put("device_manufacturer", DeviceInfo.manufacturer);
        jsonData.put("device_os_version", DeviceInfo.osVersion);

        // The three device fields are turned into one encoded string by
        // ResponseDecryptor.encodeParams. That string is sent under the single key data, so the
        // request map has exactly one entry.
        String encryptedKey = ResponseDecryptor.encodeParams(jsonData);
        Map<String, String> map = new HashMap<>();
        map.put("data", encryptedKey);

        Call<String> call = apiClient.requestData(map, mobileNumber);
        // Retrofit delivers exactly one of onResponse or onFailure per call. HTTP error statuses
        // such as 401 arrive in onResponse, not onFailure.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();
                // Only 200 and 401 are handled by content. Any other status, such as 500, gets the
                // generic error toast.
                switch (response.code()) {

                    case 200:

                        // The 200 body is a JSON envelope whose data string is decrypted into the
                        // real response. A body without data, or decrypted text that is not JSON,
                        // throws JSONException, and nothing further happens.
                        String retrofitResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(retrofitResponse);
                            String dataValue = jsonObject.getString("data");
                            String decryptedData = ResponseDecryptor.decrypt(dataValue);
                            responseData = new JSONObject(decryptedData);

                            // When the server sends notification_message, routing waits until the
                            // user presses OK, so the message is seen before this activity is
                            // replaced. Without that key, routing runs at once.
                            if (responseData.has("notification_message")) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(InstaDigiDocumentRequiredListActivity.this).create();
                                alertDialog.setTitle(getResources().getString(R.string.Alert));
                                alertDialog.setIcon(R.drawable.ic_alert);
                                alertDialog.setMessage(responseData.getString("notification_message"));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), (dialog12, which) -> {
                                    // routeByScreenState runs before dismiss. It may start another
                                    // activity and finish this one, and the dialog is closed right
                                    // after in either case.
                                    routeByScreenState();
                                    alertDialog.dismiss();
                                });
                                alertDialog.show();
                            } else {
                                routeByScreenState();
                            }
                        } catch (JSONException jsonException) {
                        }
                        break;

                    case 401:
                        try {
                            // For 401 the payload comes from errorBody, read once as a string. A
                            // read failure lands in the IOException catch. Otherwise the same
                            // data-envelope decryption as the 200 branch follows.
                            String responseError = response.errorBody().string();
                            errorResponse = new JSONObject(responseError);
                            prefsEditor.apply();
                            // errorResponse first holds the envelope and is then replaced by the
                            // decrypted object. The decrypted object is the one that the alert
                            // lambda and saveBankConfig read later.
                            String key = errorResponse.getString("data");
                            String errorData = ResponseDecryptor.decrypt(key);
                            errorResponse = new JSONObject(errorData);
                            // screen_state is required in the 401 reply. If it is missing,
                            // JSONException skips every branch below.
                            String screenState = errorResponse.getString("screen_state");

                            // For 401 codes 99 and 98, the server text is stored under
                            // notification_message or eod_message before the next activity starts,
                            // so that text is already committed when the activity opens.
                            if (screenState.equalsIgnoreCase("99")) {
                                prefsEditor.putString("notification_message", errorResponse.getString("notification_message"));
                                prefsEditor.apply();
                                Intent intent = new Intent(InstaDigiDocumentRequiredListActivity.this, AppMaintenanceActivity.class);
                                startActivity(intent);
                            } else if (screenState.equalsIgnoreCase("98")) {
                                prefsEditor.putString("eod_message", errorResponse.getString("eod_message"));
                                prefsEditor.apply();
                                startActivity(new Intent(InstaDigiDocumentRequiredListActivity.this, EODActivity.class));

                            } else if (errorResponse.has("notification_message")) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(InstaDigiDocumentRequiredListActivity.this).create();
                                alertDialog.setTitle(getResources().getString(R.string.Alert));
                                alertDialog.setIcon(R.drawable.ic_alert);
                                alertDialog.setMessage(errorResponse.getString("notification_message"));
                                // The lambda runs only when OK is pressed. By then errorResponse
                                // still holds this reply unless another response has arrived and
                                // replaced it.
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.ok), (dialog12, which) -> {
                                    saveBankConfig();
                                    alertDialog.dismiss();
                                });
                                alertDialog.show();
                            } else {
                                saveBankConfig();
                            }

                        } catch (IOException ioException) {
                        } catch (JSONException jsonException) {
                        }


                        break;


                    default:

                        // Reached for every status other than 200 and 401.
                        Toast toast = ToastHelper.makeText(InstaDigiDocumentRequiredListActivity.this, getResources().getString(R.string.generalApiErrorMsg), Toast.LENGTH_LONG, true);
                        toast.show();
                        break;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion failures end here with the same generic toast, and the
                // user stays on this screen with the OK button.
                loadingDialog.dismiss();
                Toast toast = ToastHelper.makeText(InstaDigiDocumentRequiredListActivity.this, getResources().getString(R.string.generalApiErrorMsg), Toast.LENGTH_LONG, true);
                toast.show();
            }
        });


    }

    /**
     * Caches the common bank settings. Then, if status_code is "1", it switches on screen_state,
     * copies that state's user_details into preferences and launches MainScreenStateActivity with
     * a screen_state extra. A missing required key throws JSONException, which the outer catch
     * takes, so nothing is launched and the user stays on this screen.
     */
    private void routeByScreenState() {
        try {
            // The parsed number is discarded. The call only requires android_version to be present
            // and to parse as an integer before any preference is written.
            Integer.valueOf(responseData.getString("android_version"));

            // A fresh editor replaces the field here. The puts in the cases below, and in the
            // helpers they call, all go to this editor.
            prefsEditor = prefs.edit();
            prefsEditor.putString("bank_name", responseData.getString("bank_name"));
            prefsEditor.putString("logo", responseData.getString("logo"));
            prefsEditor.putString("screen_state", responseData.getString("screen_state"));

            prefsEditor.putString("pmc_url", responseData.getString("pmc_url"));
            prefsEditor.putString("tmc_url", responseData.getString("tmc_url"));
            prefsEditor.putString("is_existing_customer", responseData.getString("is_existing_customer"));
            prefsEditor.putString("is_digital_account", responseData.getString("is_digital_account"));
            // is_insta_to_digital defaults to "false" when absent. Case 22 reads it back from
            // prefs, which sees this value because apply() below updates the in-memory preferences
            // at once.
            prefsEditor.putString("is_insta_to_digital", responseData.has("is_insta_to_digital") ? responseData.getString("is_insta_to_digital") : "false");

            prefsEditor.apply();

            // Routing proceeds only when status_code equals "1", ignoring case. Any other value
            // shows the server's message text as a toast, after the bank settings above have
            // already been committed.
            if (responseData.getString("status_code").equalsIgnoreCase("1")) {
                switch (responseData.getString("screen_state")) {

                    // For 0000 no user details are stored. navigateToPermissions opens
                    // AppUsePermissionActivity if any permission is missing; if all three are
                    // granted, it returns without starting anything, and this screen stays open.
                    case "0000":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        navigateToPermissions();
                        break;

                    case "11":
                        intent = new Intent(this, MainScreenStateActivity.class);

                        // Cases 11, 12, 21 and 22 read much the same user_details fields. A
                        // missing required key such as dob or per_address ends the whole routing
                        // through the JSONException catch, while pmsby_policy, pmjjby_policy,
                        // full_name and street fall back to an empty string.
                        userDetails = responseData.getJSONObject("user_details");
                        perAddress = userDetails.getJSONObject("per_address");
                        profileArray = userDetails.getJSONArray("profile");
                        // Only the first profile entry is kept, stored under ppic below.
                        profilePic = profileArray.getString(0);
                        isKycDaysLeft = userDetails.getString("is_kyc_days_left");
                        // kyc_days_left_msg is read and stored only when is_kyc_days_left is
                        // "true". Otherwise any message stored earlier is left in place.
                        if (isKycDaysLeft.equalsIgnoreCase("true")) {
                            kycDaysLeftMsg = userDetails.getString("kyc_days_left_msg");
                            prefsEditor.putString("kyc_days_left_msg", kycDaysLeftMsg);
                        }
                        // The preference key is spelled with a capital L, unlike the JSON key, so
                        // readers must use this exact spelling.
                        prefsEditor.putString("is_kyc_days_Left", isKycDaysLeft);

                        mobileNo = userDetails.getString("mobile_no");
                        branchId = userDetails.getString("branch_id");
                        dob = userDetails.getString("dob");
                        firstIdType = userDetails.getString("first_id_type");
                        firstName = userDetails.getString("first_name");
                        middleName = userDetails.getString("middle_name");
                        gender = userDetails.getString("gender");
                        lastName = userDetails.getString("last_name");
                        pmsbyPolicy = userDetails.has("pmsby_policy") ? userDetails.getString("pmsby_policy") : "";
                        pmjjbyPolicy = userDetails.has("pmjjby_policy") ? userDetails.getString("pmjjby_policy") : "";
                        fullName = userDetails.has("full_name") ? userDetails.getString("full_name") : "";
                        primaryIdNumber = userDetails.getString("primary_id_number");


                        // branch_name is an array, and only its first entry becomes the stored
                        // branch label. The code from branch_id is stored separately under
                        // spinnerSelectBranchCode.
                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        appFlow = userDetails.getString("app_flow");

                        fullAddress = perAddress.getJSONObject("full_address");
                        doorFlat = fullAddress.getString("house");
                        street = fullAddress.has("street") ? fullAddress.getString("street") : "";
                        district = fullAddress.getString("dist");
                        subDistrict = fullAddress.getString("subdist");
                        state = fullAddress.getString("state");
                        postCode = fullAddress.getString("pc");
                        country = fullAddress.getString("country");

                        // Maps the one-letter gender code, ignoring case, to a label and a title
                        // code. For example, "f" gives Female and F, while an unknown code such as
                        // "X" gives empty strings for both. valueSelectedGender still stores the
                        // raw code.
                        if (gender.equalsIgnoreCase("F")) {
                            genderLabel = "Female";
                            genderTitle = "F";
                        } else if (gender.equalsIgnoreCase("M")) {
                            genderLabel = "Male";
                            genderTitle = "M";
                        } else if (gender.equalsIgnoreCase("O")) {
                            genderLabel = "Others";
                            genderTitle = "O";
                        } else {
                            genderLabel = "";
                            genderTitle = "";
                        }
                        postOffice = fullAddress.getString("po");
                        // An empty po falls back to subdist for locality. For example, po "" with
                        // subdist "North" stores North, while po "Central" stores Central.
                        if (postOffice.equalsIgnoreCase("")) {
                            prefsEditor.putString("locality", subDistrict);
                        } else {
                            prefsEditor.putString("locality", postOffice);
                        }

                        // The preference keys below are the ones later screens read. Several
                        // differ from the JSON names, for example firstname for first_name and
                        // mandaldistrict for dist.
                        prefsEditor.putString("ppic", profilePic);
                        prefsEditor.putString("mobile_no", mobileNo);
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        prefsEditor.putString("dob", dob);
                        prefsEditor.putString("first_id_type", firstIdType);
                        prefsEditor.putString("firstname", firstName);
                        prefsEditor.putString("middle_name", middleName);
                        prefsEditor.putString("lastname", lastName);
                        prefsEditor.putString("pmsbyPolicy", pmsbyPolicy);
                        prefsEditor.putString("pmjjbyPolicy", pmjjbyPolicy);
                        prefsEditor.putString("fullname", fullName);
                        prefsEditor.putString("spinnerGender", genderLabel);
                        prefsEditor.putString("valueSelectedGender", gender);
                        prefsEditor.putString("spinnerTitle", genderTitle);
                        prefsEditor.putString("primaryIdNumber", primaryIdNumber);
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("appFlow", appFlow);
                        prefsEditor.putString("doorflat", doorFlat);
                        prefsEditor.putString("street", street);
                        prefsEditor.putString("postcode", postCode);
                        prefsEditor.putString("mandaldistrict", district);
                        prefsEditor.putString("spinnerCountry", country);

                        // One apply() commits every put queued on the editor in this case,
                        // including the KYC and locality entries made above.
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "11");
                        launchScreen(intent);
                        break;

                    // Case 12 adds the required second_id_number and second_id_type to the case 11
                    // fields. A response lacking either of them aborts routing.
                    case "12":
                        intent = new Intent(this, MainScreenStateActivity.class);

                        userDetails = responseData.getJSONObject("user_details");
                        perAddress = userDetails.getJSONObject("per_address");
                        profileArray = userDetails.getJSONArray("profile");
                        profilePic = profileArray.getString(0);
                        mobileNo = userDetails.getString("mobile_no");
                        branchId = userDetails.getString("branch_id");
                        dob = userDetails.getString("dob");
                        firstIdType = userDetails.getString("first_id_type");
                        firstName = userDetails.getString("first_name");
                        gender = userDetails.getString("gender");
                        lastName = userDetails.getString("last_name");
                        middleName = userDetails.getString("middle_name");

                        pmsbyPolicy = userDetails.has("pmsby_policy") ? userDetails.getString("pmsby_policy") : "";
                        pmjjbyPolicy = userDetails.has("pmjjby_policy") ? userDetails.getString("pmjjby_policy") : "";
                        fullName = userDetails.has("full_name") ? userDetails.getString("full_name") : "";
                        primaryIdNumber = userDetails.getString("primary_id_number");
                        // These must be read before saveSecondIdLabel below, which uses the
                        // secondIdType field.
                        secondIdNumber = userDetails.getString("second_id_number");
                        secondIdType = userDetails.getString("second_id_type");

                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        appFlow = userDetails.getString("app_flow");

                        fullAddress = perAddress.getJSONObject("full_address");
                        doorFlat = fullAddress.getString("house");
                        street = fullAddress.has("street") ? fullAddress.getString("street") : "";
                        postOffice = fullAddress.getString("po");
                        district = fullAddress.getString("dist");
                        subDistrict = fullAddress.getString("subdist");
                        state = fullAddress.getString("state");
                        postCode = fullAddress.getString("pc");
                        country = fullAddress.getString("country");

                        if (gender.equalsIgnoreCase("F")) {
                            genderLabel = "Female";
                            genderTitle = "F";
                        } else if (gender.equalsIgnoreCase("M")) {
                            genderLabel = "Male";
                            genderTitle = "M";
                        } else if (gender.equalsIgnoreCase("O")) {
                            genderLabel = "Others";
                            genderTitle = "O";
                        } else {
                            genderLabel = "";
                            genderTitle = "";
                        }

                        // Runs only after secondIdType is assigned above, because
                        // saveSecondIdLabel reads that field and would throw on null.
                        saveSecondIdLabel();

                        if (postOffice.equalsIgnoreCase("")) {
                            prefsEditor.putString("locality", subDistrict);
                        } else {
                            prefsEditor.putString("locality", postOffice);
                        }

                        // In this case the KYC days-left entries are queued after the locality
                        // entry. The order does not matter, because the single apply() below
                        // commits them all together.
                        isKycDaysLeft = userDetails.getString("is_kyc_days_left");
                        if (isKycDaysLeft.equalsIgnoreCase("true")) {
                            kycDaysLeftMsg = userDetails.getString("kyc_days_left_msg");
                            prefsEditor.putString("kyc_days_left_msg", kycDaysLeftMsg);
                        }
                        prefsEditor.putString("is_kyc_days_Left", isKycDaysLeft);
                        prefsEditor.putString("ppic", profilePic);
                        prefsEditor.putString("mobile_no", mobileNo);
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        prefsEditor.putString("dob", dob);
                        prefsEditor.putString("first_id_type", firstIdType);
                        prefsEditor.putString("firstname", firstName);
                        prefsEditor.putString("middle_name", middleName);
                        prefsEditor.putString("lastname", lastName);
                        prefsEditor.putString("pmsbyPolicy", pmsbyPolicy);
                        prefsEditor.putString("pmjjbyPolicy", pmjjbyPolicy);
                        prefsEditor.putString("fullname", fullName);
                        prefsEditor.putString("spinnerGender", genderLabel);
                        prefsEditor.putString("valueSelectedGender", gender);
                        prefsEditor.putString("spinnerTitle", genderTitle);
                        prefsEditor.putString("primaryIdNumber", primaryIdNumber);
                        prefsEditor.putString("selectedIDProof", secondIdNumber);
                        prefsEditor.putString("spinnerEditSelectedProofCode", secondIdType);
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("appFlow", appFlow);
                        prefsEditor.putString("doorflat", doorFlat);
                        prefsEditor.putString("street", street);
                        prefsEditor.putString("postcode", postCode);
                        prefsEditor.putString("mandaldistrict", district);
                        prefsEditor.putString("spinnerCountry", country);

                        prefsEditor.apply();
                        intent.putExtra("screen_state", "12");
                        launchScreen(intent);
                        break;

                    // Case 13 stores only the required wait_message, under waitMsg.
                    case "13":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        waitMessage = userDetails.getString("wait_message");
                        prefsEditor.putString("waitMsg", waitMessage);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "13");
                        launchScreen(intent);
                        break;

                    // Case 21 also reads the optional service flags. Each missing flag defaults to
                    // "0", which later becomes a false checkbox value.
                    case "21":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        perAddress = userDetails.getJSONObject("per_address");
                        profileArray = userDetails.getJSONArray("profile");
                        profilePic = profileArray.getString(0);
                        mobileNo = userDetails.getString("mobile_no");
                        branchId = userDetails.getString("branch_id");
                        dob = userDetails.getString("dob");
                        firstIdType = userDetails.getString("first_id_type");
                        firstName = userDetails.getString("first_name");
                        middleName = userDetails.getString("middle_name");
                        gender = userDetails.getString("gender");
                        lastName = userDetails.getString("last_name");
                        pmsbyPolicy = userDetails.has("pmsby_policy") ? userDetails.getString("pmsby_policy") : "";
                        pmjjbyPolicy = userDetails.has("pmjjby_policy") ? userDetails.getString("pmjjby_policy") : "";
                        fullName = userDetails.has("full_name") ? userDetails.getString("full_name") : "";
                        primaryIdNumber = userDetails.getString("primary_id_number");

                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        appFlow = userDetails.getString("app_flow");

                        fullAddress = perAddress.getJSONObject("full_address");
                        doorFlat = fullAddress.getString("house");
                        street = fullAddress.has("street") ? fullAddress.getString("street") : "";
                        district = fullAddress.getString("dist");
                        subDistrict = fullAddress.getString("subdist");
                        state = fullAddress.getString("state");
                        postCode = fullAddress.getString("pc");
                        country = fullAddress.getString("country");
                        if (userDetails.has("mobile_banking")) {
                            mobileBanking = userDetails.getString("mobile_banking");
                        } else {
                            mobileBanking = "0";
                        }
                        if (userDetails.has("internet_banking")) {
                            internetBanking = userDetails.getString("internet_banking");
                        } else {
                            internetBanking = "0";
                        }
                        if (userDetails.has("sms")) {
                            sms = userDetails.getString("sms");
                        } else {
                            sms = "0";
                        }
                        if (userDetails.has("debit_card")) {
                            debitCard = userDetails.getString("debit_card");
                        } else {
                            debitCard = "0";
                        }

                        if (userDetails.has("chequebook")) {
                            chequebook = userDetails.getString("chequebook");
                        } else {
                            chequebook = "0";
                        }
                        // is_pan defaults to "1" when absent, unlike the service flags, which
                        // default to "0".
                        if (userDetails.has("is_pan")) {
                            prefsEditor.putString("is_pan", userDetails.getString("is_pan"));
                        } else {
                            prefsEditor.putString("is_pan", "1");
                        }
                        isKycDaysLeft = userDetails.getString("is_kyc_days_left");
                        if (isKycDaysLeft.equalsIgnoreCase("true")) {
                            kycDaysLeftMsg = userDetails.getString("kyc_days_left_msg");
                            prefsEditor.putString("kyc_days_left_msg", kycDaysLeftMsg);
                        }
                        prefsEditor.putString("is_kyc_days_Left", isKycDaysLeft);

                        if (gender.equalsIgnoreCase("F")) {
                            genderLabel = "Female";
                            genderTitle = "F";
                        } else if (gender.equalsIgnoreCase("M")) {
                            genderLabel = "Male";
                            genderTitle = "M";
                        } else if (gender.equalsIgnoreCase("O")) {
                            genderLabel = "Others";
                            genderTitle = "O";
                        } else {
                            genderLabel = "";
                            genderTitle = "";
                        }

                        // po is read after the gender mapping here, but it feeds the same locality
                        // fallback as in cases 11 and 12.
                        postOffice = fullAddress.getString("po");
                        if (postOffice.equalsIgnoreCase("")) {
                            prefsEditor.putString("locality", subDistrict);
                        } else {
                            prefsEditor.putString("locality", postOffice);
                        }
                        prefsEditor.putString("ppic", profilePic);
                        prefsEditor.putString("mobile_no", mobileNo);
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        prefsEditor.putString("dob", dob);
                        prefsEditor.putString("first_id_type", firstIdType);
                        prefsEditor.putString("firstname", firstName);
                        prefsEditor.putString("lastname", lastName);
                        prefsEditor.putString("middle_name", middleName);

                        prefsEditor.putString("pmsbyPolicy", pmsbyPolicy);
                        prefsEditor.putString("pmjjbyPolicy", pmjjbyPolicy);
                        prefsEditor.putString("fullname", fullName);
                        prefsEditor.putString("spinnerGender", genderLabel);
                        prefsEditor.putString("valueSelectedGender", gender);
                        prefsEditor.putString("spinnerTitle", genderTitle);
                        prefsEditor.putString("primaryIdNumber", primaryIdNumber);
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("appFlow", appFlow);

                        prefsEditor.putString("doorflat", doorFlat);
                        prefsEditor.putString("street", street);
                        prefsEditor.putString("postcode", postCode);
                        prefsEditor.putString("mandaldistrict", district);
                        prefsEditor.putString("spinnerCountry", country);


                        // Each flag becomes a boolean that is true only for "1", ignoring case.
                        // For example, mobile_banking "1" gives true, while "0", "yes" or an
                        // absent key gives false.
                        prefsEditor.putBoolean("mobileBankingCheckBox", (mobileBanking.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("internetBankingCheckBox", (internetBanking.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("smsCheckBox", (sms.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("debitCardCheckBox", (debitCard.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("chequeBookCheckBox", (chequebook.equalsIgnoreCase("1")));

                        prefsEditor.apply();
                        intent.putExtra("screen_state", "21");
                        launchScreen(intent);
                        break;

                    // Case 22 reads the same details as case 12 plus the service flags. Its
                    // address handling depends on the is_insta_to_digital value committed at the
                    // top of this method.
                    case "22":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        perAddress = userDetails.getJSONObject("per_address");
                        profileArray = userDetails.getJSONArray("profile");
                        profilePic = profileArray.getString(0);
                        mobileNo = userDetails.getString("mobile_no");
                        branchId = userDetails.getString("branch_id");
                        dob = userDetails.getString("dob");
                        firstIdType = userDetails.getString("first_id_type");
                        firstName = userDetails.getString("first_name");
                        gender = userDetails.getString("gender");
                        middleName = userDetails.getString("middle_name");
                        lastName = userDetails.getString("last_name");
                        pmsbyPolicy = userDetails.has("pmsby_policy") ? userDetails.getString("pmsby_policy") : "";
                        pmjjbyPolicy = userDetails.has("pmjjby_policy") ? userDetails.getString("pmjjby_policy") : "";
                        fullName = userDetails.has("full_name") ? userDetails.getString("full_name") : "";
                        primaryIdNumber = userDetails.getString("primary_id_number");
                        secondIdNumber = userDetails.getString("second_id_number");
                        secondIdType = userDetails.getString("second_id_type");

                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        appFlow = userDetails.getString("app_flow");

                        // When is_insta_to_digital is "true", the address block is skipped, so
                        // doorflat, street, postcode, mandaldistrict, spinnerCountry and locality
                        // keep whatever was stored earlier. per_address is still required above in
                        // both cases.
                        if (prefs.getString("is_insta_to_digital", "false").equalsIgnoreCase("false")) {
                            fullAddress = perAddress.getJSONObject("full_address");
                            doorFlat = fullAddress.getString("house");
                            // optString gives the same empty default as the has/getString pattern
                            // used in the other cases.
                            street = fullAddress.optString("street", "");
                            postOffice = fullAddress.getString("po");
                            district = fullAddress.getString("dist");
                            subDistrict = fullAddress.getString("subdist");
                            state = fullAddress.getString("state");
                            postCode = fullAddress.getString("pc");
                            country = fullAddress.getString("country");

                            if (postOffice.equalsIgnoreCase("")) {
                                prefsEditor.putString("locality", subDistrict);
                            } else {
                                prefsEditor.putString("locality", postOffice);
                            }
                            prefsEditor.putString("doorflat", doorFlat);
                            prefsEditor.putString("street", street);
                            prefsEditor.putString("postcode", postCode);
                            prefsEditor.putString("mandaldistrict", district);
                            prefsEditor.putString("spinnerCountry", country);
                        }

                        // optString returns "0" for a missing flag, matching the explicit defaults
                        // in case 21.
                        mobileBanking = userDetails.optString("mobile_banking", "0");
                        internetBanking = userDetails.optString("internet_banking", "0");
                        sms = userDetails.optString("sms", "0");
                        debitCard = userDetails.optString("debit_card", "0");
                        chequebook = userDetails.optString("chequebook", "0");
                        if (gender.equalsIgnoreCase("F")) {
                            genderLabel = "Female";
                            genderTitle = "F";
                        } else if (gender.equalsIgnoreCase("M")) {
                            genderLabel = "Male";
                            genderTitle = "M";
                        } else if (gender.equalsIgnoreCase("O")) {
                            genderLabel = "Others";
                            genderTitle = "O";
                        } else {
                            genderLabel = "";
                            genderTitle = "";
                        }

                        isKycDaysLeft = userDetails.getString("is_kyc_days_left");
                        if (isKycDaysLeft.equalsIgnoreCase("true")) {
                            kycDaysLeftMsg = userDetails.getString("kyc_days_left_msg");
                            prefsEditor.putString("kyc_days_left_msg", kycDaysLeftMsg);
                        }
                        prefsEditor.putString("is_kyc_days_Left", isKycDaysLeft);
                        prefsEditor.putString("ppic", profilePic);
                        prefsEditor.putString("mobile_no", mobileNo);
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        prefsEditor.putString("dob", dob);
                        prefsEditor.putString("first_id_type", firstIdType);
                        prefsEditor.putString("firstname", firstName);
                        prefsEditor.putString("middle_name", middleName);
                        prefsEditor.putString("lastname", lastName);
                        prefsEditor.putString("pmsbyPolicy", pmsbyPolicy);
                        prefsEditor.putString("pmjjbyPolicy", pmjjbyPolicy);
                        prefsEditor.putString("fullname", fullName);
                        prefsEditor.putString("spinnerGender", genderLabel);
                        prefsEditor.putString("valueSelectedGender", gender);
                        prefsEditor.putString("spinnerTitle", genderTitle);
                        prefsEditor.putString("primaryIdNumber", primaryIdNumber);
                        prefsEditor.putString("selectedIDProof", secondIdNumber);
                        prefsEditor.putString("spinnerEditSelectedProofCode", secondIdType);
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("appFlow", appFlow);

                        prefsEditor.putBoolean("mobileBankingCheckBox", (mobileBanking.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("internetBankingCheckBox", (internetBanking.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("smsCheckBox", (sms.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("debitCardCheckBox", (debitCard.equalsIgnoreCase("1")));
                        prefsEditor.putBoolean("chequeBookCheckBox", (chequebook.equalsIgnoreCase("1")));

                        prefsEditor.apply();
                        intent.putExtra("screen_state", "22");
                        launchScreen(intent);
                        break;

                    // Case 23 stores only the KYC days-left values. is_kyc_days_left is required.
                    case "23":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        isKycDaysLeft = userDetails.getString("is_kyc_days_left");
                        if (isKycDaysLeft.equalsIgnoreCase("true")) {
                            kycDaysLeftMsg = userDetails.getString("kyc_days_left_msg");
                            prefsEditor.putString("kyc_days_left_msg", kycDaysLeftMsg);
                        }
                        prefsEditor.putString("is_kyc_days_Left", isKycDaysLeft);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "23");
                        launchScreen(intent);
                        break;

                    // Case 24 stores the KYC choice, video link and numbered document list.
                    // document_list, video_action and ref_no are all required.
                    case "24":
                        intent = new Intent(this, MainScreenStateActivity.class);

                        userDetails = responseData.getJSONObject("user_details");
                        documentList = userDetails.getJSONArray("document_list");
                        screenState = responseData.getString("screen_state");
                        profileArray = userDetails.getJSONArray("profile");
                        profilePic = profileArray.getString(0);
                        appFlow = userDetails.getString("app_flow");
                        mobileNo = userDetails.getString("mobile_no");
                        // In the cases from 24 onward, the profile image goes under
                        // photoDecodedImage rather than under ppic as in cases 11 to 22.
                        prefsEditor.putString("photoDecodedImage", profilePic);
                        prefsEditor.putString("appFlow", appFlow);
                        branchId = userDetails.getString("branch_id");
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        kycType = userDetails.getString("kyc_type");
                        referenceNo = userDetails.getString("ref_no");

                        videoAction = userDetails.getJSONObject("video_action");
                        videoLink = videoAction.getString("video_link");
                        prefsEditor.putString("video_link", videoLink);

                        // saveKycTypeDetails needs kycType and referenceNo, both assigned just
                        // above. Its apply() also commits every put queued before it.
                        saveKycTypeDetails();
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("screenState", screenState);
                        prefsEditor.putString("kycType", kycType);
                        prefsEditor.putString("mobile_no", mobileNo);
                        // Also commits its puts with apply(). The KYC entries that follow are
                        // committed by the final apply() in this case.
                        saveDocumentList(documentList);

                        isKycDaysLeft = userDetails.getString("is_kyc_days_left");
                        if (isKycDaysLeft.equalsIgnoreCase("true")) {
                            kycDaysLeftMsg = userDetails.getString("kyc_days_left_msg");
                            prefsEditor.putString("kyc_days_left_msg", kycDaysLeftMsg);
                        }
                        prefsEditor.putString("is_kyc_days_Left", isKycDaysLeft);

                        prefsEditor.apply();
                        intent.putExtra("screen_state", "24");
                        launchScreen(intent);
                        break;

                    // Case 25 stores ref_no as referenceCode and the raw code as screenState.
                    case "25":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        screenState = responseData.getString("screen_state");
                        prefsEditor.putString("screenState", screenState);
                        referenceNo = userDetails.getString("ref_no");
                        prefsEditor.putString("referenceCode", referenceNo);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "25");
                        launchScreen(intent);
                        break;

                    // Case 26 also stores the required reject_msg under videoKYCRejectMsg. The
                    // extra is set first, but nothing is launched if reading user_details fails.
                    case "26":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        intent.putExtra("screen_state", "26");
                        userDetails = responseData.getJSONObject("user_details");
                        referenceNo = userDetails.getString("ref_no");
                        rejectMsg = userDetails.getString("reject_msg");
                        prefsEditor.putString("referenceCode", referenceNo);
                        prefsEditor.putString("videoKYCRejectMsg", rejectMsg);
                        prefsEditor.apply();
                        launchScreen(intent);
                        break;

                    // Case 31 needs firstIdType assigned before loadPrimaryIdTypes, which compares
                    // against it to choose the primary ID label.
                    case "31":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        appFlow = userDetails.getString("app_flow");
                        mobileNo = userDetails.getString("mobile_no");
                        branchId = userDetails.getString("branch_id");

                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        firstIdType = userDetails.getString("first_id_type");
                        primaryIdNumber = userDetails.getString("primary_id_number");

                        loadPrimaryIdTypes();

                        prefsEditor.putString("primaryIdNumber", primaryIdNumber);
                        prefsEditor.putString("first_id_type", firstIdType);
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("mobile_no", mobileNo);
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        prefsEditor.putString("appFlow", appFlow);

                        prefsEditor.apply();
                        intent.putExtra("screen_state", "31");
                        launchScreen(intent);
                        break;

                    // Case 32 stores both the primary and the second ID. loadPrimaryIdTypes runs
                    // after firstIdType is set, and saveSecondIdLabel runs after secondIdType is
                    // set.
                    case "32":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        profileArray = userDetails.getJSONArray("profile");
                        profilePic = profileArray.getString(0);
                        appFlow = userDetails.getString("app_flow");
                        mobileNo = userDetails.getString("mobile_no");
                        branchId = userDetails.getString("branch_id");
                        firstIdType = userDetails.getString("first_id_type");
                        branchNameArray = userDetails.getJSONArray("branch_name");
                        primaryIdNumber = userDetails.getString("primary_id_number");
                        branchName = branchNameArray.getString(0);

                        loadPrimaryIdTypes();

                        secondIdNumber = userDetails.getString("second_id_number");
                        secondIdType = userDetails.getString("second_id_type");

                        saveSecondIdLabel();

                        prefsEditor.putString("spinnerEditSelectedProofCode", secondIdType);
                        // Here the primary ID goes under selectedIDPrimaryIDValue and
                        // spinnerSelectedPrimaryIDCode, whereas case 31 stores it under
                        // primaryIdNumber and first_id_type.
                        prefsEditor.putString("selectedIDPrimaryIDValue", primaryIdNumber);
                        prefsEditor.putString("spinnerSelectedPrimaryIDCode", firstIdType);
                        prefsEditor.putString("selectedIDProof", secondIdNumber);

                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("mobile_no", mobileNo);
                        prefsEditor.putString("photoDecodedImage", profilePic);
                        prefsEditor.putString("appFlow", appFlow);
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "32");
                        launchScreen(intent);
                        break;


                    // Case 33 stores only the profile image, app flow, branch label, branch code
                    // and mobile number.
                    case "33":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        profileArray = userDetails.getJSONArray("profile");
                        profilePic = profileArray.getString(0);
                        appFlow = userDetails.getString("app_flow");
                        mobileNo = userDetails.getString("mobile_no");

                        prefsEditor.putString("photoDecodedImage", profilePic);
                        prefsEditor.putString("appFlow", appFlow);
                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("mobile_no", mobileNo);
                        branchId = userDetails.getString("branch_id");
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "33");
                        launchScreen(intent);
                        break;


                    // Case 34 repeats the KYC-type storage of case 24, without the video link or
                    // document list. saveKycTypeDetails stores referenceCode only when kycType is
                    // 1, 2 or 3.
                    case "34":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        profileArray = userDetails.getJSONArray("profile");
                        profilePic = profileArray.getString(0);
                        appFlow = userDetails.getString("app_flow");
                        mobileNo = userDetails.getString("mobile_no");
                        prefsEditor.putString("photoDecodedImage", profilePic);
                        prefsEditor.putString("appFlow", appFlow);
                        branchId = userDetails.getString("branch_id");
                        prefsEditor.putString("spinnerSelectBranchCode", branchId);
                        branchNameArray = userDetails.getJSONArray("branch_name");
                        branchName = branchNameArray.getString(0);
                        kycType = userDetails.getString("kyc_type");
                        prefsEditor.putString("kycType", kycType);
                        referenceNo = userDetails.getString("ref_no");
                        screenState = responseData.getString("screen_state");
                        prefsEditor.putString("screenState", screenState);
                        saveKycTypeDetails();
                        prefsEditor.putString("spinnerSelectBranch", branchName);
                        prefsEditor.putString("mobile_no", mobileNo);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "34");
                        launchScreen(intent);
                        break;


                    // Case 35 stores the required ref_no as referenceCode, together with the raw
                    // screen_state code.
                    case "35":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        screenState = responseData.getString("screen_state");
                        referenceNo = userDetails.getString("ref_no");

                        prefsEditor.putString("referenceCode", referenceNo);
                        prefsEditor.putString("screenState", screenState);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "35");
                        launchScreen(intent);
                        break;

                    // Case 36 stores only ref_no as referenceCode.
                    case "36":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        userDetails = responseData.getJSONObject("user_details");
                        referenceNo = userDetails.getString("ref_no");
                        prefsEditor.putString("referenceCode", referenceNo);
                        prefsEditor.apply();
                        intent.putExtra("screen_state", "36");
                        launchScreen(intent);
                        break;

                    // Both 50 and 51 launch with the extra "50", so the next screen receives the
                    // same value for either code.
                    case "50":
                    case "51":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        intent.putExtra("screen_state", "50");
                        launchScreen(intent);
                        break;

                    // On the 200 path, codes 98 and 99 go to MainScreenStateActivity with the code
                    // as the extra. This differs from the 401 path, which opens EODActivity or
                    // AppMaintenanceActivity.
                    case "98":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        intent.putExtra("screen_state", "98");
                        // eod_message is required for code 98. Without it, JSONException stops the
                        // launch.
                        prefsEditor.putString("eod_message", responseData.getString("eod_message"));
                        prefsEditor.apply();
                        launchScreen(intent);
                        break;

                    case "99":
                        intent = new Intent(this, MainScreenStateActivity.class);
                        intent.putExtra("screen_state", "99");
                        launchScreen(intent);
                        break;

                    // Any other screen_state, for example "40", shows the generic error toast.
                    // Nothing is saved beyond the bank settings already committed at the top of
                    // this method.
                    default:
                        Toast toast = ToastHelper.makeText(InstaDigiDocumentRequiredListActivity.this, getResources().getString(R.string.generalApiErrorMsg), Toast.LENGTH_LONG, true);
                        toast.show();
                }
            } else {
                // message is required here. If it is missing, the JSONException catch skips the
                // toast.
                Toast toast = ToastHelper.makeText(InstaDigiDocumentRequiredListActivity.this, responseData.getString("message"), Toast.LENGTH_LONG, true);
                toast.show();
            }
        } catch (JSONException jsonException) {
        }
    }

    /**
     * Stores bank settings from the decrypted 401 reply, then checks permissions; unlike
     * routeByScreenState, it does not write screen_state or is_insta_to_digital. A missing key
     * throws before apply(), so navigation is skipped, and the puts made so far stay queued on
     * prefsEditor until its next apply().
     */
    private void saveBankConfig() {
        try {
            prefsEditor.putString("bank_name", errorResponse.getString("bank_name"));
            prefsEditor.putString("logo", errorResponse.getString("logo"));
            prefsEditor.putString("pmc_url", errorResponse.getString("pmc_url"));
            prefsEditor.putString("tmc_url", errorResponse.getString("tmc_url"));
            prefsEditor.putString("is_existing_customer", errorResponse.getString("is_existing_customer"));
            prefsEditor.putString("is_digital_account", errorResponse.getString("is_digital_account"));
            prefsEditor.apply();
            navigateToPermissions();
        } catch (JSONException jsonException) {
        }
    }

    /**
     * Translates the second ID type code into the label stored under spinnerEditSelectedProof. The
     * comparison ignores case, so "FORM60" also matches. An unlisted code writes nothing and
     * leaves any earlier label in place. This method only queues puts; the caller's apply()
     * commits them.
     */
    private void saveSecondIdLabel() {

        if (secondIdType.equalsIgnoreCase("04")) {
            prefsEditor.putString("spinnerEditSelectedProof", "Passport with same address");
        } else if (secondIdType.equalsIgnoreCase("05")) {
            prefsEditor.putString("spinnerEditSelectedProof", "Passport(Different address)");
        } else if (secondIdType.equalsIgnoreCase("06")) {
            prefsEditor.putString("spinnerEditSelectedProof", "Election ID Card");
        } else if (secondIdType.equalsIgnoreCase("07")) {
            prefsEditor.putString("spinnerEditSelectedProof", "Pan Card");
        } else if (secondIdType.equalsIgnoreCase("10")) {
            prefsEditor.putString("spinnerEditSelectedProof", "Driving Licence");
        } else if (secondIdType.equalsIgnoreCase("form60")) {
            prefsEditor.putString("spinnerEditSelectedProof", "Form 60");
        }
    }

    /**
     * Passes true, so no system permission prompt is raised from here. When at least one of the
     * three permissions is missing, it opens AppUsePermissionActivity and closes this task's
     * activities with finishAffinity; with all three granted, it returns at once.
     */
    private void navigateToPermissions() {
        if (checkPermissions(true)) {
            return;
        }
        intent = new Intent(this, AppUsePermissionActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * Returns true only when camera, fine location and coarse location are all granted. The
     * missing ones are collected in that order. When state is false they are requested in one
     * system dialog under request code 1; when state is true they are only checked. Callers pass
     * literals, so unboxing state never meets null.
     */
    private boolean checkPermissions(Boolean state) {
        int resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int resultLocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int resultCoarselocation = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (resultCamera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (resultLocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (resultCoarselocation != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // For example, with the camera granted and both location permissions denied, the list
        // holds ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION, and the result is false.
        if (!listPermissionsNeeded.isEmpty()) {
            if (!state) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            }
            return false;
        }
        return true;
    }

    /**
     * Rebuilds the label-to-code map on each call and stores, under spinnerSelectedPrimaryID, the
     * label whose code equals firstIdType ignoring case. For example, firstIdType "06" stores
     * "Election ID Card"; with no match, nothing is written. firstIdType must be set first.
     */
    private void loadPrimaryIdTypes() {
        // The TreeMap iterates in key order. "00" comes first because digits sort before letters,
        // and "Passport with same address" comes before "Passport(Different address)" because a
        // space sorts before an opening parenthesis.
        proofTypeMap = new TreeMap<String, String>() {{
            put("Passport with same address", "04");
            put("Passport(Different address)", "05");
            put("Election ID Card", "06");
            put("Pan Card", "07");
            put("Driving Licence", "10");
            put("00", "00");
        }};

        List<KeyValueItem> items = new ArrayList<>();
        for (Map.Entry<String, String> entry : proofTypeMap.entrySet()) {
            // primaryIdName and primaryIdCode are fields, so after the loop they hold the last
            // entry in key order, not the matched one.
            primaryIdName = entry.getKey();
            primaryIdCode = entry.getValue();
            items.add(new KeyValueItem(primaryIdName, primaryIdCode));
            // apply() runs inside the loop, right after a match, so the chosen label is committed
            // together with anything else already queued on prefsEditor.
            if (firstIdType.equalsIgnoreCase(primaryIdCode)) {
                prefsEditor.putString("spinnerSelectedPrimaryID", primaryIdName);
                prefsEditor.apply();
            }
        }

    }

    /**
     * Numbers each document name from 1 and stores them one per line under docList. For example,
     * the names PAN and Photo become "1. PAN", a newline, "2. Photo" and a trailing newline. An
     * empty array writes nothing, so an earlier docList stays in place.
     */
    private void saveDocumentList(JSONArray documentList) throws JSONException {

        List<String> dataList = new ArrayList<String>();
        if (documentList.length() > 0) {
            for (int i = 0; i < documentList.length(); i++) {
                int value = i + 1;
                docListItem = value + ". " + documentList.getString(i);
                dataList.add(docListItem);
            }

            StringBuilder builder = new StringBuilder();
            for (String details : dataList) {

                // A newline follows every entry, including the last, so the stored text always
                // ends with a line break when the list is non-empty.
                builder.append(details).append("\n");
            }

            prefsEditor.putString("docList", String.valueOf(builder));
            prefsEditor.apply();

        }

    }

    /**
     * Chooses the icon and three texts for the KYC method from kycType "1", "2" or "3", storing
     * the drawable id as a decimal string under image. Any other kycType returns early, so
     * referenceCode is not written either. kycType and referenceNo are read from fields, so both
     * must be set first.
     */
    private void saveKycTypeDetails() {

        if (kycType.equalsIgnoreCase("1")) {
            prefsEditor.putString("image", String.valueOf(R.drawable.ic_videocall));
            prefsEditor.putString("title", getResources().getString(R.string.videokyc));
            prefsEditor.putString("subTitle", getResources().getString(R.string.youhaveselectedvideokyc));
            prefsEditor.putString("subHeadTitle", getResources().getString(R.string.kycViaVideoCall));
        } else if (kycType.equalsIgnoreCase("2")) {
            prefsEditor.putString("image", String.valueOf(R.drawable.ic_branchvisit));
            prefsEditor.putString("title", getResources().getString(R.string.branchvisit));
            prefsEditor.putString("subTitle", getResources().getString(R.string.youhaveselectedbranchvisit));
            prefsEditor.putString("subHeadTitle", getResources().getString(R.string.ekycViaBiometric));
        } else if (kycType.equalsIgnoreCase("3")) {
            prefsEditor.putString("image", String.valueOf(R.drawable.ic_docverified));
            prefsEditor.putString("title", getResources().getString(R.string.doucmentverification));
            prefsEditor.putString("subTitle", getResources().getString(R.string.youhaveselecteddocumentverification));
            prefsEditor.putString("subHeadTitle", getResources().getString(R.string.kycViaDocumentVerification));
        } else {
            return;
        }
        // referenceCode is stored only after one of the three kinds matched, and apply() commits
        // it together with the display entries.
        prefsEditor.putString("referenceCode", referenceNo);
        prefsEditor.apply();

    }

    /**
     * With all three permissions granted, FLAG_ACTIVITY_NEW_TASK combined with
     * FLAG_ACTIVITY_CLEAR_TASK makes the target the only activity in a fresh task, and finish()
     * ends this one. Otherwise checkPermissions(false) has just raised the system prompt. Its
     * answer arrives later, so navigateToPermissions still sees a permission missing and opens
     * AppUsePermissionActivity instead of the intended screen.
     */
    public void launchScreen(Intent intent) {
        if (checkPermissions(false)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            navigateToPermissions();
        }
    }
}
