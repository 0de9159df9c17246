/*
 * Read-only holder of dash settings on top of BaseStrokeStyle: a DashPathEffect plus offset, count
 * and width, each with its own getter.
 */
package unnamed;

import android.graphics.DashPathEffect;

public class DashedStrokeStyle extends BaseStrokeStyle {

    private DashPathEffect dashPathEffect;
    private float dashOffset;
    private int dashCount;
    private float dashWidth;

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public float getDashOffset() {
        return dashOffset;
    }

    public int getDashCount() {
        return dashCount;
    }

    public float getDashWidth() {
        return dashWidth;
    }
}
