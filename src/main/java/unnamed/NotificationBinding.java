/*
 * Binds the notification list screen: a tag header binding plus the RecyclerView that
 * NotificationAdapter fills. inflate builds the view tree and hands it to bind, so both paths
 * resolve the same ids.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.notification_list, the notification screen. */
public final class NotificationBinding {

    private final View root;
    public final TagHeaderBinding toolbar;
    public final RecyclerView rvNotifications;

    private NotificationBinding(View root) {
        this.root = root;
        toolbar = TagHeaderBinding.bind(root.findViewById(R.id.tag_header));
        rvNotifications = root.findViewById(R.id.rv_notifications);
    }

    public View getRoot() {
        return root;
    }

    public static NotificationBinding inflate(LayoutInflater inflater) {
        // Null parent and attachToRoot false return the detached root of the layout.
        return bind(inflater.inflate(R.layout.notification_list, null, false));
    }

    public static NotificationBinding bind(View root) {
        return new NotificationBinding((View) root);
    }
}
