package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.sim_select_dialog, which DialogHelper shows. */
public final class SimSelectDialogBinding {

    private final View root;
    public final ImageView iconView;
    public final TextView headerText;
    public final RecyclerView simList;
    public final Button continueButton;

    private SimSelectDialogBinding(View root) {
        this.root = root;
        iconView = root.findViewById(R.id.icon_view);
        headerText = root.findViewById(R.id.header_text);
        simList = root.findViewById(R.id.sim_list);
        continueButton = root.findViewById(R.id.continue_button);
    }

    public View getRoot() {
        return root;
    }

    public static SimSelectDialogBinding inflate(LayoutInflater inflater) {
        return new SimSelectDialogBinding(inflater.inflate(R.layout.sim_select_dialog, null, false));
    }
}
