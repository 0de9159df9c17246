/*
 * Draws a radar chart onto a Canvas. drawExtras draws the web of spokes and rings, drawData draws
 * each visible data set as a closed polygon, drawValues places value text and icons at the
 * vertices, and drawHighlighted marks the selected entries. Each vertex comes from pointOnCircle
 * around the chart center. Its radius is (value - yChartMin) * factor * phaseY, and its angle is
 * sliceAngle * index * phaseX plus the rotation angle. linePath and fillPath are reset before each
 * use, and every ChartPoint a method takes, including the center offsets, is passed to recycle
 * before it returns.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import java.util.List;

public class RadarChartRenderer extends ChartDataRenderer {
    protected RadarChart chart;
    protected Paint webPaint;
    protected Paint circlePaint;
    /**
     * drawDataSet rebuilds this path for every data set, so its contents are only meaningful
     * during that call.
     */
    protected Path linePath = new Path();
    /**
     * Used only by drawHighlightCircle to build the filled ring, and reset there before each use.
     */
    protected Path fillPath = new Path();

    public RadarChartRenderer(RadarChart chart, PhaseAnimator animator,
                              ViewportInfo viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, used for all three paints created here.
        highlightPaint = new Paint(1);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(2f);
        highlightPaint.setColor(Color.rgb(255, 187, 115));
        webPaint = new Paint(1);
        webPaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint(1);
    }

    @Override
    public void drawData(Canvas canvas) {
        ChartDataGroup chartData = (RadarChartData) chart.getData();

        // The entry count of the set that getLargestDataSet returns is computed once and handed to
        // every drawDataSet call.
        int maxEntries = ((RadarSeries) chartData.getLargestDataSet()).getEntryCount();

        // Hidden sets are skipped entirely, so they neither fill nor stroke.
        for (RadarSeries set : (List<RadarSeries>) chartData.getDataSets()) {
            if (set.isVisible()) {
                drawDataSet(canvas, (RadarSeries) set, maxEntries);
            }
        }
    }

    @Override
    public void drawExtras(Canvas canvas) {
        drawWeb(canvas);
    }

    protected void drawDataSet(Canvas canvas, RadarSeries dataSet, int maxEntries) {
        float phaseX = animator.getPhaseX();
        float phaseY = animator.getPhaseY();
        float sliceAngle = chart.getSliceAngle();
        float factor = chart.getFactor();

        ChartPoint center = chart.getCenterOffsets();
        ChartPoint pOut = ChartPoint.obtain(0.f, 0.f);
        Path surface = linePath;
        surface.reset();

        boolean hasMovedToPoint = false;

        // Example: value 8, yChartMin 0, factor 10 and phaseY 0.5 give radius 40. With sliceAngle
        // 72, j 2, phaseX 1 and rotation 270, the angle is 144 + 270 = 414.
        for (int j = 0; j < dataSet.getEntryCount(); j++) {

            renderPaint.setColor(dataSet.getColorAt(j));

            RadarPoint e = dataSet.getEntryAt(j);

            ChartUtils.pointOnCircle(center, (e.getValue() - chart.getYChartMin()) * factor * phaseY,
                    sliceAngle * j * phaseX + chart.getRotationAngle(), pOut);

            // An entry whose point has NaN x is left out, and the polygon joins its neighbours
            // directly.
            if (Float.isNaN(pOut.x))
                continue;

            // The first usable vertex starts the path with moveTo, and later ones use lineTo. If
            // every point is NaN, the path stays empty.
            if (!hasMovedToPoint) {
                surface.moveTo(pOut.x, pOut.y);
                hasMovedToPoint = true;
            } else
                surface.lineTo(pOut.x, pOut.y);
        }

        if (dataSet.getEntryCount() > maxEntries) {
            surface.lineTo(center.x, center.y);
        }

        // close adds the edge from the last vertex back to the first.
        surface.close();

        // A fill drawable takes precedence, and the plain fill color with its alpha is used only
        // when the set has no drawable.
        if (dataSet.isFillEnabled()) {

            Drawable drawable = dataSet.getFillDrawable();

            if (drawable != null) {

                fillPathWithDrawable(canvas, surface, drawable);
            } else {

                fillPathWithColor(canvas, surface, dataSet.getFillColor(),
                        dataSet.getFillAlpha());
            }
        }

        renderPaint.setStrokeWidth(dataSet.getLineWidth());
        renderPaint.setStyle(Paint.Style.STROKE);

        // draw the line (only if filled is disabled or alpha is below 255)
        if (!dataSet.isFillEnabled() || dataSet.getFillAlpha() < 255)
            canvas.drawPath(surface, renderPaint);

        // Both the center and the output point are recycled once drawing is done.
        ChartPoint.recycle(center);
        ChartPoint.recycle(pOut);
    }

    @Override
    public void drawValues(Canvas canvas) {

        float phaseX = animator.getPhaseX();
        float phaseY = animator.getPhaseY();

        float sliceAngle = chart.getSliceAngle();
        float factor = chart.getFactor();

        ChartPoint center = chart.getCenterOffsets();
        ChartPoint pOut = ChartPoint.obtain(0.f, 0.f);
        ChartPoint pIcon = ChartPoint.obtain(0.f, 0.f);

        // Value labels sit 5 dp above their vertex, converted to pixels once per call.
        float yOffset = ChartUtils.dpToPx(5.f);

        for (int i = 0; i < chart.getData().getDataSetCount(); i++) {

            RadarSeries dataSet = (RadarSeries) chart.getData().getDataSetAt(i);

            // shouldDrawValues decides for the whole set, and applyValueTextStyle has to run
            // before any of the set's text is drawn.
            if (!shouldDrawValues(dataSet))
                continue;

            applyValueTextStyle(dataSet);

            // The icon offset is converted from dp to px on the point that copyOf returns, and
            // that point is recycled after the set.
            ChartPoint iconsOffset = ChartPoint.copyOf(dataSet.getIconsOffset());
            iconsOffset.x = ChartUtils.dpToPx(iconsOffset.x);
            iconsOffset.y = ChartUtils.dpToPx(iconsOffset.y);

            for (int j = 0; j < dataSet.getEntryCount(); j++) {

                RadarPoint entry = (RadarPoint) dataSet.getEntryAt(j);

                // This radius matches the one drawDataSet uses, so labels line up with the polygon
                // vertices.
                float r = (entry.getValue() - chart.getYChartMin()) * factor * phaseY;

                ChartUtils.pointOnCircle(center, r, sliceAngle * j * phaseX + chart.getRotationAngle(), pOut);

                if (dataSet.isValueDrawEnabled()) {
                    // The text color is chosen per entry index j, and the text is drawn at the
                    // vertex raised by yOffset.
                    drawValue(canvas, dataSet.getValueFormatter(), entry.getValue(), entry, i, pOut.x, pOut.y - yOffset, dataSet.getValueTextColor(j));
                }

                if (entry.getIcon() != null && dataSet.isIconDrawEnabled()) {
                    Drawable icon = entry.getIcon();

                    // iconsOffset.y lengthens the radius along the spoke, and iconsOffset.x is
                    // then added to the resulting y coordinate.
                    ChartUtils.pointOnCircle(center, (entry.getValue() - chart.getYChartMin()) * factor * phaseY + iconsOffset.y,
                            sliceAngle * j * phaseX + chart.getRotationAngle(), pIcon);
                    pIcon.y += iconsOffset.x;

                    ChartUtils.drawIcon(canvas, icon, (int) pIcon.x, (int) pIcon.y,
                            icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                }

            }

            ChartPoint.recycle(iconsOffset);
        }

        ChartPoint.recycle(center);
        ChartPoint.recycle(pOut);
        ChartPoint.recycle(pIcon);
    }

    @Override
    public void drawHighlighted(Canvas canvas, HighlightInfo[] indices) {

        float sliceAngle = chart.getSliceAngle();
        float factor = chart.getFactor();

        ChartPoint center = chart.getCenterOffsets();
        ChartPoint pOut = ChartPoint.obtain(0.f, 0.f);
        ChartDataGroup radarData = (RadarChartData) chart.getData();

        for (HighlightInfo high : indices) {

            RadarSeries set = (RadarSeries) radarData.getDataSetAt(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            // The highlight's x is truncated to an int to pick the entry, while the angle below
            // uses the float x.
            RadarPoint e = set.getEntryAt((int) high.getX());

            // Highlights whose entry fails isInBounds are skipped without storing a draw position.
            if (!isInBounds(e, set))
                continue;

            float y = (e.getValue() - chart.getYChartMin());

            ChartUtils.pointOnCircle(center, y * factor * animator.getPhaseY(),
                    high.getX() * sliceAngle * animator.getPhaseX() + chart.getRotationAngle(), pOut);

            // The position is stored before the NaN check, so it may hold NaN coordinates.
            high.setDrawPosition(pOut.x, pOut.y);

            drawHighlightLines(canvas, pOut.x, pOut.y, set);

            // The circle is drawn only when the set enables it and both coordinates are finite.
            if (set.isHighlightCircleEnabled() && !Float.isNaN(pOut.x) && !Float.isNaN(pOut.y)) {

                int color = set.getHighlightCircleStrokeColor();

                // When the stroke color equals 1122867, the set's color at index 0 is used
                // instead.
                if (color == 1122867) {
                    color = set.getColorAt(0);
                }

                // An alpha of 255 leaves the color as it is, and anything lower is merged in with
                // ColorHelper.withAlpha.
                if (set.getHighlightCircleStrokeAlpha() < 255) {
                    color = ColorHelper.withAlpha(color, set.getHighlightCircleStrokeAlpha());
                }

                drawHighlightCircle(canvas, pOut, set.getHighlightCircleInnerRadius(), set.getHighlightCircleOuterRadius(),
                        set.getHighlightCircleFillColor(), color, set.getHighlightCircleStrokeWidth());
            }
        }

        ChartPoint.recycle(center);
        ChartPoint.recycle(pOut);
    }

    /**
     * Both radii are given in dp. Either the fill or the border is skipped when its color is
     * 1122867, so passing that value for both draws nothing.
     */
    public void drawHighlightCircle(Canvas canvas, ChartPoint center, float innerRadius, float outerRadius, int fillColor, int borderColor, float borderWidth) {
        canvas.save();

        outerRadius = ChartUtils.dpToPx(outerRadius);
        innerRadius = ChartUtils.dpToPx(innerRadius);

        if (fillColor != 1122867) {
            Path p = fillPath;
            p.reset();
            // The outer circle runs clockwise and the inner one counter-clockwise. Under the
            // default winding fill type the opposite directions cancel, which leaves a ring. An
            // inner radius of 0 gives a full disc.
            p.addCircle(center.x, center.y, outerRadius, Path.Direction.CW);
            if (innerRadius > 0f)
                p.addCircle(center.x, center.y, innerRadius, Path.Direction.CCW);

            circlePaint.setColor(fillColor);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawPath(p, circlePaint);
        }

        if (borderColor != 1122867) {
            circlePaint.setColor(borderColor);
            circlePaint.setStyle(Paint.Style.STROKE);
            // The border width is in dp like the radii, and the border follows the outer radius
            // only.
            circlePaint.setStrokeWidth(ChartUtils.dpToPx(borderWidth));
            canvas.drawCircle(center.x, center.y, outerRadius, circlePaint);
        }

        canvas.restore();
    }

    protected void drawWeb(Canvas canvas) {

        float sliceAngle = chart.getSliceAngle();
        float factor = chart.getFactor();
        float rotationangle = chart.getRotationAngle();

        ChartPoint center = chart.getCenterOffsets();

        // setAlpha comes after setColor because setColor also replaces the alpha.
        webPaint.setStrokeWidth(chart.getWebLineWidth());
        webPaint.setColor(chart.getWebColor());
        webPaint.setAlpha(chart.getWebAlpha());

        // Example: a skip count of 2 gives a step of 3, so spokes are drawn at indices 0, 3, 6 and
        // so on.
        final int xIncrements = 1 + chart.getSkipWebLineCount();
        int maxEntryCount = chart.getData().getLargestDataSet().getEntryCount();

        ChartPoint p = ChartPoint.obtain(0.f, 0.f);

        for (int i = 0; i < maxEntryCount; i += xIncrements) {

            // Spokes run out to the full yRange * factor radius, whatever the data values are.
            ChartUtils.pointOnCircle(center, chart.getYRange() * factor,
                    i * sliceAngle + rotationangle, p);

            canvas.drawLine(center.x, center.y, p.x, p.y, webPaint);
        }

        ChartPoint.recycle(p);

        // The inner web uses its own width and color but the same web alpha, again applied after
        // the color.
        webPaint.setStrokeWidth(chart.getWebLineWidthInner());
        webPaint.setColor(chart.getWebColorInner());
        webPaint.setAlpha(chart.getWebAlpha());

        int labelCount = chart.getYAxis().n;

        ChartPoint p1out = ChartPoint.obtain(0.f, 0.f);
        ChartPoint p2out = ChartPoint.obtain(0.f, 0.f);

        // For each j below chart.getYAxis().n, the ring segments use radius (l[j] - yChartMin) *
        // factor, with no animation phase applied.
        for (int j = 0; j < labelCount; j++) {

            // The loop runs to the total entry count of all sets and joins angle i to angle i + 1.
            // With sliceAngle 72, i 4 joins 288 to 360, which closes the ring back at angle 0.
            for (int i = 0; i < chart.getData().getTotalEntryCount(); i++) {
                float r = (chart.getYAxis().l[j] - chart.getYChartMin()) * factor;

                ChartUtils.pointOnCircle(center, r, sliceAngle * i + rotationangle, p1out);
                ChartUtils.pointOnCircle(center, r, sliceAngle * (i + 1) + rotationangle, p2out);

                canvas.drawLine(p1out.x, p1out.y, p2out.x, p2out.y, webPaint);
            }
        }

        ChartPoint.recycle(p1out);
        ChartPoint.recycle(p2out);
    }
}
