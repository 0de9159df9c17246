/*
 * Holds a radar data set's points in its own list and answers the index, lookup and style queries
 * a renderer makes. Colour, icon and value-drawing queries pass through to the base data set. No
 * member here changes a style field after its initialiser, so every instance returns the same
 * style values.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** One data set of a radar chart: its values, drawn as a closed polygon, and how it looks. */
public class RadarSeries extends BaseChartDataSet<RadarPoint> {

    private final List<RadarPoint> entries;
    private final boolean fillEnabled = false;
    private Drawable fillDrawable;
    private int fillColor = Color.rgb(140, 234, 255);
    /**
     * Alpha on Android's 0 to 255 scale, so 85 draws the fill about one third opaque.
     */
    private int fillAlpha = 85;
    private float lineWidth = 2.5f;
    private int valueTextColor = Color.BLACK;
    private final boolean highlightCircleEnabled = false;
    private int highlightCircleFillColor = Color.WHITE;
    private int highlightCircleStrokeColor = 1122867;
    /**
     * 76 of 255, about 30 percent opacity.
     */
    private int highlightCircleStrokeAlpha = 76;
    private float highlightCircleInnerRadius = 3f;
    private float highlightCircleOuterRadius = 4f;
    private float highlightCircleStrokeWidth = 2f;

    public RadarSeries(List<RadarPoint> entries, String label) {
        super(label);
        // Copies the list, so later changes to the caller's list leave the series unchanged.
        this.entries = new ArrayList<>(entries);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public RadarPoint getEntryAt(int index) {
        // An out-of-range index gives null instead of throwing, so callers check the result.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    public int getEntryIndex(RadarPoint entry) {
        // indexOf compares with equals and gives -1 when the point is not in this series.
        return entries.indexOf(entry);
    }

    public int getColorAt(int index) {
        // Delegates to the base data set's colour lookup for that index.
        return getColor(index);
    }

    public boolean isFillEnabled() {
        return fillEnabled;
    }

    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public ChartPoint getIconsOffset() {
        return getValueTextConfig();
    }

    public boolean isValueDrawEnabled() {
        return getDrawValues();
    }

    public int getValueTextColor(int index) {
        // The index is not used: every value gets the same text colour.
        return valueTextColor;
    }

    public boolean isIconDrawEnabled() {
        return isDrawIcons();
    }

    public boolean isHighlightCircleEnabled() {
        return highlightCircleEnabled;
    }

    public int getHighlightCircleStrokeColor() {
        return highlightCircleStrokeColor;
    }

    public int getHighlightCircleStrokeAlpha() {
        return highlightCircleStrokeAlpha;
    }

    public float getHighlightCircleInnerRadius() {
        return highlightCircleInnerRadius;
    }

    public float getHighlightCircleOuterRadius() {
        return highlightCircleOuterRadius;
    }

    public int getHighlightCircleFillColor() {
        return highlightCircleFillColor;
    }

    public float getHighlightCircleStrokeWidth() {
        return highlightCircleStrokeWidth;
    }
}
