/*
 * Looks up each dropdown, text input and input layout of an already inflated personal-details page
 * once, by id, and keeps them as public final fields. A screen can then fill, read and mark errors
 * on them without repeated lookups. bind is the only way to build one. It inflates nothing itself:
 * the caller supplies the view tree, and getRoot hands that same view back.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nps_personal_details, the NPS personal-details page. */
public final class PersonalDetailsBinding {

    /**
     * The exact view passed to bind; the binding neither attaches it to nor detaches it from any
     * parent.
     */
    private final View root;
    /**
     * Each dropdown and input below has a layout field of the same stem, such as titleDropdown and
     * titleLayout. Text is read from the first of a pair, while a TextInputLayout holds error and
     * hint state.
     */
    public final AutoCompleteTextView titleDropdown;
    public final AutoCompleteTextView genderDropdown;
    public final AutoCompleteTextView maritalStatusDropdown;
    public final AutoCompleteTextView displayNameDropdown;
    public final AutoCompleteTextView occupationDropdown;
    public final TextInputEditText fullNameInput;
    public final TextInputEditText dateOfBirthInput;
    public final TextInputEditText placeOfBirthInput;
    public final TextInputEditText spouseNameInput;
    public final TextInputEditText fatherNameInput;
    public final TextInputEditText motherNameInput;
    public final TextInputEditText otherOccupationInput;
    public final TextInputLayout titleLayout;
    public final TextInputLayout fullNameLayout;
    public final TextInputLayout genderLayout;
    public final TextInputLayout dateOfBirthLayout;
    public final TextInputLayout placeOfBirthLayout;
    public final TextInputLayout maritalStatusLayout;
    public final TextInputLayout spouseNameLayout;
    public final TextInputLayout displayNameLayout;
    public final TextInputLayout fatherNameLayout;
    public final TextInputLayout motherNameLayout;
    public final TextInputLayout occupationLayout;
    public final TextInputLayout otherOccupationLayout;

    /**
     * Private, so bind is the single factory. findViewById searches root and its descendants and
     * gives null for an id the layout lacks, so such a field is left null rather than failing
     * here. Each result is cast to its field's type by generic inference, so an id that names a
     * view of another type throws ClassCastException in this constructor.
     */
    private PersonalDetailsBinding(View root) {
        this.root = root;
        titleDropdown = root.findViewById(R.id.title_dropdown);
        genderDropdown = root.findViewById(R.id.gender_dropdown);
        maritalStatusDropdown = root.findViewById(R.id.marital_status_dropdown);
        displayNameDropdown = root.findViewById(R.id.display_name_dropdown);
        occupationDropdown = root.findViewById(R.id.occupation_dropdown);
        fullNameInput = root.findViewById(R.id.full_name_input);
        dateOfBirthInput = root.findViewById(R.id.date_of_birth_input);
        placeOfBirthInput = root.findViewById(R.id.place_of_birth_input);
        spouseNameInput = root.findViewById(R.id.spouse_name_input);
        fatherNameInput = root.findViewById(R.id.father_name_input);
        motherNameInput = root.findViewById(R.id.mother_name_input);
        // The "other occupation" input and layout are looked up like the rest; whether they show
        // is left to the screen.
        otherOccupationInput = root.findViewById(R.id.other_occupation_input);
        titleLayout = root.findViewById(R.id.title_layout);
        fullNameLayout = root.findViewById(R.id.full_name_layout);
        genderLayout = root.findViewById(R.id.gender_layout);
        dateOfBirthLayout = root.findViewById(R.id.date_of_birth_layout);
        placeOfBirthLayout = root.findViewById(R.id.place_of_birth_layout);
        maritalStatusLayout = root.findViewById(R.id.marital_status_layout);
        spouseNameLayout = root.findViewById(R.id.spouse_name_layout);
        displayNameLayout = root.findViewById(R.id.display_name_layout);
        fatherNameLayout = root.findViewById(R.id.father_name_layout);
        motherNameLayout = root.findViewById(R.id.mother_name_layout);
        occupationLayout = root.findViewById(R.id.occupation_layout);
        otherOccupationLayout = root.findViewById(R.id.other_occupation_layout);
    }

    public View getRoot() {
        return root;
    }

    public static PersonalDetailsBinding bind(View root) {
        return new PersonalDetailsBinding(root);
    }
}
