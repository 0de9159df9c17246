package unnamed;

/** Colour arithmetic of the charts. */
public final class ColorHelper {

    private ColorHelper() {
    }

    /** The colour with its alpha replaced (0-255). */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }
}
