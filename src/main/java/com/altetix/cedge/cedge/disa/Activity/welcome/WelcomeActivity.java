/*
 * Landing screen that sends the user to login, lets them switch language, and shows a slider of
 * promotion banners fetched from the server. onCreate inflates the layout and calls initViews,
 * which binds views and listeners, creates the maps the banners fill, and posts loadPromotions 100
 * ms later. fetchPromotions shows a loading dialog, sends an encrypted empty request, decrypts the
 * reply and passes its promotions array to showPromotions, which builds one slider page per
 * distinct name; tapping a page opens its stored link. Picking a language in the nested
 * LanguageDialog sets the locale, starts the document-list screen and finishes this one.
 */
package com.altetix.cedge.cedge.disa.Activity.welcome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.daimajia.slider.library.SliderLayout;
import com.altetix.cedge.cedge.disa.Activity.instaDigiDocumentRequiredList.InstaDigiDocumentRequiredListActivity;
import com.altetix.cedge.cedge.disa.Activity.login.LoginActivity;
import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActivityGuard;
import unnamed.ApiClient;
import unnamed.ResponseDecryptor;
import unnamed.LocaleHelper;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import unnamed.ToastHelper;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

public class WelcomeActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, com.daimajia.slider.library.Tricks.ViewPagerEx.OnPageChangeListener {

    private ImageView bankLogo;
    private TextView bankNameView;
    SharedPreferences preferences;

    CardView newAccountCard;
    CardView existingAccountCard;

    private Button newAccountButton;
    private Button existingAccountButton;
    /**
     * Scratch holders overwritten for each JSON entry in showPromotions; after the loop they hold
     * the last entry's values.
     */
    String redirectionLink;
    String imagePath;
    String position;
    String name;

    /**
     * Both maps are keyed by promotion name, so a later entry with the same name replaces an
     * earlier one: two entries named "A" give a single page showing the second entry's image and
     * link.
     */
    HashMap<String, String> imagePaths;
    HashMap<String, String> redirectionLinks;
    HashMap<String, Integer> positions;

    SliderLayout slider;
    private TextView subTitleView, changeLanguageView;
    /**
     * Written by the LanguageDialog handlers with the context LocaleHelper returns and its
     * resources.
     */
    Context languageContext;
    Resources localizedResources;

    Intent intent;
    /**
     * Created in initViews and applied in the 401 branch of fetchPromotions.
     */
    SharedPreferences.Editor editor;

