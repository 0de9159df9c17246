package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RadarChartRendererTest {

    /** Keeps the end points of the lines drawn onto the bitmap. */
    private static final class LineCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();

        LineCanvas() {
            super(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            lines.add(new float[]{startX, startY, stopX, stopY});
        }
    }

    @Test
    public void webSpokesAndHighlightFollowTheValuesAroundTheCentre() {
        RadarSeries set = new RadarSeries(Arrays.asList(new RadarPoint(10f), new RadarPoint(20f),
                new RadarPoint(30f), new RadarPoint(40f)), "scores");
        ViewportInfo viewport = new ViewportInfo(200f, 200f);
        RadarChart chart = new RadarChart(new RadarChartData(set), viewport);
        RadarChartRenderer renderer = new RadarChartRenderer(chart, new PhaseAnimator(), viewport);

        LineCanvas canvas = new LineCanvas();
        renderer.drawExtras(canvas);
        // 4 spokes from the centre to the rim (radius 100 for the top value 40), the first one up,
        // then 5 rings of 4 segments each.
        assertEquals(4 + 5 * 4, canvas.lines.size());
        assertArrayEquals(new float[]{100f, 100f, 100f, 0f}, canvas.lines.get(0));
        assertArrayEquals(new float[]{100f, 100f, 200f, 100f}, canvas.lines.get(1));

        // The second value, 20, is halfway out on the second spoke (pointing right).
        HighlightInfo high = new HighlightInfo(1f, 0);
        renderer.drawHighlighted(canvas, new HighlightInfo[]{high});
        assertEquals(150f, high.getDrawX(), 0.01f);
        assertEquals(100f, high.getDrawY(), 0.01f);
    }

    private static void assertArrayEquals(float[] expected, float[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual, 0.01f);
    }
}
