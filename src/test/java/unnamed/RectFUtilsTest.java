/*
 * Checks RectFUtils conversions between a RectF and its four corner points, the side lengths and
 * centre taken from them, and the rounding to one decimal that pointsToRect applies.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RectFUtilsTest {

    @Test
    public void pointsOfARectBoundTheSameRectAndGiveItsSides() {
        RectF rect = new RectF(1f, 2f, 4f, 6f);
        float[] points = RectFUtils.rectToPoints(rect);
        // Corners come as x,y pairs clockwise from top-left: (1,2), (4,2), (4,6), (1,6).
        assertArrayEquals(new float[]{1f, 2f, 4f, 2f, 4f, 6f, 1f, 6f}, points, 0f);
        assertEquals(rect, RectFUtils.pointsToRect(points));
        // Width 4 − 1 = 3 and height 6 − 2 = 4.
        assertArrayEquals(new float[]{3f, 4f}, RectFUtils.segmentLengths(points), 0f);
        // Centre is ((1 + 4) / 2, (2 + 6) / 2) = (2.5, 4).
        assertArrayEquals(new float[]{2.5f, 4f}, RectFUtils.centerPoint(rect), 0f);
    }

    @Test
    public void pointsToRectRoundsToOneDecimal() {
        // Read as the pairs (1.26, 1.24) and (0.04, 3): left 0.04 rounds to 0, right 1.26 to 1.3,
        // top 1.24 to 1.2, bottom stays 3.
        RectF rect = RectFUtils.pointsToRect(new float[]{1.26f, 1.24f, 0.04f, 3f});
        assertEquals(new RectF(0f, 1.2f, 1.3f, 3f), rect);
    }
}
