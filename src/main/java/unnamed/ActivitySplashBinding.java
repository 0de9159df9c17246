/*
 * Looks up the splash layout's logo, bank-name and version views once, right after inflation. It
 * keeps them in final fields so the screen can fill them without further lookups. inflate is the
 * only way to build one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** Views of R.layout.activity_splash, which SplashScreenActivity shows. */
public final class ActivitySplashBinding {

    private final View root;
    public final ImageView logoImage;
    public final TextView bankNameText;
    public final TextView versionText;

    private ActivitySplashBinding(View root) {
        this.root = root;
        logoImage = root.findViewById(R.id.logo_image);
        bankNameText = root.findViewById(R.id.bank_name_text);
        versionText = root.findViewById(R.id.version_text);
    }

    public View getRoot() {
        return root;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and is not attached, so the caller must attach
        // getRoot() itself.
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
