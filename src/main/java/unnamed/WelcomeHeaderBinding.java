/*
 * Holds the welcome header's views, bound onto an existing root rather than inflated. The
 * constructor looks up the logo, bank name, five header icons, the banner ViewPager2 and its dots
 * indicator, once each.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.altetix.mzrb.mzrb.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

/** Views of R.layout.welcome_header, the bank header with the banner pager of the welcome screen. */
public final class WelcomeHeaderBinding {

    private final View root;
    public final ImageView ivLogo;
    public final TextView tvBankName;
    public final ImageView headerBack;
    public final ImageView headerMenu;
    public final ImageView headerNotification;
    public final ImageView headerProfile;
    public final ImageView headerLogout;
    /**
     * The pager and the indicator are only looked up here; nothing in this class links the
     * indicator to the pager or sets an adapter.
     */
    public final ViewPager2 bannerPager;
    public final DotsIndicator bannerIndicator;

    /**
     * Any id the root lacks leaves that field null.
     */
    private WelcomeHeaderBinding(View root) {
        this.root = root;
        ivLogo = root.findViewById(R.id.iv_logo);
        tvBankName = root.findViewById(R.id.tv_bank_name);
        headerBack = root.findViewById(R.id.header_back);
        headerMenu = root.findViewById(R.id.header_menu);
        headerNotification = root.findViewById(R.id.header_notification);
        headerProfile = root.findViewById(R.id.header_profile);
        headerLogout = root.findViewById(R.id.header_logout);
        bannerPager = root.findViewById(R.id.banner_pager);
        bannerIndicator = root.findViewById(R.id.banner_indicator);
    }

    public View getRoot() {
        return root;
    }

    /**
     * root must be the view of the included welcome_header layout, for example found by its
     * include id in the screen.
     */
    public static WelcomeHeaderBinding bind(View root) {
        return new WelcomeHeaderBinding(root);
    }
}
