package unnamed;

/** Turns a chart value into the text drawn beside it. */
public interface ChartValueFormatter {
    String getFormattedValue(float value);
}
