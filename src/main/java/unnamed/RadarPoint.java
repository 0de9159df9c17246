package unnamed;

import android.graphics.drawable.Drawable;

/** One value of a radar chart: the distance of its corner from the centre. */
public class RadarPoint extends ChartEntry {

    public RadarPoint(float value) {
        super(value, null);
    }

    public RadarPoint(float value, Drawable icon) {
        super(value, icon);
    }
}
