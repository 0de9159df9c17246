package unnamed;

import java.util.ArrayDeque;

/** A point on a chart, in pixels. Points are taken from a shared pool and handed back to it. */
public class ChartPoint {

    private static final ArrayDeque<ChartPoint> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    public ChartPoint() {
    }

    public static ChartPoint obtain(float x, float y) {
        ChartPoint p;
        synchronized (POOL) {
            p = POOL.poll();
        }
        if (p == null) {
            p = new ChartPoint();
        }
        p.x = x;
        p.y = y;
        return p;
    }

    public static ChartPoint copyOf(ChartPoint other) {
        return obtain(other.x, other.y);
    }

    public static void recycle(ChartPoint p) {
        synchronized (POOL) {
            POOL.push(p);
        }
    }
}