    /**
     * Throws JSONException if any entry lacks one of the four fields; entries read before the
     * failing one stay in the maps, but no pages are added because the page loop is never reached.
     * An empty array hides the slider instead.
     */
    private void showPromotions(JSONArray promotions) throws JSONException {
        if (promotions.length() > 0) {
            for (int count = 0; count < promotions.length(); count++) {
                JSONObject object = promotions.getJSONObject(count);

                redirectionLink = object.getString("redirection_link");
                imagePath = object.getString("image_path");
                position = object.getString("position");
                name = object.getString("name");

                imagePaths.put(name, imagePath);
                redirectionLinks.put(name, redirectionLink);
            }


            // HashMap iteration order is unspecified, so pages need not appear in the order the
            // server sent them.
            for (String name : imagePaths.keySet()) {
                BaseSliderView sliderView = new DefaultSliderView(this);


                sliderView
                        .image(imagePaths.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(sliderView1 -> openRedirection(name, sliderView1));

                sliderView.bundle(new Bundle());
                sliderView.getBundle().putString("extra", name);

                slider.addSlider(sliderView);
            }
            slider.setPresetTransformer(SliderLayout.Transformer.Stack);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            // The page-change callbacks this class implements are empty, so registering it has no
            // visible effect.
            slider.addOnPageChangeListener(this);
        } else {
            slider.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog is cancellable and its window background is transparent, so only the loading
     * layout shows over the screen.
     */
    private void fetchPromotions() {
        AlertDialog.Builder materialAlertDialogBuilder = new AlertDialog.Builder(this);
        materialAlertDialogBuilder.setCancelable(true);
        materialAlertDialogBuilder.setView(R.layout.layout_loading_dialog);
        AlertDialog alertDialog = materialAlertDialogBuilder.create();
        //noinspection ConstantConditions
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Shown before the request and dismissed first thing in both onResponse and onFailure, so
        // it closes on every outcome.
        alertDialog.show();

        ApiClient apiService = new ApiClient();

        HashMap<String, String> hashMap = new HashMap<>();


        Map<String, String> map = new HashMap<>();

        // The request payload is an empty map. The server receives only its
        // ResponseDecryptor-encrypted form, under "data".
        map.put("data", ResponseDecryptor.encodeParams(hashMap));

        // enqueue runs the call asynchronously; Retrofit on Android delivers these callbacks on
        // the main thread, which is why they can touch views and show toasts directly.
        apiService.getPromotions(map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                alertDialog.dismiss();

                // Only 200, 401 and 500 are handled; any other code dismisses the dialog and
                // leaves the screen without banners or a message.
                switch (response.code()) {
                    case 200: {
                        String res = response.body();
                        String responseBody = "";
                        try {
                            // The body is a JSON object whose "data" string decrypts to a second
                            // JSON object; a status_code of "1", compared ignoring case, means the
                            // promotions array is present.
                            JSONObject jsonObject = new JSONObject(res);
                            responseBody = jsonObject.getString("data");

                            String result = ResponseDecryptor.decrypt(responseBody);
                            JSONObject resultObject = new JSONObject(result);
                            if (resultObject.getString("status_code").equalsIgnoreCase("1")) {
                                JSONArray promotions = resultObject.getJSONArray("promotions");

                                try {
                                    showPromotions(promotions);
                                } catch (Exception exception) {
                                }
                            } else {
                                // Any other status shows the server's own message instead of
                                // banners.
                                ToastHelper.makeText(WelcomeActivity.this, resultObject.getString("message"), Toast.LENGTH_LONG, true).show();
                            }
                        } catch (Exception exception) {
                        }
                        break;
                    }
                    case 401: {
                        // Commits whatever is pending in the editor obtained in initViews before
                        // leaving the screen.
                        editor.apply();

                        // Tells BaseUIActivity via the classType extra that it was opened from
                        // here; CLEAR_TOP removes activities above an existing instance of it in
                        // the task. This activity is not finished.
                        Intent intent = new Intent(WelcomeActivity.this, BaseUIActivity.class);
                        intent.putExtra("classType", "WelcomeScreen");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        break;
                    }
                    case 500: {
                        ToastHelper.makeText(WelcomeActivity.this, getResources().getString(R.string.generalApiErrorMsg), Toast.LENGTH_LONG, true).show();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                alertDialog.dismiss();
                // Network or conversion failures end with the same general error toast as a 500.
                ToastHelper.makeText(WelcomeActivity.this, getResources().getString(R.string.generalApiErrorMsg), Toast.LENGTH_LONG, true).show();
            }
        });
    }

    /**
     * The link is read from the map at tap time by name, and its scheme decides which app
     * ACTION_VIEW opens.
     */
    private void openRedirection(String name, BaseSliderView sliderView) {
        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(redirectionLinks.get(name))));
    }


    /**
     * Both login paths start LoginActivity with no extras, so the login screen gets the same
     * intent whichever path is used.
     */
    private void openNewAccountLogin(View view) {
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void openExistingAccountLogin(View view) {
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    private void showLanguageDialog(View view) {
        WelcomeActivity.LanguageDialog languageDialog = new WelcomeActivity.LanguageDialog();
        languageDialog.show2(WelcomeActivity.this);
    }

    /**
     * Wrapper so the fetch can be posted to the Handler as a method reference.
     */
    private void loadPromotions() {
        fetchPromotions();
    }

    /**
     * Needs the layout inflated by onCreate; besides binding views it sets up the state
     * fetchPromotions and showPromotions depend on.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Kept in a field so the 401 branch can apply it later.
        editor = preferences.edit();

        newAccountCard = findViewById(R.id.cardView_checkAcctExist_newBankAcct);
        existingAccountCard = findViewById(R.id.cardView_checkAcctExist_haveAcct);

        newAccountButton = findViewById(R.id.btn_checkAcctExist_newBankAcct);
        existingAccountButton = findViewById(R.id.btn_checkAcctExist_haveAcct);
        subTitleView = findViewById(R.id.tv_subTitle2);
        changeLanguageView = findViewById(R.id.tv_checkAcctExist_changeLanguage);


        View appBar = findViewById(R.id.app_bar);
        bankLogo = appBar.findViewById(R.id.imgView_customAppBar_bankLogo);
        bankNameView = appBar.findViewById(R.id.tv_customAppBar_bankName);
        bankNameView.setText(R.string.cedgetechnologies);
        bankLogo.setImageDrawable(getResources().getDrawable(R.drawable.cedgelogo));
        // An UnderlineSpan over the whole string, from 0 to its length, makes the language link
        // look like a link.
        String content = getResources().getString(R.string.chnagelan);
        SpannableString spanText = new SpannableString(content);
        spanText.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        changeLanguageView.setText(spanText);
        newAccountButton.setOnClickListener(this::openNewAccountLogin);

        newAccountCard.setOnClickListener(this::openExistingAccountLogin);

        subTitleView.setText(getResources().getString(R.string.pleaseletsusknow));


        changeLanguageView.setOnClickListener(this::showLanguageDialog);


        // The result is not used; the existing-account card is always hidden
        preferences.getString("is_existing_customer", "").equalsIgnoreCase("0");
        existingAccountCard.setVisibility(View.GONE);

        // Created before the fetch is posted, since showPromotions writes into them.
        imagePaths = new HashMap<>();
        redirectionLinks = new HashMap<>();
        positions = new HashMap<>();

        // onStart and onResume dereference the slider, which works because onCreate always runs
        // before them.
        slider = findViewById(R.id.slider);

        // A Handler made with no looper uses the current one, here the main thread, so the fetch
        // starts about 100 ms later, after onCreate has returned.
        new Handler().postDelayed(this::loadPromotions, 100);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initViews();
    }

    @Override
    protected void onResume() {
        // On a normal launch both onStart and onResume start auto-cycling, so it is called twice;
        // onStop stops it while the screen is hidden.
        slider.startAutoCycle();
        super.onResume();
    }

    @Override
    protected void onStart() {
        slider.startAutoCycle();
        super.onStart();
    }

    @Override
    protected void onStop() {
        slider.stopAutoCycle();
        super.onStop();
    }

    /**
     * Back finishes this activity directly instead of delegating to the superclass.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Taps are handled per page by the lambda set in showPromotions, which is the listener
     * actually given to each page.
     */
    @Override
    public void onSliderClick(BaseSliderView base) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    /**
     * Inner, not static, so its handlers call the activity's startActivity and finish and write
     * its languageContext and localizedResources fields.
     */
    public class LanguageDialog {

        /**
         * Builds a titleless, cancellable dialog with three language buttons; each handler shares
         * the same intent for the document-list screen and the same dialog to cancel.
         */
        void show2(final WelcomeActivity activity) {
            final Intent intent = new Intent(activity, InstaDigiDocumentRequiredListActivity.class);
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.languagedialog);
            Button textButton = dialog.findViewById(R.id.English);
            textButton.setOnClickListener(view -> {
                WelcomeActivity.LanguageDialog.this.selectEnglish(intent, dialog, view);
            });
            Button audioButton = dialog.findViewById(R.id.Telagu);
            audioButton.setOnClickListener(view -> {
                WelcomeActivity.LanguageDialog.this.selectTelugu(intent, dialog, view);
            });
            Button videoButton = dialog.findViewById(R.id.Hindi);
            videoButton.setOnClickListener(view -> {
                WelcomeActivity.LanguageDialog.this.selectHindi(intent, dialog, view);
            });
            dialog.show();
            // Hidden after show, so only the English and Hindi buttons are offered even though the
            // Telugu handler is wired.
            audioButton.setVisibility(View.GONE);

        }

        /**
         * Sets the "en" locale through LocaleHelper, keeps the returned context and its resources,
         * then starts the document-list screen, finishes this activity and cancels the dialog.
         */
        private void selectEnglish(Intent intent, Dialog dialog, View view) {

            languageContext = LocaleHelper.setLocale(WelcomeActivity.this, "en");
            localizedResources = languageContext.getResources();
            startActivity(intent);
            finish();
            dialog.cancel();
        }

        private void selectTelugu(Intent intent, Dialog dialog, View view) {

            // Same sequence as selectEnglish with "te".
            languageContext = LocaleHelper.setLocale(WelcomeActivity.this, "te");
            localizedResources = languageContext.getResources();
            startActivity(intent);
            finish();
            dialog.cancel();

        }

        private void selectHindi(Intent intent, Dialog dialog, View view) {

            // Same sequence as selectEnglish with "hi".
            languageContext = LocaleHelper.setLocale(WelcomeActivity.this, "hi");
            localizedResources = languageContext.getResources();
            startActivity(intent);
            finish();
            dialog.cancel();
        }

    }


}
