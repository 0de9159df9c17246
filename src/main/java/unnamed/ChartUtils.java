package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/** Unit conversion, geometry and drawing helpers of the charts. */
public final class ChartUtils {

    private static final ChartValueFormatter DEFAULT_FORMATTER =
            value -> String.format(Locale.US, "%.1f", value);

    private ChartUtils() {
    }

    public static float dpToPixels(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        return dpToPixels(dp);
    }

    /** Values with one decimal. */
    public static ChartValueFormatter defaultValueFormatter() {
        return DEFAULT_FORMATTER;
    }

    /** Puts into out the point dist away from center at angle degrees (0 = right, clockwise). */
    public static void pointOnCircle(ChartPoint center, float dist, float angle, ChartPoint out) {
        double rad = Math.toRadians(angle);
        out.x = (float) (center.x + dist * Math.cos(rad));
        out.y = (float) (center.y + dist * Math.sin(rad));
    }

    /** Draws the icon w by h pixels, centred on (x, y). */
    public static void drawIcon(Canvas canvas, Drawable icon, int x, int y, int w, int h) {
        icon.setBounds(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        icon.draw(canvas);
    }
}
