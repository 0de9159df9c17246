/*
 * Each SelectableItem's name goes into a recycler_items_states_list row. A tap calls
 * onItemSelected with that name and the type string fixed at construction, so one listener can
 * serve several lists told apart by type. updateList swaps in a new list and redraws every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/** The names of a pick list; a tap tells the listener the name and the list's type. */
public class ItemListAdapter extends RecyclerView.Adapter<ItemListAdapter.Holder> {

    /**
     * Not final so updateList can replace it; the list is held by reference, so changes made to it
     * from outside show only after a notify.
     */
    private ArrayList<SelectableItem> items;
    private final ItemSelectListener listener;
    private final String type;

    public ItemListAdapter(ArrayList<SelectableItem> items, ItemSelectListener listener, String type) {
        this.items = items;
        this.listener = listener;
        this.type = type;
    }

    /** Shows another list, e.g. the names matching a search. */
    public void updateList(ArrayList<SelectableItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_items_states_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String name = items.get(position).getName();
        holder.name.setText(name);
        // The name is captured at bind time; because updateList rebinds every row, each row's
        // listener always reports the name it shows.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(name, type));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.text_states);
        }
    }
}
