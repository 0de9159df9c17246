/*
 * Wraps one nominee row that is already inflated: bind only looks up views inside the root it is
 * given, so the caller provides the row view and calls bind once per row. Each input has a
 * matching TextInputLayout field, so a field's value is read from the input while its layout is a
 * separate view.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nps_nominee_row, one nominee of the NPS nominee page. */
public final class NomineeRowBinding {

    private final View root;
    public final TextInputEditText firstNameInput;
    public final TextInputEditText guardianNameInput;
    public final TextInputEditText dateOfBirthInput;
    public final TextInputEditText shareInput;
    public final AutoCompleteTextView relationshipDropdown;
    public final TextInputLayout firstNameLayout;
    public final TextInputLayout relationshipLayout;
    public final TextInputLayout guardianNameLayout;
    public final TextInputLayout dateOfBirthLayout;
    public final TextInputLayout shareLayout;

    /**
     * Lookups are scoped to this row's root. Rows that repeat the same ids therefore need one
     * binding each, or every lookup would hit the first row.
     */
    private NomineeRowBinding(View root) {
        this.root = root;
        firstNameInput = root.findViewById(R.id.first_name_input);
        guardianNameInput = root.findViewById(R.id.guardian_name_input);
        dateOfBirthInput = root.findViewById(R.id.date_of_birth_input);
        shareInput = root.findViewById(R.id.share_input);
        relationshipDropdown = root.findViewById(R.id.relationship_dropdown);
        firstNameLayout = root.findViewById(R.id.first_name_layout);
        relationshipLayout = root.findViewById(R.id.relationship_layout);
        guardianNameLayout = root.findViewById(R.id.guardian_name_layout);
        dateOfBirthLayout = root.findViewById(R.id.date_of_birth_layout);
        shareLayout = root.findViewById(R.id.share_layout);
    }

    public View getRoot() {
        return root;
    }

    public static NomineeRowBinding bind(View root) {
        // No inflation happens here; root must be the row's top view.
        return new NomineeRowBinding(root);
    }
}
