/*
 * Runs the welcome screen. It paints the header and buttons from bank colours kept in
 * AppPreferences, starts a two-page mission/vision banner carousel on a main-looper Handler, and
 * wires the login, register and change-user buttons. Login shows a progress dialog, runs an
 * asynchronous connectivity check, then sends an encrypted GET_USER_DETAILS request built from the
 * decrypted device id. The decrypted reply is either alert/error text shown in a dialog, or JSON
 * that is stored and used to open the MPIN screen, FPO or LoginActivity. onCreate must read the
 * header extras and the device id before the views and clicks use them, and onDestroy clears the
 * carousel's pending callbacks.
 */
package com.altetix.cedge.cedge.new_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.activity.FPO;
import com.altetix.cedge.cedge.model.GetUserDetailsResponse;
import com.altetix.cedge.cedge.model.WelcomePageBannerModel;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AccountSessionHelper;
import unnamed.ApiCallback;
import unnamed.ApiEndpoint;
import unnamed.AppPreferences;
import unnamed.BankApiClient;
import unnamed.AppUtils;
import unnamed.BannerAdapter;
import unnamed.DeviceSecurityChecker;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.LogoHelper;
import unnamed.NewWelcomeBinding;
import unnamed.PinExtraKey;
import unnamed.ResponseSaver;
import unnamed.ThemeHelper;
import unnamed.ValueChecker;

public class NewWelcomeActivity extends AppCompatActivity {

    private NewWelcomeBinding binding;
    private Context context;
    /**
     * Index of the banner page the next carousel tick will show; it goes from 0 up to the
     * adapter's item count and is reset to 0 when it reaches that count.
     */
    private int currentPage = 0;
    /**
     * Default banner texts; onCreate replaces them with the "header1"/"header2" intent extras when
     * those are non-empty.
     */
    private String missionText = "To empower users with secure, convenient, and innovative mobile banking solutions that simplify financial management and enhance everyday banking experiences.";
    private String visionText = "To be the leading provider of mobile banking services, redefining customer satisfaction through constant innovation and exceptional service.";

    private final LogoHelper logoLoader = new LogoHelper();
    private final ThemeHelper backgroundHelper = new ThemeHelper();
    private final ValueChecker stringValidator = new ValueChecker();
    private final DisplayFormatter prefStore = new DisplayFormatter();

    /**
     * Decrypted device id sent as "imeiNumber" in the user-details request; it stays "" until
     * loadDeviceId runs in onCreate.
     */
    private String imeiNumber = "";
    private final DialogHelper dialogHelper = new DialogHelper();
    private final AccountSessionHelper sessionManager = new AccountSessionHelper();
    private final DeviceSecurityChecker networkChecker = new DeviceSecurityChecker();
    private final Gson gson = new Gson();
    private final ResponseSaver userDetailsStore = new ResponseSaver();
    private final BankApiClient apiClient = new BankApiClient();

