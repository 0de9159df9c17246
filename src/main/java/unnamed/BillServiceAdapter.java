/*
 * Feeds a list of StateItem entries into a RecyclerView, showing each entry's name in a row
 * inflated from recycler_items_bill_service. Row clicks are wired once per view holder when it is
 * created, not on every bind. At click time the handler looks up the holder's current adapter
 * position in the shared items list and passes a copy of that entry to the ItemActionListener.
 * setItems swaps the whole list and redraws every row, so any later click resolves against the new
 * list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

public class BillServiceAdapter extends RecyclerView.Adapter<BillServiceAdapter.ServiceViewHolder> {

    /**
     * Held by reference rather than copied, so changes made to this list elsewhere show up here
     * only after setItems or another notify call.
     */
    private ArrayList<StateItem> items;
    private final ItemActionListener clickListener;

    public BillServiceAdapter(ArrayList<StateItem> items, ItemActionListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    public void setItems(ArrayList<StateItem> items) {
        this.items = items;
        // A full refresh is used because the new list may differ from the old one in any position,
        // so no finer-grained change can be reported.
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder( final ServiceViewHolder holder,  final int position) {

        StateItem item = items.get(position);
        // Only the name is shown; id and code are carried along solely for the click callback.
        holder.serviceName.setText(item.getName());
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_items_bill_service, parent, false);
        final ServiceViewHolder holder = new ServiceViewHolder(view);

        // The listener is attached here, once per holder, and reads the position at click time, so
        // a recycled holder always reports the row it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {

                int p = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a row, for example during a
                // pending layout or removal, so the click is ignored instead of indexing the list
                // with -1.
                if (p == RecyclerView.NO_POSITION) {
                    return;
                }
                // A new StateItem is built from id, name and code, so the listener gets a separate
                // object and any change it makes leaves the list entry untouched.
                StateItem stateName = new StateItem();
                stateName.setId(items.get(p).getId());
                stateName.setName(items.get(p).getName());
                stateName.setCode(items.get(p).getCode());
                clickListener.onItemSelected(stateName);


            }
        });

        return holder;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {

        final TextView serviceName;

        private ServiceViewHolder(View v) {

            super(v);
            serviceName = (TextView) v.findViewById(R.id.text_service);
        }
    }

}
