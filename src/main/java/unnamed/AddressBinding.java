/*
 * Wraps an NPS address view that is already inflated. The constructor finds its five inputs and
 * the five TextInputLayout wrappers around them by id. A page then reads values from the inputs
 * and puts errors on the matching layouts. bind is the only entry point, and it does no inflating,
 * so the given root must already hold these ids.
 */
package unnamed;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.nps_address, the NPS address page. */
public final class AddressBinding {

    private final View root;
    public final TextInputEditText addressLine1Input;
    public final TextInputEditText addressLine2Input;
    public final TextInputEditText pincodeInput;
    public final TextInputEditText districtInput;
    public final AutoCompleteTextView stateDropdown;
    public final TextInputLayout addressLine1Layout;
    public final TextInputLayout addressLine2Layout;
    public final TextInputLayout pincodeLayout;
    public final TextInputLayout stateLayout;
    public final TextInputLayout districtLayout;

    private AddressBinding(View root) {
        this.root = root;
        addressLine1Input = root.findViewById(R.id.address_line1_input);
        addressLine2Input = root.findViewById(R.id.address_line2_input);
        pincodeInput = root.findViewById(R.id.pincode_input);
        districtInput = root.findViewById(R.id.district_input);
        // The state field is an AutoCompleteTextView, unlike the other four inputs, which are
        // TextInputEditText.
        stateDropdown = root.findViewById(R.id.state_dropdown);
        addressLine1Layout = root.findViewById(R.id.address_line1_layout);
        addressLine2Layout = root.findViewById(R.id.address_line2_layout);
        pincodeLayout = root.findViewById(R.id.pincode_layout);
        stateLayout = root.findViewById(R.id.state_layout);
        districtLayout = root.findViewById(R.id.district_layout);
    }

    public View getRoot() {
        return root;
    }

    /**
     * An id that is missing under root leaves its field null instead of failing here, so the error
     * shows up only when that field is used.
     */
    public static AddressBinding bind(View root) {
        return new AddressBinding(root);
    }
}