    /**
     * Created in startBannerCarousel and used both to reschedule the carousel and to drop its
     * pending runnables in onDestroy.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = NewWelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Each extra is used only when stringValidator reports it non-empty, so a missing or empty
        // extra keeps the built-in text. This has to happen before setupViews, because
        // startBannerCarousel copies these strings into the banner models once.
        missionText = stringValidator.isNotEmpty(getIntent().getStringExtra("header1")) ? getIntent().getStringExtra("header1") : missionText;
        visionText = stringValidator.isNotEmpty(getIntent().getStringExtra("header2")) ? getIntent().getStringExtra("header2") : visionText;

        loadDeviceId();
        applyWindowStyle();
        setupViews();
    }

    private void loadDeviceId() {
        // The stored IMEI is kept encrypted, and prefStore holds the same key that later encrypts
        // the request body.
        imeiNumber = prefStore.decryptWithKey(context, AppPreferences.getMobileImei(context));
        // Resets the stored fingerprint-popup flag to "0" each time this screen is created.
        AppPreferences.setFingerPrintPopup(context, "0");
    }

    private void applyWindowStyle() {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.parseColor throws IllegalArgumentException if the stored shade is not a valid
        // colour string, and this would stop onCreate.
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));

        binding.welcomeHeader.ivLogo.setImageResource(logoLoader.getLogoResource(context));
        binding.welcomeHeader.tvBankName.setText(prefStore.decryptWithKey(context, AppPreferences.getAppBankName(context)));

        // A "rectangle" logo shape hides the bank-name text. Any other value shows it next to the
        // logo.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.welcomeHeader.tvBankName.setVisibility(View.GONE);
        } else {
            binding.welcomeHeader.tvBankName.setVisibility(View.VISIBLE);
        }

        binding.welcomeHeader.headerBack.setVisibility(View.GONE);

        binding.welcomeHeader.getRoot().setBackground(backgroundHelper.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        binding.welcomeHeader.headerNotification.setVisibility(View.GONE);
        binding.welcomeHeader.headerProfile.setVisibility(View.GONE);
        binding.welcomeHeader.headerLogout.setVisibility(View.GONE);
        binding.welcomeHeader.headerMenu.setVisibility(View.GONE);
        binding.welcomeHeader.bannerPager.setVisibility(View.VISIBLE);
        binding.welcomeHeader.bannerIndicator.setVisibility(View.VISIBLE);

        // Posting to the view's queue runs loadLogo after onCreate returns, once the ImageView is
        // attached, and not during setup.
        binding.welcomeHeader.ivLogo.post(this::loadLogo);
    }

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        startBannerCarousel();
        // The gradient runs lighter-to-darker here, the reverse of the header gradient in
        // applyWindowStyle.
        binding.tvNews.setBackground(backgroundHelper.createGradient(context,
                AppPreferences.getBankLighterShade(context), AppPreferences.getBankDarkerShade(context)));
        // Falls back to a fixed safety warning when no news text is stored.
        binding.tvNews.setText(stringValidator.isNotEmpty(AppPreferences.getMobNews(context)) ? AppPreferences.getMobNews(context) : "Never share confidential information sucha as PIN & OTP");
        binding.tvNews.setSelected(true);
        binding.tvVersion.setText("Version 1.3.3");

        binding.tvOr.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.btnRegister.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.btnRegister.setStrokeColor(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.btnLogin.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.btnChangeUser.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        boolean changeUserDisabled = false;
        // The decrypted disable list is searched as one plain string, so the check is a substring
        // match. An empty list keeps the change-user controls visible.
        if (stringValidator.isNotEmpty(prefStore.decryptWithKey(context, AppPreferences.getBankDisableOptionsList(context)))) {
            changeUserDisabled = prefStore.decryptWithKey(context, AppPreferences.getBankDisableOptionsList(context)).contains("MOB_ChangeUserOption");
        }
        // The change-user button and its layout are shown unless the bank disables that option.
        binding.btnChangeUser.setVisibility(changeUserDisabled ? View.GONE : View.VISIBLE);
        binding.changeUserLayout.setVisibility(changeUserDisabled ? View.GONE : View.VISIBLE);

        AppPreferences.getBankDisableOptionsList(context);
        bindClickListeners();
    }

    private void startBannerCarousel() {
        final List<WelcomePageBannerModel> bannerList = new ArrayList<>();
        bannerList.add(new WelcomePageBannerModel("Our Mission", missionText, R.drawable.our_mission_img_1));
        bannerList.add(new WelcomePageBannerModel("Our Vision", visionText, R.drawable.our_vision_img));

        final BannerAdapter adapter = new BannerAdapter(bannerList);
        binding.welcomeHeader.bannerPager.setAdapter(adapter);
        binding.welcomeHeader.bannerIndicator.setViewPager2(binding.welcomeHeader.bannerPager);

        handler = new Handler(Looper.getMainLooper());
        // Advances the banner every five seconds, wrapping back to the first page
        final Runnable carouselRunnable = new Runnable() {
            @Override
            public void run() {
                // Trace with two banners: the first tick at 5 s shows page 0 and sets currentPage
                // to 1, and 10 s shows page 1 and sets it to 2. At 15 s currentPage equals the
                // item count 2, so it resets and page 0 is shown again.
                if (currentPage == adapter.getItemCount()) {
                    currentPage = 0;
                }
                binding.welcomeHeader.bannerPager.setCurrentItem(currentPage++, true);
                // The runnable reschedules itself, so the loop continues until onDestroy removes
                // it from the handler.
                handler.postDelayed(this, 5000);
            }
        };
        handler.postDelayed(carouselRunnable, 5000);
    }

    private void bindClickListeners() {
        binding.btnLogin.setOnClickListener(this::onLoginClick);
        binding.btnRegister.setOnClickListener(this::onRegisterClick);
        binding.btnChangeUser.setOnClickListener(this::onChangeUserClick);
    }

    /**
     * The button is disabled for 3 s to block repeated taps while the check runs. The progress
     * dialog stays up until a later callback hides it.
     */
    private void onLoginClick(View view) {
        DialogUtils.showProgress(context);
        binding.btnLogin.setEnabled(false);
        new Handler().postDelayed(() -> binding.btnLogin.setEnabled(true), 3000);
        // The check runs asynchronously, and its result arrives in onInternetChecked.
        networkChecker.runCheckAsync(this::onInternetChecked);
    }

