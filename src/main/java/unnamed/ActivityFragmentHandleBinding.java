/*
 * Inflates the service screen layout and exposes its root view as the container.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.activity_fragment_handle: the service screen's container, id frame1. */
public final class ActivityFragmentHandleBinding {

    public final View container;

    private ActivityFragmentHandleBinding(View root) {
        container = root;
    }

    public View getRoot() {
        return container;
    }

    /**
     * No parent is given, so the caller attaches the root itself.
     */
    public static ActivityFragmentHandleBinding inflate(LayoutInflater inflater) {
        return new ActivityFragmentHandleBinding(inflater.inflate(R.layout.activity_fragment_handle, null, false));
    }
}
