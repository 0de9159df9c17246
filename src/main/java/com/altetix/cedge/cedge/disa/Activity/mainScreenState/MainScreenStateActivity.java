/*
 * Builds one text block for the current application state. The state comes from the intent extra,
 * or from the stored screen_state when the extra is absent, and a switch picks which stored
 * preference values to show. The line helper writes "label: value" rows and drops blank values, so
 * missing data simply leaves rows out, and the finished text is trimmed. Only states 24 and 34
 * change the title or show an image; every other state keeps the layout's title.
 */
package com.altetix.cedge.cedge.disa.Activity.mainScreenState;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import unnamed.ActivityGuard;
import unnamed.LocaleHelper;

/**
 * Where the account application stands: the screen_state the router passed (or, from the OTP
 * screen, the one stored in preferences) and the data the router stored for that state.
 */
public class MainScreenStateActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    /**
     * A field rather than a local, so line and kycDaysLeft can append to the same builder that
     * onCreate finally shows.
     */
    private StringBuilder details;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        ActivityGuard.protect(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen_state);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        View appBar = findViewById(R.id.app_bar);
        ((TextView) appBar.findViewById(R.id.tv_customAppBar_bankName)).setText(R.string.app_name);
        ((ImageView) appBar.findViewById(R.id.imgView_customAppBar_bankLogo)).setImageResource(R.drawable.cedgelogo);

        String state = getIntent().getStringExtra("screen_state");
        // Falls back only when the extra is absent; an empty extra is kept and reaches the default
        // case.
        if (state == null) state = prefs.getString("screen_state", "");
        TextView title = findViewById(R.id.tv_state_title);
        details = new StringBuilder();
        switch (state) {
            case "11": case "12": case "21": case "22":
                // Blank name parts leave double spaces after the join, and collapsing runs of
                // spaces fixes that: "A", "", "B" joins to "A  B" and becomes "A B".
                line("Name", String.join(" ", prefs.getString("firstname", ""), prefs.getString("middle_name", ""), prefs.getString("lastname", "")).replaceAll(" +", " ").trim());
                line("Gender", prefs.getString("spinnerGender", ""));
                line("Date of birth", prefs.getString("dob", ""));
                line("Mobile number", prefs.getString("mobile_no", ""));
                line("Primary ID", prefs.getString("primaryIdNumber", ""));
                // The second ID row appears only for 12 and 22; 11 and 21 show the same rows
                // without it.
                if (state.equals("12") || state.equals("22")) {
                    line("Second ID", prefs.getString("spinnerEditSelectedProof", "") + " " + prefs.getString("selectedIDProof", ""));
                }
                line("Branch", prefs.getString("spinnerSelectBranch", ""));
                // Empty address parts leave repeated ", " separators, which the regex folds into
                // one: "1", "", "Main Rd" joins to "1, , Main Rd" and becomes "1, Main Rd".
                line("Address", String.join(", ", prefs.getString("doorflat", ""), prefs.getString("street", ""), prefs.getString("locality", ""),
                        prefs.getString("mandaldistrict", ""), prefs.getString("postcode", ""), prefs.getString("spinnerCountry", "")).replaceAll("(, )+", ", "));
                kycDaysLeft();
                break;
            case "13":
                // The waiting and message states append the stored text as it is, without a label.
                details.append(prefs.getString("waitMsg", ""));
                break;
            case "23":
                kycDaysLeft();
                break;
            case "24": case "34":
                // Only these two states replace the title. The stored subHeadTitle is used as the
                // label of the next row, so that row is dropped when the subtitle is blank.
                title.setText(prefs.getString("title", ""));
                showKycImage();
                line(prefs.getString("subHeadTitle", ""), prefs.getString("subTitle", ""));
                line("Reference number", prefs.getString("referenceCode", ""));
                // Only 24 adds the stored document list; 34 shows the same rows without it.
                if (state.equals("24")) details.append(prefs.getString("docList", ""));
                break;
            case "25": case "35": case "36":
                details.append(getString(R.string.disa_reference, prefs.getString("referenceCode", "")));
                break;
            case "26":
                line("Reference number", prefs.getString("referenceCode", ""));
                details.append(prefs.getString("videoKYCRejectMsg", ""));
                break;
            case "31": case "32": case "33":
                line("Mobile number", prefs.getString("mobile_no", ""));
                line("Primary ID", prefs.getString("spinnerSelectedPrimaryID", "") + " " + prefs.getString("primaryIdNumber", ""));
                line("Branch", prefs.getString("spinnerSelectBranch", ""));
                break;
            case "50":
                details.append(getString(R.string.disa_state_50));
                break;
            case "98":
                details.append(prefs.getString("eod_message", ""));
                break;
            case "99":
                details.append(prefs.getString("notification_message", ""));
                break;
            default:
                // Any other state, including an empty one, shows just the mobile number, or
                // nothing if no number is stored.
                line("Mobile number", prefs.getString("mobile_no", ""));
        }
        ((TextView) findViewById(R.id.tv_state_details)).setText(details.toString().trim());
    }

    private void line(String label, String value) {
        // Blank or whitespace-only values add nothing, so no empty "label: " rows appear; the
        // value is trimmed, but the label is written as given.
        if (!value.trim().isEmpty()) details.append(label).append(": ").append(value.trim()).append('\n');
    }

    private void kycDaysLeft() {
        // The flag is stored as text, and only "true" in any case adds the message; the trailing
        // newline keeps the next row on its own line.
        if (prefs.getString("is_kyc_days_Left", "").equalsIgnoreCase("true")) {
            details.append(prefs.getString("kyc_days_left_msg", "")).append('\n');
        }
    }

    /** The router stores the KYC type's drawable as its id in decimal. */
    private void showKycImage() {
        try {
            ImageView image = findViewById(R.id.img_state);
            // parseInt throws for an empty or non-numeric value; the catch below takes it, so the
            // image keeps the visibility the layout gives it.
            image.setImageResource(Integer.parseInt(prefs.getString("image", "")));
            image.setVisibility(View.VISIBLE);
        } catch (RuntimeException e) {
            // no KYC type stored
        }
    }
}
