/*
 * Holds the views of the two-button dialog layout. inflate creates the layout, and the private
 * constructor looks up the icon, title, message and both buttons once, so callers use the fields
 * instead of findViewById.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.two_button_dialog, which DialogHelper shows. */
public final class TwoButtonDialogBinding {

    private final View root;
    /**
     * Each field is null if the layout has no view with that id.
     */
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView messageText;
    public final Button primaryButton;
    public final Button secondaryButton;

    private TwoButtonDialogBinding(View root) {
        this.root = root;
        iconView = root.findViewById(R.id.icon_view);
        titleText = root.findViewById(R.id.title_text);
        messageText = root.findViewById(R.id.message_text);
        primaryButton = root.findViewById(R.id.primary_button);
        secondaryButton = root.findViewById(R.id.secondary_button);
    }

    public View getRoot() {
        return root;
    }

    public static TwoButtonDialogBinding inflate(LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller must place getRoot() in its
        // dialog itself.
        return new TwoButtonDialogBinding(inflater.inflate(R.layout.two_button_dialog, null, false));
    }
}
