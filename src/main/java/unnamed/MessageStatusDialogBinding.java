/*
 * Inflates R.layout.message_status_dialog once and looks up its views by id, so callers reach the
 * icon, the texts and the action view as final fields instead of repeated lookups. The root is
 * created detached; the caller must place it, for example as a dialog's content, before anything
 * shows.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.message_status_dialog, which DialogHelper shows. */
public final class MessageStatusDialogBinding {

    private final View root;
    public final ImageView iconView;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView pranLabel;
    public final TextView pranValue;
    public final TextView ackIdLabel;
    public final TextView ackIdValue;
    public final TextView subNameValue;
    public final TextView actionText;

    /**
     * Each lookup runs once, here; an id absent from the layout leaves that field null, so a
     * caller must check it before use.
     */
    private MessageStatusDialogBinding(View root) {
        this.root = root;
        iconView = root.findViewById(R.id.icon_view);
        titleText = root.findViewById(R.id.title_text);
        descriptionText = root.findViewById(R.id.description_text);
        pranLabel = root.findViewById(R.id.pran_label);
        pranValue = root.findViewById(R.id.pran_value);
        ackIdLabel = root.findViewById(R.id.ack_id_label);
        ackIdValue = root.findViewById(R.id.ack_id_value);
        subNameValue = root.findViewById(R.id.sub_name_value);
        actionText = root.findViewById(R.id.action_text);
    }

    public View getRoot() {
        return root;
    }

    public static MessageStatusDialogBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the inflated root itself, unattached and
        // without a parent's layout params.
        return new MessageStatusDialogBinding(inflater.inflate(R.layout.message_status_dialog, null, false));
    }
}
