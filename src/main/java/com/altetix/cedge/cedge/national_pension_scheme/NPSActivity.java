/*
 * Shows an information screen about the national pension scheme, coloured with the bank's stored
 * primary, darker and lighter shades. onCreate inflates the view binding, then applies colours and
 * the header, because both steps touch views in that binding. The proceed button checks for a
 * network connection and opens the eligibility-check activity, or shows a toast when offline. The
 * header back button calls onBackPressed, which only delegates to the default behaviour.
 */
package com.altetix.cedge.cedge.national_pension_scheme;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ValueChecker;
import unnamed.NationalPensionSystemBinding;
import unnamed.ThemeHelper;

public class NPSActivity extends AppCompatActivity {

    private final AppUtils prefs = new AppUtils();
    private final ThemeHelper buttonStyler = new ThemeHelper();
    private final ValueChecker styleHelper = new ValueChecker();

    private Context context;
    private NationalPensionSystemBinding binding;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because applyThemeColors and setupHeader read preferences through this
        // context.
        context = NPSActivity.this;

        binding = NationalPensionSystemBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyThemeColors();
        setupHeader();
        binding.tagHeader.backButton.setOnClickListener(this::goBack);

    }
    private void applyThemeColors() {
        binding.submitButton.setOnClickListener(this::onProceedClicked);
        // Every stored shade goes through Color.parseColor, which throws IllegalArgumentException
        // if the saved string is not a valid colour.
        binding.submitButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        Log.i("colorSet",AppPreferences.getBankPrimaryShade(context));
        // The two value blocks get a white fill inside a primary-shade border, while the two label
        // blocks below are filled with the primary shade itself.
        buttonStyler.setBorderBackground(context, binding.ageBlockValue, R.dimen._1sdp, Color.parseColor(AppPreferences.getBankPrimaryShade(context)), Color.WHITE);
        buttonStyler.setBorderBackground(context, binding.ageBlockValue2, R.dimen._1sdp, Color.parseColor(AppPreferences.getBankPrimaryShade(context)), Color.WHITE);
        buttonStyler.setBorderBackground(context, binding.ageBlock, R.dimen._1sdp, Color.parseColor(AppPreferences.getBankPrimaryShade(context)), Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        buttonStyler.setBorderBackground(context, binding.ageBlock2, R.dimen._1sdp, Color.parseColor(AppPreferences.getBankPrimaryShade(context)), Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        // The benefits panel uses a gradient built from the darker and lighter shades.
        binding.benefitsContainer.setBackground(buttonStyler.createGradient(context, AppPreferences.getBankDarkerShade(context), AppPreferences.getBankLighterShade(context)));
        buttonStyler.applyIconTint(context,binding.imageOne);
        buttonStyler.applyIconTint(context,binding.imageTwo);
        buttonStyler.applyIconTint(context,binding.imageThree);
        buttonStyler.applyIconTint(context,binding.imageFour);
        buttonStyler.applyIconTint(context,binding.imageFive);
        binding.npsBenefitTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.npsBannerTitle.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
        binding.horizontalLine.setBackgroundColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
    }
    private void openEligibilityCheck() {
        // Offline users get a short toast and stay on this screen; the next screen is opened only
        // when a connection is reported.
        if (!prefs.isNetworkConnected(context)) {
            Toast.makeText(context, getString(R.string.please_check_internet_connection_and_try_again), Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(NPSActivity.this, NPSUserEligibilityCheckActivity.class);
            startActivity(i);
        }
    }

    private void goBack(View v)
    {
        onBackPressed();
    }

    private void onProceedClicked(View v)
    {
        openEligibilityCheck();
    }
    private void setupHeader()
    {
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // this flag must be added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
        binding.tagHeader.getRoot().setBackgroundColor(Color.parseColor(AppPreferences.getBankDarkerShade(NPSActivity.this)));
        // The title is fixed English text rather than a string resource.
        binding.tagHeader.headerTitle.setText("National Pension Fund");
    }
}
