/*
 * RecyclerView adapter that shows one row per state name and reports taps to an
 * ItemActionListener. onCreateViewHolder inflates each row and attaches its click handler, and
 * onBindViewHolder fills in the text. The adapter keeps the caller's list itself, so item counts
 * and clicks see later changes to it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.StateViewHolder> {

    private final ArrayList<StateItem> states;
    private final ItemActionListener listener;


    public static class StateViewHolder extends RecyclerView.ViewHolder {

        final TextView countryText;
        
        /**
         * Finds the text view once per holder, so binding only sets text.
         */
        private StateViewHolder(View v){
            super(v);
            countryText = v.findViewById(R.id.text_states);
        }
    }

    public StateListAdapter(ArrayList<StateItem> states, ItemActionListener listener, Context context) {
        this.states = states;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(StateViewHolder holder, int position) {
        StateItem stateItem = states.get(position);
        holder.countryText.setText(stateItem.getName());
    }



    @Override
    public StateViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_items_states_list, parent, false);
        final StateViewHolder holder = new StateViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, because holders are reused for other
                // rows. NO_POSITION means the row is being removed or not yet laid out, and the
                // tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener gets a new StateItem with only the name and code, not the list's
                // own object.
                StateItem stateItem = new StateItem();
                stateItem.setName(states.get(position).getName());
                stateItem.setCode(states.get(position).getCode());
                listener.onItemSelected(stateItem);
            }
        });
        return holder;
    }



    @Override
    public int getItemCount() {
            return states.size();
        }
    }
