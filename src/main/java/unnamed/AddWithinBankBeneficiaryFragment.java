package unnamed;

import com.altetix.mzrb.mzrb.R;

/** Add-beneficiary screen a transfer screen opens; the code holds only its name: it shows its title. */
public class AddWithinBankBeneficiaryFragment extends ServiceTitleFragment {

    @Override
    protected CharSequence title() {
        return getString(R.string.add_within_bank_beneficiary);
    }
}
