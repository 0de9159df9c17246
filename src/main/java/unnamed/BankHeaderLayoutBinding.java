/*
 * Wraps the bank header that the login screen includes. It finds the header's logo, name, four
 * icons, user-name text and welcome area once, by id. bind takes a view that is already inflated
 * and does no inflating of its own.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.bank_header_layout, the bank header included by the login screen. */
public final class BankHeaderLayoutBinding {

    private final View root;
    public final ImageView logoImage;
    public final TextView bankNameText;
    public final ImageView menuIcon;
    public final ImageView notificationIcon;
    public final ImageView logoutIcon;
    public final ImageView profileIcon;
    public final TextView userNameText;
    /**
     * The welcome area is held as a plain View, enough to show or hide it or to set a click
     * listener.
     */
    public final View welcomeLayout;

    private BankHeaderLayoutBinding(View root) {
        this.root = root;
        logoImage = root.findViewById(R.id.logo_image);
        bankNameText = root.findViewById(R.id.bank_name_text);
        menuIcon = root.findViewById(R.id.menu_icon);
        notificationIcon = root.findViewById(R.id.notification_icon);
        logoutIcon = root.findViewById(R.id.logout_icon);
        profileIcon = root.findViewById(R.id.profile_icon);
        userNameText = root.findViewById(R.id.user_name_text);
        welcomeLayout = root.findViewById(R.id.welcome_layout);
    }

    /**
     * The root accessor is named getRootView here, unlike getRoot in the other bindings.
     */
    public View getRootView() {
        return root;
    }

    public static BankHeaderLayoutBinding bind(View root) {
        // Any missing id leaves its field null.
        return new BankHeaderLayoutBinding((View) root);
    }
}
