package unnamed;

import android.view.View;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.shimmer_layout, the placeholder shown while the home page loads. */
public final class ShimmerLayoutBinding {

    private final ShimmerFrameLayout root;

    private ShimmerLayoutBinding(ShimmerFrameLayout root) {
        this.root = root;
    }

    public ShimmerFrameLayout getRoot() {
        return root;
    }

    public static ShimmerLayoutBinding bind(View root) {
        return new ShimmerLayoutBinding((ShimmerFrameLayout) root);
    }
}
