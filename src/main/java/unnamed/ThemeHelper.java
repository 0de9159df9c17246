package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Paints views in the bank's colours, which AppPreferences keeps as "#RRGGBB" shades. */
public class ThemeHelper {

    /** Stores the primary shade given by the bank and a darker and a lighter shade derived from it. */
    public void applyTheme(Context context, String mobColor) {
        int color = Color.parseColor(mobColor);
        AppPreferences.setBankPrimaryShade(context, mobColor);
        AppPreferences.setBankDarkerShade(context, shade(color, 0.75f));
        AppPreferences.setBankLighterShade(context, shade(color, 1.35f));
    }

    /** A left-to-right gradient between two colours. */
    public GradientDrawable createGradient(Context context, String startColor, String endColor) {
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
    }

    public void setBorderBackground(Context context, View view, int strokeWidthRes, int strokeColor, int fillColor) {
        setBorderBackground(context, view, strokeWidthRes, strokeColor, fillColor, 0);
    }

    /** A filled box with a border; radiusRes 0 gives square corners. */
    public void setBorderBackground(Context context, View view, int strokeWidthRes, int strokeColor, int fillColor,
                                    int radiusRes) {
        GradientDrawable box = new GradientDrawable();
        box.setColor(fillColor);
        box.setStroke(context.getResources().getDimensionPixelSize(strokeWidthRes), strokeColor);
        if (radiusRes != 0) {
            box.setCornerRadius(context.getResources().getDimension(radiusRes));
        }
        view.setBackground(box);
    }

    /** Tints an icon (or a view's background) with the primary shade. */
    public void applyIconTint(Context context, View view) {
        ColorStateList tint = ColorStateList.valueOf(primary(context));
        if (view instanceof ImageView) {
            ((ImageView) view).setImageTintList(tint);
        } else {
            view.setBackgroundTintList(tint);
        }
    }

    /** Primary-shade text, bold when emphasised. */
    public void applyTextStyle(Context context, TextView text, boolean emphasised) {
        text.setTextColor(primary(context));
        text.setTypeface(text.getTypeface(), emphasised ? Typeface.BOLD : Typeface.NORMAL);
    }

    /** Aligns a button's text to "start", "end" or the centre. */
    public void applyButtonGravity(Context context, TextView button, String position) {
        int horizontal = "start".equalsIgnoreCase(position) ? Gravity.START
                : "end".equalsIgnoreCase(position) ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        button.setGravity(horizontal | Gravity.CENTER_VERTICAL);
    }

    public void applyProgress(Context context, ProgressBar bar, int progress) {
        bar.setProgressTintList(ColorStateList.valueOf(primary(context)));
        bar.setProgress(progress);
    }

    public void styleAccountCard(Context context, View card) {
        card.setBackground(createGradient(context, AppPreferences.getBankDarkerShade(context),
                AppPreferences.getBankLighterShade(context)));
    }

    private int primary(Context context) {
        return Color.parseColor(AppPreferences.getBankPrimaryShade(context));
    }

    private static String shade(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * factor);
        return String.format("#%06X", Color.HSVToColor(hsv) & 0xFFFFFF);
    }
}
