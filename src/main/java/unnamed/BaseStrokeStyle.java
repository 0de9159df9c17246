package unnamed;

/** Base of the chart line styles. */
public class BaseStrokeStyle {
}
