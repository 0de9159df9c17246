package unnamed;

/** The data sets of a radar chart. */
public class RadarChartData extends ChartDataGroup {

    public RadarChartData(RadarSeries... dataSets) {
        super(dataSets);
    }
}
