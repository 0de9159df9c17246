/*
 * Encodes a UPI-style text as a 240×240 QR code with ZXing and writes it as a PNG in the app's
 * cache directory. It then answers QrCodeScanActivity's gallery pick with that file and reads the
 * dialog that shows the decoded text. NATIVE graphics mode lets the Android bitmap code read the
 * real pixels of the PNG.
 */
package com.altetix.cedge.cedge.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.altetix.mzrb.mzrb.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The QR scanner's gallery path: a picked image is decoded and its text shown. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeScanActivityTest {

    @Test
    public void galleryImageIsDecoded() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("upi://pay?pa=shop@bank&pn=Shop", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            // Each set module becomes a black pixel and each unset one a white pixel, giving the
            // decoder full contrast.
            for (int x = 0; x < 240; x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        ImageIO.write(image, "png", file);

        // The camera permission is granted before setup, because setup runs the scanner's whole
        // start-up lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class).setup().get();
        scanner.findViewById(R.id.img_gallery).performClick();
        Intent pick;
        // Each call takes the next queued start-for-result. The loop skips any other requests
        // until it reaches the gallery's ACTION_PICK.
        do {
            pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(pick.getAction()));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file URI as that pick request's result, just as the gallery would return
        // it.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Scanned result is upi://pay?pa=shop@bank&pn=Shop",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
