package unnamed;

import android.graphics.drawable.Drawable;

/** One value of a chart, with an optional icon drawn beside it. */
public class ChartEntry {

    private final float value;
    private final Drawable icon;

    public ChartEntry(float value, Drawable icon) {
        this.value = value;
        this.icon = icon;
    }

    public float getValue() {
        return value;
    }

    public Drawable getIcon() {
        return icon;
    }
}
