/*
 * Inflates the sub_service layout and looks up its views once, so callers reach the header and the
 * list through fields instead of findViewById.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.sub_service, a category's list of services. */
public final class SubServiceBinding {

    private final View root;
    public final TagHeaderBinding toolbar;
    public final RecyclerView recyclerView;

    private SubServiceBinding(View root) {
        this.root = root;
        // The header is an included layout; its own binding finds the back button and the title
        // inside it.
        toolbar = TagHeaderBinding.bind(root.findViewById(R.id.tag_header));
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public View getRoot() {
        return root;
    }

    public static SubServiceBinding inflate(LayoutInflater inflater) {
        return new SubServiceBinding(inflater.inflate(R.layout.sub_service, null, false));
    }
}
