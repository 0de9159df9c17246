/*
 * Unlocks a saved customer session with a six-digit MPIN or a biometric prompt. It posts an
 * encrypted login request and, when the returned customer number matches the stored one, saves the
 * profile encrypted and opens the home screen. onCreate must run loadPreferences, setupHeader,
 * setupScreen, logout and setupBiometric in that order, because later steps read the fields
 * earlier steps fill. The six MPIN fields, the custom keypad and the key, focus and text handlers
 * all share currentIndex, which marks the one field that may be edited. Forgot-MPIN checks return
 * through a shared result handler, and dialog buttons report back through onDialogAction by their
 * label text.
 */
package com.altetix.cedge.cedge.new_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.activity.NAP;
import com.altetix.cedge.cedge.model.DigitalServiceItem;
import com.altetix.cedge.cedge.model.GetUserDetailsResponse;
import com.altetix.cedge.cedge.model.UserConfigurationDTO;
import com.altetix.cedge.cedge.validation_activity.AadharValidationActivity;
import com.altetix.cedge.cedge.validation_activity.SecurityQuestionActivity;
import com.altetix.cedge.cedge.validation_activity.ValidateDebitCardActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import unnamed.AccountSessionHelper;
import unnamed.ApiEndpoint;
import unnamed.BankApiClient;
import unnamed.DisplayFormatter;
import unnamed.CryptoHelper;
import unnamed.DateUtils;
import unnamed.LocaleHelper;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.AppUtils;
import unnamed.LanguageAdapter;
import unnamed.LanguageItem;
import unnamed.LocaleChangeListener;
import unnamed.LocaleHelper;
import unnamed.LogoHelper;
import unnamed.LoginActivityBinding;
import unnamed.PinMaskTransformation;
import unnamed.NetworkChecker;
import unnamed.PinExtraKey;
import unnamed.PinPadHelper;
import unnamed.AppPreferences;
import unnamed.ApiCallback;
import unnamed.ServiceCategory;
import androidx.activity.result.contract.ActivityResultContracts;
import unnamed.ThemeHelper;
import unnamed.ValueChecker;

/**
 * Implements DialogActionListener so that alerts and chooser dialogs shown through messageDialog
 * can hand the chosen label back to onDialogAction.
 */
public class LoginActivity extends AppCompatActivity implements DialogActionListener {
    
    
    private final ThemeHelper viewStyler = new ThemeHelper();
    
    /**
     * loadPreferences decrypts imeiNumber and customerNumber from stored preferences, and every
     * login request carries imeiNumber. bankCode is set to a fixed value in loadPreferences and
     * only decides how many languages showLanguageDialog offers.
     */
    private String imeiNumber, customerNumber, bankCode;
    
    /**
     * Static, so every instance of this activity shares it. Only loadPreferences assigns it, so
     * saveLocale and loadLocaleIndex need onCreate to have run first.
     */
    private static SharedPreferences localePreferences;
    private Context context;
    private LoginActivityBinding binding;
    /**
     * Set only when the user taps a row in the language list. It stays null until then, and
     * applyLocale(null) then throws inside its own try block, so nothing changes.
     */
    private String selectedLocale;
    /**
     * Row position handed to LanguageAdapter as the preselected language. loadLocaleIndex sets it
     * in the range 0 to 9.
     */
    private int localeIndex;
    private final AppUtils sessionStore = new AppUtils();
    private final NetworkChecker attemptTracker = new NetworkChecker();
    private final CryptoHelper cipher = new CryptoHelper();
    private final LogoHelper logoLoader = new LogoHelper();
    /**
     * Provides the encryptWithKey, decryptWithKey and safeSubstring calls used on every stored
     * preference value and on every request and response body.
     */
    private final DisplayFormatter cryptoHelper = new DisplayFormatter();
    
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Starts as a single space so that the contains check in isFingerprintEnabled has a non-null
     * string before loadPreferences replaces it with the decrypted service list.
     */
    private String enabledFeatures = " ";
    private String headerText = "";
    private final DialogHelper messageDialog = new DialogHelper();
    private final ValueChecker validator = new ValueChecker();
    private final AccountSessionHelper loadingHelper = new AccountSessionHelper();
    private final Gson gson = new Gson();
    private final BankApiClient apiClient = new BankApiClient();
    /**
     * Copied from the session_expired intent extra, or left empty, and passed to the logout call
     * in onCreate.
     */
    private String sessionExpiredMessage = "";
    private String termsText = "";
    /**
     * Colour value read from getHeaderLight and used to style the Continue button of the language
     * dialog.
     */
    private String continueLabel;
    /**
     * showForgotMpinOptions compares each against "Yes", ignoring case, to decide which reset
     * routes to offer.
     */
    private String debitCardLinked, aadharLinked;
    
    /**
     * One reference shared by the terms and language dialogs. Each show first closes whatever is
     * open, so only the newest dialog is tracked.
     */
    private AlertDialog dialog;
    
    /**
     * Index of the single enabled, editable MPIN field, from 0 to 5. The text watcher moves it
     * forward, deleteDigit and onMpinKey move it back, and clearMpinFields resets it to 0.
     */
    private int currentIndex = 0;
    private final PinPadHelper pinPadHelper = new PinPadHelper();
    
    // MPIN fields list
    private final List<EditText> mpinFields = new ArrayList<>();
    
    /**
     * True when the MOB_NF_SCRAMKEY service is listed. It swaps the soft keyboard for the
     * in-layout gridKeypad, installs the focus and touch handlers, and makes delete step back one
     * field instead of clearing all six.
     */
    private boolean scrambledKeypad = false;
    
