/*
 * Holds the views of the debit-card validation form. inflate creates the layout with no parent.
 * The constructor looks up the nested secure header, the six text inputs with their
 * TextInputLayouts, and the submit button, once each.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.validate_debit_card, which ValidateDebitCardActivity shows. */
public final class ValidateDebitCardBinding {

    private final View root;
    public final SecureHeaderBinding header;
    public final TextInputEditText cardNumberInput;
    /**
     * Each input has its own TextInputLayout field; the material layout is the one that draws the
     * floating hint and any error text for its input.
     */
    public final TextInputLayout cardNumberLayout;
    public final TextInputEditText expiryInput;
    public final TextInputLayout expiryLayout;
    public final TextInputEditText cvvInput;
    public final TextInputLayout cvvLayout;
    public final TextInputEditText pinInput;
    public final TextInputLayout pinLayout;
    public final TextInputEditText identifierInput;
    public final TextInputLayout identifierLayout;
    public final TextInputEditText confirmIdentifierInput;
    public final TextInputLayout confirmIdentifierLayout;
    public final Button submitButton;

    private ValidateDebitCardBinding(View root) {
        this.root = root;
        // The header is an included layout with id header; its views are bound through
        // SecureHeaderBinding rather than looked up here.
        header = SecureHeaderBinding.bind(root.findViewById(R.id.header));
        cardNumberInput = root.findViewById(R.id.card_number_input);
        cardNumberLayout = root.findViewById(R.id.card_number_layout);
        expiryInput = root.findViewById(R.id.expiry_input);
        expiryLayout = root.findViewById(R.id.expiry_layout);
        cvvInput = root.findViewById(R.id.cvv_input);
        cvvLayout = root.findViewById(R.id.cvv_layout);
        pinInput = root.findViewById(R.id.pin_input);
        pinLayout = root.findViewById(R.id.pin_layout);
        identifierInput = root.findViewById(R.id.identifier_input);
        identifierLayout = root.findViewById(R.id.identifier_layout);
        confirmIdentifierInput = root.findViewById(R.id.confirm_identifier_input);
        confirmIdentifierLayout = root.findViewById(R.id.confirm_identifier_layout);
        // Any id the layout lacks leaves its field null.
        submitButton = root.findViewById(R.id.submit_button);
    }

    public View getRoot() {
        return root;
    }

    public static ValidateDebitCardBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent and not attached, so the caller must set getRoot() as its
        // content view.
        return new ValidateDebitCardBinding(inflater.inflate(R.layout.validate_debit_card, null, false));
    }
}
