/*
 * Binds each AccountItem in the list to one row, and builds a multi-line balance text from
 * whichever optional fields are filled in. Both buttons get the theme colour on every bind. A
 * click builds a new RequestParams from the row's account and passes it to the callback. The list
 * is held by reference, so later changes to it appear only once RecyclerView is notified of them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/**
 * Accounts of one AccountSummaryFragment tab: title, number, balance (approved balance for loans,
 * maturity for deposits), branch; the two buttons ask the callback for the account's details or
 * its mini statement.
 */
public class AccountSummaryAdapter extends RecyclerView.Adapter<AccountSummaryAdapter.AccountHolder> {

    private final ArrayList<AccountItem> accounts;
    private final AccountDetailsCallback callback;
    private final String themeColor;
    private final AppUtils appUtils = new AppUtils();

    public AccountSummaryAdapter(ArrayList<AccountItem> accounts, AccountDetailsCallback callback, String themeColor,
                           String bankCode, Context context) {
        this.accounts = accounts;
        this.callback = callback;
        this.themeColor = themeColor;
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_account_summary, parent, false));
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
        AccountItem account = accounts.get(position);
        holder.title.setText(account.getAccountTitle());
        holder.number.setText(account.getAccountNumber());
        // The first line uses the available balance, or the current balance when that is null or
        // empty, then a space and the status. For example, available "" and current "500" with a
        // null status gives "₹ 500 ". With both balances empty it shows just the rupee sign and
        // spaces.
        StringBuilder balance = new StringBuilder("\u20B9 ").append(nonEmpty(account.getAvailableBalance(),
                account.getCurrentBalance())).append(" ").append(nonEmpty(account.getAvailableBalanceStatus(), ""));
        // Each extra line is appended only when its field is non-empty, so an account with none of
        // them keeps a single line.
        if (!nonEmpty(account.getApprovedBalance(), "").isEmpty()) {
            balance.append("\n").append(account.getApprovedBalanceText()).append(": \u20B9 ").append(account.getApprovedBalance());
        }
        if (!nonEmpty(account.getMatDate(), "").isEmpty()) {
            // The maturity line shows the date then the amount. An empty amount leaves a bare "₹ "
            // at the end of the line.
            balance.append("\n").append(account.getMatDate()).append("  \u20B9 ").append(nonEmpty(account.getMatAmount(), ""));
        }
        if (!nonEmpty(account.getBranchName(), "").isEmpty()) {
            balance.append("\n").append(account.getBranchName());
        }
        holder.balance.setText(balance);
        // The buttons are recoloured and their listeners replaced on every bind because holders
        // are reused. Otherwise a recycled row would act for the account it showed before.
        appUtils.setButtonColor(holder.details, themeColor);
        appUtils.setButtonColor(holder.miniStatement, themeColor);
        holder.details.setOnClickListener(v -> callback.onAccountDetails(request(account)));
        holder.miniStatement.setOnClickListener(v -> callback.onMiniStatement(request(account)));
    }

    /**
     * Never returns null: nonEmpty(null, null) and nonEmpty("", null) both give "", and
     * nonEmpty("", "x") gives "x".
     */
    private static String nonEmpty(String value, String other) {
        return value == null || value.isEmpty() ? (other == null ? "" : other) : value;
    }

    /**
     * Copies the account's identifying fields into a new request. Only the request type is changed
     * to non-null; the other values pass through as they are and may be null.
     */
    private static RequestParams request(AccountItem account) {
        RequestParams params = new RequestParams();
        params.setAccountNumber(account.getAccountNumber());
        params.setMaturityDate(account.getMatDate());
        params.setMaturityAmount(account.getMatAmount());
        params.setProductCode(account.getProductCode());
        params.setRequestType(nonEmpty(account.getAccountTypeCode(), ""));
        params.setBranchCode(account.getBranchCode());
        return params;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding does no further view
     * searches.
     */
    static class AccountHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView number;
        final TextView balance;
        final Button details;
        final Button miniStatement;

        AccountHolder(View row) {
            super(row);
            title = row.findViewById(R.id.text_acc_title);
            number = row.findViewById(R.id.text_acc_number);
            balance = row.findViewById(R.id.text_acc_balance);
            details = row.findViewById(R.id.btn_acc_details);
            miniStatement = row.findViewById(R.id.btn_mini_statement);
        }
    }
}
