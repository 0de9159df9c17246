/*
 * Wraps an already inflated NPS nominee page. The constructor looks up the nominee count dropdown
 * and its layout and the three nominee titles, and hands each of the three nominee row views to
 * NomineeRowBinding, so callers reach a row's fields through firstNominee, secondNominee or
 * thirdNominee.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nps_nominee, the NPS nominee page. */
public final class SchemeSectionBinding {

    private final View root;
    public final AutoCompleteTextView nomineeCountDropdown;
    public final TextInputLayout nomineeCountLayout;
    public final NomineeRowBinding firstNominee;
    public final NomineeRowBinding secondNominee;
    public final NomineeRowBinding thirdNominee;
    public final TextView firstNomineeTitle;
    public final TextView secondNomineeTitle;
    public final TextView thirdNomineeTitle;

    private SchemeSectionBinding(View root) {
        this.root = root;
        nomineeCountDropdown = root.findViewById(R.id.nominee_count_dropdown);
        nomineeCountLayout = root.findViewById(R.id.nominee_count_layout);
        // Each row is bound from its own child view, so the same NomineeRowBinding fields repeat
        // under three separate roots.
        firstNominee = NomineeRowBinding.bind(root.findViewById(R.id.first_nominee));
        secondNominee = NomineeRowBinding.bind(root.findViewById(R.id.second_nominee));
        thirdNominee = NomineeRowBinding.bind(root.findViewById(R.id.third_nominee));
        firstNomineeTitle = root.findViewById(R.id.first_nominee_title);
        secondNomineeTitle = root.findViewById(R.id.second_nominee_title);
        thirdNomineeTitle = root.findViewById(R.id.third_nominee_title);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Does no inflating: the caller supplies the page's root view.
     */
    public static SchemeSectionBinding bind(View root) {
        return new SchemeSectionBinding(root);
    }
}
