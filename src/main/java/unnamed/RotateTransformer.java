/*
 * Slider page transformer that swings each page about its top edge on the Y axis by 30 degrees per
 * unit of position, shifting it sideways to make up for the perspective.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class RotateTransformer extends com.daimajia.slider.library.Transformers.BaseTransformer {
    private static final Matrix MATRIX = new Matrix();
    private static final Camera CAMERA = new Camera();
    private static final float[] POINTS = new float[2];

    /**
     * Projects the corner (width, height) through a Y rotation about the view's center and returns
     * how far it moves horizontally, signed like degrees; the shared static Matrix, Camera and
     * array make it usable from one thread only.
     */
    protected static final float computeOffset(float degrees, int width, int height) {
        MATRIX.reset();
        CAMERA.save();
        CAMERA.rotateY(Math.abs(degrees));
        CAMERA.getMatrix(MATRIX);
        CAMERA.restore();
        MATRIX.preTranslate(-width * 0.5F, -height * 0.5F);
        MATRIX.postTranslate(width * 0.5F, height * 0.5F);
        POINTS[0] = width;
        POINTS[1] = height;
        MATRIX.mapPoints(POINTS);
        return (width - POINTS[0]) * (degrees > 0.0F ? 1.0F : -1.0F);
    }

    @Override
    protected void onTransform(View view, float position) {
        float rotation = 30.0F * Math.abs(position);
        rotation = position < 0.0F ? rotation : -rotation;
        ViewHelper.setTranslationX(view, computeOffset(rotation, view.getWidth(), view.getHeight()));
        ViewHelper.setPivotX(view, view.getWidth() * 0.5F);
        ViewHelper.setPivotY(view, 0.0F);
        ViewHelper.setRotationY(view, rotation);
    }

}
