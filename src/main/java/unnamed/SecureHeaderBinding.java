/*
 * Looks up the header's logo, bank name, image, title, subtitle, back and action views once under
 * a root the caller has already inflated; SecurityQuestionBinding binds it from its R.id.header
 * child.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Header of the registration, PIN and validation screens (R.layout.secure_header). */
public final class SecureHeaderBinding {

    private final View root;
    public final ImageView logoImage;
    public final TextView bankNameText;
    public final ImageView headerImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView backButton;
    public final ImageView actionButton;

    /**
     * Lookups search only under root, so a view outside this header is never picked up even if
     * another part of the screen uses the same id.
     */
    private SecureHeaderBinding(View root) {
        this.root = root;
        logoImage = root.findViewById(R.id.logo_image);
        bankNameText = root.findViewById(R.id.bank_name_text);
        headerImage = root.findViewById(R.id.header_image);
        titleText = root.findViewById(R.id.title_text);
        subtitleText = root.findViewById(R.id.subtitle_text);
        backButton = root.findViewById(R.id.back_button);
        actionButton = root.findViewById(R.id.action_button);
    }

    public View getRoot() {
        return root;
    }

    public static SecureHeaderBinding bind(View root) {
        return new SecureHeaderBinding(root);
    }
}
