/*
 * Draws a chart's data onto a canvas: subclasses implement the four abstract draw steps, and this
 * base holds the shared paints and helpers they call. Three paints are made once and reused for
 * every call, so a helper that changes one either sets what it needs each time or restores it. The
 * animator's X phase limits which entries count as shown, and the viewport's content rect bounds
 * highlight lines and drawable fills.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Draws a chart's data, extras, values and highlights onto a canvas. */
public abstract class ChartDataRenderer {

    /**
     * Its X phase, read by isInBounds, gives the fraction of each set's entries treated as shown.
     */
    protected final PhaseAnimator animator;
    /**
     * Supplies the content rect that drawable fills are stretched over and highlight lines span.
     */
    protected final ViewportInfo viewPortHandler;
    protected Paint renderPaint;
    protected Paint highlightPaint;
    protected Paint valuePaint;

    protected ChartDataRenderer(PhaseAnimator animator, ViewportInfo viewPortHandler) {
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        // Fill is the default style; fillPathWithColor forces it again and then restores whatever
        // style the paint held.
        renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        renderPaint.setStyle(Paint.Style.FILL);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centred alignment makes the x passed to drawValue the middle of the text, not its left
        // edge.
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas canvas);

    public abstract void drawExtras(Canvas canvas);

    public abstract void drawValues(Canvas canvas);

    public abstract void drawHighlighted(Canvas canvas, HighlightInfo[] indices);

    /** Fills the path with the drawable, stretched over the viewport. */
    protected void fillPathWithDrawable(Canvas canvas, Path path, Drawable drawable) {
        RectF content = viewPortHandler.getContentRect();
        // The save, clip and restore pair confines the clip to this drawable; without the restore,
        // later drawing on the canvas would stay clipped to the path.
        canvas.save();
        canvas.clipPath(path);
        // The bounds cover the whole content rect, so the drawable is sized to the viewport and
        // only the part inside the path appears.
        drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Fills the path with the colour at the given alpha (0-255). */
    protected void fillPathWithColor(Canvas canvas, Path path, int color, int alpha) {
        // The style and colour are saved here and put back after drawing, so other users of the
        // shared renderPaint see it unchanged.
        Paint.Style previous = renderPaint.getStyle();
        int previousColor = renderPaint.getColor();
        renderPaint.setStyle(Paint.Style.FILL);
        // withAlpha replaces only the top byte: colour 0xFF336699 with alpha 128 gives 0x80336699.
        renderPaint.setColor(ColorHelper.withAlpha(color, alpha));
        canvas.drawPath(path, renderPaint);
        renderPaint.setColor(previousColor);
        renderPaint.setStyle(previous);
    }

    protected boolean shouldDrawValues(RadarSeries set) {
        // Values are drawn for a visible set when either its value text or its icons are enabled.
        return set.isVisible() && (set.isValueDrawEnabled() || set.isIconDrawEnabled());
    }

    /**
     * drawValue sets only the colour, so a set's typeface and size come from here.
     */
    protected void applyValueTextStyle(RadarSeries set) {
        valuePaint.setTypeface(set.getTypeface());
        valuePaint.setTextSize(set.getValueTextSize());
    }

    public void drawValue(Canvas canvas, ChartValueFormatter formatter, float value, RadarPoint entry,
                          int dataSetIndex, float x, float y, int color) {
        valuePaint.setColor(color);
        // The formatted text's baseline sits at y.
        canvas.drawText(formatter.getFormattedValue(value), x, y, valuePaint);
    }

    /** Whether the entry is one of the set's entries already shown at the current phase. */
    protected boolean isInBounds(RadarPoint entry, RadarSeries set) {
        // A null entry maps to -1 and fails. With 10 entries and phase 0.5, indices 0 to 4 pass
        // (index < 5.0) and 5 to 9 do not.
        int index = entry == null ? -1 : set.getEntryIndex(entry);
        return index >= 0 && index < set.getEntryCount() * animator.getPhaseX();
    }

    /** A vertical and a horizontal line through the point, across the viewport. */
    protected void drawHighlightLines(Canvas canvas, float x, float y, RadarSeries set) {
        RectF content = viewPortHandler.getContentRect();
        // Both lines use the set's highlight colour at index 0.
        highlightPaint.setColor(set.getHighlightColor(0));
        canvas.drawLine(x, content.top, x, content.bottom, highlightPaint);
        canvas.drawLine(content.left, y, content.right, y, highlightPaint);
    }
}
