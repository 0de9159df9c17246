/*
 * Inflates the error dialog layout and holds its message text and its default and retry buttons.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.error_dialog, which DialogHelper shows. */
public final class ErrorDialogBinding {

    private final View root;
    public final TextView messageText;
    public final Button defaultButton;
    public final Button retryButton;

    private ErrorDialogBinding(View root) {
        this.root = root;
        messageText = root.findViewById(R.id.message_text);
        defaultButton = root.findViewById(R.id.default_button);
        retryButton = root.findViewById(R.id.retry_button);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the caller owns the root and places it
     * itself, for instance as a dialog's view.
     */
    public static ErrorDialogBinding inflate(LayoutInflater inflater) {
        return new ErrorDialogBinding(inflater.inflate(R.layout.error_dialog, null, false));
    }
}
