/*
 * Holds the views of the NPS scheme page, looked up by id once from a root the caller has already
 * inflated. The active-choice split has its own nested binding, built from the view with id
 * active_choice.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nps_scheme, the NPS scheme page. */
public final class EmploymentBinding {

    private final View root;
    public final AutoCompleteTextView schemeDropdown;
    public final AutoCompleteTextView preferenceChoiceDropdown;
    public final TextInputLayout schemeLayout;
    public final TextInputLayout preferenceChoiceLayout;
    public final RadioGroup choiceRadioGroup;
    public final RadioButton firstChoiceRadio;
    public final RadioButton secondChoiceRadio;
    /**
     * Bound from the active_choice view; the root must contain it, or ActiveChoice's constructor
     * gets null and fails.
     */
    public final ActiveChoice activeChoice;

    private EmploymentBinding(View root) {
        this.root = root;
        schemeDropdown = root.findViewById(R.id.scheme_dropdown);
        preferenceChoiceDropdown = root.findViewById(R.id.preference_choice_dropdown);
        schemeLayout = root.findViewById(R.id.scheme_layout);
        preferenceChoiceLayout = root.findViewById(R.id.preference_choice_layout);
        choiceRadioGroup = root.findViewById(R.id.choice_radio_group);
        // The first choice is the view with id radioAuto, and the second the view with id
        // radioActive.
        firstChoiceRadio = root.findViewById(R.id.radioAuto);
        secondChoiceRadio = root.findViewById(R.id.radioActive);
        activeChoice = ActiveChoice.bind(root.findViewById(R.id.active_choice));
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates nothing; any id missing from root leaves its field null.
     */
    public static EmploymentBinding bind(View root) {
        return new EmploymentBinding(root);
    }

    /** Views of R.layout.nps_active_choice, the active-choice split. */
    public static final class ActiveChoice {

        private final View root;
        public final TextInputEditText equityInput;
        public final TextInputEditText corporateBondsInput;
        public final TextInputEditText governmentBondsInput;
        public final TextInputEditText alternativeInvestmentInput;
        public final TextInputEditText totalText;
        public final TextInputLayout equityLayout;
        public final TextInputLayout corporateBondsLayout;
        public final TextInputLayout governmentBondsLayout;
        public final TextInputLayout alternativeInvestmentLayout;
        public final TextInputLayout totalLayout;
        public final TextView alternativeInvestmentLabel;

        /**
         * Each id is looked up under the active-choice root, not the whole page.
         */
        private ActiveChoice(View root) {
            this.root = root;
            equityInput = root.findViewById(R.id.equity_input);
            corporateBondsInput = root.findViewById(R.id.corporate_bonds_input);
            governmentBondsInput = root.findViewById(R.id.government_bonds_input);
            alternativeInvestmentInput = root.findViewById(R.id.alternative_investment_input);
            totalText = root.findViewById(R.id.total_text);
            equityLayout = root.findViewById(R.id.equity_layout);
            corporateBondsLayout = root.findViewById(R.id.corporate_bonds_layout);
            governmentBondsLayout = root.findViewById(R.id.government_bonds_layout);
            alternativeInvestmentLayout = root.findViewById(R.id.alternative_investment_layout);
            totalLayout = root.findViewById(R.id.total_layout);
            alternativeInvestmentLabel = root.findViewById(R.id.alternative_investment_label);
        }

        public View getRoot() {
            return root;
        }

        /**
         * Like EmploymentBinding.bind, it only looks up views in a root that is already inflated.
         */
        public static ActiveChoice bind(View root) {
            return new ActiveChoice(root);
        }
    }
}
