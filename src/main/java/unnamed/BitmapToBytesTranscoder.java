package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapToBytesTranscoder implements DataTranscoder<Bitmap, byte[]> {

    private final Bitmap.CompressFormat format;
    private final int quality;

    /**
     * Defaults to JPEG at quality 100, the top of the 0–100 range. JPEG output drops any alpha
     * channel.
     */
    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapToBytesTranscoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public ResourceHolder<byte[]> transcode(ResourceHolder<Bitmap> resource, TranscodeOptions options) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resource.get().compress(format, quality, baos);
        // The source bitmap resource is recycled once compressed, so the input must not be used
        // after this call.
        resource.recycle();
        return new ByteArrayHolder(baos.toByteArray());
    }

}
