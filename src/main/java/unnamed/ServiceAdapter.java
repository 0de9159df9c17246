/*
 * Builds each tile in code, an icon and a name in a LinearLayout, and fills it from one of two
 * lists. The constructor used decides the mode. With items set it is the home grid: tiles stack
 * the icon over a centred name, and a tap passes the item's name to MessageListener. Otherwise
 * services drives a list of rows with the icon beside the name, and a tap passes the ServiceType
 * to ServiceClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.model.DigitalServiceItem;

import java.util.List;

/**
 * Service tiles (icon and name). The home grid hands DigitalServiceItems and is told the tapped
 * tile's name through MessageListener; a category's service list hands ServiceTypes and is told
 * the tapped ServiceType through ServiceClickListener.
 */
public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceHolder> {

    /**
     * The constructor used sets one list and its listener; the other pair stays null, and every
     * method tests items against null to pick the mode.
     */
    private final Context context;
    private final List<DigitalServiceItem> items;
    private final MessageListener messageListener;
    private final List<ServiceType> services;
    private final ServiceClickListener serviceListener;

    public ServiceAdapter(Context context, List<DigitalServiceItem> items, MessageListener listener) {
        this.context = context;
        this.items = items;
        this.messageListener = listener;
        this.services = null;
        this.serviceListener = null;
    }

    public ServiceAdapter(Context context, List<ServiceType> services, ServiceClickListener listener) {
        this.context = context;
        this.items = null;
        this.messageListener = null;
        this.services = services;
        this.serviceListener = listener;
    }

    @Override
    public ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout tile = new LinearLayout(parent.getContext());
        tile.setGravity(Gravity.CENTER);
        // 8 dp converted to pixels and rounded, e.g. density 2.0 gives 16 px on every side of the
        // tile.
        int pad = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        tile.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(parent.getContext());
        // A 40 dp square icon, e.g. density 1.5 gives 60 px.
        int size = Math.round(40 * parent.getResources().getDisplayMetrics().density);
        tile.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setTextColor(Color.BLACK);
        name.setPadding(pad, 0, pad, 0);
        tile.addView(name);
        if (items != null) {
            tile.setOrientation(LinearLayout.VERTICAL);
            name.setGravity(Gravity.CENTER);
        } else {
            // Rows keep LinearLayout's default horizontal orientation; this gravity replaces the
            // CENTER set above and aligns the icon and name vertically.
            tile.setGravity(Gravity.CENTER_VERTICAL);
        }
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ServiceHolder(tile, icon, name);
    }

    @Override
    public void onBindViewHolder(ServiceHolder holder, int position) {
        if (items != null) {
            DigitalServiceItem item = items.get(position);
            holder.icon.setImageDrawable(item.getIcon());
            holder.name.setText(item.getName());
            // The click lambda captures the item bound at this position, so a recycled holder
            // reports whatever it was last bound to.
            holder.itemView.setOnClickListener(v -> messageListener.onMessage(item.getName()));
        } else {
            ServiceType service = services.get(position);
            // The ServiceType icon is a drawable resource id, resolved with the adapter's context.
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, service.getIcon()));
            holder.name.setText(service.getServiceName());
            holder.itemView.setOnClickListener(v -> serviceListener.onServiceClick(service));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : services.size();
    }

    static class ServiceHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ServiceHolder(LinearLayout tile, ImageView icon, TextView name) {
            super(tile);
            this.icon = icon;
            this.name = name;
        }
    }
}
