/*
 * Inflates R.layout.new_welcome and resolves its views by id into final fields. The welcome header
 * gets its own binding, built from the R.id.welcome_header view. The root stays unattached until
 * the activity sets it as content.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;
import com.google.android.material.button.MaterialButton;

/** Views of R.layout.new_welcome, which NewWelcomeActivity shows. */
public final class NewWelcomeBinding {

    private final View root;
    public final WelcomeHeaderBinding welcomeHeader;
    public final TextView tvNews;
    public final MaterialButton btnLogin;
    public final TextView tvOr;
    public final MaterialButton btnRegister;
    public final View changeUserLayout;
    public final MaterialButton btnChangeUser;
    public final TextView tvVersion;

    private NewWelcomeBinding(View root) {
        this.root = root;
        // bind is handed the lookup result directly, so a layout without R.id.welcome_header
        // passes it null.
        welcomeHeader = WelcomeHeaderBinding.bind(root.findViewById(R.id.welcome_header));
        tvNews = root.findViewById(R.id.tv_news);
        btnLogin = root.findViewById(R.id.btn_login);
        tvOr = root.findViewById(R.id.tv_or);
        btnRegister = root.findViewById(R.id.btn_register);
        changeUserLayout = root.findViewById(R.id.change_user_layout);
        btnChangeUser = root.findViewById(R.id.btn_change_user);
        tvVersion = root.findViewById(R.id.tv_version);
    }

    public View getRoot() {
        return root;
    }

    public static NewWelcomeBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the detached root; no parent layout params
        // are applied.
        return new NewWelcomeBinding(inflater.inflate(R.layout.new_welcome, null, false));
    }
}
