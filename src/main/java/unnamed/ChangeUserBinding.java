/*
 * Finds the change-user screen's user-id input, its wrapping layout and the search button right
 * after inflation. The shared header is wrapped in its own SecureHeaderBinding. inflate is the
 * only way to build one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.change_user, which ChangeUserActivity shows. */
public final class ChangeUserBinding {

    private final View root;
    public final SecureHeaderBinding header;
    public final TextInputLayout userIdInputLayout;
    public final TextInputEditText userIdInput;
    public final Button searchButton;

    private ChangeUserBinding(View root) {
        this.root = root;
        // The header's views are reached through this nested binding instead of being listed here,
        // so the change_user layout must contain the R.id.header view for it to bind.
        header = SecureHeaderBinding.bind(root.findViewById(R.id.header));
        userIdInputLayout = root.findViewById(R.id.user_id_input_layout);
        userIdInput = root.findViewById(R.id.user_id_input);
        searchButton = root.findViewById(R.id.search_button);
    }

    public View getRoot() {
        return root;
    }

    public static ChangeUserBinding inflate(LayoutInflater inflater) {
        // The view is inflated with no parent and not attached; the activity sets getRoot() as its
        // content.
        return new ChangeUserBinding(inflater.inflate(R.layout.change_user, null, false));
    }
}