    /**
     * The launchers are registered as field initialisers because the Activity Result API requires
     * registration before the activity reaches STARTED. All three results end in
     * handleMpinResult(ActivityResult).
     */
    private final ActivityResultLauncher<Intent> aadharLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAadharResult
    );
    /**
     * Records the locale code of the tapped row. Nothing is applied until onLanguageConfirm passes
     * it to applyLocale.
     */
    private final LocaleChangeListener localeListener = new LocaleChangeListener() {
        @Override
        public void onLocaleSelected(String locale) {
            selectedLocale = locale;
        }
    };
    
    private final ActivityResultLauncher<Intent> securityQuestionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onSecurityQuestionResult
    );
    
    private final ActivityResultLauncher<Intent> debitCardLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onDebitCardResult
    );
    
    private void onTermsButtonClick(View v) {
        
        onTermsRequested();
        
    }
    
    /**
     * Runs from a post in setupHeader, so the logo image view has been laid out before LogoHelper
     * draws into it in the shape named by the logo_shape string.
     */
    private void loadLogo() {
        logoLoader.loadLogo(
                binding.bankHeaderLayout.logoImage,
                getString(R.string.logo_shape),
                context
        );
    }
    
    
    /**
     * Only writes the digit. The field's TextWatcher then sees a length of 1 and advances
     * currentIndex. For example, with currentIndex 2 and digit 7, field 2 gets "7" and the watcher
     * enables and focuses field 3.
     */
    private void appendDigit(int digit) {
        if (currentIndex < mpinFields.size()) {
            mpinFields.get(currentIndex).setText(String.valueOf(digit));
        }
    }
    
    /**
     * Does nothing when the first field is current and empty. If the current field is empty and
     * not the first, it steps back one field before clearing it. For example, with fields 0 to 2
     * filled and currentIndex 3, field 2 is cleared and focused. Writing "" gives the watcher a
     * length of 0, so the index does not move again.
     */
    private void deleteDigit() {
        if (currentIndex > 0 || !mpinFields.get(0).getText().toString().isEmpty()) {
            if (mpinFields.get(currentIndex).getText().toString().isEmpty() && currentIndex > 0) {
                currentIndex--;
            }
            mpinFields.get(currentIndex).setText("");
            mpinFields.get(currentIndex).requestFocus();
        }
    }
    
    /**
     * Bound to gridKeyClose; only hides the custom keypad and leaves the typed digits in place.
     */
    private void hideKeyboardPanel(View v) {
        binding.gridKeypad.setVisibility(View.GONE);
    }
    
    /**
     * Installed only in scrambled mode. Focus on the current field shows the custom keypad and
     * hides any soft keyboard. Focus landing on any other field is sent back to the current one,
     * so digits can only be entered in order.
     */
    private void onMpinFocusChanged(int i, EditText editText, View v, boolean hasFocus) {
        if (hasFocus) {
            if (i == currentIndex) {
                // 🔒 This is the field user can edit
                binding.gridKeypad.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            } else {
                // 🚫 Disabled or wrong field → return to current editable one
                mpinFields.get(currentIndex).requestFocus();
            }
        }
    }
    
    /**
     * Returning false lets the EditText still handle the touch itself. The keypad is only re-shown
     * when the touched field is the current one and the keypad is hidden.
     */
    private boolean onMpinTouch(int i, EditText editText, View v, MotionEvent event) {
        
        if (event.getAction() == MotionEvent.ACTION_UP) {
            
            if (i == currentIndex) {
                // 🔒 Allow ONLY current editable field
                if (binding.gridKeypad.getVisibility() != View.VISIBLE) {
                    binding.gridKeypad.setVisibility(View.VISIBLE);
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
            }
            // ❌ Touching disabled/wrong field → do nothing (No focus change)
        }
        return false;
    }
    
    
    /**
     * Consumes only DEL key-down events. In scrambled mode a filled field is cleared in place. An
     * empty field clears and disables itself and every later field, then reopens the previous one.
     * For example, with currentIndex 3 empty, fields 3 to 5 are disabled and field 2 is cleared
     * and focused. In normal mode any DEL clears all six fields.
     */
    private boolean onMpinKey(EditText editText, View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (scrambledKeypad) {
                if (!editText.getText().toString().isEmpty()) {
                    // Current box has value → clear it only
                    editText.setText("");
                } else {
                    // Current box is empty → go back one box
                    if (currentIndex > 0) {
                        // Disable current and next boxes
                        for (int j = currentIndex; j < mpinFields.size(); j++) {
                            mpinFields.get(j).setText("");
                            mpinFields.get(j).setEnabled(false);
                        }
                        // Move index back
                        currentIndex--;
                        mpinFields.get(currentIndex).setText("");
                        mpinFields.get(currentIndex).setEnabled(true);
                        mpinFields.get(currentIndex).requestFocus();
                    }
                }
                return true;  // Intercept the event
            } else {
                clearMpinFields();
                return true;
            }
            
            
        }
        return false;  // Allow other key events (e.g., digits)
    }
    
    /* ===============================
       DIALOG
       =============================== */
    
    private void dismissDialog(View v) {
        // Calls both dismiss and cancel, and only when the shared dialog is showing, so a close
        // tap on a dialog that is already closed does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
    
    /* ===============================
       SCREEN FLOW
       =============================== */
    
    private void handleLoginSuccess(UserConfigurationDTO config) {
        // The stored CIF is decrypted and compared, ignoring case, with the customer number in the
        // login response. On a match each profile value is stored encrypted, with an empty string
        // when the value is missing. On a mismatch the session is logged out and an error alert
        // with its own code is shown.
        String cif = cryptoHelper.decryptWithKey(
                context,
                AppPreferences.getCifNumber(context)
        );
        
        if (cif.equalsIgnoreCase(config.getBankCustomerNumber())) {
            
            AppPreferences.setMobileNo(context, cryptoHelper.encryptWithKey(
                    context,
                    validator.isNotEmpty(config.getMobileNumber()) ? config.getMobileNumber() : ""));
            AppPreferences.setToken(context, cryptoHelper.encryptWithKey(
                    context,
                    validator.isNotEmpty(config.getToken()) ? String.valueOf(config.getToken()) : ""
            ));
            // The response email is what gets stored through setLastName here.
            AppPreferences.setLastName(context, cryptoHelper.encryptWithKey(
                    context, validator.isNotEmpty(config.getEmail()) ? config.getEmail() : ""));
            AppPreferences.setUserBaseBranch(context, cryptoHelper.encryptWithKey(
                    context, validator.isNotEmpty(config.getUserBaseBranch()) ? config.getUserBaseBranch() : ""));
            AppPreferences.setMobileImei(context,
                    cryptoHelper.encryptWithKey(context,
                            validator.isNotEmpty(config.getImeiNumber()) ? config.getImeiNumber() : ""));
            // The last operative date is stored without encryption, and as null when it is empty.
            AppPreferences.setLogLastTime(context,
                    validator.isNotEmpty(config.getUserLastOperativeDate()) ? config.getUserLastOperativeDate() : null);
            AppPreferences.setTestingCount(context, "1");
            
            Intent intent = new Intent(context, BaseUIActivity.class);
            intent.putExtra("classType", "HomePage");
            // The typed digits are wiped before the home screen opens. The flags and the finish
            // call then remove this screen from the back stack.
            clearMpinFields();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            
        } else {
            loadingHelper.logout(context, false, "");
            messageDialog.showAlertOnUiThread(
                    context,
                    getString(R.string.some_thing_went_wrong),
                    getString(R.string.try_again_later),
                    R.drawable.icon_error_symbol,
                    "#200:CIFNM:LA"
            );
        }
    }
    
    private void onTermsRequested() {
        showTermsDialog();
    }
    
    
    private void openSiteLink() {
        try {
            String raw = cipher.decrypt(
                    AppPreferences.getAboutUs(context),
                    CryptoHelper.deriveKey(
                            AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))
                    )
            );
            
            String url = raw.startsWith("http://") ||
                    raw.startsWith("https://") ? raw : "http://" + raw;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
            showToast(getString(R.string.some_thing_went_wrong));
        }
    }
    
    private void openSupportLink() {
        try {
            // Same steps as openSiteLink, applied to the stored contact-us value.
            String raw = cipher.decrypt(
                    AppPreferences.getContactUs(context),
                    CryptoHelper.deriveKey(
                            AppPreferences.getAndroidId(context),
                            AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))
                    )
            );
            
            String url = raw.startsWith("http://") ||
                    raw.startsWith("https://") ? raw : "http://" + raw;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
            showToast(getString(R.string.some_thing_went_wrong));
        }
    }
    
    /* ===============================
       FORGOT MPIN
       =============================== */
    private void showForgotMpinOptions() {
        // Security Question is always added last, so the list is never empty and items.get(0)
        // cannot fail. Debit card and Aadhar entries are added only when their flag is "Yes". For
        // example, debit "Yes" and Aadhar "No" gives two items, so a chooser is shown and the pick
        // comes back through onDialogAction. With both flags off, the security question screen
        // opens directly.
        List<DigitalServiceItem> items = new ArrayList<>();
        
        if (debitCardLinked.equalsIgnoreCase("Yes")) {
            items.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.new_card_icon_2),
                    "Debit Card",
                    1
            ));
        }
        
        if (aadharLinked.equalsIgnoreCase("Yes")) {
            items.add(new DigitalServiceItem(
                    ContextCompat.getDrawable(this, R.drawable.aadhar_card_icon),
                    "Aadhar Card",
                    2
            ));
        }
        
        items.add(new DigitalServiceItem(
                ContextCompat.getDrawable(this, R.drawable.new_question_icon),
                "Security Question",
                3
        ));
        
        String type = items.get(0).getName();
        
        if (items.size() > 1) {
            messageDialog.showDigitalServices(context, items);
        } else if (type.equalsIgnoreCase("Debit Card")) {
            openDebitCardValidation();
        } else if (type.equalsIgnoreCase("Aadhar Card")) {
            openAadharValidation();
        } else if (type.equalsIgnoreCase("Security Question")) {
            Intent i = new Intent(this, SecurityQuestionActivity.class);
            i.putExtra(PinExtraKey.SECURITY_QUESTION.getValue(), PinExtraKey.CHECK_SECURITY_QUESTION.getValue());
            securityQuestionLauncher.launch(i);
        }
    }
    
    /* ===============================
       LANGUAGE
       =============================== */
    
    private void saveLocale(String locale) {
        // Writes under the "Saved Locale" key, which loadLocaleIndex reads back. apply() saves in
        // the background.
        SharedPreferences.Editor editor = localePreferences.edit();
        editor.putString("Saved Locale", locale);
        editor.apply();
    }
    
    /**
     * Every colour comes from the stored primary shade through Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse. The stored shade must therefore be a
     * valid colour string before this method runs.
     */
    private void applyThemeColors() {
        // Apply MPIN field text color
        binding.inputCode1.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.inputCode2.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.inputCode3.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.inputCode4.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.inputCode5.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.inputCode6.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        
        // Apply MPIN field tint color
        binding.inputCode1.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.inputCode2.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.inputCode3.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.inputCode4.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.inputCode5.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        binding.inputCode6.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        
        // Apply Icon Tint
        viewStyler.applyIconTint(context, binding.touchIcon);
        viewStyler.applyIconTint(context, binding.faceIcon);
        viewStyler.applyIconTint(context, binding.switchIcon);
        
        binding.touchText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.faceText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.switchText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        
        viewStyler.applyIconTint(context, binding.aboutUsTabIcon);
        viewStyler.applyIconTint(context, binding.contactUsTabIcon);
        viewStyler.applyIconTint(context, binding.newAccountIcon);
        
        binding.aboutUsTabText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.contactUsTabText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.newAccountText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        
        binding.versionCode.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.termsAndCondition.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.privacyPolicy.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        viewStyler.applyButtonGravity(context, binding.btnResetMpin, "start");
        viewStyler.applyButtonGravity(context, binding.chooseLanguage, "start");
        binding.loginUsingMpinText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }
    
    /**
     * An empty code returns at once. Otherwise the code is saved, this activity finishes and a
     * fresh LoginActivity starts with status "fromothers", so the new locale takes effect when the
     * screen is rebuilt. Any exception is swallowed.
     */
    private void applyLocale(String locale) {
        try {
            if(locale.equalsIgnoreCase(""))
            {
                return;
            }
            saveLocale(locale);
            finish();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("status", "fromothers");
            context.startActivity(intent);
            
            LocaleHelper.setLocale(getBaseContext(), locale);
        } catch (Exception e) {
        }
        
    }
    
    /**
     * List positions must match the indices loadLocaleIndex assigns, from English at 0 to Bengali
     * at 9. When bankCode is BANKB, only the first three entries are added.
     */
    private void showLanguageDialog() {
        loadLocaleIndex();
        
        ArrayList<LanguageItem> languages = new ArrayList<>();
        languages.add(new LanguageItem("English", "English", "en"));
        languages.add(new LanguageItem("Hindi", "हिंदी", "hi"));
        languages.add(new LanguageItem("Kannada", "ಕನ್ನಡ", "kn"));
        if (!bankCode.equalsIgnoreCase("BANKB")) {
            languages.add(new LanguageItem("Tamil", "தமிழ்", "ta"));
            languages.add(new LanguageItem("Telugu", "తెలుగు", "te"));
            languages.add(new LanguageItem("Marathi", "मराठी", "mr"));
            languages.add(new LanguageItem("Gujarathi", "ગુજરાતી", "gu"));
            languages.add(new LanguageItem("Malayalam", "മലയാളം", "ml"));
            languages.add(new LanguageItem("Urdu", "اردو", "ur"));
            languages.add(new LanguageItem("Bengali", "বাংলা", "bn"));
        }
        
        View dialogView = View.inflate(context, R.layout.alert_change_langauge, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        
        Button btnContinue = dialogView.findViewById(R.id.btn_continue);
        dialogView.findViewById(R.id.img_close).setOnClickListener(this::onLanguageDialogClose);
        btnContinue.setOnClickListener(this::onLanguageConfirm);
        
        RecyclerView recyclerView = dialogView.findViewById(R.id.recycle_langague);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Styles the Continue button with continueLabel before the adapter is attached.
        sessionStore.setButtonColor(btnContinue, continueLabel);
        recyclerView.setAdapter(new LanguageAdapter(languages, localeListener, localeIndex));
        
        // Any dialog still open is closed before the shared reference is replaced, so it cannot be
        // left on screen without a handle.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        
        dialog = builder.create();
        dialog.show();
    }
    
    /*
        load current index language
    */
    private void loadLocaleIndex() {
        
        // Priority 1: Use saved preference
        if (!localePreferences.getString("Saved Locale", "").isEmpty()) {
            // A saved code maps to its row in the language list, for example "ta" gives 3. A saved
            // code with no match falls through to the default of 0.
            String saved = localePreferences.getString("Saved Locale", "");
            
            if (saved.equalsIgnoreCase("en")) {
                localeIndex = 0;
                return;
            }
            if (saved.equalsIgnoreCase("hi")) {
                localeIndex = 1;
                return;
            }
            if (saved.equalsIgnoreCase("kn")) {
                localeIndex = 2;
                return;
            }
            if (saved.equalsIgnoreCase("ta")) {
                localeIndex = 3;
                return;
            }
            if (saved.equalsIgnoreCase("te")) {
                localeIndex = 4;
                return;
            }
            if (saved.equalsIgnoreCase("mr")) {
                localeIndex = 5;
                return;
            }
            if (saved.equalsIgnoreCase("gu")) {
                localeIndex = 6;
                return;
            }
            if (saved.equalsIgnoreCase("ml")) {
                localeIndex = 7;
                return;
            }
            if (saved.equalsIgnoreCase("ur")) {
                localeIndex = 8;
                return;
            }
            if (saved.equalsIgnoreCase("bn")) {
                localeIndex = 9;
                return;
            }
            
        } else if (!LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
            // Reached only when nothing is saved and the current language is not English. The
            // current language is fetched again for each comparison, and a code with no match
            // falls through to 0.
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("hi")) {
                localeIndex = 1;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("kn")) {
                localeIndex = 2;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ta")) {
                localeIndex = 3;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("te")) {
                localeIndex = 4;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("mr")) {
                localeIndex = 5;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("gu")) {
                localeIndex = 6;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ml")) {
                localeIndex = 7;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("ur")) {
                localeIndex = 8;
                return;
            }
            if (LocaleHelper.getLanguage(this).equalsIgnoreCase("bn")) {
                localeIndex = 9;
                return;
            }
            
        }
        
        // Default fallback
        localeIndex = 0;
    }
    
    
    /**
     * Writing "" into each field gives its watcher a length of 0, so clearing does not move
     * currentIndex. The loop then re-enables only the first field. setupMpinFields must already
     * have run, or get(0) throws.
     */
    private void clearMpinFields() {
        for (int k = 0; k < mpinFields.size(); k++) {
            EditText field = mpinFields.get(k);
            field.setText("");
            field.setEnabled(k == 0); // Enable only the first field
        }
        currentIndex = 0; // Reset current index
        mpinFields.get(0).requestFocus(); // Focus on the first field
    }
    
    private void disableKeyboard(EditText editText) {
        // Disable default keyboard
        editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setTextIsSelectable(false);
        editText.setShowSoftInputOnFocus(false); // <--- this prevents keyboard
        editText.setTextIsSelectable(false);
        editText.setLongClickable(false);
    }
    
    private void showToast(String data) {
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * On success, MTPINNumberActivity opens in forget-MPIN mode with status NEW_MPIN so that a new
     * MPIN can be set. On failure a fixed alert is shown. The progress spinner is hidden on both
     * paths.
     */
    private void handleMpinResult(String message, boolean success) {
        DialogUtils.hideProgress();
        if (success) {
            Intent intent = new Intent(context, MTPINNumberActivity.class);
            intent.putExtra(PinExtraKey.SELECT_PIN.getValue(), PinExtraKey.FORGET_MPIN.getValue());
            intent.putExtra("status", PinExtraKey.NEW_MPIN.getValue());
            startActivity(intent);
        } else {
            DialogUtils.hideProgress();
            messageDialog.showAlertOnUiThread(
                    context,
                    "Unable to process your request at the moment. validation failed.",
                    "Try Again Later",
                    R.drawable.icon_error_symbol,
                    ""
            );
            
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadPreferences must come first, because setupHeader reads headerText and setupScreen
        // reads scrambledKeypad and enabledFeatures. The fingerprint click listener is bound in
        // setupScreen before setupBiometric creates biometricPrompt. That order works because no
        // click can arrive before onCreate returns.
        super.onCreate(savedInstanceState);
        
        context = this;
        binding = LoginActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        
        loadPreferences();
        setupHeader();
        setupScreen();
        loadingHelper.logout(context, false, sessionExpiredMessage);
        setupBiometric();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view binding is released here, so callbacks that run after destroy must not touch
        // it.
        binding = null;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Hides any progress spinner when the screen stops, so it is not left on top of the next
        // screen.
        DialogUtils.hideProgress();
    }
    
    /* ===============================
       SETUP
       =============================== */
    
    private void loadPreferences() {
        
        // Mode 0 for the locale preferences is MODE_PRIVATE. Everything read here feeds
        // setupHeader, setupScreen and the login request, which is why onCreate calls this first.
        scrambledKeypad = validator.isServiceListed(
                context,
                "MOB_NF_SCRAMKEY"
        );
        termsText = AppPreferences.getTermsAndCondition(context);
        bankCode = "BANKA";
        localePreferences = getSharedPreferences("Locale Preference", 0);
        
        debitCardLinked = AppPreferences.getMobSecurityQuestionByCard(context);
        aadharLinked = AppPreferences.getMobSecurityQuestionByAadhar(context);
        
        imeiNumber = cryptoHelper.decryptWithKey(
                context, AppPreferences.getMobileImei(context)
        );
        customerNumber = cryptoHelper.decryptWithKey(
                context, AppPreferences.getCifNumber(context)
        );
        
        enabledFeatures = cryptoHelper.decryptWithKey(
                context, AppPreferences.getAllUserService(context)
        );
        headerText = cryptoHelper.decryptWithKey(
                context, AppPreferences.getFirstLastName(context)
        );
        continueLabel = AppPreferences.getHeaderLight(context);
        // The session_expired extra is kept only when it is non-empty; otherwise an empty string
        // is stored.
        sessionExpiredMessage = (validator.isNotEmpty(getIntent().getStringExtra("session_expired")))? getIntent().getStringExtra("session_expired") : "";
        
        
        
    }
    
    private void setupHeader() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The status bar takes the darker shade, and the header gradient below runs from the
        // darker to the lighter shade.
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        
        // 1️⃣ Set bank logo
        binding.bankHeaderLayout.logoImage.setImageResource(logoLoader.getLogoResource(context));
        binding.bankHeaderLayout.bankNameText.setText(cryptoHelper.decryptWithKey(
                context, AppPreferences.getAppBankName(context)
        ));
        
        binding.bankHeaderLayout.menuIcon.setVisibility(View.VISIBLE);
        
        // A rectangle logo hides the bank name text; any other logo shape shows it.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.bankHeaderLayout.bankNameText.setVisibility(View.GONE);
        } else {
            binding.bankHeaderLayout.bankNameText.setVisibility(View.VISIBLE);
        }
        
        View rootView = binding.bankHeaderLayout.getRootView();
        rootView.setBackground(viewStyler.createGradient(
                context,
                AppPreferences.getBankDarkerShade(context),
                AppPreferences.getBankLighterShade(context)
        ));
        
        binding.bankHeaderLayout.notificationIcon.setVisibility(View.GONE);
        // The menu icon stays visible but is made almost transparent, while the notification,
        // logout and profile icons are hidden.
        binding.bankHeaderLayout.menuIcon.setAlpha(0.1f);
        binding.bankHeaderLayout.logoutIcon.setVisibility(View.GONE);
        binding.bankHeaderLayout.profileIcon.setVisibility(View.GONE);
        binding.bankHeaderLayout.userNameText.setText(headerText);
        binding.bankHeaderLayout.userNameText.setVisibility(View.VISIBLE);
        binding.bankHeaderLayout.welcomeLayout.setVisibility(View.VISIBLE);
        // Load the logo once the layout is ready
        binding.bankHeaderLayout.logoImage.post(this::loadLogo);
    }
    
    
    private void setupScreen() {
        binding.chooseLanguage.setVisibility(View.VISIBLE);
        
        // The reset-MPIN button appears only when the FORGET_MPIN service code is allowed.
        binding.btnResetMpin.setVisibility(
                validator.isServiceAllowed(
                        context,
                        ServiceCategory.FORGET_MPIN.getCode()
                ) ? View.VISIBLE : View.GONE
        );
        // The fields must exist before the keypad is attached, because the keypad's digit, clear
        // and delete callbacks all index into mpinFields.
        setupMpinFields();
        
        if (scrambledKeypad) {
            pinPadHelper.attachKeypad(
                    context,
                    binding.gridKeypad,
                    this::appendDigit,
                    this::clearMpinFields,
                    this::deleteDigit
            );
        }
        
        // Visibility follows isFingerprintEnabled, while the face ID container is always hidden.
        binding.fingerPrintContainer.setVisibility(
                isFingerprintEnabled() ? View.VISIBLE : View.GONE
        );
        
        binding.faceIdContainer.setVisibility(
                 View.GONE
        );
        
        binding.versionCode.setText("Version 1.3.3");
        bindClickListeners();
        applyThemeColors();
    }
    
    /**
     * The switch-account and new-account buttons both lead to navigateNext.
     */
    private void onContinueClick(View v) {
        navigateNext();
    }
    
    private void onRegisterClick(View v) {
        navigateNext();
    }
    
    private void onLanguageClick(View v) {
        showLanguageDialog();
    }
    
    private void onSiteLinkClick(View v) {
        openSiteLink();
    }
    
    private void onSupportClick(View v) {
        openSupportLink();
    }
    
    private void onForgotClick(View v) {
        showForgotMpinOptions();
    }
    
    private void onBiometricClick(View v) {
        // Opens the system biometric sheet. The outcome arrives in the callbacks set up in
        // setupBiometric.
        biometricPrompt.authenticate(promptInfo);
    }
    
    private void bindClickListeners() {
        
        binding.switchDifferentAccount.setOnClickListener(this::onContinueClick);
        binding.newAccount.setOnClickListener(this::onRegisterClick);
        binding.chooseLanguage.setOnClickListener(this::onLanguageClick);
        binding.aboutUsTab.setOnClickListener(this::onSiteLinkClick);
        binding.contactUsTab.setOnClickListener(this::onSupportClick);
        binding.btnResetMpin.setOnClickListener(this::onForgotClick);
        binding.termsAndCondition.setOnClickListener(this::onTermsButtonClick);
        
        binding.fingerPrintContainer.setOnClickListener(this::onBiometricClick);
    }
    
    private void setupBiometric() {
        // Callbacks run on the main executor, so they can show toasts and dialogs directly. An
        // authentication error only calls super and shows nothing. A failed attempt shows a toast
        // while the prompt stays open.
        Executor executor = ContextCompat.getMainExecutor(this);
        
        biometricPrompt = new BiometricPrompt(this, executor,
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                    }
                    
                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                        Toast.makeText(
                                getApplicationContext(),
                                "Authentication failed. Please try entering your MPIN.",
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                    
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        Toast.makeText(
                                getApplicationContext(),
                                "Authentication successful!",
                                Toast.LENGTH_SHORT
                        ).show();
                        // On success the progress spinner is shown and requestLogin is called with
                        // a fixed literal as the MPIN and the biometric flag set, which selects
                        // the biometric login endpoint.
                        DialogUtils.showProgress(context);
                        requestLogin("123987", true);
                    }
                });
        
        // The negative button text is required, because PromptInfo.Builder.build throws without it
        // unless device credentials are allowed.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Biometric Authentication")
                .setNegativeButtonText("Enter MPIN")
                .build();
    }
    
    @SuppressLint("ClickableViewAccessibility")
    private void setupMpinFields() {
        // The list is cleared first so that running setup again cannot leave twelve fields or
        // duplicate entries.
        mpinFields.clear();
        mpinFields.add(binding.inputCode1);
        mpinFields.add(binding.inputCode2);
        mpinFields.add(binding.inputCode3);
        mpinFields.add(binding.inputCode4);
        mpinFields.add(binding.inputCode5);
        mpinFields.add(binding.inputCode6);
        
        if (scrambledKeypad) {
            for (EditText field : mpinFields) {
                disableKeyboard(field); // Disable default keyboard
            }
            binding.gridKeyClose.setOnClickListener(this::hideKeyboardPanel); // Custom keypad
        }
        
        for (int i = 0; i < mpinFields.size(); i++) {
            // index is captured per field, so each listener knows its own position regardless of
            // later changes to currentIndex.
            final int index = i;
            EditText currentField = mpinFields.get(i);
            
            // Initialize field states
            if (i == 0) {
                currentField.setEnabled(true); // First box enabled
            } else {
                currentField.setEnabled(false); // Disable other initially
            }
            
            // PinMaskTransformation changes how each digit is displayed in the field.
            currentField.setTransformationMethod(new PinMaskTransformation());
            
            if (scrambledKeypad) {
                
                // Keep focus on the current editable field
                currentField.setOnFocusChangeListener(
                        (v, hasFocus) ->
                                onMpinFocusChanged(index, currentField, v, hasFocus)
                );
                
                // Show the custom keypad on touch
                currentField.setOnTouchListener(
                        (v, event) ->
                                onMpinTouch(index, currentField, v, event)
                );
            }
            
            // Handle text input
            currentField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only a length of 1 counts as a new digit, so the cleared text written by the
                    // delete paths does not advance anything. For example, a digit landing in
                    // field 5 calls submitMpin and hides the custom keypad instead of advancing.
                    if (s.length() == 1) {
                        if (index < mpinFields.size() - 1) {
                            currentIndex = index + 1;
                            // Enable next field and focus on it
                            mpinFields.get(currentIndex).setEnabled(true);
                            mpinFields.get(currentIndex).requestFocus();
                        } else {
                            // This is last digit
                            submitMpin();
                            if (scrambledKeypad) binding.gridKeypad.setVisibility(View.GONE);
                        }
                    }
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            
            // Handle key press for backspace (DEL)
            currentField.setOnKeyListener(
                    (v, keyCode, event) ->
                            onMpinKey(currentField, v, keyCode, event)
            );
        }
    }
    
    private void showTermsDialog() {
        // setCancelable(false) means the close icon, through dismissDialog, is the only way out of
        // the terms dialog. A dialog is created only while the activity is not finishing.
        View dialogView = View.inflate(context, R.layout.alert_custom_termscondition, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialogView.findViewById(R.id.img_close).setOnClickListener(this::dismissDialog);
        TextView termsTextView = dialogView.findViewById(R.id.text_terms);
        termsTextView.setText(termsText);
        
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
        
        if (!((Activity) context).isFinishing()) {
            dialog = builder.create();
            dialog.show();
        }
    }
    
    private void submitMpin() {
        // Each field's trimmed text is appended in order, and an empty field stops with a toast.
        // The separate length check of 6 rejects a field holding more than one character. A
        // request is sent only when checkConnection returns 0; otherwise this method sends
        // nothing.
        StringBuilder mpinBuilder = new StringBuilder();
        for (EditText editText : mpinFields) {
            String digit = editText.getText().toString().trim();
            if (digit.isEmpty()) {
                showToast("Enter the complete 6-digit MPIN to proceed");
                return;
            }
            mpinBuilder.append(digit);
        }
        
        String mpin = mpinBuilder.toString();
        if (mpin.length() == 6) {
            if (attemptTracker.checkConnection(context) == 0) {
                sessionStore.hideKeyboard(context);
                DialogUtils.showProgress(context);
                requestLogin(mpin, false);
            }
        } else {
            showToast("Enter the complete 6-digit MPIN to proceed");
        }
    }
    
    /* ===============================
       ACTIVITY RESULTS
       =============================== */
    private void openAadharValidation() {
        Intent intent = new Intent(this, AadharValidationActivity.class);
        // The validation screen receives the decrypted CIF and mobile number and type RESET. Its
        // result returns through aadharLauncher.
        intent.putExtra("CIFNUMBER", cryptoHelper.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        intent.putExtra("MOBILENUMBER", cryptoHelper.decryptWithKey(context, AppPreferences.getMobileNo(context)));
        intent.putExtra("TYPE", "RESET");
        aadharLauncher.launch(intent);
    }
    
    private void openDebitCardValidation() {
        Intent intent = new Intent(this, ValidateDebitCardActivity.class);
        // Opens card validation in MPIN mode with the decrypted mobile and CIF numbers. Its result
        // returns through debitCardLauncher.
        intent.putExtra("MOBILENUMBER", cryptoHelper.decryptWithKey(context, AppPreferences.getMobileNo(context)));
        intent.putExtra("CIFNUMBER", cryptoHelper.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        intent.putExtra("STATUS", "VALIDATION");
        intent.putExtra("validationType", "MPIN");
        debitCardLauncher.launch(intent);
    }
    
    
    /* ===============================
       NETWORK
       =============================== */
    private void requestLogin(String mpin, boolean isForBiometric) {
        // The IMEI, MPIN and request timestamp are put into one JSON object that is encrypted as a
        // single string. isForBiometric only chooses between the biometric and the MPIN login
        // endpoints.
        String date = DateUtils.getTimestamp("requestdate");
        
        Map<String, String> data = new HashMap<>();
        data.put("imeiNumber", imeiNumber);
        data.put("mpin", mpin);
        data.put("requestDate", date);
        
        String encrypted = cryptoHelper.encryptWithKey(context, new JSONObject(data).toString());
        
        String endpoint = (isForBiometric
                ? ApiEndpoint.LOGIN_BIOMETRIC_MOB
                : ApiEndpoint.LOGIN_MOB).getPath();
        
        apiClient.sendRequest(context, endpoint, encrypted, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                // The response is decrypted before any check. Bodies starting with "alert" or
                // "error", in any case, are shown from character 7 onward; any other body is
                // treated as user-details JSON.
                String decrypted = cryptoHelper.decryptWithKey(context, response);
                
                DialogUtils.hideProgress();
                
                if (decrypted.toLowerCase().startsWith("alert")) {
                    // The "Enter MPIN again" label sends onDialogAction to logout. An expired MPIN
                    // opens NAP straight away to change the PIN. Any other alert uses "Ok", which
                    // makes onDialogAction clear the fields.
                    if (decrypted.contains("You are Already Logged In")) {
                        messageDialog.showAlertOnUiThread(
                                context,
                                cryptoHelper.safeSubstring(decrypted, 7, decrypted.length()),
                                "Enter MPIN again",
                                R.drawable.icon_error_symbol,
                                "#200:AL:LA"
                        );
                    } else if (decrypted.contains("MPIN has been expired")) {
                        Intent intent = new Intent(context, NAP.class);
                        intent.putExtra("FromWhichPage", "expirempass");
                        intent.putExtra("FromBack", "changepin");
                        startActivity(intent);
                    } else {
                        messageDialog.showAlertOnUiThread(
                                context,
                                cryptoHelper.safeSubstring(decrypted, 7, decrypted.length()),
                                "Ok",
                                R.drawable.icon_error_symbol,
                                "#200:AL:2ND:LA"
                        );
                    }
                } else if (decrypted.toLowerCase().startsWith("error")) {
                    messageDialog.showAlertOnUiThread(
                            context,
                            cryptoHelper.safeSubstring(decrypted, 7, decrypted.length()),
                            "Retry Later",
                            R.drawable.icon_error_symbol,
                            "#200:ER:GUD:API:LA"
                    );
                } else {
                    // The decrypted JSON is parsed with Gson and also stored encrypted in full
                    // before handleLoginSuccess checks the customer number.
                    GetUserDetailsResponse userDetails =
                            gson.fromJson(decrypted, GetUserDetailsResponse.class);
                    
                    AppPreferences.setUserDetails(context,
                            cryptoHelper.encryptWithKey(context, decrypted)
                    );
                    
                    handleLoginSuccess(userDetails.getUserConfigurationDTO());
                    // Returning here skips the clearMpinFields below, which runs only after an
                    // alert or error response.
                    return;
                }
                
                clearMpinFields();
            }
            
            @Override
            public void onError(String error) {
                // onError and onFailure both hide the spinner first. onFailure shows the styled
                // message it receives, while onError shows a generic one.
                DialogUtils.hideProgress();
                messageDialog.showAlertOnUiThread(
                        context,
                        getString(R.string.some_thing_went_wrong),
                        "Close",
                        R.drawable.icon_error_symbol,
                        "#___:API_GUD:NWA"
                );
            }
            
            @Override
            public void onFailure(SpannableString error) {
                DialogUtils.hideProgress();
                messageDialog.showSpannableAlert(
                        context,
                        error,
                        "Try Again Later",
                        R.drawable.icon_error_symbol,
                        ""
                );
            }
        });
    }

    
    /* ===============================
       BIOMETRIC
       =============================== */
    
    public boolean isFingerprintEnabled() {
        // All three must hold: the fingerprint service is listed, the user's fingerprint flag is
        // "1", and the device reports biometrics as available.
        return enabledFeatures.contains("MOB_NF_FingerPrint")
                && AppPreferences.getFingerPrintEnabled(context).equalsIgnoreCase("1")
                && validator.isBiometricAvailable(context);
    }
    
    public void navigateNext() {
        // With SIM binding enabled, the binding status and SIM ID are cleared and the task is
        // reset into BaseUIActivity. Otherwise registration opens. This screen finishes in both
        // cases.
        if (validator.isSimBindingEnabled(context)) {
            AppPreferences.setSimBindingStatus(context, false);
            AppPreferences.setSimId(context, null);
            Intent intent = new Intent(context, BaseUIActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            showToast("clicked");
            startActivity(new Intent(this, RegistrationActivity.class));
            
        }
        finish();
    }
    
    /* ===============================
       DIALOG CALLBACK
       =============================== */
    
    @Override
    public void onDialogAction(String actionType) {
        // The first matching label wins, so the order of the checks matters. The "ERROR" prefix
        // test is case-sensitive, while "Ok" and the service names are compared ignoring case.
        // Chooser picks from showForgotMpinOptions arrive here by their item names.
        if (actionType.equalsIgnoreCase(getString(R.string.try_again_later)) ||
                actionType.equalsIgnoreCase(getString(R.string.retry_))) {
            Intent intent = new Intent(context, BaseUIActivity.class);
            intent.putExtra("classType", "WelcomeScreen");
            startActivity(intent);
            finish();
        } else if (actionType.toLowerCase().contains("mpin has been expired")) {
            Intent intent = new Intent(context, NAP.class);
            intent.putExtra("FromWhichPage", "loginepass");
            startActivity(intent);
        } else if (actionType.startsWith("ERROR") || actionType.equalsIgnoreCase("Ok")) {
            clearMpinFields();
        } else if (actionType.startsWith("Enter MPIN again")) {
            loadingHelper.logout(context, false, "");
        }else if (actionType.equalsIgnoreCase("Debit Card")) {
            openDebitCardValidation();
        } else if (actionType.equalsIgnoreCase("Aadhar Card")) {
            openAadharValidation();
        } else if (actionType.equalsIgnoreCase("Security Question")) {
            Intent i = new Intent(this, SecurityQuestionActivity.class);
            i.putExtra(PinExtraKey.SECURITY_QUESTION.getValue(), PinExtraKey.CHECK_SECURITY_QUESTION.getValue());
            securityQuestionLauncher.launch(i);
        }
    }
    
    private void handleMpinResult(ActivityResult result) {
        
        // The spinner is shown before the result is inspected. A result that is not OK or has no
        // data hides it again, for example when the user backs out of validation. Otherwise the
        // String overload hides it.
        DialogUtils.showProgress(context);
        
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            
            // A missing responseStatus extra counts as a failure.
            boolean status = result.getData().getBooleanExtra("responseStatus", false);
            String message = result.getData().getStringExtra("success message");
            
            handleMpinResult(message, status);
            
        } else {
            DialogUtils.hideProgress();
        }
    }
    
    /* ===============================
       EVENT HANDLERS
       =============================== */
    
    private void onLanguageDialogClose(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
    
    private void onLanguageConfirm(View v) {
        // The chosen locale is applied only when the dialog was still showing, so a second tap
        // after closing does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            applyLocale(selectedLocale);
        }
    }
    
    
    /**
     * The Aadhar, debit card and security question results all share one handler, so each
     * validation screen must return the same responseStatus extra.
     */
    private void onAadharResult(ActivityResult result) {
        handleMpinResult(result);
    }
    
    
    private void onDebitCardResult(ActivityResult result) {
        handleMpinResult(result);
    }
    
    private void onSecurityQuestionResult(ActivityResult result) {
        handleMpinResult(result);
    }
    
    
}
