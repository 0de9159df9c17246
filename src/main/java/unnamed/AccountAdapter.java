package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/** Spinner of the stored accounts (layout_spinner): each row shows the account number. */
public class AccountAdapter extends ArrayAdapter<AccountItem> {

    public AccountAdapter(Context context, int textViewId, ArrayList<AccountItem> accounts) {
        super(context, R.layout.layout_spinner, textViewId, accounts);
    }
}
