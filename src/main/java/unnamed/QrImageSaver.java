package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Writes a QR image to dir + name + extension in the given format (QrContents.PNG or JPEG). */
public class QrImageSaver {

    public boolean save(String dir, String name, Bitmap bitmap, int format) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        boolean jpeg = format == QrContents.JPEG;
        try (FileOutputStream out = new FileOutputStream(new File(folder, name + (jpeg ? ".jpg" : ".png")))) {
            return bitmap.compress(jpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
