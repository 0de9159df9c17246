/*
 * Finds the alert dialog layout's icon, title, message and secondary text views right after
 * inflation. It exposes them as final fields so the dialog code can fill them directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.alert_dialog, which DialogHelper shows. */
public final class AlertDialogBinding {

    private final View root;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView secondaryText;

    private AlertDialogBinding(View root) {
        this.root = root;
        iconView = root.findViewById(R.id.icon_view);
        titleText = root.findViewById(R.id.title_text);
        messageText = root.findViewById(R.id.message_text);
        secondaryText = root.findViewById(R.id.secondary_text);
    }

    public View getRoot() {
        return root;
    }

    public static AlertDialogBinding inflate(LayoutInflater inflater) {
        // The view is inflated with no parent and not attached; whoever shows the dialog sets
        // getRoot() as its content.
        return new AlertDialogBinding(inflater.inflate(R.layout.alert_dialog, null, false));
    }
}
