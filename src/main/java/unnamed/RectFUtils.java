package unnamed;

import android.graphics.RectF;

public class RectFUtils {

    /**
     * Conveniently transforms RectF to a points array.
     *
     * @param rect The RectF to transform.
     * @return The points array.
     */
    public static float[] rectToPoints(RectF rect) {
        // Layout is x,y pairs: top-left, top-right, bottom-right, bottom-left.
        float[] points = new float[8];

        // start top left and proceed clockwise
        points[0] = rect.left;
        points[1] = rect.top;
        points[2] = rect.right;
        points[3] = rect.top;
        points[4] = rect.right;
        points[5] = rect.bottom;
        points[6] = rect.left;
        points[7] = rect.bottom;

        return points;
    }

    /**
     * Calculates the center point of a RectF.
     *
     * @param rect The RectF for which the center point should be calculated.
     * @return The x and y of the center point.
     */
    public static float[] centerPoint(RectF rect) {
        return new float[]{rect.centerX(), rect.centerY()};
    }

    /**
     * Converts a points array to the rect that bounds its points, with the coordinates
     * rounded to one decimal place.
     *
     * @param points The points array to convert to a rect.
     * @return The rect with the dimensions of the points array.
     */
    public static RectF pointsToRect(float[] points) {
        // Starts inverted so the first point sets every edge. With no points, sort() swaps the
        // infinities, giving left negative infinity and right positive infinity.
        RectF rect = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);

        // points array is interpreted as (x, y) pair
        final int stepSize = 2;

        // Finds the rect borders from the points
        for (int i = stepSize - 1; i < points.length; i += stepSize) {
            // Rounds to one decimal place: 1.26 becomes 1.3 and 1.24 becomes 1.2.
            float x = Math.round(points[i - (stepSize - 1)] * 10f) / 10f;
            float y = Math.round(points[i] * 10f) / 10f;
            rect.left = (x < rect.left) ? x : rect.left;
            rect.top = (y < rect.top) ? y : rect.top;
            rect.right = (x > rect.right) ? x : rect.right;
            rect.bottom = (y > rect.bottom) ? y : rect.bottom;
        }

        rect.sort();

        return rect;
    }

    /**
     * Calculates the lengths of the line from the first to the second point and of the line
     * from the second to the third point of the points array.
     *
     * @param points The points array to interpret.
     * @return An array with the first element being the length of the first line and the second
     * element being the length of the second line.
     */
    public static float[] segmentLengths(float[] points) {
        // Needs at least six elements. For rectToPoints output this gives the width, then the
        // height. Points (0,0) and (3,4) give a length of 5.
        float topLineWidth = (float) Math.sqrt(
                Math.pow(points[0] - points[2], 2) + Math.pow(points[1] - points[3], 2));

        float rightLineWidth = (float) Math.sqrt(
                Math.pow(points[2] - points[4], 2) + Math.pow(points[3] - points[5], 2));

        return new float[]{topLineWidth, rightLineWidth};
    }
}
