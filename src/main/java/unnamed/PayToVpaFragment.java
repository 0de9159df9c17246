package unnamed;

import com.altetix.mzrb.mzrb.R;

/** UPI pay-to-VPA screen that UpiServicesFragment opens; the code holds only its name: it shows its title. */
public class PayToVpaFragment extends ServiceTitleFragment {

    @Override
    protected CharSequence title() {
        return getString(R.string.paytovpa);
    }
}
