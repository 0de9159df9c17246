package unnamed;

import com.altetix.mzrb.mzrb.R;

/**
 * Shows a getEPassbook reply handed over by PassbookFragment (arguments accountno, json_response):
 * the passbook's entries, listed as a statement.
 */
public class PassbookDetailFragment extends StatementFragment {

    @Override
    protected int titleRes() {
        return R.string.passbook;
    }
}
