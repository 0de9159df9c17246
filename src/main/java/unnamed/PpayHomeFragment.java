package unnamed;

import com.altetix.mzrb.mzrb.R;

/**
 * The Positive Pay home that PpayMainActivity hosts. The code holds nothing of the feature but
 * this name (shared/WORKING.md section 3): the screen shows the service's title.
 */
public class PpayHomeFragment extends ServiceTitleFragment {

    @Override
    protected CharSequence title() {
        return getString(R.string.positive_pay);
    }
}
