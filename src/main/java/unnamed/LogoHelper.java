package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;

/** The bank's logo and name in screen headers. The logo is a drawable resource; nothing is fetched. */
public class LogoHelper {

    public int getLogoResource(Context context) {
        return R.drawable.apgvbhomelogo;
    }

    /** The small icon of push notifications. */
    public static int getNotificationColor() {
        return R.drawable.logo_cedge;
    }

    /** Sets the logo, clipped to a circle when shape is "circle". */
    public void loadLogo(ImageView logo, String shape, Context context) {
        logo.setImageResource(getLogoResource(context));
        boolean circle = "circle".equalsIgnoreCase(shape);
        logo.setOutlineProvider(circle ? new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        } : ViewOutlineProvider.BACKGROUND);
        logo.setClipToOutline(circle);
    }

    /** Legacy headers: the logo goes into the circle view or the plain one, as R.string.logo_shape says. */
    public void loadLogo(String bankCode, ImageView logo, Context context, ImageView circleLogo) {
        boolean circle = "circle".equalsIgnoreCase(context.getString(R.string.logo_shape));
        ImageView shown = circle && circleLogo != null ? circleLogo : logo;
        ImageView hidden = shown == logo ? circleLogo : logo;
        if (shown != null) {
            shown.setImageResource(getLogoResource(context));
            shown.setVisibility(View.VISIBLE);
        }
        if (hidden != null) {
            hidden.setVisibility(View.GONE);
        }
    }

    /** Bank address and similar header text: bold, in the bank's primary shade. */
    public void styleText(TextView text) {
        text.setTypeface(text.getTypeface(), Typeface.BOLD);
        try {
            text.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(text.getContext())));
        } catch (IllegalArgumentException e) {
            // A stored shade that does not parse keeps the layout's colour.
        }
    }

    public void showBankName(TextView text) {
        text.setText(R.string.bank_name);
        styleText(text);
    }
}
