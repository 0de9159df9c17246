package unnamed;

import android.graphics.Color;

/**
 * A radar (spider web) chart's geometry: each entry index is a spoke from the centre of the
 * viewport, and a value's distance from the centre grows from the axis minimum (0, or a lower
 * value) at the centre to the largest value at the web's rim.
 */
public class RadarChart {

    private static final int WEB_RINGS = 5;

    private final RadarChartData data;
    private final ViewportInfo viewport;
    private final ChartAxis yAxis = new ChartAxis();
    private final float yMin;
    private final float yMax;
    private final float rotationAngle = 270f;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;
    private int skipWebLineCount;

    public RadarChart(RadarChartData data, ViewportInfo viewport) {
        this.data = data;
        this.viewport = viewport;
        float[] range = data.getValueRange();
        yMin = Math.min(0f, range[0]);
        yMax = range[1];
        yAxis.setRange(yMin, yMax, WEB_RINGS);
    }

    public RadarChartData getData() {
        return data;
    }

    /** Degrees between two spokes. */
    public float getSliceAngle() {
        RadarSeries largest = data.getLargestDataSet();
        return 360f / (largest == null || largest.getEntryCount() == 0 ? 1 : largest.getEntryCount());
    }

    /** Pixels per unit of value. */
    public float getFactor() {
        float radius = Math.min(viewport.getContentRect().width(), viewport.getContentRect().height()) / 2f;
        return getYRange() == 0f ? 0f : radius / getYRange();
    }

    /** The centre of the web, a pooled point the caller recycles. */
    public ChartPoint getCenterOffsets() {
        return ChartPoint.obtain(viewport.getContentRect().centerX(), viewport.getContentRect().centerY());
    }

    public float getYChartMin() {
        return yMin;
    }

    public float getYRange() {
        return yMax - yMin;
    }

    /** Angle of the first spoke; 270 points it up. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public float getWebLineWidth() {
        return webLineWidth;
    }

    public float getWebLineWidthInner() {
        return webLineWidthInner;
    }

    public int getWebColor() {
        return webColor;
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    public int getWebAlpha() {
        return webAlpha;
    }

    public int getSkipWebLineCount() {
        return skipWebLineCount;
    }

    public ChartAxis getYAxis() {
        return yAxis;
    }
}
