package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.telephony.SubscriptionInfo;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The SIMs of the device in DialogHelper's SIM dialog. Tapping one stores its subscription id
 * (AppPreferences.setSimId), which the SIM-binding SMS is sent from.
 */
public class SimListAdapter extends RecyclerView.Adapter<SimListAdapter.SimHolder> {

    private final List<SubscriptionInfo> sims;
    private final Context context;
    private int selected = RecyclerView.NO_POSITION;

    public SimListAdapter(List<SubscriptionInfo> sims, Context context) {
        this.sims = sims;
        this.context = context;
    }

    @Override
    public SimHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(parent.getContext());
        int pad = Math.round(12 * parent.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        return new SimHolder(label);
    }

    @Override
    public void onBindViewHolder(SimHolder holder, int position) {
        SubscriptionInfo sim = sims.get(position);
        holder.label.setText("SIM " + (sim.getSimSlotIndex() + 1) + ": " + sim.getDisplayName());
        boolean chosen = position == selected;
        holder.label.setTextColor(chosen ? Color.WHITE : Color.BLACK);
        holder.label.setBackgroundColor(chosen ? Color.parseColor(AppPreferences.getBankPrimaryShade(context)) : Color.TRANSPARENT);
        holder.label.setOnClickListener(v -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            selected = holder.getAdapterPosition();
            AppPreferences.setSimId(context, String.valueOf(sims.get(selected).getSubscriptionId()));
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return sims.size();
    }

    static class SimHolder extends RecyclerView.ViewHolder {
        final TextView label;

        SimHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
