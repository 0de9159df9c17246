package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.sim_binding, which SimBindingActivity shows. */
public final class SimBindingBinding {

    private final View root;
    public final ImageView bankLogo;
    public final TextView bankName;
    public final Button retryButton;
    public final View headerBackground;
    public final TextView titleText;
    public final TextView smsInfoText;
    public final View introLayout;
    public final View actionLayout;
    public final View progressLayout;
    public final TextView progressTitle;
    public final TextView progressPercent;
    public final ProgressBar progressBar;
    public final ImageView statusIcon;
    public final TextView statusText;
    public final View statusLayout;

    private SimBindingBinding(View root) {
        this.root = root;
        bankLogo = root.findViewById(R.id.bank_logo);
        bankName = root.findViewById(R.id.bank_name);
        retryButton = root.findViewById(R.id.retry_button);
        headerBackground = root.findViewById(R.id.header_background);
        titleText = root.findViewById(R.id.title_text);
        smsInfoText = root.findViewById(R.id.sms_info_text);
        introLayout = root.findViewById(R.id.intro_layout);
        actionLayout = root.findViewById(R.id.action_layout);
        progressLayout = root.findViewById(R.id.progress_layout);
        progressTitle = root.findViewById(R.id.progress_title);
        progressPercent = root.findViewById(R.id.progress_percent);
        progressBar = root.findViewById(R.id.progress_bar);
        statusIcon = root.findViewById(R.id.status_icon);
        statusText = root.findViewById(R.id.status_text);
        statusLayout = root.findViewById(R.id.status_layout);
    }

    public View getRoot() {
        return root;
    }

    public static SimBindingBinding inflate(LayoutInflater inflater) {
        return new SimBindingBinding(inflater.inflate(R.layout.sim_binding, null, false));
    }
}
