/*
 * inflate builds the PIN-change view tree itself and looks each view up once by id. The nested
 * header gets its own binding. getRoot returns the tree for the caller to show.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.pin_number, which MTPINNumberActivity shows. */
public final class PinNumberBinding {

    private final View root;
    public final SecureHeaderBinding header;
    public final TextInputLayout oldPinLayout;
    public final TextInputLayout newPinLayout;
    public final TextInputLayout confirmPinLayout;
    public final TextInputEditText oldPinInput;
    public final TextInputEditText newPinInput;
    public final TextInputEditText confirmPinInput;
    public final Button submitButton;

    private PinNumberBinding(View root) {
        this.root = root;
        // The header is a separate binding over the child with id header, so its views are looked
        // up within that child only.
        header = SecureHeaderBinding.bind(root.findViewById(R.id.header));
        oldPinLayout = root.findViewById(R.id.old_pin_layout);
        newPinLayout = root.findViewById(R.id.new_pin_layout);
        confirmPinLayout = root.findViewById(R.id.confirm_pin_layout);
        oldPinInput = root.findViewById(R.id.old_pin_input);
        newPinInput = root.findViewById(R.id.new_pin_input);
        confirmPinInput = root.findViewById(R.id.confirm_pin_input);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public View getRoot() {
        return root;
    }

    public static PinNumberBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the tree unattached, and root layout
        // parameters that need a parent are not resolved here.
        return new PinNumberBinding(inflater.inflate(R.layout.pin_number, null, false));
    }
}
