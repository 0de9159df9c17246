/*
 * The public constructor picks the list row layout; GridServiceAdapter passes its cell layout
 * through the package-private one, and onCreateViewHolder inflates whichever was given. Each bind
 * sets the label, icon and colour and attaches click and long-click handlers that both report the
 * label, so the callback tells rows apart by label text only.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/**
 * Service menu rows (icon and label, the label in the theme colour); a tap tells the callback
 * the label, a long press too. GridServiceAdapter shows the same entries as grid cells.
 */
public class ListServiceAdapter extends RecyclerView.Adapter<ListServiceAdapter.Holder> {

    private final ArrayList<MenuItemData> items;
    private final String color;
    private final MenuClickCallback callback;
    /**
     * Any layout passed in must contain img_service and text_service_name, or Holder's fields are
     * null and binding throws NullPointerException.
     */
    private final int layoutRes;

    public ListServiceAdapter(Context context, ArrayList<MenuItemData> items, String color, MenuClickCallback callback) {
        this(items, color, callback, R.layout.recycler_items_service_list);
    }

    ListServiceAdapter(ArrayList<MenuItemData> items, String color, MenuClickCallback callback, int layoutRes) {
        this.items = items;
        this.color = color;
        this.callback = callback;
        this.layoutRes = layoutRes;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MenuItemData item = items.get(position);
        holder.label.setText(item.getLabel());
        holder.icon.setImageResource(item.getIconRes());
        // The colour is parsed again on every bind; a string like "#12", with neither six nor
        // eight hex digits after '#', throws IllegalArgumentException and is caught below.
        try {
            holder.label.setTextColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // A colour that does not parse keeps the layout's text colour.
        }
        holder.itemView.setOnClickListener(v -> callback.onMenuClick(item.getLabel()));
        // Returning true consumes the long press, so the ordinary click handler does not also
        // fire.
        holder.itemView.setOnLongClickListener(v -> {
            callback.onMenuLongClick(item.getLabel());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks its two views up once per inflated view; RecyclerView then reuses the holder for other
     * positions.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_service);
            label = view.findViewById(R.id.text_service_name);
        }
    }
}
