/*
 * Inflates R.layout.nps_eligibility and resolves all of its views in the constructor into public
 * final fields. The form is an account dropdown and text inputs, each paired with its
 * TextInputLayout, plus label and value texts for the charges, amount summary texts, a details
 * toggle with its divider and footer, and the submit button. The tag header gets a nested binding.
 * The root stays unattached until the caller places it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nps_eligibility, the NPS eligibility check form. */
public final class NpsEligibilityBinding {

    private final View root;
    public final TagHeaderBinding toolbar;
    public final AutoCompleteTextView accountNumberInput;
    /**
     * Several fields share one declaration; each is still a separate final field, assigned once
     * below.
     */
    public final TextInputEditText emailInput, amountInput, ifscInput, panInput, mobileInput;
    /**
     * These layouts pair one to one, in the same order, with the inputs above: the account
     * dropdown first, then email, amount, IFSC, PAN and mobile.
     */
    public final TextInputLayout accountNumberLayout, emailLayout, amountLayout, ifscLayout, panLayout, mobileLayout;
    /**
     * Three label and value pairs: processing fee, GST and total.
     */
    public final TextView processingFeeLabel, processingFeeValue, gstLabel, gstValue, totalLabel, totalValue;
    public final TextView detailsToggleText, totalAmountText, payableAmountText, contributionAmountText;
    public final View detailsDivider, detailsFooter;
    public final ImageView detailsToggleIcon;
    public final MaterialButton submitButton;

    /**
     * Java requires each final field to be assigned exactly once here. A layout that lacks an id
     * still compiles and leaves that field null.
     */
    private NpsEligibilityBinding(View root) {
        this.root = root;
        // The header binding is built from the R.id.tag_header view; if the id is absent, bind
        // receives null.
        toolbar = TagHeaderBinding.bind(root.findViewById(R.id.tag_header));
        accountNumberInput = root.findViewById(R.id.account_number_input);
        emailInput = root.findViewById(R.id.email_input);
        amountInput = root.findViewById(R.id.amount_input);
        ifscInput = root.findViewById(R.id.ifsc_input);
        panInput = root.findViewById(R.id.pan_input);
        mobileInput = root.findViewById(R.id.mobile_input);
        accountNumberLayout = root.findViewById(R.id.account_number_layout);
        emailLayout = root.findViewById(R.id.email_layout);
        amountLayout = root.findViewById(R.id.amount_layout);
        ifscLayout = root.findViewById(R.id.ifsc_layout);
        panLayout = root.findViewById(R.id.pan_layout);
        mobileLayout = root.findViewById(R.id.mobile_layout);
        processingFeeLabel = root.findViewById(R.id.processing_fee_label);
        processingFeeValue = root.findViewById(R.id.processing_fee_value);
        gstLabel = root.findViewById(R.id.gst_label);
        gstValue = root.findViewById(R.id.gst_value);
        totalLabel = root.findViewById(R.id.total_label);
        totalValue = root.findViewById(R.id.total_value);
        detailsToggleText = root.findViewById(R.id.details_toggle_text);
        totalAmountText = root.findViewById(R.id.total_amount_text);
        payableAmountText = root.findViewById(R.id.payable_amount_text);
        contributionAmountText = root.findViewById(R.id.contribution_amount_text);
        detailsDivider = root.findViewById(R.id.details_divider);
        detailsFooter = root.findViewById(R.id.details_footer);
        detailsToggleIcon = root.findViewById(R.id.details_toggle_icon);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public View getRoot() {
        return root;
    }

    public static NpsEligibilityBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the detached root.
        return new NpsEligibilityBinding(inflater.inflate(R.layout.nps_eligibility, null, false));
    }
}
