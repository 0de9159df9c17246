/*
 * An immutable bundle of seven values, set once and read through package-private fields; nothing
 * checks them. Constructor order puts height before width and the hash between exported sizes, so
 * callers must match it.
 */
package unnamed;

/** What InputImageReporter logs about the construction of an input image. */
public final class InputImageEvent {
    final int originalHeight;
    final int originalWidth;
    final int exportedWidth;
    final int bitmapHash;
    final int exportedHeight;
    final long durationMs;
    final int exportedFormat;

    public InputImageEvent(int originalHeight, int originalWidth, int exportedWidth, int bitmapHash,
                           int exportedHeight, long durationMs, int exportedFormat) {
        this.originalHeight = originalHeight;
        this.originalWidth = originalWidth;
        this.exportedWidth = exportedWidth;
        this.bitmapHash = bitmapHash;
        this.exportedHeight = exportedHeight;
        this.durationMs = durationMs;
        this.exportedFormat = exportedFormat;
    }
}
