package unnamed;

/** A chart's value axis: how many labels it has ({@code n}) and their values ({@code l}). */
public class ChartAxis {

    public enum Dependency { LEFT, RIGHT }

    public int n;
    public float[] l = new float[0];

    /** Spreads {@code count} labels evenly up to max, the last one at max. */
    public void setRange(float min, float max, int count) {
        n = count;
        l = new float[count];
        for (int i = 0; i < count; i++) {
            l[i] = min + (max - min) * (i + 1) / count;
        }
    }
}
