/*
 * Declares a frame decoder over a ByteBuffer of GIF data. It exposes the frame count, the current
 * frame index and its delay, the next frame and advancing. A BitmapProvider hands out and takes
 * back the bitmaps and arrays it uses.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public interface GifDecoder {
    interface BitmapProvider {
        Bitmap obtainBitmap(int width, int height, Bitmap.Config config);

        void releaseBitmap(Bitmap bitmap);

        byte[] obtainByteArray(int size);

        void releaseByteArray(byte[] bytes);

        int[] obtainIntArray(int size);

        void releaseIntArray(int[] array);
    }

    int getFrameCount();

    Bitmap getNextFrame();

    int getCurrentFrameDelayMs();

    void advance();

    int getDataSize();

    void clear();

    void setPixelFormat(Bitmap.Config format);

    void start();

    ByteBuffer getData();

    int getCurrentFrameIndex();
}
