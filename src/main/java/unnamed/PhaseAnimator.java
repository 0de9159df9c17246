package unnamed;

/**
 * How far a chart's drawing has come along each axis, from 0 to 1; the renderers scale angles by
 * phase X and values by phase Y.
 */
public class PhaseAnimator {

    private float phaseX = 1f;
    private float phaseY = 1f;

    public float getPhaseX() {
        return phaseX;
    }

    public float getPhaseY() {
        return phaseY;
    }
}
