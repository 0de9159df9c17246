package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/**
 * Spinner of account numbers (layout_spinner). Mode "ATMCARD" puts a "Select ..." row first, so
 * that nothing is chosen until the user picks an account; mode "QRCODE" lists the accounts only.
 */
public class AccountPickerAdapter extends ArrayAdapter<AccountItem> {

    public AccountPickerAdapter(Context context, int textViewId, ArrayList<AccountItem> accounts, String mode) {
        super(context, R.layout.layout_spinner, textViewId, withPlaceholder(context, accounts, mode));
    }

    private static ArrayList<AccountItem> withPlaceholder(Context context, ArrayList<AccountItem> accounts, String mode) {
        ArrayList<AccountItem> items = new ArrayList<>();
        if ("ATMCARD".equalsIgnoreCase(mode)) {
            AccountItem placeholder = new AccountItem();
            placeholder.setAccountNumber(context.getString(R.string.select_account_number));
            items.add(placeholder);
        }
        items.addAll(accounts);
        return items;
    }
}
