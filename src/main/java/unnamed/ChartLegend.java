package unnamed;

/** The legend of a chart. */
public class ChartLegend {

    /** The shape a data set shows in the legend. */
    public enum Form { DEFAULT }
}