    /**
     * With no connection the progress dialog is hidden and an alert is shown. With a connection it
     * stays visible through the whole user-details request.
     */
    private void onInternetChecked(boolean hasInternet) {
        if (!hasInternet) {
            DialogUtils.hideProgress();
            dialogHelper.showAlertOnUiThread(context,
                    "It seems that you are not connected to the internet. Please check your internet connection and try again. Make sure Wi-Fi or mobile data is enabled.",
                    "Ok", R.drawable.no_internet_icon, "#___:NO_I_C:LB:NWA");
        } else {
            fetchUserDetails();
        }
    }

    private void fetchUserDetails() {
        // The body is the JSON {"imeiNumber": …, "mobileBankingMode": "ANDROID"}, encrypted as one
        // string with the same prefStore key used to decrypt the reply.
        final Map<String, String> params = new HashMap<>();
        params.put("imeiNumber", imeiNumber);
        params.put("mobileBankingMode", "ANDROID");
        final String encrypted = prefStore.encryptWithKey(context, new JSONObject(params).toString());

        apiClient.sendRequest(context, ApiEndpoint.GET_USER_DETAILS.getPath(), encrypted, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                final String decrypted = prefStore.decryptWithKey(context, response);
                DialogUtils.hideProgress();
                // The reply is checked for "alert" and then "error" prefixes, ignoring case. In
                // both cases the first seven characters are dropped before display; for a
                // 20-character reply, characters 7 to 19 are shown.
                if (decrypted.toLowerCase().startsWith("alert")) {
                    dialogHelper.showAlertOnUiThread(context, prefStore.safeSubstring(decrypted, 7, decrypted.length()), "Ok", R.drawable.icon_error_symbol, "#200:AL:GUD:API:NWA");
                } else if (decrypted.toLowerCase().startsWith("error")) {
                    dialogHelper.showAlertOnUiThread(context, prefStore.safeSubstring(decrypted, 7, decrypted.length()), "Retry Later", R.drawable.icon_error_symbol, "#200:ER:GUD:API:NWA");
                } else {
                    // The raw decrypted JSON is saved, and the user status is stored before any
                    // routing decision.
                    final GetUserDetailsResponse getUserDetailsResponse = gson.fromJson(decrypted, GetUserDetailsResponse.class);
                    userDetailsStore.saveUserDetails(context, decrypted);
                    AppPreferences.setUserStatus(context, getUserDetailsResponse.getUserConfigurationDTO().getUserStatus());
                    // Status "1" clears the switch status and the saved profile image, then opens
                    // MTPINNumberActivity with the extra that asks for a new MPIN.
                    if (stringValidator.isNotEmpty(getUserDetailsResponse.getUserConfigurationDTO().getUserStatus()) &&
                            getUserDetailsResponse.getUserConfigurationDTO().getUserStatus().equalsIgnoreCase("1")) {
                        AppPreferences.setSwitchStatus(context, null);
                        final SharedPreferences.Editor editor = context.getSharedPreferences("SaveImagePreference", MODE_PRIVATE).edit();
                        editor.putString("ProfileImage", "");
                        editor.apply();
                        Intent mpinIntent = new Intent(context, MTPINNumberActivity.class);
                        mpinIntent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.NEW_MPIN.getValue());
                        startActivity(mpinIntent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        try {
                            // "MOB_NF_FingerPrint" is matched as a substring of the services set.
                            // Any exception thrown while routing is caught and shown as a generic
                            // error dialog.
                            if (stringValidator.isNotEmpty(getUserDetailsResponse.getUserServicesSet()) && getUserDetailsResponse.getUserServicesSet().contains("MOB_NF_FingerPrint")) {
                                routeAfterDetails(getUserDetailsResponse);
                            } else {
                                navigateToLogin(getUserDetailsResponse);
                            }
                        } catch (Exception e) {
                            dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), "Close", R.drawable.icon_error_symbol, "#" + response + ":GUD:API:NWA");
                        }
                    }
                }
            }

            @Override
            public void onFailure(SpannableString spannableString) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, spannableString, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String message) {
                DialogUtils.hideProgress();
                // onError does not show the message it receives; it shows a fixed generic text.
                dialogHelper.showAlertOnUiThread(context, getString(R.string.some_thing_went_wrong), "Close", R.drawable.icon_error_symbol, "#___:API_GUD:NWA");
            }
        });
    }

    private void routeAfterDetails(GetUserDetailsResponse userDetails) {
        // A fingerprint-screen flag of "0" opens FPO without a slide transition. Any other value
        // goes on to the login screen.
        if (AppPreferences.getFingerPrintScreenUpdate(context).equalsIgnoreCase("0")) {
            startActivity(new Intent(context, FPO.class));
        } else {
            navigateToLogin(userDetails);
        }
    }

    private void navigateToLogin(GetUserDetailsResponse userDetails) {
        // Status "3" logs the session out before LoginActivity opens. Other statuses go straight
        // to login.
        if (stringValidator.isNotEmpty(userDetails.getUserConfigurationDTO().getUserStatus()) &&
                userDetails.getUserConfigurationDTO().getUserStatus().equalsIgnoreCase("3")) {
            sessionManager.logout(context, false, "");
            Log.i("logout", "NEW WELCOME ACTIVITY 1");
        }
        Intent loginIntent = new Intent(context, LoginActivity.class);
        // LoginActivity receives "status" = "fromsplash" on every route from this screen.
        loginIntent.putExtra("status", "fromsplash");
        startActivity(loginIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void onRegisterClick(View view) {
        // Disabled for 3 s so a double tap cannot open two registration screens.
        binding.btnRegister.setEnabled(false);
        new Handler().postDelayed(() -> binding.btnRegister.setEnabled(true), 3000);
        startActivity(new Intent(this, RegistrationActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void onChangeUserClick(View view) {
        // Hides the soft keyboard before leaving for ChangeUserActivity.
        new AppUtils().hideKeyboard(this);
        startActivity(new Intent(this, ChangeUserActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    private void loadLogo() {
        // The logo_shape resource decides how logoLoader loads the logo, the same value that
        // controls the bank-name visibility.
        logoLoader.loadLogo(binding.welcomeHeader.ivLogo, getString(R.string.logo_shape), context);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending carousel runnable, so none touches the binding after the activity
        // is destroyed. The null check covers the case where the carousel was never started.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
