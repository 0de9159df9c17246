/*
 * Drives two screens end to end on a logged-in session, using LoggedInBankTest's show, await,
 * text, dialogText and otp helpers and its CIF constant. The QR test decodes the shown bitmap with
 * ZXing, checks the JSON payload, and then checks saving and sharing. The Aadhaar test seeds
 * through the OTP step, then opens the screen again to see the account reported as seeded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.altetix.mzrb.mzrb.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The QR code and Aadhaar seeding screens against the bank stand-in. */
public class ServiceScreensBankTest extends LoggedInBankTest {

    @Test
    public void qrCodeHoldsAccountAndCifAndIsSavedAndShared() throws Exception {
        View screen = show(new QrCodeFragment());
        ImageView image = screen.findViewById(R.id.img_QR);
        // The QR image is set after the view is shown, so the test polls for a bitmap rather than
        // reading the drawable at once.
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The QR text is JSON, and the account number and CIF are read from it by key.
        JsonObject payload = JsonParser.parseString(decoded).getAsJsonObject();
        assertEquals("001100000001", payload.get("str_acc_number").getAsString());
        assertEquals(CIF, payload.get("cifNumber").getAsString());

        screen.findViewById(R.id.btn_save).performClick();
        // A non-zero length shows the bitmap itself was written, not just the folder created.
        assertTrue(new File(context.getExternalCacheDir(), "QRCODE/QRCODEImage.png").length() > 0);

        screen.findViewById(R.id.btn_share).performClick();
        // Share starts a chooser from the application; the actual share intent sits inside it
        // under EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image1 = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI under the app's own provider authority rather than
        // as a file path.
        assertEquals(context.getPackageName() + ".provider", image1.getAuthority());
    }

    @Test
    public void aadhaarIsSeededAfterTheOtp() throws Exception {
        View screen = show(new AadharSeedingFragment());
        ((Spinner) screen.findViewById(R.id.spin_acc_number)).setSelection(1);
        // Idling runs the selection callback queued on the main looper, so the chosen account is
        // in place before submit.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btn_submit).performClick();
        // Waits for either outcome, already seeded or a looked-up Aadhaar number; the asserts that
        // follow require the second.
        await(() -> "SEEDED".equals(text(screen, R.id.previously_status_tv)) || text(screen, R.id.text_aadhar_number).length() > 0);
        assertEquals("999900000001", text(screen, R.id.text_aadhar_number));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_confirm).getVisibility());

        screen.findViewById(R.id.btn_confirm).performClick();
        await(() -> screen.findViewById(R.id.llay_otpregister).getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.edit_otp)).setText(otp());
        screen.findViewById(R.id.btn_otp_register).performClick();
        // Polls until a dialog exists and its text carries the seeding status, since the reply
        // arrives later.
        await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("STATUS"));
        assertTrue(dialogText(), dialogText().contains(context.getString(R.string.seeding_response)));

        // A fresh screen for the same account now reports SEEDED and hides confirm, showing that
        // the seeding was kept.
        View again = show(new AadharSeedingFragment());
        ((Spinner) again.findViewById(R.id.spin_acc_number)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.btn_submit).performClick();
        await(() -> "SEEDED".equals(text(again, R.id.previously_status_tv)));
        assertEquals(View.GONE, again.findViewById(R.id.btn_confirm).getVisibility());
    }
}
