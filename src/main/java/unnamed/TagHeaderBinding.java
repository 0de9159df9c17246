/*
 * Wraps an already inflated tag_header view and looks up its back button and title once;
 * SubServiceBinding builds it from its included header.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.tag_header, the title bar with a back button. */
public final class TagHeaderBinding {

    private final View root;
    public final ImageView backButton;
    public final TextView headerTitle;

    private TagHeaderBinding(View root) {
        this.root = root;
        // A missing id leaves the field null, since findViewById returns null rather than
        // throwing.
        backButton = root.findViewById(R.id.back_button);
        headerTitle = root.findViewById(R.id.header_title);
    }

    public View getRoot() {
        return root;
    }

    public static TagHeaderBinding bind(View root) {
        return new TagHeaderBinding((View) root);
    }
}
