/*
 * Declares what a chart data set of entry type T exposes: colours and highlight colour by index,
 * legend form, size and dashed line, label, value text typeface, size and formatter, and
 * visibility, highlight, value and icon switches. Setters cover value text size, formatter,
 * highlight colour and whether highlighting is on.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import java.util.List;

/** The look of one data set of a chart: colours, label, value text and highlighting. */
public interface ChartDataSet<T extends ChartEntry> {
    float getFormLineWidth();

    float getFormSize();

    int getColor(int index);

    Typeface getTypeface();

    boolean hasDefaultValueFormatter();

    int getHighlightColor(int index);

    void setValueTextSize(float dp);

    List<Integer> getColors();

    boolean isHighlightEnabled();

    ChartAxis.Dependency getAxisDependency();

    void setHighlightEnabled(boolean enabled);

    ChartPoint getValueTextConfig();

    void setValueFormatter(ChartValueFormatter f);

    boolean getDrawValues();

    boolean isVisible();

    DashPathEffect getFormLineDashPathEffect();

    boolean isDrawIcons();

    ChartLegend.Form getForm();

    String getLabel();

    void setHighlightColor(int color);

    float getValueTextSize();

    ChartValueFormatter getValueFormatter();
}
