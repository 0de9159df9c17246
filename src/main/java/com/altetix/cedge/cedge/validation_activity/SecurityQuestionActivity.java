/*
 * Shows a screen where the user picks three security questions from fixed lists, types an answer
 * to each, and submits them encrypted to a server. An intent extra chooses whether the answers are
 * being set or checked. onCreate reads that extra, fills the question lists, styles the header,
 * binds the dropdowns and the submit button, and registers back handling. Submitting builds a JSON
 * body with the customer number and all six fields, encrypts it and sends it. The reply is
 * decrypted and either shows a dialog or, on a passed check, returns RESULT_OK to the caller; a
 * set-flow success dialog leads through onDialogAction to the login screen.
 */
package com.altetix.cedge.cedge.validation_activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.new_activity.LoginActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.AppPreferences;
import unnamed.BackPressHandler;
import unnamed.BankApiClient;
import unnamed.ValueChecker;
import unnamed.DialogActionListener;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.DisplayFormatter;
import unnamed.LogoHelper;
import unnamed.NetworkChecker;
import unnamed.PinExtraKey;
import unnamed.SecurityQuestionBinding;
import unnamed.ApiEndpoint;
import unnamed.ThemeHelper;

public class SecurityQuestionActivity extends AppCompatActivity implements DialogActionListener {
    private SecurityQuestionBinding binding;
    private Context context;
    private final LogoHelper imageHelper = new LogoHelper();
    private final DisplayFormatter cipher = new DisplayFormatter();
    private final ThemeHelper backgroundHelper = new ThemeHelper();
    private final ValueChecker validator = new ValueChecker();
    private final BankApiClient apiClient = new BankApiClient();
    private final DialogHelper dialogHelper = new DialogHelper();
    private final NetworkChecker storageHelper = new NetworkChecker();
    private final Gson gson = new Gson();
    private final BackPressHandler backHandler = new BackPressHandler();
    private final List<String> biographyQuestions = new ArrayList<>();
    private final List<String> personalQuestions = new ArrayList<>();
    private final List<String> favoriteQuestions = new ArrayList<>();
    /**
     * Starts empty so the equalsIgnoreCase calls in setupViews and submitAnswers never see null
     * when onCreate finds no usable extra.
     */
    private String flowType = "";

    private Map<String, String> valueMap = new HashMap<>();

    /**
     * Covers only the second and third question-answer pairs; isFormValid adds the first pair, so
     * all six fields must be non-empty before anything is sent.
     */
    private boolean allAnswersFilled() {
        return validator.isNotEmpty(binding.answerTwo.getText().toString())
                && validator.isNotEmpty(binding.answerThree.getText().toString())
                && validator.isNotEmpty(binding.questionTwo.getText().toString())
                && validator.isNotEmpty(binding.questionThree.getText().toString());
    }

    private void loadLogo() {
        imageHelper.loadLogo(
                binding.header.logoImage,
                getString(R.string.logo_shape),
                context
        );
    }

    /**
     * Submit handler: a complete form goes straight to the network call; otherwise only a warning
     * dialog is shown and nothing is sent.
     */
    private void onSubmitClick(View view) {
        if (isFormValid()) {
            submitAnswers();
        } else {
            dialogHelper.showAlertOnUiThread(
                    context,
                    "Please make sure all Questions are selected and Answered before submitting. Double-check and try again!",
                    "OK",
                    R.drawable.icon_warning,
                    ""
            );
        }
    }

    /**
     * Opens the suggestion list on a plain tap, so the user can choose a question without typing a
     * filter first.
     */
    private static void showDropDown(AutoCompleteTextView view, View v) {
        view.showDropDown();
    }

    /**
     * Appends to the three lists and is called once, from onCreate. A second call on the same
     * instance would add every question again and duplicate the dropdown entries.
     */
    private void loadQuestions() {
        // favorite
        favoriteQuestions.add("What is your favourite animal?");
        favoriteQuestions.add("Name your best friend?");
        favoriteQuestions.add("Do you like Yoga, Yes or No?");
        favoriteQuestions.add("What is your favourite food?");
        favoriteQuestions.add("What is your lucky number?");

        // personal
        personalQuestions.add("How many siblings do you have?");
        personalQuestions.add("Are you student?");
        personalQuestions.add("What is your hobby?");
        personalQuestions.add("What is your surname?");
        personalQuestions.add("What is date of birth?");

        //biography
        biographyQuestions.add("What is your nick name?");
        biographyQuestions.add("What is your birth place?");
        biographyQuestions.add("What is your native place?");
        biographyQuestions.add("What is your home town?");
        biographyQuestions.add("What is your mother's name?");
    }

