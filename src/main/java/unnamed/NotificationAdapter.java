/*
 * Feeds a RecyclerView from a list of NotificationItem. Each row is a plain TextView built in
 * code, and binding writes the item's title, message and date on three lines. The list is kept by
 * reference, so later changes to it show only after the adapter is notified.
 */
package unnamed;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Rows of the notification screens: title, message and date of each push notification. */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.RowHolder> {

    private final List<NotificationItem> items;

    public NotificationAdapter(List<NotificationItem> items) {
        this.items = items;
    }

    /**
     * The context is unused; this constructor delegates to the one-argument form.
     */
    public NotificationAdapter(android.content.Context context, List<NotificationItem> items) {
        this(items);
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Converts 8 dp to pixels: at density 2.0, 8 × 2 = 16 px of padding on each side.
        int pad = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.BLACK);
        return new RowHolder(row);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        NotificationItem item = items.get(position);
        // String concatenation writes a null field as the text "null".
        holder.row.setText(item.getTitle() + "\n" + item.getMessage() + "\n" + item.getDate());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound and onBindViewHolder never reads it.
        return items == null ? 0 : items.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView row;

        RowHolder(TextView row) {
            super(row);
            this.row = row;
        }
    }
}
