/*
 * Runs the login screen: username and password login, MPIN login, optional fingerprint login,
 * language choice, and gated routes to registration and change-user. onCreate decrypts stored bank
 * and device values with a key built from the Android ID and the app signature hash, paints the
 * views in the stored theme color, and starts a location lookup; the register, change-user and
 * login buttons wait until a latitude has been stored. Each login or logout request runs as a
 * ServiceTask that reports to responseCallback, which decides the outcome from the reply's leading
 * status word or otherwise parses the reply as user configuration in saveUserConfig. Alerts go
 * through DialogUtils with a tag, and authCallback reacts to those tags. A static progressDialog
 * is opened before each request and closed when the reply arrives.
 */
package com.altetix.cedge.cedge.activity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.Task;
import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.cedge.cedge.autologout1.BA;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;
import com.poovam.pinedittextfield.LinePinField;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

import unnamed.DialogUtils;
import unnamed.DeviceSecurityChecker;
import unnamed.RequestParams;
import unnamed.LocaleHelper;
import unnamed.CryptoHelper;
import unnamed.FingerprintCallback;
import unnamed.AppUtils;
import unnamed.AppPreferences;
import unnamed.LanguageItem;
import unnamed.LocaleChangeListener;
import unnamed.LanguageAdapter;
import unnamed.NetworkChecker;
import unnamed.LogoHelper;
import unnamed.FragmentNavigator;
import unnamed.ServiceTask;
import unnamed.AuthCallback;
import unnamed.ResponseListener;
import unnamed.DateUtils;
import unnamed.LocaleHelper;
import unnamed.FingerprintHandler;

public class LA extends BA implements View.OnClickListener{

    /**
     * Bottom bar for the about-us, contact and FAQ items, given the theme color in onCreate and
     * handled by navigationListener.
     */
    BottomNavigationView bottomNav;
    private TextInputEditText usernameField, passwordField;
    private TextInputLayout usernameLayout, passwordLayout;
    private TextView regText, registerText, loginMpinText, loginUserTab, mpinText;
    private Button loginButton;
    private LinearLayout mpinLoginLayout,userLoginLayout;
    private View mpinView,userLoginView;
    /**
     * bankCode is decrypted in onCreate and reset to "" if that fails, so the later
     * equalsIgnoreCase checks against bank codes still run; selectedLanguage is set by
     * languageListener when a row in the language dialog is picked.
     */
    String bankCode, selectedLanguage;
    private String bankName, websiteUrl, homeUrl;
    private AppUtils utils;
    private NetworkChecker networkChecker;
    /**
     * imei starts as "" and is replaced by the decrypted stored value; every login request sends
     * it, and saveUserConfig compares it with the imeiNumber in the server reply.
     */
    private String password, themeColor, imei = "", username, customerNumber;
    /**
     * lastLocaleFallback holds the latitude text written by saveLocation; while it is still "",
     * onClick refuses register, change user and login, and restarts the location lookup instead.
     */
    private String lastLocaleValue="",lastLocaleFallback="",longitudeValue="",statusExtra;
    /**
     * sessionAction is "logout" when the screen opened with a session extra and "sublogout" for
     * logouts started from a login reply; the LOGOUT branch of responseCallback shows a message
     * only for the first.
     */
    private String sessionAction;
    private LinePinField pinField;
    private ServiceTask loginTask;
    private FragmentNavigator registerNavigator;
    /**
     * Static, so every instance shares it; onCreate assigns it, and that must happen before
     * saveLocale or resolveLanguageIndex run.
     */
    private static SharedPreferences localePreferences;
    Location lastLocation;
    FusedLocationProviderClient locationClient;
    private LocationManager locationManager;
    RelativeLayout bannerLayout, fingerprintLayout, loginBackground,imageLayout,singleImageLayout;
    TextView bankNameText, bankAddressText,orText;
    String languageCode,isBiometricOption,isInternetOption;
    private String sessionFlag;
    private ImageView eyeShowIcon, eyeHideIcon,fingerprintIcon;
    ImageView singleLogoView, bannerImage;
    CircleIndicator adIndicator;
    private AlertDialog dialog;
    /**
     * A single space by default, which trims to empty, so onCreate shows the fingerprint prompt at
     * once unless the intent carried a non-empty warningMessageOnLogin.
     */
    private String warningMessage=" ";
    /**
     * Static and shared by showProgressDialog and dismissProgressDialog, so this class keeps a
     * reference to only one progress dialog at a time.
     */
    private static AlertDialog progressDialog;
    LinearLayout mainImageLayout,bottomLayout;
    private TextView forgotPinText, changeUserText, mandatoryText;
    /**
     * keyStore is set by createKey and then read by initCipher, so createKey has to run first or
     * initCipher has no store to load.
     */
    private KeyStore keyStore;
    private Cipher cipher;

    Button loginNewButton;
    private Context context;
    /**
     * Cancelled in onPause whenever they are non-null.
     */
    private Timer pollTimer, retryTimer;
    private int languageIndex;
    private ViewPager adPager;
    RelativeLayout topLayout,innerLayout;
    private Set<String> enabledServices;



