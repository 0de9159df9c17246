/*
 * Inflates R.layout.otp_verification and resolves its views: a secure header binding, six digit
 * EditTexts, the submit and resend controls, and the description, mobile and terms texts. The code
 * is spread over six separate views, one per position, numbered to match ids otp_digit_1 to
 * otp_digit_6. The root stays unattached until the activity sets it as content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.otp_verification, which OTPVerificationActivity shows. */
public final class OtpBinding {

    private final View root;
    public final SecureHeaderBinding header;
    public final EditText otpDigit1;
    public final EditText otpDigit2;
    public final EditText otpDigit3;
    public final EditText otpDigit4;
    public final EditText otpDigit5;
    public final EditText otpDigit6;
    public final MaterialButton submitButton;
    /**
     * resendButton is declared as a TextView, not a MaterialButton, so only TextView methods apply
     * without a cast.
     */
    public final TextView resendButton;
    public final TextView descriptionText;
    public final TextView mobileLabel;
    public final TextView termsTextView;

    private OtpBinding(View root) {
        this.root = root;
        // The header binding is built from the R.id.header view; a layout without that id passes
        // bind null.
        header = SecureHeaderBinding.bind(root.findViewById(R.id.header));
        otpDigit1 = root.findViewById(R.id.otp_digit_1);
        otpDigit2 = root.findViewById(R.id.otp_digit_2);
        otpDigit3 = root.findViewById(R.id.otp_digit_3);
        otpDigit4 = root.findViewById(R.id.otp_digit_4);
        otpDigit5 = root.findViewById(R.id.otp_digit_5);
        otpDigit6 = root.findViewById(R.id.otp_digit_6);
        submitButton = root.findViewById(R.id.submit_button);
        resendButton = root.findViewById(R.id.resend_button);
        descriptionText = root.findViewById(R.id.description_text);
        mobileLabel = root.findViewById(R.id.mobile_label);
        termsTextView = root.findViewById(R.id.terms_text_view);
    }

    public View getRoot() {
        return root;
    }

    public static OtpBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the detached root.
        return new OtpBinding(inflater.inflate(R.layout.otp_verification, null, false));
    }
}
