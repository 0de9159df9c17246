package unnamed;

import android.graphics.RectF;

/** The area a chart is drawn into, in pixels. */
public class ViewportInfo {

    private final RectF content;

    public ViewportInfo(float width, float height) {
        content = new RectF(0f, 0f, width, height);
    }

    public RectF getContentRect() {
        return content;
    }
}
