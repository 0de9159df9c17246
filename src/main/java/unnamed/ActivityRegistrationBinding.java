/*
 * Inflates the registration layout once and keeps typed references to its views, with the header
 * wrapped in its own binding. The mobile number, account number, confirmation and captcha entries
 * each have a TextInputLayout and its TextInputEditText. The captcha is shown in a TextView with
 * an icon beside it to refresh it. The remaining fields cover the branch info text, the submit and
 * migrate buttons, and the terms label.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.activity_registration, which RegistrationActivity shows. */
public final class ActivityRegistrationBinding {

    private final View root;
    public final SecureHeaderBinding header;
    public final ScrollView scrollView;
    /**
     * These layouts hold the hint and error display, and the matching Input fields below hold the
     * entered text.
     */
    public final TextInputLayout mobileNumberLayout;
    public final TextInputLayout accountNumberLayout;
    public final TextInputLayout confirmAccountNumberLayout;
    public final TextInputLayout captchaLayout;
    public final TextInputEditText mobileNumberInput;
    public final TextInputEditText accountNumberInput;
    public final TextInputEditText confirmAccountNumberInput;
    public final TextInputEditText captchaInput;
    public final TextView captchaView;
    public final ImageView refreshCaptchaIcon;
    public final TextView branchInfoText;
    public final Button submitButton;
    public final Button migrateButton;
    public final TextView termsLabel;

    /**
     * Private, so instances come only from inflate. findViewById returns null for any id missing
     * from the layout, which would leave that field null.
     */
    private ActivityRegistrationBinding(View root) {
        this.root = root;
        header = SecureHeaderBinding.bind(root.findViewById(R.id.header));
        scrollView = root.findViewById(R.id.scroll_view);
        mobileNumberLayout = root.findViewById(R.id.mobile_number_layout);
        accountNumberLayout = root.findViewById(R.id.account_number_layout);
        confirmAccountNumberLayout = root.findViewById(R.id.confirm_account_number_layout);
        captchaLayout = root.findViewById(R.id.captcha_layout);
        mobileNumberInput = root.findViewById(R.id.mobile_number_input);
        accountNumberInput = root.findViewById(R.id.account_number_input);
        confirmAccountNumberInput = root.findViewById(R.id.confirm_account_number_input);
        captchaInput = root.findViewById(R.id.captcha_input);
        captchaView = root.findViewById(R.id.captcha_view);
        refreshCaptchaIcon = root.findViewById(R.id.refresh_captcha_icon);
        branchInfoText = root.findViewById(R.id.branch_info_text);
        submitButton = root.findViewById(R.id.submit_button);
        migrateButton = root.findViewById(R.id.migrate_button);
        termsLabel = root.findViewById(R.id.terms_label);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and attachToRoot false, so the root must be passed to setContentView
     * through getRoot().
     */
    public static ActivityRegistrationBinding inflate(LayoutInflater inflater) {
        return new ActivityRegistrationBinding(inflater.inflate(R.layout.activity_registration, null, false));
    }
}
