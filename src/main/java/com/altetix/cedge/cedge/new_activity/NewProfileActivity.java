/*
 * Shows the signed-in user's profile screen. It fills text fields from stored preferences and from
 * a cached user-details JSON, tints the views with the stored bank colours, and sends two requests
 * whose callbacks update the CKYC field and the share-account button. onCreate fixes the order:
 * loadProfileImage parses userDetails before populateUserDetails reads it. A tap on the picture
 * opens an image picker. The chosen image is shown, then saved as Base64 JPEG text, which
 * loadProfileImage reads back on the next launch. Logout is confirmed through a dialog whose
 * result arrives in onDialogAction.
 */
package com.altetix.cedge.cedge.new_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.cedge.cedge.activity.NAS;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.model.BasicAccountsData;
import com.altetix.cedge.cedge.model.GetUserDetailsResponse;
import com.altetix.mzrb.mzrb.R;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import unnamed.AccountSessionHelper;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BackPressHandler;
import unnamed.BankApiClient;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.NewProfilePageBinding;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ThemeHelper;

public class NewProfileActivity extends BA implements DialogActionListener {

    private NewProfilePageBinding binding;
    private Context context;


    private final ThemeHelper themeHelper = new ThemeHelper();

    private final ValueChecker validator = new ValueChecker();
    private final DisplayFormatter cryptoHelper = new DisplayFormatter();

    /**
     * This empty placeholder is replaced in loadProfileImage by the parsed cached JSON. Every
     * getter chain in populateUserDetails and buildAddress reads the replacement, so that parse
     * must run before them.
     */
    private GetUserDetailsResponse userDetails = new GetUserDetailsResponse();

