package unnamed;

import com.altetix.mzrb.mzrb.R;

/** Page NAS or NAP names; the code holds only its name: it shows its title. */
public class QuickPayFragment extends ServiceTitleFragment {

    @Override
    protected CharSequence title() {
        return getText(R.string.quick_pay);
    }
}
