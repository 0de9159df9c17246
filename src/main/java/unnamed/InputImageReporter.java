/*
 * Builds an input image event from the original and exported image sizes, the exported format, a
 * bitmap hash and how long construction took. It then logs the event through the given logger
 * under the input-image-construction type.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Reports the construction of {@link InputImageEvent} instances.
 */
public final class InputImageReporter {
    public static void reportImageConstruction(
        EventLogger logger,
        int originalHeight,
        int originalWidth,
        long constructionStartRealtimeMs,
        int bitmapHash,
        int exportedHeight,
        int exportedWidth,
        int exportedFormat) {

        InputImageEvent inputImageEvent = buildEvent(originalHeight, originalWidth, constructionStartRealtimeMs, bitmapHash, exportedHeight, exportedWidth, exportedFormat);

        logger.log(inputImageEvent, EventType.INPUT_IMAGE_CONSTRUCTION);
    }

    private static InputImageEvent buildEvent(
            int originalHeight,
            int originalWidth,
            long constructionStartRealtimeMs,
            int bitmapHash,
            int exportedHeight,
            int exportedWidth,
            int exportedFormat) {
        // The duration is measured against SystemClock.elapsedRealtime, so the start must come
        // from the same clock. For example, a start of 1000 ms read at 1250 ms gives 250.
        long constructDuration = SystemClock.elapsedRealtime() - constructionStartRealtimeMs;
        return new InputImageEvent(originalHeight, originalWidth, exportedWidth, bitmapHash, exportedHeight, constructDuration, exportedFormat);
    }
}
