/*
 * Binds the multi-page NPS wizard screen. The outer layout holds the header, the progress area,
 * the next and previous buttons and the page title and counter texts. Each page section is its own
 * nested binding, built from the view with that section's id. TierSelection is the only nested
 * binding defined in this file. inflate creates the view tree and routes it through bind, so a
 * view inflated elsewhere can be bound the same way.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nps_user_detail, the NPS enrolment wizard. */
public final class NpsUserDetailBinding {

    private final View root;
    public final TagHeaderBinding toolbar;
    public final View progressLayout;
    public final MaterialButton nextButton;
    public final MaterialButton previousButton;
    public final TextView pageTitleText;
    public final TextView pageCounterText;
    public final TierSelection tierSelection;
    public final PersonalDetailsBinding personalDetails;
    public final AddressBinding addressDetails;
    /**
     * Field names and binding types differ here: schemeDetails holds an EmploymentBinding and
     * nomineeDetails a SchemeSectionBinding. Each is built from the view whose id matches the
     * field name, not the type.
     */
    public final EmploymentBinding schemeDetails;
    public final SchemeSectionBinding nomineeDetails;
    public final BankDetailsBinding bankDetails;

    /**
     * Every section binding is built in the constructor, so each section's views are resolved when
     * the screen is created, whichever page shows first.
     */
    private NpsUserDetailBinding(View root) {
        this.root = root;
        toolbar = TagHeaderBinding.bind(root.findViewById(R.id.tag_header));
        progressLayout = root.findViewById(R.id.progress_layout);
        nextButton = root.findViewById(R.id.next_button);
        previousButton = root.findViewById(R.id.previous_button);
        pageTitleText = root.findViewById(R.id.page_title_text);
        pageCounterText = root.findViewById(R.id.page_counter_text);
        // Each bind receives the lookup result directly; a layout missing that section's id passes
        // null.
        tierSelection = TierSelection.bind(root.findViewById(R.id.tier_selection));
        personalDetails = PersonalDetailsBinding.bind(root.findViewById(R.id.personal_details));
        addressDetails = AddressBinding.bind(root.findViewById(R.id.address_details));
        schemeDetails = EmploymentBinding.bind(root.findViewById(R.id.scheme_details));
        nomineeDetails = SchemeSectionBinding.bind(root.findViewById(R.id.nominee_details));
        bankDetails = BankDetailsBinding.bind(root.findViewById(R.id.bank_details));
    }

    public View getRoot() {
        return root;
    }

    public static NpsUserDetailBinding bind(View root) {
        return new NpsUserDetailBinding(root);
    }

    public static NpsUserDetailBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the detached root, which bind then
        // resolves.
        return bind(inflater.inflate(R.layout.nps_user_detail, null, false));
    }

    /** Views of R.layout.nps_tier_selection, the tier choice. */
    public static final class TierSelection {

        private final View root;
        public final MaterialButton tierOneOnlyButton;
        public final MaterialButton combinedTiersButton;
        /**
         * The two options mirror each other: each has a card, a divider, a title and an icon,
         * paired as first and second.
         */
        public final View firstOptionCard;
        public final View secondOptionCard;
        public final View firstOptionDivider;
        public final View secondOptionDivider;
        public final TextView firstOptionTitle;
        public final TextView secondOptionTitle;
        public final ImageView firstOptionIcon;
        public final ImageView secondOptionIcon;

        /**
         * Lookups are scoped to the tier_selection view passed in, so its ids resolve only within
         * that section.
         */
        private TierSelection(View root) {
            this.root = root;
            tierOneOnlyButton = root.findViewById(R.id.tier_one_only_button);
            combinedTiersButton = root.findViewById(R.id.combined_tiers_button);
            firstOptionCard = root.findViewById(R.id.first_option_card);
            secondOptionCard = root.findViewById(R.id.second_option_card);
            firstOptionDivider = root.findViewById(R.id.first_option_divider);
            secondOptionDivider = root.findViewById(R.id.second_option_divider);
            firstOptionTitle = root.findViewById(R.id.first_option_title);
            secondOptionTitle = root.findViewById(R.id.second_option_title);
            firstOptionIcon = root.findViewById(R.id.first_option_icon);
            secondOptionIcon = root.findViewById(R.id.second_option_icon);
        }

        public View getRoot() {
            return root;
        }

        public static TierSelection bind(View root) {
            // No inflation happens here; root must already be the section's view.
            return new TierSelection(root);
        }
    }
}
