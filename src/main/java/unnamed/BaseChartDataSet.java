package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChartDataSet<T extends ChartEntry> implements ChartDataSet<T> {

    /**
     * List representing all colors that are used for this DataSet
     */
    protected List<Integer> colors = null;

    /**
     * List of the colors returned by getHighlightColor
     */
    protected List<Integer> highlightColors = null;

    /**
     * Label that describes the DataSet
     */
    private String label = "DataSet";

    protected ChartAxis.Dependency axisDependency = ChartAxis.Dependency.LEFT;

    protected boolean drawValues = true;

    /**
     * Indicates wether the DataSet should be visible or not
     */
    protected boolean visible = true;

    /**
     * The formatter object that is used for formatting values.
     * This can be set by using setValueFormatter(...)
     */
    protected transient ChartValueFormatter valueFormatter;

    protected ChartPoint valueTextConfig;

    protected Typeface typeface;

    private ChartLegend.Form form = ChartLegend.Form.DEFAULT;

    private float formSize = Float.NaN;

    private float formLineWidth = Float.NaN;

    private DashPathEffect formLineDashPathEffect = null;

    /**
     * The default is stored as given, whereas setValueTextSize converts from dp to pixels. The two
     * paths produce values in different units.
     */
    protected float valueTextSize = 17f;

    /**
     * flag indicating if the highlight should be enabled or not
     */
    protected boolean highlightEnabled = true;
    protected boolean drawIcons = true;

    /**
     * Default constructor
     */
    public BaseChartDataSet() {
        // Starts with one color and one highlight color. This keeps the modulo in getColor and
        // getHighlightColor away from a zero divisor until the lists are replaced or emptied.
        valueTextConfig = new ChartPoint();
        this.colors = new ArrayList<>();
        this.highlightColors = new ArrayList<>();
        this.colors.add(Color.rgb(140, 234, 255));
        this.highlightColors.add(Color.BLACK);
    }

    public BaseChartDataSet(String label) {
        // Calls the default constructor first so the label is set on top of the default lists.
        this();
        this.label = label;
    }

    @Override
    public float getFormLineWidth() {
        return formLineWidth;
    }

    @Override
    public float getFormSize() {
        return formSize;
    }

    /**
     * Colors repeat cyclically. With three colors, index 4 gives colors.get(1). An empty list
     * throws ArithmeticException, and a negative index gives a negative remainder.
     */
    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size()).intValue();
    }

    @Override
    public Typeface getTypeface() {
        return typeface;
    }

    @Override
    public boolean hasDefaultValueFormatter() {
        return (valueFormatter == null);
    }

    @Override
    public int getHighlightColor(int index) {
        // Same cycling as getColor, applied to the highlight list.
        return this.highlightColors.get(index % highlightColors.size()).intValue();
    }

    @Override
    public void setValueTextSize(float dp) {
        this.valueTextSize = ChartUtils.dpToPixels(dp);
    }

    @Override
    public List<Integer> getColors() {
        // Returns the live list, so callers' edits change this data set directly.
        return this.colors;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    @Override
    public ChartAxis.Dependency getAxisDependency() {
        return axisDependency;
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    @Override
    public ChartPoint getValueTextConfig() {
        return valueTextConfig;
    }

    @Override
    public void setValueFormatter(ChartValueFormatter f) {
        // Null is ignored, so once a formatter is set this data set cannot go back to the default
        // one.
        if (f == null) return;
        else this.valueFormatter = f;
    }

    @Override
    public boolean getDrawValues() {
        return drawValues;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * Stores the caller's list without copying it. Null or an empty list makes getColor fail
     * later.
     */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    @Override
    public DashPathEffect getFormLineDashPathEffect() {
        return formLineDashPathEffect;
    }

    @Override
    public boolean isDrawIcons() {
        return drawIcons;
    }

    @Override
    public ChartLegend.Form getForm() {
        return form;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /**
     * Replaces all highlight colors with the given one.
     *
     * @param color
     */
    @Override
    public void setHighlightColor(int color) {
        // Clearing first guarantees exactly one entry, so every index maps to this color.
        highlightColors.clear();
        this.highlightColors.add(color);
    }

    @Override
    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * Returns the formatter of this DataSet, or the default one if none is set.
     */
    @Override
    public ChartValueFormatter getValueFormatter() {
        if (hasDefaultValueFormatter()) return ChartUtils.defaultValueFormatter();
        return valueFormatter;
    }
}
