/*
 * Draws a corner as a circular arc that sweeps startAngle degrees from 180, inside a square whose
 * side is twice padding times radius.
 */
package unnamed;

public class ArcDrawer extends com.google.android.material.shape.CornerTreatment {
    float sweepAngle = -1;

    @Override
    public void getCornerPath(com.google.android.material.shape.ShapePath path, float startAngle, float radius, float padding) {
        path.reset(0f, padding * radius, 180f, 180f - startAngle);

        float paddedDiameter = padding * 2f * radius;
        path.addArc(0f, 0f, paddedDiameter, paddedDiameter, 180f, startAngle);
    }
}