    /**
     * Closes any progress dialog still showing, then builds a new one that cannot be cancelled,
     * and shows nothing if the activity is finishing. The context is cast to Activity, so callers
     * must pass an activity; here they pass the LA instance.
     */
    private static void showProgressDialog(Context context) {
        View layout = View.inflate(context, R.layout.alert_custom_progressbar, null);
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(layout);
        // Dismissing first stops a second request from leaving the earlier dialog on screen after
        // the static field has moved on to the new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        if (!((Activity) context).isFinishing()) {
                //show dialog
            progressDialog = builder.create();
            // A transparent window background leaves only the inflated progress layout visible.
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.show();

        }
    }


    //To add Biometrics



    private final FingerprintCallback fingerprintCallback = new FingerprintCallback() {
        // Gets the outcome of FingerprintHandler.startAuth. "SUCCESS" starts the biometric login
        // request, "FAIL" only shows a toast, and any other string is ignored.
        @Override
        public void onAuthResult(String result, Context mContext) {

            if (result.equalsIgnoreCase("SUCCESS")) {
                loginWithBiometric(mContext);

            } else if (result.equalsIgnoreCase("FAIL")) {
                Toast.makeText(mContext, "Fingerprint Authentication failed", Toast.LENGTH_SHORT).show();
            }

        }

    };

    /**
     * Gives the view focus and asks the window to keep the soft keyboard visible, but only if the
     * focus request succeeded.
     */
    private void requestFocusWithKeyboard(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        // Returns true for the three handled items so the selection is accepted; any other item
        // returns false.
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_aboutus:
                    openWebsiteUrl();
                    return true;
                case R.id.navigation_contactus:
                    // languageCode here holds the value read from AppPreferences.getContactUsMail;
                    // when it is "-", the contact item opens homeUrl in a browser instead of
                    // starting ContactUs.
                    if(languageCode.equalsIgnoreCase("-"))
                    {
                        openHomeUrlLink();
                    }else{
                        Intent intentContact = new Intent(LA.this, ContactUs.class);
                        startActivity(intentContact);
                    }
                    return true;
                case R.id.navigation_faq:
                    Intent intentFAQ = new Intent(LA.this, FAQ.class);
                    startActivity(intentFAQ);
                    return true;
                default:
                    return false;
            }
        }
    };

    private final LocaleChangeListener languageListener = new LocaleChangeListener() {
        // Only records the choice; the locale changes when the dialog's continue button calls
        // applyLanguage.
        @Override
        public void onLocaleSelected(String languageCode) {
            selectedLanguage=languageCode;
        }
    };

    /**
     * Asks the fused provider for one high-accuracy fix, used when no cached location exists. The
     * result arrives in locationCallback on the calling thread's looper. The callers check
     * permission first, so the lint warning is suppressed.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5);
        locationRequest.setFastestInterval(0);
        // With one update requested, the provider stops after the first fix, so no
        // removeLocationUpdates call follows.
        locationRequest.setNumUpdates(1);

        // The client is fetched again here instead of relying on initLocationServices having set
        // it.
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

    }

    // To get Location

    private LocationCallback locationCallback = new LocationCallback() {
        // Stores the single fix and passes its coordinates to AppUtils.lookupAddress. This is the
        // path taken when fetchLocation found no cached location.
        @Override
        public void onLocationResult(LocationResult locationResult) {
            lastLocation = locationResult.getLastLocation();
            Log.i("Location_Details_2", " Latitude : " + lastLocation.getLatitude() +
                    "  Longitude:  " + lastLocation.getLongitude());

            saveLocation(lastLocation);
            AppUtils.lookupAddress(LA.this, lastLocation.getLatitude(), lastLocation.getLongitude());

        }
    };


    /**
     * When both location permissions are granted, reads the cached last location. A null result
     * falls back to startLocationUpdates; a non-null one is stored and passed to lookupAddress.
     * Without permission it asks for both permissions, and onRequestPermissionsResult calls
     * initLocationServices again if they are granted. locationClient must already be set, which
     * initLocationServices does.
     */
    @SuppressLint("MissingPermission")
    private void fetchLocation() {

        if (hasLocationPermission()) {
            locationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    // getResult is null when the device has no cached fix, for example just after
                    // location was switched on.
                    lastLocation = task.getResult();
                    if (lastLocation == null) {
                        startLocationUpdates();
                    } else {
                        Log.i("Location_Details_1", " Latitude : " + lastLocation.getLatitude()+
                                "  Longitude:  " + lastLocation.getLongitude());

                        saveLocation(lastLocation);

                        AppUtils.lookupAddress(LA.this, lastLocation.getLatitude(), lastLocation.getLongitude());

                    }
                }
            });
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Turns each value into text, encrypts it with the key built from the Android ID and the
     * signature hash, and stores it through AppPreferences. If any step throws, the error is
     * logged and the values after it are not stored.
     */
    private void saveLocation(Location location) {
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            // The stored locale entry is written only when lastLocaleValue is non-empty.
            if(!lastLocaleValue.isEmpty())
            {
                String encryptLocale = cryptoHelper.encrypt(lastLocaleValue, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
                AppPreferences.setCurrentLocation(context, encryptLocale);
            }
            // Example: a latitude of 12.97 becomes the text "12.97". That text unlocks the buttons
            // in onClick and is encrypted for storage. It is assigned before the encrypt call, so
            // it holds the latitude even if encryption then throws.
            lastLocaleFallback = String.valueOf(location.getLatitude());
            String encryptLatitude = cryptoHelper.encrypt(lastLocaleFallback, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLatitude(context, encryptLatitude);
            longitudeValue =String.valueOf(location.getLongitude());
            encryptLatitude = cryptoHelper.encrypt(longitudeValue, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            AppPreferences.setCurrentLongitude(context, encryptLatitude);
        } catch (Exception e) {
            Log.e("Error", "Failed to encrypt and save location update", e);
        }
    }

    /**
     * Writes under "Saved Locale" in the "Locale Preference" file, the key resolveLanguageIndex
     * reads; apply writes in the background without waiting.
     */
    private void saveLocale(String selectedLocale) {
        SharedPreferences.Editor prefEditor = localePreferences.edit();
        prefEditor.putString("Saved Locale", selectedLocale);
        prefEditor.apply();
    }


    /**
     * Handles request code 100, used by both location permission requests. Only the first result
     * is checked, which is the fine-location entry in both request arrays. If it is granted,
     * location setup restarts. If it is denied, the code either explains and asks again, or offers
     * the app's settings page when the system will not show the prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 100 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocationServices();
            } else {
                // True after a plain denial without "don't ask again", so asking again can still
                // show the system prompt.
                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    DialogUtils.showPermissionDialog(context, getString(R.string.needalloper), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LA.this.requestPermissions(new String[]{
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION,}, 100);
                        }
                    });
                } else {
                    // Reached when no rationale is due, which after a denial means the system
                    // prompt would be suppressed, so the app details settings page is the only way
                    // left to grant access.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.permission_required);
                    builder.setMessage(R.string.imp_permisson)
                            .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int id) {
                                    // dialog is the shared field assigned just below, so this
                                    // closes this same alert before opening settings.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                        dialog.cancel();
                                    }

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                                    intent.setData(uri);
                                    // onActivityResult does not handle request code 7; permission
                                    // is checked again on the next tap of a gated button.
                                    startActivityForResult(intent, 7);
                                }
                            });

                    dialog = builder.create();
                    dialog.show();
                }
            }
        }

    }

    /**
     * Both fine and coarse location must be granted; if either is missing it returns false, and
     * the callers ask for both again.
     */
    private boolean hasLocationPermission() {
        int fineLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int CoarseLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        return fineLocationPermission == PackageManager.PERMISSION_GRANTED && CoarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the same request code 100 that onRequestPermissionsResult checks.
     */
    private void requestLocationPermission() {
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, 100);
    }

    /**
     * Binds and themes the views, decrypts stored bank data, handles a session-logout extra,
     * decides on fingerprint login and hidden options from stored service lists, and starts
     * location lookup last. Order matters: context must be set before any AppPreferences call, and
     * bankCode must be non-null before the bank-code checks after the decryption block.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Stored because the listeners and helpers below use this field instead of LA.this.
        context = this;

        LogoHelper brandingHelper = new LogoHelper();
        utils = new AppUtils();
        networkChecker = new NetworkChecker();
        registerNavigator=new FragmentNavigator();

        // The extra is used only when it is present and non-empty; otherwise warningMessage keeps
        // its default single space.
        if (getIntent().getStringExtra("warningMessageOnLogin")!=null){
            if (!getIntent().getStringExtra("warningMessageOnLogin").isEmpty()) {
                warningMessage = getIntent().getStringExtra("warningMessageOnLogin");

            }
        }
        Log.i("warningMessageOnLogin11", ""+warningMessage);

        // themeColor is passed to Color.parseColor several times below with no guard, so it must
        // be a color string that parseColor accepts.
        themeColor = AppPreferences.getHeaderLight(context);
        // These getters feed other features: languageCode picks the contact-us target, and the two
        // option strings pick the forgot-MPIN screen in openForgotMpin.
        languageCode=AppPreferences.getContactUsMail(context);
        isInternetOption=AppPreferences.getMobSecurityQuestionByCard(context);
        isBiometricOption=AppPreferences.getMobSecurityQuestionByAadhar(context) ;

        //textView handler for showing message
        TextView welcomeMsgText = (TextView) findViewById(R.id.textwelcomemsg);
        bannerLayout=(RelativeLayout) findViewById(R.id.rlay_welcomeText) ;
        TextView userHelperText = (TextView) findViewById(R.id.username_display);
        TextView bankNameTextView = (TextView) findViewById(R.id.text_bankname);
        registerText = (TextView) findViewById(R.id.text_new_register);
        regText = (TextView) findViewById(R.id.text_reg);
        mandatoryText = (TextView) findViewById(R.id.mandatoryfileds);
        usernameLayout = (TextInputLayout) findViewById(R.id.text_input_layout_user);
        usernameField = (TextInputEditText) findViewById(R.id.TextEditText_username);
        passwordLayout = (TextInputLayout) findViewById(R.id.text_input_layout_pass);
        passwordField = (TextInputEditText) findViewById(R.id.TextEditText_password);
        loginMpinText = (TextView) findViewById(R.id.text_login_mpin);
        loginMpinText = (TextView) findViewById(R.id.text_login_mpin);
        loginUserTab = (TextView) findViewById(R.id.text_login_user);
        mpinText = (TextView) findViewById(R.id.text_mpin);
        userLoginView = findViewById(R.id.view_userlogin);
        mpinView = findViewById(R.id.view_mpin);
        LinearLayout userLayout = (LinearLayout) findViewById(R.id.lay_user);
        LinearLayout mpinLayout = (LinearLayout) findViewById(R.id.lay_mpin);
        userLoginLayout = (LinearLayout) findViewById(R.id.lay_userLogin);
        mpinLoginLayout = (LinearLayout) findViewById(R.id.lay_mpinLogin);
        loginButton = (Button) findViewById(R.id.btn_login);
        changeUserText = (TextView) findViewById(R.id.txt_changeUser);
        forgotPinText = (TextView) findViewById(R.id.frgt6pin);
        TextView languageText = (TextView) findViewById(R.id.text_langauges);
        ImageView logo = (ImageView) findViewById(R.id.img_logo);
        ImageView centerlogo = (ImageView) findViewById(R.id.cimg_logo);
        eyeShowIcon = (ImageView) findViewById(R.id.new_mpin_eyeshow);
        eyeHideIcon = (ImageView) findViewById(R.id.new_mpin_eyehide);
        fingerprintIcon=(ImageView) findViewById(R.id.icon);
        orText=(TextView)findViewById(R.id.textor);
        fingerprintLayout=(RelativeLayout)findViewById(R.id.rlay_fingerprint);
        loginBackground=(RelativeLayout)findViewById(R.id.loginback);
        adIndicator=(CircleIndicator)findViewById(R.id.adviresementindicator);
        mainImageLayout=(LinearLayout)findViewById(R.id.layMainImage);
        bottomNav = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNav.setOnNavigationItemSelectedListener(navigationListener);
        bottomNav.setBackgroundColor(Color.parseColor(themeColor));
        imageLayout=(RelativeLayout)findViewById(R.id.lay_image);
        singleLogoView=(ImageView) findViewById(R.id.sing_img_logo);
        singleImageLayout=(RelativeLayout)findViewById(R.id.lay_image_single);

        bottomLayout=(LinearLayout) findViewById(R.id.llay1);

        loginNewButton = (Button) findViewById(R.id.btn_login_newdesign);
        topLayout=(RelativeLayout) findViewById(R.id.rlayTop);
        innerLayout=(RelativeLayout) findViewById(R.id.innerRLAY);
        bankNameText = (TextView) findViewById(R.id.text_bankname_new);
        bankAddressText = (TextView) findViewById(R.id.text_bankaddress);
        bannerImage = (ImageView) findViewById(R.id.bannerimage);
        adPager=(ViewPager) findViewById(R.id.adviresementpager);


        utils.applyTextViewStyle(context, bankNameTextView);
        registerText.setOnClickListener(this);
        mpinLayout.setOnClickListener(this);
        languageText.setOnClickListener(this);
        eyeShowIcon.setOnClickListener(this);
        eyeHideIcon.setOnClickListener(this);
        forgotPinText.setOnClickListener(this);
        changeUserText.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        mpinLayout.setOnClickListener(this);
        userLoginLayout.setOnClickListener(this);
        mpinLoginLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // themeToInt is reused for views colored once here; handlers that run later parse
        // themeColor again.
        int themeToInt = Color.parseColor(themeColor);
        Color.parseColor("#FFFFFF");
        utils.setStatusBarColor2(context,themeColor);
        forgotPinText.setTextColor(Color.parseColor(themeColor));
        changeUserText.setTextColor(Color.parseColor(themeColor));
        utils.setButtonColor(loginButton,themeColor);
        utils.setButtonColor(loginNewButton,themeColor);
        loginMpinText.setTextColor(themeToInt);
        mpinView.setBackgroundColor(themeToInt);
        // Putting the welcome text in the selected state lets it scroll when its layout uses
        // marquee ellipsizing.
        welcomeMsgText.setSelected(true);

        // A status of "fromothers" makes onBackPressed open the welcome screen instead of just
        // closing.
        statusExtra = getIntent().getStringExtra("status");
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            // Every stored value is decrypted with the same derived key. If one call throws, the
            // lines after it in this block are skipped and those views keep their layout defaults.
            bankCode = cryptoHelper.decrypt(AppPreferences.getBankId(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            bankName = cryptoHelper.decrypt(AppPreferences.getAppBankName(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            bankNameTextView.setText(bankName);
            bankNameText.setText(bankName);
            homeUrl = cryptoHelper.decrypt(AppPreferences.getContactUs(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            websiteUrl = cryptoHelper.decrypt(AppPreferences.getAboutUs(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            imei = cryptoHelper.decrypt(AppPreferences.getMobileImei(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            userHelperText.setText(cryptoHelper.decrypt(AppPreferences.getFirstLastName(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));

            // For bank code "GSSBN", the single-logo layout is shown and the logo row and
            // bank-name text are hidden.
            if(bankCode.equalsIgnoreCase("GSSBN")){
                singleImageLayout.setVisibility(View.VISIBLE);
                bankNameTextView.setVisibility(View.GONE);
                imageLayout.setVisibility(View.GONE);
            }
            brandingHelper.loadLogo("MZRB", logo, context, centerlogo);
            loginBackground.setBackgroundColor(themeToInt);

            brandingHelper.styleText(bankAddressText);

        } catch (Exception e) {
            Log.e("LA", "Unable to read stored bank data", e);
            // Keeps bankCode non-null so the equalsIgnoreCase calls further down do not throw
            // after a failed decrypt.
            if (bankCode == null) {
                bankCode = "";
            }
        }


        // A "session" extra means the user arrived after a session ended. The fingerprint popup
        // flag is set to "1", a logout request is sent, and sessionAction "logout" makes a
        // successful logout reply show its message.
        if (getIntent().getExtras() != null) {
            sessionFlag=getIntent().getStringExtra("session");
            if (sessionFlag != null) {
                AppPreferences.setFingerPrintPopup(context, "1");
                logoutUser2();
                sessionAction = "logout";
            }
        }

        ColorStateList myColorList = ColorStateList.valueOf(themeToInt);

        // Each field is tinted only if it accepts focus. The password field is asked second, so it
        // ends up holding focus.
        if (usernameField.requestFocus()) {
            usernameField.setBackgroundTintList(myColorList);
            tintInputLayout(usernameLayout, themeToInt);
            setCursorTint(usernameField, themeToInt);
            usernameLayout.setHint(getString(R.string.text_name));
        }

        if (passwordField.requestFocus()) {
            passwordField.setBackgroundTintList(myColorList);
            tintInputLayout(passwordLayout, themeToInt);
            setCursorTint(passwordField, themeToInt);
            passwordLayout.setHint(getString(R.string.text_password));
        }


        String welcomeMessage = AppPreferences.getMobNews(context);
        // Uses the stored news text, trimmed, when it exists and is non-empty; otherwise the
        // welcomemsg string.
        welcomeMsgText.setText((welcomeMessage != null && !welcomeMessage.isEmpty()) ? welcomeMessage.trim() : getString(R.string.welcomemsg));

        // Must be assigned before the language dialog can open, since resolveLanguageIndex reads
        // it.
        localePreferences = getSharedPreferences("Locale Preference", MODE_PRIVATE);
        pinField = (LinePinField) findViewById(R.id.lineField);
        // Numeric input masked as a password; the eye icons in onClick switch between this and a
        // visible variant.
        pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinField.setOnTextCompleteListener(new LinePinField.OnTextCompleteListener() {
            // Runs when every pin cell is filled and sends the MPIN login. A checkConnection
            // result of 0 counts as online here and in the other request methods. The reply
            // reaches responseCallback under the method name "login_MOB".
            @Override
            public boolean onTextComplete(String text) {


                    if (networkChecker.checkConnection(context) == 0) {
                        utils.hideKeyboard(context);
                        showProgressDialog(context);
                        String requestDateCurrent = DateUtils.getTimestamp("requestdate");
                        RequestParams entityMpin = new RequestParams();
                        entityMpin.setImeiNumber(imei);
                        entityMpin.setMpin(text);
                        entityMpin.setRequestDate(requestDateCurrent);
                        loginTask = new ServiceTask(context, responseCallback, "https://altetix.example/OnlineBank/login_MOB", "login_MOB", entityMpin);

                        loginTask.execute();
                    } else {
                        DialogUtils.showAlert(
                                authCallback, utils,
                                themeColor, context,
                                getString(R.string.netconnect),
                                "INTERNET"
                        );
                    }

                return true;
            }
        });
        pinField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the pin field's own handling.
                return false;
            }
        });

            // Copies the userServicesSet array from the first stored service JSON into the
            // encrypted all-user-service entry read just below. If the JSON is missing or
            // malformed, the exception is ignored and the earlier entry stays.
            String userService=AppPreferences.getUserServiceFirst(context);
            try {
                JSONObject jsonObjectconfig = new JSONObject(userService);
                AppPreferences.setAllUserService(context, cryptoHelper.encrypt(String.valueOf(jsonObjectconfig.getJSONArray("userServicesSet")), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));

            }catch (Exception e){

            }
        String fingerPrint=AppPreferences.getFingerPrintEnabled(context);
            enabledServices = new HashSet<>();
            new ArrayList<>();

        // The decrypted text is searched with contains, so a service name found anywhere in the
        // array text counts as enabled.
        String withData=AppPreferences.getAllUserService(context);
        try {
            withData=cryptoHelper.decrypt(withData, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

            if(withData.contains("MOB_NF_FingerPrint") && fingerPrint.equalsIgnoreCase("1")){

                AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context));

            }

                // Fingerprint login is offered only when the service list contains
                // "MOB_NF_FingerPrint", the stored fingerprint flag is "1", and the device reports
                // fingerprint hardware. In every other case checkFingerprint(false) is called,
                // which does nothing.
                if (withData.contains("MOB_NF_FingerPrint") && fingerPrint.equalsIgnoreCase("1")) {
                    FingerprintManager fingerprintManager=context.getSystemService(FingerprintManager.class);
                    if (fingerprintManager != null && fingerprintManager.isHardwareDetected()) {
                        fingerprintIcon.setVisibility(View.VISIBLE);
                        fingerprintLayout.setVisibility(View.VISIBLE);
                        orText.setVisibility(View.VISIBLE);
                        // Prompt for the fingerprint right away only when no warning is shown
                        if(warningMessage.trim().isEmpty()) {
                            checkFingerprint(true);
                        }
                    }
                    else{
                        checkFingerprint(false);
                    }
                }
                else{
                    checkFingerprint(false);
                }

        }
        catch (Exception e){

        }

        // Bank code ADCB gets the text_quickmpin6 label on the MPIN tab; any other code, including
        // "" after a failed decrypt, gets text_quickmpin.
        if (bankCode.equalsIgnoreCase("ADCB")) {
            mpinText.setText(getString(R.string.text_quickmpin6));
        } else {
            mpinText.setText(getString(R.string.text_quickmpin));
        }

        bottomNav.getMenu();

            // Each option named in this decrypted text hides a control: change user, forgot MPIN,
            // or the username and password tab. If decryption fails, all three stay visible.
            String getData=AppPreferences.getBankDisableOptionsList(context);
            try {
                getData=cryptoHelper.decrypt(getData, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

                if(getData!=null && getData.contains("MOB_ChangeUserOption"))
                {
                    changeUserText.setVisibility(View.GONE);
                }
                if(getData!=null && getData.contains("MOB_ForgotMPinOption"))
                {
                    forgotPinText.setVisibility(View.GONE);
                }

                if(getData!=null && getData.contains("MOB_LoginInternetOption"))
                {
                    userLayout.setVisibility(View.GONE);
                }

            }
            catch (Exception e){

            }

        // Location setup starts last. The latitude it stores is what the gated buttons in onClick
        // wait for.
        AppUtils.triggerResponse(this, utils);
        initLocationServices();

    }

    /**
     * Creates the fused client and the location manager before fetchLocation, which needs the
     * client. It runs again after permission is granted, after location settings are satisfied,
     * and from onClick when no latitude has been stored yet.
     */
    private void initLocationServices() {

        locationClient = LocationServices.getFusedLocationProviderClient(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        fetchLocation();


    }



    /**
     * Sets TextInputLayout's private focusedTextColor field by reflection, then calls its private
     * updateLabelState(true) so the floating label redraws in the theme color. If either member
     * cannot be found or accessed, the exception is swallowed and the label keeps its default
     * color.
     */
    private void tintInputLayout(TextInputLayout textInputLayout, int color) {
        Field focusedTextFieldField;
        try {
            focusedTextFieldField = textInputLayout.getClass().getDeclaredField("focusedTextColor");
            focusedTextFieldField.setAccessible(true);
            // A state list with one empty state set matches every state, so the color applies
            // whether or not the field has focus.
            ColorStateList focusedTextFieldColor = new ColorStateList(
                    new int[][]{new int[0]},
                    new int[]{color}
            );
            focusedTextFieldField.set(textInputLayout, focusedTextFieldColor);
            // Once changed, it's important to notify it somehow :)
            Method updateLabelMethod = textInputLayout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabelMethod.setAccessible(true);
            updateLabelMethod.invoke(textInputLayout, true);
        } catch (Exception e) {
            //Nothing to do
        }

    }

    /**
     * Reads TextView's private cursor drawable resource and editor object by reflection, tints
     * that drawable with the color, and writes it into the editor's two-slot mCursorDrawable
     * array. Any failure is ignored and the default cursor stays.
     */
    private static void setCursorTint(EditText editText, int color) {
        try {
            Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorDrawableResField.setAccessible(true);
            int cursorDrawableResId = cursorDrawableResField.getInt(editText);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);
            Drawable drawable = androidx.core.content.ContextCompat.getDrawable(editText.getContext(), cursorDrawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The same tinted drawable fills both slots of the array.
            Drawable[] drawables = {drawable, drawable};
            Field cursorDrawableField = editorObject.getClass().getDeclaredField("mCursorDrawable");
            cursorDrawableField.setAccessible(true);
            cursorDrawableField.set(editorObject, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty code does nothing. Otherwise the code is saved, this activity closes, and the login
     * screen reopens through BaseUIActivity with status "fromothers", which changes what back does
     * there. The locale is then applied to the base context through LocaleHelper.
     */
    private void applyLanguage(String languageCode1) {

        if(languageCode1.equalsIgnoreCase("")){
            return;
        }
            saveLocale(languageCode1);
            finish();
            Intent intentRestart = new Intent(context, BaseUIActivity.class);
            intentRestart.putExtra("classType", "LoginScreen");
            intentRestart.putExtra("status", "fromothers");
            context.startActivity(intentRestart);

            new Locale(languageCode1);

            LocaleHelper.setLocale(getBaseContext(), languageCode1);


    }




    /**
     * Shared by every ServiceTask started in this class; methodName separates login replies from
     * logout replies.
     */
    private final ResponseListener responseCallback = new ResponseListener() {
        @Override
        public void onError(String result) {
            // Network or task errors close the progress dialog and show the message in an ERROR
            // alert.
            dismissProgressDialog();
            DialogUtils.showAlert(authCallback, utils, themeColor, context, result, "ERROR");
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onResponse(String unfilteredResult, String methodName) {
            // statusText is the first 5 or 7 characters. For example, "SUCCESS: done" gives
            // "SUCCESS", "ALERT: Invalid MPIN" gives "ALERT: ", and a bare "ERROR" gives "ERROR".
            // A reply shorter than 7 characters is taken whole. An empty reply leaves statusText
            // empty and falls through to JSON parsing.
            String statusText = "";
            if (unfilteredResult.length() > 0) {
                // The status word at the start of the response is 5 or 7 characters long
                int tempLength;
                if (unfilteredResult.length() == 5) {
                    tempLength = 5;
                } else {
                    tempLength = Math.min(7, unfilteredResult.length());
                }
                statusText = unfilteredResult.substring(0, tempLength);
            }

            // The three login method names share the handling below. The status checks use
            // lowercase contains, so a status word in any case matches.
            if (methodName.equalsIgnoreCase("login_MOB") || methodName.equalsIgnoreCase("login_MOB_INB")
                    || methodName.equalsIgnoreCase("login_Biometric_MOB")) {

                dismissProgressDialog();

                // Splits at the first space only. For example, "ALERT: MPIN has been expired"
                // gives "ALERT:" and "MPIN has been expired". The last element is the message
                // without the status word, or the whole reply when there is no space.
                String[] parts = unfilteredResult.split(" ", 2);

                if (statusText.toLowerCase().contains("SUCCESS".toLowerCase())) {
                    DialogUtils.showAlert(authCallback, utils, themeColor, context, unfilteredResult, "SUCCESS");
                } else if (statusText.toLowerCase().contains("ALERT".toLowerCase())) {

                    // An already-logged-in reply triggers a quiet logout: sessionAction
                    // "sublogout" stops the logout reply from showing a success message.
                    if (unfilteredResult.contains("You are Already Logged In")) {
                        sessionAction = "sublogout";
                        logoutUser2();
                    } else {

                        // Shows the message with colons removed, tagged "FAIL"; authCallback then
                        // closes this screen and opens the welcome screen.
                        if(unfilteredResult.contains("Admin has been reset your MPIN"))
                        {
                            DialogUtils.showAlert(
                                    authCallback, utils,
                                    themeColor, context,
                                    parts[1].replace(":", ""),
                                    "FAIL"
                            );
                        }
                       else if((bankCode.equalsIgnoreCase("AJMSB") || bankCode.equalsIgnoreCase("TGMCB") || bankCode.equalsIgnoreCase("KHDC")) && unfilteredResult.contains("MPIN has been expired, Use Forgot Mpin option to reset"))
                        {

                            // For bank codes AJMSB, TGMCB and KHDC, an expired MPIN shows a fixed
                            // message tagged "MPINEXPIRE", which authCallback turns into a NAP
                            // launch with "loginepass".
                            DialogUtils.showAlert(
                                    authCallback, utils,
                                    themeColor, context,
                                    "MPIN has been expired. Please click and Set New MPIN",
                                    "MPINEXPIRE"
                            );
                        }
                        else
                        {
                            // For other banks an expired MPIN launches NAP straight away with the
                            // "expirempass" and "changepin" extras, and no alert is shown.
                            if (parts[parts.length - 1].contains("MPIN has been expired")) {
                                Intent passIntent = new Intent(context, NAP.class);
                                passIntent.putExtra("FromWhichPage", "expirempass");
                                passIntent.putExtra("FromBack", "changepin");
                                startActivity(passIntent);

                            }
                            else {
                                DialogUtils.showAlert(
                                        authCallback, utils,
                                        themeColor, context,
                                        parts[parts.length - 1].replace(":", ""),
                                        "ALERT"
                                );
                            }
                        }





                    }
                    // After any ALERT reply, the pin, password and username fields are cleared so
                    // the next attempt starts empty.
                    pinField.setText("");
                    passwordField.setText("");

                    usernameField.setText("");


                } else if (statusText.toLowerCase().contains("ERROR".toLowerCase())) {
                    DialogUtils.showAlert(authCallback, utils, themeColor, context, unfilteredResult, "ERROR");
                } else {

                    // A reply without a known status word is treated as the user's JSON. It must
                    // contain a userConfigurationDTO object; otherwise parsing throws and a
                    // generic error alert is shown.
                    try {
                        JSONObject jsonObjectconfig = new JSONObject(unfilteredResult);
                        JSONObject jobj = jsonObjectconfig.getJSONObject("userConfigurationDTO");
                        saveUserConfig(jobj, unfilteredResult);


                    } catch (Exception e) {
                        DialogUtils.showAlert(authCallback, utils, themeColor, context, getString(R.string.somethingwrongdata), "ERROR");
                    }


                }

            } else if (methodName.equalsIgnoreCase("LOGOUT")) {


                // logoutUser2 sends the method name "logout", which the case-insensitive check
                // above matches.
                dismissProgressDialog();

                if (statusText.toLowerCase().contains("SUCCESS".toLowerCase())) {

                    // The application object must be a MyApp1; its timer is cancelled once the
                    // server confirms the logout.
                    MyApp1 myapp = (MyApp1) LA.this.getApplication();
                    myapp.cancelTimer();


                    // Only the logout started by the session extra in onCreate shows a message;
                    // "sublogout" replies end without one.
                    if (sessionAction.equalsIgnoreCase("LOGOUT")) {
                        // For bank code KVGB with session extra "autologout1", the other logout
                        // message is shown, tagged "LOGOUT"; every other case uses the same
                        // SUCCESS message.
                        if (!bankCode.equalsIgnoreCase("KVGB")) {
                            DialogUtils.showAlert(authCallback, utils, themeColor, context, getString(R.string.succ_lessiongloggedout1), "SUCCESS");
                        } else {
                            if (sessionFlag.equalsIgnoreCase("autologout1")) {
                                DialogUtils.showAlert(authCallback, utils, themeColor, context, getString(R.string.succ_lessiongloggedout), "LOGOUT");
                            } else {
                                DialogUtils.showAlert(authCallback, utils, themeColor, context, getString(R.string.succ_lessiongloggedout1), "SUCCESS");
                            }
                        }
                    }
                }

            }
        }
    };

    /**
     * Request code 100 returns here from the location-settings dialog. Location setup restarts
     * only if a provider is now on; otherwise the settings check runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==100){
            if(!isLocationEnabled()){
                showLocationSettings();
            }else{
                initLocationServices();

            }

        }
    }

    /**
     * Either the GPS or the network provider being on is enough.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    private void showLocationSettings() {
        checkLocationSettings(context, LA.this);
    }

    /**
     * Builds a high-accuracy request (10000 ms interval, 5000 ms fastest) and asks Play services
     * whether the current settings meet it. If they do, location setup restarts. If the user can
     * fix them, the system dialog opens and its result reaches onActivityResult with code 100. If
     * they cannot be fixed, the case is only logged.
     */
    public void checkLocationSettings(Context context, Activity mActivity) {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)

                .addApi(LocationServices.API).build() ;

        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>(){
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {

                // The client is used for this one check only, so it is disconnected as soon as the
                // result arrives.
                googleApiClient.disconnect();
                final Status status = locationSettingsResult.getStatus();

                switch (status.getStatusCode())
                {
                    // Settings are satisfied
                    case LocationSettingsStatusCodes.SUCCESS:
                        initLocationServices();
                        Log.i("location_Permission", "All location settings are satisfied.");

                        break;
                    // Resolution required
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("Permission", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            status.startResolutionForResult(mActivity, 100);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("Location", "PendingIntent unable to execute request.");
                        }
                        break;
                    // Settings change unavailable
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("Location", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }


    /**
     * Called from fingerprintCallback after a successful scan. It sends a login_Biometric_MOB
     * request with the stored IMEI and request date, and responseCallback handles the reply like
     * the other logins. When offline it shows the network alert instead.
     */
    public void loginWithBiometric(Context context) {

        if (networkChecker.checkConnection(context) == 0) {

            showProgressDialog(context);
            String requestDate = DateUtils.getTimestamp("requestdate");
            RequestParams entity = new RequestParams();
            entity.setImeiNumber(imei);
            entity.setMpin("123987");
            entity.setRequestDate(requestDate);
            loginTask = new ServiceTask(context, responseCallback, "https://altetix.example/OnlineBank/login_Biometric_MOB", "login_Biometric_MOB", entity);
            loginTask.execute();
        } else {
            DialogUtils.showAlert(authCallback, utils,
                    themeColor, context,
                    getString(R.string.netconnect),
                    "INTERNET");
        }
    }

    /**
     * Register, change user and login pass three checks in order: location permission, a provider
     * switched on, and a stored latitude. A failed check starts the step that would satisfy it and
     * the tap does nothing else, so the user taps again once location is ready.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_new_register:
                if (!hasLocationPermission()) {
                    requestLocationPermission();
                } else {
                    if (!isLocationEnabled()) {
                        showLocationSettings();
                    } else {
                        // Example: permission granted and GPS on, but no fix delivered yet, so
                        // lastLocaleFallback is "" and this tap only restarts location setup.
                        if(!lastLocaleFallback.isEmpty()) {
                            Intent intentRegister = new Intent(this, BaseUIActivity.class);
                            intentRegister.putExtra("classType", "RegistrationScreen");
                            // FragmentNavigator is given the clicked view along with the intent.
                            registerNavigator.navigate(context,registerText,intentRegister);

                        }
                        else{
                            initLocationServices();
                        }


                    }

                }
                break;

            case R.id.txt_changeUser:

                if (!hasLocationPermission()) {
                    requestLocationPermission();
                } else {
                    if (!isLocationEnabled()) {
                        showLocationSettings();
                    } else {
                        if(!lastLocaleFallback.isEmpty()) {
                            openChangeUser();
                        }
                        else{
                            initLocationServices();
                        }


                    }

                }
                break;
            case R.id.frgt6pin:

                openForgotMpin();


                break;

            case R.id.btn_login:

                if (!hasLocationPermission()) {
                    requestLocationPermission();
                } else {
                    if (!isLocationEnabled()) {
                        showLocationSettings();
                    } else {
                        if(!lastLocaleFallback.isEmpty()) {
                            startLogin();
                        }
                        else{
                            initLocationServices();
                        }


                    }

                }

                break;

            // Switches to the MPIN tab: shows the MPIN layout, gives its label and underline the
            // theme color, and turns the username tab label gray.
            case R.id.lay_mpin:
                mpinLoginLayout.setVisibility(View.VISIBLE);
                userLoginLayout.setVisibility(View.GONE);
                loginMpinText.setTextColor(Color.parseColor(themeColor));
                mpinView.setBackgroundColor(Color.parseColor(themeColor));
                loginUserTab.setTextColor(getResources().getColor(R.color.gray));
                userLoginView.setVisibility(View.GONE);
                mpinView.setVisibility(View.VISIBLE);
                break;
            case R.id.lay_user:
                // Moves focus to the username field and then hides the keyboard, so switching tabs
                // does not leave the keyboard open.
                requestFocusWithKeyboard(usernameField);
                utils.hideKeyboard(context);
                mpinLoginLayout.setVisibility(View.GONE);
                userLoginLayout.setVisibility(View.VISIBLE);
                loginUserTab.setTextColor(Color.parseColor(themeColor));
                userLoginView.setBackgroundColor(Color.parseColor(themeColor));
                loginMpinText.setTextColor(getResources().getColor(R.color.gray));
                mpinView.setVisibility(View.GONE);
                userLoginView.setVisibility(View.VISIBLE);
                break;
            // The hide icon shows the pin digits by switching to a visible-password variant; the
            // show icon switches back to the masked numeric input.
            case R.id.new_mpin_eyehide:
                eyeShowIcon.setVisibility(View.VISIBLE);
                eyeHideIcon.setVisibility(View.GONE);
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.new_mpin_eyeshow:
                eyeShowIcon.setVisibility(View.GONE);
                eyeHideIcon.setVisibility(View.VISIBLE);
                pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;

            case R.id.text_langauges:

                showLanguageDialog();

                break;


        }

    }



    /**
     * If either stored option is "Yes", OFMTPIN is launched; otherwise FM.
     */
    private void openForgotMpin() {
        Intent intent2;
        if (isInternetOption.equalsIgnoreCase("Yes") || isBiometricOption.equalsIgnoreCase("Yes"))
        {
            intent2 = new Intent(LA.this, OFMTPIN.class);
        }
        else
        {
            intent2 = new Intent(LA.this, FM.class);
        }
        startActivity(intent2);
    }

    /**
     * Stores the current IMEI again, encrypted, then launches CU only when an IMEI is known, so an
     * empty IMEI makes the tap do nothing. A failed encrypt is ignored and CU still launches.
     */
    private void openChangeUser() {
        CryptoHelper cryptoHelper = new CryptoHelper();

        try
        {
            AppPreferences.setMobileImei(LA.this,cryptoHelper.encrypt(imei, CryptoHelper.deriveKey(AppPreferences.getAndroidId(LA.this), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(LA.this)))));
        }
        catch (Exception e)
        {

        }

        if (imei != null && !imei.isEmpty()) {
            Intent intent1 = new Intent(LA.this, CU.class);
            startActivity(intent1);
        }

    }



    //Validation for LoginFields
    private boolean validateUsername() {
        // The text is trimmed, so whitespace-only input counts as empty; the trimmed value is kept
        // in the username field for startLogin.
        username = usernameField.getText().toString().trim();
        if (username.isEmpty()) {
            requestFocusWithKeyboard(usernameField);
            usernameField.setError(getString(R.string.err_msg_username));
            return false;
        } else {
            usernameField.setError(null);
        }
        return true;
    }

    private boolean validatePassword() {
        // Same rule as validateUsername: trimmed, kept in the password field, and empty input is
        // refused with focus on the field.
        password = passwordField.getText().toString().trim();
        if (password.isEmpty()) {
            requestFocusWithKeyboard(passwordField);
            passwordField.setError(getString(R.string.err_msg_password1));
            return false;
        } else {
            passwordField.setError(null);
        }
        return true;
    }

    /**
     * Validation runs only when online. Username is checked first and the method stops at the
     * first empty field, so only one error shows at a time.
     */
    private void startLogin() {

        if (networkChecker.checkConnection(context) == 0) {

            if (!validateUsername()) {
                return;
            } else if (!validatePassword()) {
                return;
            }
            utils.hideKeyboard(context);
            showProgressDialog(context);
            String requestDate = DateUtils.getTimestamp("requestdate");
            RequestParams entity = new RequestParams();
            entity.setImeiNumber(imei);
            entity.setUsername(username);
            entity.setPassword(password);
            entity.setRequestDate(requestDate);
            // The reply is handled in responseCallback under "login_MOB_INB".
            loginTask = new ServiceTask(context, responseCallback, "https://altetix.example/OnlineBank/login_MOB_INB", "login_MOB_INB", entity);
            loginTask.execute();
        } else {
            DialogUtils.showAlert(authCallback, utils, themeColor, context, getString(R.string.netconnect), "INTERNET");
        }
    }

    /**
     * Accepts the login only when the customer number in the reply equals the stored one and the
     * reply's imeiNumber equals the device IMEI. Then the profile fields are stored encrypted, the
     * raw reply is stored as user details, and the home page replaces this screen. A different
     * customer number triggers a quiet logout and a LOGOUT alert, and a different IMEI shows an
     * error. Any other exception in the block is swallowed and the screen stays as it is.
     */
    private void saveUserConfig(JSONObject jsonObject, String unfilteredResult) {
        CryptoHelper cryptoHelper = new CryptoHelper();

        try {
            customerNumber = cryptoHelper.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

        } catch (Exception ignored) {
        }

        // optString returns "" for a missing key, so a reply without bankCustomerNumber matches
        // only an empty stored number.
        if (customerNumber.equalsIgnoreCase(jsonObject.optString("bankCustomerNumber"))) {
            try {
                AppPreferences.setMobileImei(context,cryptoHelper.encrypt(imei, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));

                AppPreferences.setCifNumber(context, cryptoHelper.encrypt(jsonObject.getString("bankCustomerNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
                AppPreferences.setMobileNo(context, cryptoHelper.encrypt(jsonObject.optString("mobileNumber"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
                AppPreferences.setToken(context, cryptoHelper.encrypt(jsonObject.getString("token"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
                AppPreferences.setLastName(context, cryptoHelper.encrypt(jsonObject.getString("email"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));


                    // userBaseBranch is optional. The other fields use getString, which throws
                    // when the key is missing and ends the block at that point.
                    if(jsonObject.has("userBaseBranch")){
                        AppPreferences.setUserBaseBranch(context, cryptoHelper.encrypt(jsonObject.optString("userBaseBranch"), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));
                    }


                if (imei.equalsIgnoreCase(jsonObject.getString("imeiNumber"))) {
                    AppPreferences.setUserDetails(context, cryptoHelper.encrypt(unfilteredResult, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));

                    try {
                        // If userLastOperativeDate is missing, null is stored instead of failing
                        // the login.
                        AppPreferences.setLogLastTime(context, jsonObject.getString("userLastOperativeDate"));
                    } catch (Exception ignored) {
                        AppPreferences.setLogLastTime(context, null);
                    }
                        String userService=AppPreferences.getUserServiceFirst(context);
                        JSONObject jsonObjectconfig = new JSONObject(userService);
                        AppPreferences.setAllUserService(context,cryptoHelper.encrypt(String.valueOf(jsonObjectconfig.getJSONArray("userServicesSet")), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context)))));



                    AppPreferences.setTestingCount(context, "1");



                    Intent intent = new Intent(context, BaseUIActivity.class);
                    intent.putExtra("classType", "HomePage");
                    // CLEAR_TOP and NEW_TASK, together with finish just after, take this login
                    // screen off the stack so back from the home page does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    DialogUtils.showAlert(authCallback, utils,
                            themeColor, context,
                            getString(R.string.somethingwrongdata),
                            "ERROR"
                    );
                }
            } catch (Exception ignored) {
            }
        } else {
            // "sublogout" stops the logout reply from showing its own message, so the LOGOUT alert
            // below is the user's only notice.
            sessionAction = "sublogout";
            logoutUser2();
            DialogUtils.showAlert(
                    authCallback, utils,
                    themeColor, context,
                    getString(R.string.somethingwrongdata),
                    "LOGOUT"
            );
        }

    }



    @Override
    public void onBackPressed() {
        // After the default back handling, a screen opened with status "fromothers", as after a
        // language change, restarts the welcome screen in a fresh task; otherwise it just
        // finishes.
        super.onBackPressed();

        if (statusExtra!=null && statusExtra.equalsIgnoreCase("fromothers")) {
            finish();
            finishAffinity();
            Intent i = new Intent(LA.this, BaseUIActivity.class);
            i.putExtra("classType", "WelcomeScreen");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } else {
            finish();
        }

    }



    /**
     * Counterpart of showProgressDialog; it does nothing when no dialog exists or it is already
     * hidden.
     */
    private static void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    private void openWebsiteUrl() {

        String url = websiteUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent1);

    }
    private void openHomeUrlLink() {
        String url = homeUrl;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent1);

    }

    /**
     * Clears local session data first, then sends a logout request with the stored customer number
     * if online. Offline, the data is still cleared but no request is sent and no reply arrives.
     * Callers set sessionAction to decide whether the reply shows a message.
     */
    private void logoutUser2() {
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            customerNumber=cryptoHelper.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

        }
        catch (Exception e)
        {

        }
        AppPreferences.setAccountListJson(context, null);
        AppPreferences.setUserDetails(context, null);

        SharedPreferences rdPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor rdPrefEditor = rdPref.edit();

        // These keys are overwritten with empty strings, not removed.
        rdPrefEditor.putString("openother_Accountlistnumber", "");
        rdPrefEditor.putString("allAccountlistnumber", "");
        rdPrefEditor.putString("saving_accountnumberlist", "");
        rdPrefEditor.putString("billercategorylist", "");
        rdPrefEditor.putString("allstaffaccounts", "");
        rdPrefEditor.putString("alluserservice", "");
        rdPrefEditor.putString("openother_RdAccountlist", "");
        rdPrefEditor.apply();


        if (networkChecker.checkConnection(context) == 0) {

            showProgressDialog(context);
            RequestParams entityObj1 = new RequestParams();
            entityObj1.setCifNumber(customerNumber);
            entityObj1.setLogout(true);
            loginTask = new ServiceTask(context, responseCallback, "https://altetix.example/OnlineBank/logout", "logout", entityObj1);
            loginTask.execute();
        }

    }

    /**
     * Builds the language list, marks the current language using resolveLanguageIndex, and shows
     * the list in the shared dialog field. Bank code KVGB is offered only the first three
     * languages.
     */
    private void showLanguageDialog() {

        final ArrayList<LanguageItem> languages = new ArrayList<>();
        resolveLanguageIndex();


        // The order of these adds sets the positions that resolveLanguageIndex returns; for
        // example "ta" is index 3.
        languages.add(new LanguageItem("English", "English", "en"));
        languages.add(new LanguageItem("Hindi", "हिंदी", "hi"));
        languages.add(new LanguageItem("Kannada", "ಕನ್ನಡ", "kn"));

        if (!bankCode.equalsIgnoreCase("KVGB")) {
            languages.add(new LanguageItem("Tamil", "தமிழ்", "ta"));
            languages.add(new LanguageItem("Telugu", "తెలుగు", "te"));
            languages.add(new LanguageItem("Marathi", "मराठी", "mr"));
            languages.add(new LanguageItem("Gujarathi", "ગુજરાતી", "gu"));
            languages.add(new LanguageItem("Malayalam", "മലയാളം", "ml"));
            languages.add(new LanguageItem("Urdu", "اردو", "ur"));
            languages.add(new LanguageItem("Bengali", "বাংলা", "bn"));

        }
        AlertDialog.Builder dialogBuilder;

        View layoutView = View.inflate(context, R.layout.alert_change_langauge, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(layoutView);
        dialogBuilder.setCancelable(true);

        Button languagesBtn = (Button) layoutView.findViewById(R.id.btn_continue);
        ImageView languageCloseImage = (ImageView) layoutView.findViewById(R.id.img_close);
        languageCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without applying any choice.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        languagesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The choice is applied only if the dialog was still showing. selectedLanguage
                // comes from languageListener and keeps its earlier value if no row was tapped.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                    applyLanguage(selectedLanguage);
                }


            }
        });
        RecyclerView rvLanguages = (RecyclerView) layoutView.findViewById(R.id.recycle_langague);
        rvLanguages.setLayoutManager(new LinearLayoutManager(context));
        utils.setButtonColor(languagesBtn, themeColor);
        rvLanguages.setAdapter(new LanguageAdapter(languages, languageListener, languageIndex));

        // Any other dialog held in the shared field, such as the permission alert, is closed
        // before this one replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        dialog = dialogBuilder.create();
        dialog.show();

    }

    /**
     * Prefers the locale saved by saveLocale; without one it asks LocaleHelper for the current
     * language. Codes not in the list map to 0, the English row.
     */
    private void resolveLanguageIndex() {

        if (!localePreferences.getString("Saved Locale", "").isEmpty()) {
            String currentLocale = localePreferences.getString("Saved Locale", "");
            if (currentLocale.equalsIgnoreCase("en")) {
                languageIndex = 0;
            } else if (currentLocale.equalsIgnoreCase("hi")) {
                languageIndex = 1;
            } else if (currentLocale.equalsIgnoreCase("kn")) {
                languageIndex = 2;
            } else if (currentLocale.equalsIgnoreCase("ta")) {
                languageIndex = 3;
            } else if (currentLocale.equalsIgnoreCase("te")) {
                languageIndex = 4;
            } else if (currentLocale.equalsIgnoreCase("mr")) {
                languageIndex = 5;
            } else if (currentLocale.equalsIgnoreCase("gu")) {
                languageIndex = 6;
            } else if (currentLocale.equalsIgnoreCase("ml")) {
                languageIndex = 7;
            }
            else if (currentLocale.equalsIgnoreCase("ur")) {
                languageIndex = 8;
            }
            else if (currentLocale.equalsIgnoreCase("bn")) {
                languageIndex = 9;
            }
            else {
                languageIndex = 0;
            }
        } else {
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
                languageIndex = 0;
            } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("hi")) {
                languageIndex = 1;
            } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("kn")) {
                languageIndex = 2;
            } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ta")) {
                languageIndex = 3;
            } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("te")) {
                languageIndex = 4;
            } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("mr")) {
                languageIndex = 5;
            } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("gu")) {
                languageIndex = 6;
            } else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ml")) {
                languageIndex = 7;
            }
            else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ur")) {
                languageIndex = 8;
            }
            else if (LocaleHelper.getLanguage(this).equalsIgnoreCase("bn")) {
                languageIndex = 9;
            }
            else {
                languageIndex = 0;
            }
        }

    }

    //To add Biometrics

    private void checkFingerprint(boolean show) {

        // Only true starts the sensor prompt; false leaves the fingerprint views as onCreate set
        // them.
        if(show) {
            startFingerprintAuth();
        }

    }

    //To add Biometrics
    private void startFingerprintAuth() {
        // Checks in order: hardware, the USE_FINGERPRINT permission, enrolled fingerprints, and a
        // secure lock screen. The first failing check shows a toast and stops. When all pass, a
        // new key is generated, wrapped in a cipher and passed to FingerprintHandler, whose result
        // comes back through fingerprintCallback. Any exception, including the RuntimeExceptions
        // from createKey and initCipher, is swallowed.
        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            @SuppressLint("NewApi") final FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

            if (!fingerprintManager.isHardwareDetected()) {
                // Device doesn't support fingerprint authentication
                Toast.makeText(context, "Your Device does not have a Fingerprint Sensor", Toast.LENGTH_SHORT).show();
            }
            // Checks whether the fingerprint permission is granted
            else if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                // If permission is not enabled
                Toast.makeText(context, "Fingerprint authentication permission not enabled", Toast.LENGTH_SHORT).show();
            }


            else {
                // Check whether at least one fingerprint is registered
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    // If fingerprint is not registered
                    Toast.makeText(context, "Register at least one fingerprint in Settings", Toast.LENGTH_SHORT).show();
                }
                else {
                    // A key that requires user authentication can be generated only while a secure
                    // lock screen is set.
                    if (keyguardManager.isKeyguardSecure()) {
                        createKey();
                        // false means the key has been invalidated, and no prompt is shown.
                        if (initCipher()) {
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            new FingerprintHandler(this, fingerprintCallback).startAuth(fingerprintManager, cryptoObject);
                        }
                    } else {
                        Toast.makeText(context, "Lock screen security not enabled in Settings", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * Loads the key stored under "key" by createKey and sets up an AES/CBC/PKCS7 cipher for
     * encryption with it. A permanently invalidated key, which the platform reports for instance
     * after enrolled fingerprints change, returns false; other keystore failures are rethrown as
     * RuntimeException.
     */
    @TargetApi(23)
    public boolean initCipher() {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // Loading with null initializes the AndroidKeyStore; keyStore must already have been
            // set by createKey.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("key",
                    null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /**
     * Generates a new AES key under the alias "key" in AndroidKeyStore, for CBC mode with PKCS7
     * padding, usable only after user authentication. Generating under the same alias replaces the
     * old key, so initCipher picks up the newest one.
     */
    @TargetApi(23)
    protected void createKey() {

        try {
            // An exception here is ignored and keyStore keeps its earlier value.
            keyStore = KeyStore.getInstance("AndroidKeyStore");

        } catch (Exception e) {
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException |
                NoSuchProviderException e) {
            throw new RuntimeException(
                    "Failed to get KeyGenerator instance", e);
        }

        try {
            keyStore.load(null);
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("key",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            throw new RuntimeException(exc);
        }
    }

    /**
     * Closes the shared dialog and the progress dialog before the window goes away, so neither
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        dismissProgressDialog();
        // Also asks DialogUtils to close the dialogs it holds.
        DialogUtils.dismissAll();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Each timer is cancelled only when non-null; cancel stops any runs still scheduled.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        super.onPause();
    }


    /**
     * Receives the tag of an alert that this class raised with DialogUtils.showAlert. "FAIL"
     * replaces this screen with the welcome screen, "MPINEXPIRE" launches NAP with "loginepass",
     * and every tag, these two included, clears the pin field afterwards.
     */
    private final AuthCallback authCallback = new AuthCallback(){
            @Override
            public void onResult(String callingMethod) {

                    if (callingMethod.equalsIgnoreCase("FAIL")) {
                        finish();
                        Intent intent = new Intent(context, BaseUIActivity.class);
                        intent.putExtra("classType", "WelcomeScreen");
                        startActivity(intent);
                    }
                else if(callingMethod.equalsIgnoreCase("MPINEXPIRE"))
                    {
                        CryptoHelper cryptoHelper = new CryptoHelper();
                        try
                        {
                            // customerNumber is read from storage again before launching NAP; if
                            // decryption fails, the old value stays.
                            customerNumber = cryptoHelper.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

                        }
                        catch (Exception e)
                        {

                        }
                        Intent intent = new Intent(context, NAP.class);
                        intent.putExtra("FromWhichPage", "loginepass");
                        startActivity(intent);
                    }

                    pinField.setText("");
            }

    };

}
