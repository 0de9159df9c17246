/*
 * RecyclerView adapter that lists cheque payment history, one inflated row per item. The
 * constructor stores the items and a color string. Each ChequeViewHolder is an inner class, so it
 * reads that color when it is created and applies it to three of its five text views.
 * onBindViewHolder then writes the payee, amount, cheque number and date, reference and account
 * for the row's item.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ChequeViewHolder> {

    /**
     * Parsed by Color.parseColor in each new holder, which throws IllegalArgumentException for a
     * string it cannot read. Changing it later affects only holders created afterwards.
     */
    String textColor;

    public TransactionHistoryAdapter(List<HistoryItem> items, String textColor) {
        this.items = items;
        this.textColor = textColor;
    }

    private final List<HistoryItem> items;

    @Override
    public void onBindViewHolder(ChequeViewHolder viewHolder, int position) {
        // getAmountView returns the tv_payee view and getPayeeView returns the tv_amount view. So
        // the "Paid to " line lands in tv_payee and the rupee amount in tv_amount.
        viewHolder.getAmountView().setText("Paid to " + items.get(position).getPayee());
        viewHolder.getPayeeView().setText("₹ "+items.get(position).getAmount());
        // For cheque number 1024 this reads "Cheque # 1024 for " followed by the item's date
        // string.
        viewHolder.getChequeNoDateView()
                .setText("Cheque # "+items.get(position).getChequeNumber() +" for "+items.get(position).getChequeDate());
        viewHolder.getChequeRefView().setText("REF #"+items.get(position).getReference());
        viewHolder.getAccountView().setText("a/c "+items.get(position).getAccount());
    }

    @Override
    public ChequeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_history_items, parent, false);
        return new TransactionHistoryAdapter.ChequeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ChequeViewHolder extends RecyclerView.ViewHolder {
        private final TextView chequeNoDateView;
        private final TextView payeeView;
        private final TextView amountView;
        private final TextView chequeRefView;
        private final TextView accountView;


        /**
         * Runs once per created row, so the color is parsed three times for each new holder.
         */
        public ChequeViewHolder(View v) {
            super(v);
            chequeNoDateView = (TextView) v.findViewById(R.id.tv_chequeNoDate);
            payeeView = (TextView) v.findViewById(R.id.tv_payee);
            amountView = (TextView) v.findViewById(R.id.tv_amount);
            chequeRefView = (TextView) v.findViewById(R.id.tv_chequeRef);
            accountView = (TextView) v.findViewById(R.id.tv_Account);

            // Only the account, amount and reference views take the custom color; the payee and
            // cheque number/date views keep the layout's color.
            accountView.setTextColor(Color.parseColor(textColor));
            amountView.setTextColor(Color.parseColor(textColor));
            chequeRefView.setTextColor(Color.parseColor(textColor));
        }

        public TextView getAccountView() {
            return accountView;
        }

        public TextView getPayeeView() {
            return amountView;
        }

        public TextView getChequeNoDateView() {
            return chequeNoDateView;
        }

        public TextView getChequeRefView(){
            return chequeRefView;
        }

        public TextView getAmountView() {
            return payeeView;
        }

    }
}
