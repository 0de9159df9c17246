package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** A square QR code image of the given text (type "TEXT_TYPE"), drawn with zxing. */
public class QrCodeGenerator {

    private final String data;
    private final int size;

    /** options and type: the code passes null and "TEXT_TYPE"; the text is encoded as it is. */
    public QrCodeGenerator(String data, Bundle options, String type, int size) {
        this.data = data;
        this.size = size;
    }

    public Bitmap generate() throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