    /**
     * The suppression covers the literal title and subtitle strings set on the header below.
     */
    @SuppressLint("SetTextI18n")
    private void setupViews() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Color.parseColor throws IllegalArgumentException if the stored shade is not a valid
        // color string, so the bank colors must be stored in a parseable form such as "#RRGGBB".
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(this.context)));

        binding.header.logoImage.setImageResource(imageHelper.getLogoResource(this.context));
        // The stored bank name goes through decryptWithKey before it is shown.
        binding.header.bankNameText.setText(cipher.decryptWithKey(context, AppPreferences.getAppBankName(context)));
        // A rectangular logo hides the bank name text; any other shape shows it.
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.header.bankNameText.setVisibility(View.GONE);
        } else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }
        if (getString(R.string.logo_shape).equalsIgnoreCase("rectangle")) {
            binding.header.bankNameText.setVisibility(View.GONE);
        } else {
            binding.header.bankNameText.setVisibility(View.VISIBLE);
        }
        binding.header.getRoot().setBackground(backgroundHelper.createGradient(this.context,
                AppPreferences.getBankDarkerShade(context),
                AppPreferences.getBankLighterShade(context))
        );

        binding.header.titleText.setVisibility(View.VISIBLE);
        binding.header.subtitleText.setVisibility(View.VISIBLE);
        // Text Changes
        if (flowType.equalsIgnoreCase(PinExtraKey.SET_SECURITY_QUESTION.getValue())) {
            binding.header.titleText.setText("Set up your security question");
            binding.header.subtitleText.setVisibility(View.GONE);
        } else {
            binding.header.titleText.setText("Security Question");
            binding.header.subtitleText.setText("Select a security question and answer to help\nrecover your account.");
        }
        //image set
        binding.header.headerImage.setImageResource(R.drawable.security_doc);

        // other unused views
        binding.header.backButton.setVisibility(View.GONE);
        binding.header.actionButton.setVisibility(View.GONE);

        // Posting defers loadLogo until after onCreate returns and the logo view is attached,
        // rather than loading it during setup.
        binding.header.logoImage.post(this::loadLogo);
    }

    /**
     * Besides colors, this binds each dropdown to its list (question one to biography, two to
     * personal, three to favorite) and wires the submit button. It depends on loadQuestions having
     * filled the lists first.
     */
    private void applyColors() {
        // dropdown click
        bindQuestions(binding.questionOne, biographyQuestions);
        setDropDownOnClick(binding.questionOne);

        bindQuestions(binding.questionTwo, personalQuestions);
        setDropDownOnClick(binding.questionTwo);

        bindQuestions(binding.questionThree, favoriteQuestions);
        setDropDownOnClick(binding.questionThree);

        //button
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        // tv color
        binding.questionLabelOne.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.questionLayoutOne.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.questionLabelTwo.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.questionLayoutTwo.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.questionLabelThree.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.questionLayoutThree.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        //edit text color
        binding.answerOne.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.answerLayoutOne.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.answerTwo.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.answerLayoutTwo.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        binding.answerThree.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.answerLayoutThree.setBoxStrokeColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        //Button
        binding.submitButton.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        // Forces the second and third rows visible, because the form and its validation always
        // expect three question-answer pairs.
        binding.questionLayoutTwo.setVisibility(View.VISIBLE);
        binding.questionLayoutThree.setVisibility(View.VISIBLE);
        binding.answerLayoutTwo.setVisibility(View.VISIBLE);
        binding.answerLayoutThree.setVisibility(View.VISIBLE);
        binding.questionLabelTwo.setVisibility(View.VISIBLE);
        binding.questionLabelThree.setVisibility(View.VISIBLE);
    }

    /**
     * Each dropdown gets its own adapter over the given list, shown with the platform's one-line
     * dropdown item layout.
     */
    private void bindQuestions(AutoCompleteTextView view, List<String> list) {
        view.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, list));
    }

    private void setDropDownOnClick(AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.setOnClickListener(v -> showDropDown(autoCompleteTextView, v));
    }

    /**
     * Any exception thrown while reading the fields counts as an invalid form, so the user sees
     * the warning instead of a crash.
     */
    private boolean isFormValid() {
        try {
            return validator.isNotEmpty(binding.answerOne.getText().toString()) && validator.isNotEmpty(binding.questionOne.getText().toString()) && allAnswersFilled();
        } catch (Exception e) {
            return false;
        }
    }

    public void submitAnswers() {
        String mapString;
        String check_status;
        String set_status;
//server check status
        set_status = ApiEndpoint.SET_SECURITY_QUESTIONS_MOB.getPath();

        // Only the check flow uses the check endpoint; every other flow value, including the empty
        // default, posts to the set endpoint.
        if (flowType.equalsIgnoreCase(PinExtraKey.CHECK_SECURITY_QUESTION.getValue())) {
            check_status = ApiEndpoint.checkSecQueAns_MOB.getPath();
        } else {
            check_status = set_status;
        }


        Map<String, String> map = new HashMap<>();
        // The stored CIF value is passed through decryptWithKey before it goes into the request
        // body.
        map.put("cifNumber", cipher.decryptWithKey(context, AppPreferences.getCifNumber(context)));
        map.put("secQuest1", binding.questionOne.getText().toString());
        map.put("ansQuest1", binding.answerOne.getText().toString());
        map.put("secQuest2", binding.questionTwo.getText().toString());
        map.put("secQuest3", binding.questionThree.getText().toString());
        map.put("ansQuest2", binding.answerTwo.getText().toString());
        map.put("ansQuest3", binding.answerThree.getText().toString());

        // The whole body is serialized to JSON and encrypted as one string; the plain answers are
        // never sent as they are.
        mapString = cipher.encryptWithKey(context, new JSONObject(map).toString());
        // only the field names are logged, the answers stay out of the log
        Log.i(flowType, "data: " + map.keySet());
        // Every callback path calls DialogUtils.hideProgress before showing a result, so the
        // progress indicator is cleared on failure, error and success alike.
        apiClient.sendRequest(context, check_status, mapString, new ApiCallback() {
            @Override
            public void onFailure(SpannableString spannableString) {
                DialogUtils.hideProgress();
                dialogHelper.showSpannableAlert(context, spannableString, "Try Again Later", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onError(String string) {
                DialogUtils.hideProgress();
                dialogHelper.showAlertOnUiThread(context, string, "Close", R.drawable.icon_error_symbol, "");
            }

            @Override
            public void onSuccess(String s) {
                // The reply arrives encrypted and must be decrypted before any of the prefix or
                // keyword checks below can match.
                s = cipher.decryptWithKey(context, s);
                Log.i(flowType, s);
                String finalS = s;
                // Because && binds tighter than ||, this reads as (starts with "alert" and lacks
                // the update phrase) or starts with "error". Indices 7 to the end span the text
                // after a seven-character prefix such as "Error: ", and that text is the dialog
                // message.
                if (finalS.toLowerCase().startsWith("alert") && !finalS.toLowerCase().contains("security questiones are updated") || finalS.toLowerCase().startsWith("error")) {
                    DialogUtils.hideProgress();
                    dialogHelper.showAlertOnUiThread(context, cipher.safeSubstring(finalS, 7, finalS.length()), "Retry Later", R.drawable.icon_error_symbol, "");
                } else {
                    DialogUtils.hideProgress();

                    boolean status = false;
                    // Success means either the trimmed reply equals "success" ignoring case, or it
                    // contains the update phrase. An "alert" reply that carries the update phrase
                    // gets past the check above and lands here as a success.
                    if (finalS.toLowerCase().trim().equalsIgnoreCase("success") || finalS.toLowerCase().contains("security questiones are updated"))
                        status = true;

                    // Set flow: success shows the confirmation dialog and any other reply shows
                    // the "#SSQF" failure. Check flow: success returns to the caller, and
                    // everything else shows the "#CSQF" failure.
                    if (status && flowType.equalsIgnoreCase(PinExtraKey.SET_SECURITY_QUESTION.getValue())) {
                        dialogHelper.showAlertOnUiThread(context, "M-PIN T-PIN is set Successfully.", "Let’s Go", R.drawable.icon_tick_mark, "");
                    } else if (flowType.equalsIgnoreCase(PinExtraKey.SET_SECURITY_QUESTION.getValue())) {
                        dialogHelper.showAlertOnUiThread(context, "We’re having trouble processing your request right now. Please try again later", "Retry Later", R.drawable.icon_error_symbol, "#SSQF");
                    } else if (status && flowType.equalsIgnoreCase(PinExtraKey.CHECK_SECURITY_QUESTION.getValue())) {
                        // The caller learns of a passed check only through RESULT_OK with
                        // responseStatus set to true. This screen closes without opening anything
                        // else.
                        Intent intent = new Intent();
                        intent.putExtra("responseStatus", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        dialogHelper.showAlertOnUiThread(context, "We’re having trouble processing your request right now. Please try again later", "Retry Later", R.drawable.icon_error_symbol, "#CSQF");
                    }
                }
            }
        });

    }

    @Override
    public void onDialogAction(String s) {
        // Compares against the same label given to the set-flow success dialog's button, so only
        // that confirmation moves on to login; other dialog actions are ignored.
        if (s.equalsIgnoreCase("Let’s Go")) {
            // SIM binding status is only written as true, and only when binding is enabled;
            // otherwise the stored value is left untouched.
            if (validator.isSimBindingEnabled(context)) {
                AppPreferences.setSimBindingStatus(context, true);
            }
            Intent login = new Intent(context, LoginActivity.class);
            // Passes status "fromsplash" to LoginActivity, and finish removes this screen so going
            // back does not return to it.
            login.putExtra("status", "fromsplash");
            startActivity(login);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SecurityQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A missing or empty extra leaves flowType as "", which takes the generic title and the
        // set endpoint.
        flowType = validator.isNotEmpty(getIntent().getStringExtra(PinExtraKey.SECURITY_QUESTION.getValue())) ? getIntent().getStringExtra(PinExtraKey.SECURITY_QUESTION.getValue()) : "";
        Log.i("apiStatusCall", flowType);
        // context must be assigned before setupViews and applyColors, because both read bank
        // preferences through it.
        context = this;
        loadQuestions();
        setupViews();
        applyColors();
        // Back presses are routed to finish, so leaving this screen returns no result to the
        // caller.
        backHandler.register(this, this::finish);
    }
}
