package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets a chart draws. */
public class ChartDataGroup {

    private final List<RadarSeries> dataSets;

    public ChartDataGroup(RadarSeries... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<RadarSeries> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public RadarSeries getDataSetAt(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /** The set with the most entries (the first of equals), or null with no sets. */
    public RadarSeries getLargestDataSet() {
        RadarSeries largest = null;
        for (RadarSeries set : dataSets) {
            if (largest == null || set.getEntryCount() > largest.getEntryCount()) {
                largest = set;
            }
        }
        return largest;
    }

    public int getTotalEntryCount() {
        int count = 0;
        for (RadarSeries set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** The lowest and highest value of all sets; {0, 0} with no entries. */
    public float[] getValueRange() {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (RadarSeries set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryAt(i).getValue());
                max = Math.max(max, set.getEntryAt(i).getValue());
            }
        }
        return min > max ? new float[] {0f, 0f} : new float[] {min, max};
    }
}
