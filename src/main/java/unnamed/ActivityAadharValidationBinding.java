/*
 * Inflates the Aadhaar validation layout once and keeps typed references to its views, so the
 * activity can use fields instead of searching by id. The header is wrapped in its own binding
 * over the header sub-view. The OTP is entered through six separate EditText fields. A status
 * text, an accent text, a message text and a submit button make up the rest of the screen.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.activity_aadhar_validation, which AadharValidationActivity shows. */
public final class ActivityAadharValidationBinding {

    private final View root;
    public final SecureHeaderBinding header;
    public final EditText otpDigit1;
    public final EditText otpDigit2;
    public final EditText otpDigit3;
    public final EditText otpDigit4;
    public final EditText otpDigit5;
    public final EditText otpDigit6;
    public final TextView statusText;
    public final TextView accentText;
    public final MaterialButton submitButton;
    public final TextView otpMessageText;

    /**
     * Private, so instances come only from inflate. findViewById returns null for an id missing
     * from the layout, which would leave that field null.
     */
    private ActivityAadharValidationBinding(View root) {
        this.root = root;
        header = SecureHeaderBinding.bind(root.findViewById(R.id.header));
        otpDigit1 = root.findViewById(R.id.otp_digit_1);
        otpDigit2 = root.findViewById(R.id.otp_digit_2);
        otpDigit3 = root.findViewById(R.id.otp_digit_3);
        otpDigit4 = root.findViewById(R.id.otp_digit_4);
        otpDigit5 = root.findViewById(R.id.otp_digit_5);
        otpDigit6 = root.findViewById(R.id.otp_digit_6);
        statusText = root.findViewById(R.id.status_text);
        accentText = root.findViewById(R.id.accent_text);
        submitButton = root.findViewById(R.id.submit_button);
        otpMessageText = root.findViewById(R.id.otp_message_text);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and attachToRoot false. The root is therefore detached and must be
     * passed to setContentView through getRoot().
     */
    public static ActivityAadharValidationBinding inflate(LayoutInflater inflater) {
        return new ActivityAadharValidationBinding(inflater.inflate(R.layout.activity_aadhar_validation, null, false));
    }
}
