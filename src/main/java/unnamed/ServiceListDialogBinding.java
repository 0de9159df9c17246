package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.service_list_dialog, which DialogHelper shows. */
public final class ServiceListDialogBinding {

    private final View root;
    public final ImageView iconView;
    public final TextView headerText;
    public final RecyclerView serviceList;
    public final Button confirmButton;

    private ServiceListDialogBinding(View root) {
        this.root = root;
        iconView = root.findViewById(R.id.icon_view);
        headerText = root.findViewById(R.id.header_text);
        serviceList = root.findViewById(R.id.service_list);
        confirmButton = root.findViewById(R.id.confirm_button);
    }

    public View getRoot() {
        return root;
    }

    public static ServiceListDialogBinding inflate(LayoutInflater inflater) {
        return new ServiceListDialogBinding(inflater.inflate(R.layout.service_list_dialog, null, false));
    }
}
