package unnamed;

/** A highlighted value: its data set, its entry index, and where the renderer drew it. */
public class HighlightInfo {

    private final float x;
    private final int dataSetIndex;
    private float drawX;
    private float drawY;

    public HighlightInfo(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public void setDrawPosition(float x, float y) {
        this.drawX = x;
        this.drawY = y;
    }

    public float getDrawX() {
        return drawX;
    }

    public float getDrawY() {
        return drawY;
    }
}
