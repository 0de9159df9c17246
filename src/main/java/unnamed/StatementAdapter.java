package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.model.AccountStatementDTO;

import java.util.List;

/** Rows of a statement: date, narration, and amount with its CR/DR type. */
public class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.RowHolder> {

    private final Context context;
    private final List<AccountStatementDTO> rows;
    private final DisplayFormatter formatter = new DisplayFormatter();

    public StatementAdapter(Context context, List<AccountStatementDTO> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        AccountStatementDTO row = rows.get(position);
        String type = row.getTransactionType() == null ? "" : row.getTransactionType();
        holder.row.setText(formatter.toDisplayDate(row.getPostDate()) + "  " + row.getNarration()
                + "\n\u20B9 " + row.getAmount() + " " + type);
        holder.row.setTextColor(type.equalsIgnoreCase("CR") ? Color.rgb(46, 125, 50) : Color.rgb(198, 40, 40));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView row;

        RowHolder(TextView row) {
            super(row);
            this.row = row;
        }
    }
}