    private final Gson gson = new Gson();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final AccountSessionHelper sessionHelper = new AccountSessionHelper();
    /**
     * onCreate registers finish as this handler's back action.
     */
    private BackPressHandler backPressHandler = new BackPressHandler();
    /**
     * Registered in setupListeners during onCreate. ActivityResult launchers must be registered
     * before the activity starts, so the registration cannot move to a click handler.
     */
    private ActivityResultLauncher<Intent> imagePickerLauncher;
    private final BankApiClient networkClient = new BankApiClient();
    private List<String> pendingItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        binding = NewProfilePageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Besides the picture, this call sets userDetails, so it must stay ahead of
        // populateUserDetails.
        loadProfileImage();
        // This runs before setupListeners, which gives shareAccountButton a "Work in progress"
        // placeholder. Whichever listener is set last wins, so the listener set by this request's
        // callback replaces the placeholder only when it runs after setupListeners.
        fetchAccountDetails();
        setupToolbar();
        populateUserDetails();
        setupListeners();
        // The back action simply ends this activity. Logout is a separate path that clears the
        // task.
        backPressHandler.register(this, this::finish);

    }

    /**
     * Each outcome leaves a different placeholder in ckycNumber: "---" for a transport error
     * or failure, "-" for an alert or error reply, "-----" for an empty number and "----" for
     * unparseable JSON. A reply that never mentions ckycnumber leaves the text unchanged.
     */
    private void fetchCkycNumber() {
        // Every callback branch below hides this indicator, including the early returns in
        // onSuccess.
        DialogUtils.showProgress(context);

        String cifNumber = cryptoHelper.decryptWithKey(context, AppPreferences.getCifNumber(context));
        Map<String, String> body = new HashMap<>();
        body.put("cifNumber", cifNumber);
        body.put("mobileBankingMode", "ANDROID");

        // If building or encrypting the JSON throws, the empty string stays and the request is
        // still sent with an empty payload.
        String requestPayload = "";
        try {
            JSONObject obj = new JSONObject(body);
            requestPayload = cryptoHelper.encryptWithKey(context, obj.toString());
        } catch (Exception e) {
        }

        networkClient.sendRequest(context, ApiEndpoint.getCkycDetail.getPath(), requestPayload, new ApiCallback() {
            @Override
            public void onFailure(SpannableString errorMessage) {
                DialogUtils.hideProgress();
                binding.ckycNumber.setText("---");
            }

            @Override
            public void onError(String response) {
                DialogUtils.hideProgress();
                binding.ckycNumber.setText("---");
            }

            @Override
            public void onSuccess(String encryptedResponse) {
                String response = cryptoHelper.decryptWithKey(context, encryptedResponse);
                DialogUtils.hideProgress();
                // The prefix check ignores case, so a reply such as "Alert: ..." or "ERROR" leaves
                // "-" and is not parsed.
                if (response.toLowerCase().startsWith("alert") || response.toLowerCase().startsWith("error")) {
                    binding.ckycNumber.setText("-");
                    return;
                }
                // This is a cheap substring test, case-insensitive, made before any parsing. A
                // reply that mentions the key anywhere, even outside userConfigurationDTO, still
                // goes on to the JSON parse.
                if (!response.toLowerCase().contains("ckycnumber")) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(response);
                    // The number must sit at userConfigurationDTO.ckycNumber. If either key is
                    // absent, getJSONObject or getString throws and the catch writes "----".
                    String ckycNumber = json.getJSONObject("userConfigurationDTO").getString("ckycNumber");

                    if (validator.isNotEmpty(ckycNumber)) {
                        binding.ckycNumber.setText(ckycNumber);
                    } else {
                        binding.ckycNumber.setText("-----");

                    }
                } catch (Exception e) {
                    binding.ckycNumber.setText("----");
                }
            }
        });
    }

    /**
     * The name and CIF come from preferences through decryptWithKey. The remaining fields come
     * from the cached userDetails, and each blank or missing value becomes an empty string.
     */
    private void populateUserDetails() {
        // Colours are applied before any text is set. They only depend on preferences.
        applyTextColors();

        binding.userName.setText(cryptoHelper.decryptWithKey(context, AppPreferences.getFirstLastName(context)));
        binding.cifNumber.setText(cryptoHelper.decryptWithKey(context, AppPreferences.getCifNumber(context)));

        binding.mobileNumber.setText(validator.isNotEmpty(userDetails.getUserConfigurationDTO().getMobileNumber()) ? userDetails.getUserConfigurationDTO().getMobileNumber() : "");
        binding.emailId.setText(validator.isNotEmpty(userDetails.getUserConfigurationDTO().getEmail()) ? userDetails.getUserConfigurationDTO().getEmail() : "");

        // The request starts midway through filling the fields, so ckycNumber is filled later,
        // when its callback runs.
        fetchCkycNumber();

        binding.dob.setText(validator.isNotEmpty(userDetails.getUserConfigurationDTO().getDateOfBirth()) ? userDetails.getUserConfigurationDTO().getDateOfBirth() : "");
        binding.address.setText(buildAddress());

        binding.mpinLastDate.setText(validator.isNotEmpty(userDetails.getUserConfigurationDTO().getMpinUpdatedDate()) ? userDetails.getUserConfigurationDTO().getMpinUpdatedDate() : "");
        binding.mpinUptoDate.setText(validator.isNotEmpty(userDetails.getUserConfigurationDTO().getMpinValidUpto()) ? userDetails.getUserConfigurationDTO().getMpinValidUpto() : "");

        binding.tpinLastDate.setText(validator.isNotEmpty(userDetails.getUserConfigurationDTO().getTpinUpdatedDate()) ? userDetails.getUserConfigurationDTO().getTpinUpdatedDate() : "");
        binding.tpinUptoDate.setText(validator.isNotEmpty(userDetails.getUserConfigurationDTO().getTpinValidUpto()) ? userDetails.getUserConfigurationDTO().getTpinValidUpto() : "");

        // The stored last-login value is inserted into the text_lastlogin format string.
        binding.lastLoginText.setText(getString(R.string.text_lastlogin, AppPreferences.getLogLastTime(context)));
    }

    private String buildAddress() {
        String address = "";

        if (validator.isNotEmpty(userDetails.getUserConfigurationDTO().getAddress1()) && !userDetails.getUserConfigurationDTO().getAddress1().trim().isEmpty()) {
            address += userDetails.getUserConfigurationDTO().getAddress1() + ",\n";
        }
        if (validator.isNotEmpty(userDetails.getUserConfigurationDTO().getAddress2()) && !userDetails.getUserConfigurationDTO().getAddress2().trim().isEmpty()) {
            address += userDetails.getUserConfigurationDTO().getAddress2() + ",\n";
        }
        if (validator.isNotEmpty(userDetails.getUserConfigurationDTO().getAddress3()) && !userDetails.getUserConfigurationDTO().getAddress3().trim().isEmpty()) {
            address += userDetails.getUserConfigurationDTO().getAddress3() + ",\n";
        }
        if (validator.isNotEmpty(userDetails.getUserConfigurationDTO().getAddress4()) && !userDetails.getUserConfigurationDTO().getAddress4().trim().isEmpty()) {
            address += userDetails.getUserConfigurationDTO().getAddress4();
        }
        return address;
    }


    private void setupToolbar() {
        Window window = getWindow();
        // On Android, the status bar colour set next only takes effect while the window draws
        // system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.parseColor throws IllegalArgumentException unless the stored shade is a colour
        // string such as "#RRGGBB". The same holds for every parseColor call in this class.
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        binding.tagHeader.getRoot().setBackgroundColor(Color.parseColor(AppPreferences.getBankDarkerShade(this)));
        binding.tagHeader.headerTitle.setText("My Profile");
        binding.tagHeader.backButton.setOnClickListener(this::onBackClicked);
    }

    private void loadProfileImage() {
        // An empty or whitespace-only stored image falls back to the bundled icon. Otherwise the
        // text is treated as the Base64 written by saveImageFromUri.
        boolean noStoredImage = AppPreferences.getUserProfileImage(context).trim().isEmpty();
        if (noStoredImage) {
            Glide.with(context)
                    .load(R.drawable.profileicon)
                    .into(binding.profilePic);
        } else {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, and the catch
                // below then shows the default icon instead.
                byte[] imageAsBytes = Base64.decode(AppPreferences.getUserProfileImage(context).getBytes(), Base64.DEFAULT);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                binding.profilePic.setImageBitmap(decodedBitmap);
            } catch (Exception e) {
                Glide.with(context)
                        .load(R.drawable.profileicon)
                        .into(binding.profilePic);
            }
        }
        // This parse runs after the image branch in every case, so userDetails is always replaced
        // here whichever branch ran.
        userDetails = gson.fromJson(AppPreferences.getUserServiceFirst(context), GetUserDetailsResponse.class);
    }

    private void setupListeners() {
        // The picker result is routed to onImagePicked, and that callback alone writes the new
        // picture.
        imagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePicked);
        binding.profilePic.setOnClickListener(this::onEditPhotoClicked);
        binding.logoutContainer.setOnClickListener(this::onLogoutClicked);
        binding.allAccountButton.setOnClickListener(this::onMyAccountClicked);
        binding.shareAccountButton.setOnClickListener(this::onWorkInProgressClicked);
    }

    /**
     * A cancelled pick or a result without an Intent returns quietly and leaves both the view and
     * the stored image as they were.
     */
    private void onImagePicked(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) return;

        Intent data = result.getData();
        if (data == null) return;

        Uri imageUri = data.getData();
        try {
            saveImageFromUri(imageUri);
        } catch (Exception e) {
            Glide.with(context)
                    .load(R.drawable.profileicon)
                    .into(binding.profilePic);
        }
    }

    private void onEditPhotoClicked(View v) {
        openImagePicker();
    }

    private void onLogoutClicked(View v) {
        // The chosen button comes back through onDialogAction, which only acts on "Logout",
        // compared ignoring case.
        dialogHelper.showTwoButtonAlert(context, "Do you really want to log out?", "Logout", "Cancel", R.drawable.logout_icon, "");
    }

    private void onMyAccountClicked(View v) {
        Intent intent = new Intent(context, NAS.class);
        // The "FromWhichPage" extra carries the value "myaccount" to NAS.
        intent.putExtra("FromWhichPage", "myaccount");
        startActivity(intent);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onWorkInProgressClicked(View v) {
        showWorkInProgress();
    }

    @SuppressLint("IntentReset")
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        imagePickerLauncher.launch(intent);
    }

    private void saveImageFromUri(Uri uri) throws Exception {
        // The full bitmap is read first, so a bad or null URI throws here before anything is shown
        // or stored.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        // The view is updated from the URI before storage. If compress or encode throws
        // afterwards, the screen shows the new picture while preferences keep the old one.
        loadImageFromUrl(uri.toString());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 90 JPEG is encoded with Base64.DEFAULT. loadProfileImage decodes it with the
        // same flag, so the stored text round-trips.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        String base64Image = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        AppPreferences.setUserProfileImage(context, base64Image);
    }

    private void loadImageFromUrl(String url) {
        Glide.with(context)
                .load(url)
                .into(binding.profilePic);
    }

    /**
     * Every title, button and the logout icon gets the same primary shade, parsed again for each
     * view. Only the edit icon is tinted through themeHelper instead.
     */
    private void applyTextColors() {
        binding.userName.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.allAccountButton.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.allAccountButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.shareAccountButton.setStrokeColor(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.shareAccountButton.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.cifTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.dobTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.addressTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.mobileTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.emailTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.ckycTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.mpinLastTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.mpinUptoDateTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.tpinLastTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.tpinUptoDateTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.logoutText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.lastLoginText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.title.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.logoutIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));

        themeHelper.applyIconTint(context, binding.editIcon);
    }

    private void logout() {
        sessionHelper.logout(context, false, "");
        // The flags clear activities above BaseUIActivity and start it in a new task. finish then
        // drops this screen, so back cannot return to the profile after logout.
        Intent intent = new Intent(context, BaseUIActivity.class);
        intent.putExtra("classType", "LoginScreen");
        intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK
        );
        startActivity(intent);
        finish();
    }

    /**
     * Any action other than "Logout", such as a cancel, is ignored and the screen stays open.
     */
    @Override
    public void onDialogAction(String action) {
        if (action.equalsIgnoreCase("Logout")) {
            logout();
        }
    }

    private void showWorkInProgress() {
        Toast.makeText(context, "Work in progress", Toast.LENGTH_SHORT).show();
    }

    /**
     * Failures while building the request land in the outer catch. An empty saved-account list,
     * for example, makes get(0) throw, and the user sees a progress hide and a "Work in progress"
     * toast without any request being sent.
     */
    private void fetchAccountDetails() {

        try {
            DialogUtils.showProgress(context);

            String cifNumber = cryptoHelper.decryptWithKey(context, AppPreferences.getCifNumber(context));

            String accountJson = AppPreferences.getSavingAccountListJson(context);
            // The saved account list is stored as text that goes through decryptWithKey before
            // Gson reads it as a list.
            String json = cryptoHelper.decryptWithKey(context, accountJson);
            Gson gson = new Gson();
            Type type = new TypeToken<List<BasicAccountsData>>() {
            }.getType();
            List<BasicAccountsData> accountList = gson.fromJson(json, type);

            String requestPayload = "";

            // The request is built from the first saved account
            Map<String, String> body = new HashMap<>();
            body.put("accountNumber", accountList.get(0).getAccountNumber());
            body.put("accountType", accountList.get(0).getAccountType());
            // Both date fields are sent as empty strings. Only account identity, CIF and product
            // code carry values.
            body.put("fromDate", "");
            body.put("toDate", "");
            body.put("cifNumber", cifNumber);
            body.put("productCode", accountList.get(0).getProductCode());

            try {
                JSONObject obj = new JSONObject(body);
                requestPayload = cryptoHelper.encryptWithKey(context, obj.toString());
            } catch (Exception e) {
            }

            networkClient.sendRequest(context, ApiEndpoint.getAccountDetails_MOB.getPath(), requestPayload, new ApiCallback() {
                @Override
                public void onFailure(SpannableString errorMessage) {
                    DialogUtils.hideProgress();
                    binding.shareAccountButton.setOnClickListener(v -> {
                        Toast.makeText(context, getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void onError(String response) {
                    DialogUtils.hideProgress();
                    binding.shareAccountButton.setOnClickListener(v -> {
                        Toast.makeText(context, getString(R.string.some_thing_went_wrong), Toast.LENGTH_SHORT).show();
                    });
                }

                @Override
                public void onSuccess(String encryptedResponse) {
                    String response = cryptoHelper.decryptWithKey(context, encryptedResponse);
                    DialogUtils.hideProgress();
                    // An alert or error reply rebinds the button to the "Work in progress" toast,
                    // the same text as the placeholder from setupListeners.
                    if (response.toLowerCase().startsWith("alert") || response.toLowerCase().startsWith("error")) {
                        binding.shareAccountButton.setOnClickListener(v -> {
                            Toast.makeText(context, "Work in progress", Toast.LENGTH_SHORT).show();
                        });
                        return;
                    }
                    // Declaring data final outside the try lets the click lambda below capture it,
                    // since a lambda can only use effectively final locals.
                    final BasicAccountsData data;
                    try {
                        data = gson.fromJson(response, BasicAccountsData.class);
                    } catch (Exception e) {
                        // If the reply cannot be parsed, the method returns without rebinding, so
                        // the button keeps whatever listener it already had.
                        return;
                    }
                    binding.shareAccountButton.setOnClickListener(v -> {
                        // The parsed account details are shown on click, not immediately, so the
                        // dialog always uses the reply from this one request.
                        dialogHelper.showAccountDetails(context, data.getAccountDetails());
                    });
                }
            });
        } catch (Exception e) {
            DialogUtils.hideProgress();
            // This toast also covers a null account list from Gson, which makes the get(0) call
            // throw.
            Toast.makeText(context, "Work in progress", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

}
