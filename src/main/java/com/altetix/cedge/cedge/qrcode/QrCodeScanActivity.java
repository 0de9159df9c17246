/*
 * Reads codes from the live camera through ZXingScannerView, or decodes a picture picked from the
 * gallery, and shows the decoded text in a dialog. Live results arrive in handleResult. Gallery
 * images come back in onActivityResult under request code 100 and are decoded with ZXing's
 * MultiFormatReader. The camera permission is requested under code 200. A denial leads either to a
 * rationale dialog that asks again or to a dialog that opens the app's settings page. The camera
 * starts in onCreate and again in onResume, and stops in onPause. A flash toggle appears only on
 * devices that report a flash.
 */
package com.altetix.cedge.cedge.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.altetix.cedge.cedge.new_activity.BaseUIActivity;
import com.altetix.mzrb.mzrb.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

public class QrCodeScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private Context context;
    private ZXingScannerView scannerView;
    private AlertDialog permissionDialog;
    private ImageView flashButton;

    /**
     * The dialog cannot be cancelled, so the user must press OK, which runs the given listener.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(this.context).setMessage(message).setCancelable(false).setPositiveButton("OK", onClickListener).create().show();
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }

    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 200);
    }

    /**
     * Both buttons dismiss the dialog, so the dismiss listener always resumes the preview; after
     * delivering one result the scanner view sends no more until resumeCameraPreview is called.
     */
    private void showScanResult(String resultValue) {
        new AlertDialog
                .Builder(QrCodeScanActivity.this, android.R.style.Theme_Material_Dialog_Alert)
                .setMessage("Scanned result is " + resultValue)

                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {


                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        scannerView.resumeCameraPreview(QrCodeScanActivity.this);
                    }
                })
                .show();
    }

    @Override
    public void handleResult(Result result) {
        // Camera results and decoded gallery images share this same dialog.
        showScanResult(result.getText());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful gallery pick (code 100) is handled; other results, such as the
        // settings screen launched with code 7, fall through.
        if (requestCode == 100 && resultCode == RESULT_OK) {

            Uri imageUri = data.getData();
            InputStream inputStream = null;
            try {
                // On FileNotFoundException only a toast is shown; inputStream stays null and the
                // method carries on to decoding.
                inputStream = getContentResolver().openInputStream(imageUri);
            } catch (FileNotFoundException e) {
                Toast.makeText(getApplicationContext(), "File not found",
                        Toast.LENGTH_SHORT).show();

            }

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            // The stream is closed right after decoding, since the bitmap no longer needs it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
            // nothing readable was picked
            if (bitmap == null) {
                return;
            }

            // This holds one ARGB int per pixel, row by row with a stride equal to the width; a
            // 640x480 image gives 307200 entries.
            int[] intArray = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(intArray, 0, bitmap.getWidth(), 0, 0,
                    bitmap.getWidth(), bitmap.getHeight());

            // RGBLuminanceSource reduces each ARGB pixel to a luminance value, and HybridBinarizer
            // turns that into the black-and-white matrix the readers search.
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap
                    .getWidth(), bitmap.getHeight(), intArray);
            BinaryBitmap bitmap1 = new BinaryBitmap(
                    new HybridBinarizer(source));
            MultiFormatReader reader = new MultiFormatReader();

            try {
                Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
                // TRY_HARDER makes the reader spend more effort on the image, which suits a still
                // picture, where finding the code matters more than speed.
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                // MultiFormatReader tries each supported barcode format; when none matches it
                // throws NotFoundException, which the catch below answers with a toast.
                Object result = reader.decode(bitmap1, hints);
                String resultValue = result.toString();
                if (resultValue != null) {
                    showScanResult(resultValue);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle("Scan Result");
                    builder.setIcon(R.drawable.logo_cedge);
                    builder.setMessage("Nothing found try a different image or try again");

                    AlertDialog alert = builder.create();
                    alert.setButton(AlertDialog.BUTTON_POSITIVE, "Done", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Done leads to BaseUIActivity with classType HomePage.
                            Intent intent = new Intent(getBaseContext(), BaseUIActivity.class);
                            intent.putExtra("classType", "HomePage");
                            startActivity(intent);

                        }
                    });

                    // The dialog is not cancelable, so leaving it by tapping outside is blocked.
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            } catch (NotFoundException e) {
                Toast.makeText(getApplicationContext(), "Nothing Found", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        super.setContentView(R.layout.activity_scanner);
        context = this;


        ZXingScannerView scanner = (ZXingScannerView) findViewById(R.id.zxingscanner);
        this.scannerView = scanner;

        ImageView ivGallery = (ImageView) this.findViewById(R.id.img_gallery);

        FrameLayout fm = (FrameLayout) this.findViewById(R.id.laserline);
        this.flashButton = (ImageView) this.findViewById(R.id.img_flash);


        // The request is asynchronous: the camera starts right after it without waiting, and the
        // answer arrives in onRequestPermissionsResult.
        requestCameraPermission();
        scannerView.setResultHandler(this);
        scannerView.startCamera();


        ivGallery.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent =
                                new Intent(Intent.ACTION_PICK);

                        intent.setType("image/*");

                        // Code 100 routes the picked image to the decoding branch in
                        // onActivityResult.
                        startActivityForResult(intent, 100);
                    }
                });
        Animation animation =
                AnimationUtils.loadAnimation(this, R.anim.animation);

        fm.startAnimation(animation);


        // On devices without the flash feature the button is hidden entirely.
        if (!hasFlash()) {
            flashButton.setVisibility(View.GONE);
        } else {
            flashButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon tracks the state: flashoff is shown while the flash is on, and
                    // flashon while it is off.
                    if (!scannerView.getFlash()) {
                        scannerView.setFlash(true);
                        flashButton.setImageResource(R.drawable.flashoff);
                    } else {
                        scannerView.setFlash(false);
                        flashButton.setImageResource(R.drawable.flashon);
                    }
                }

            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera on pause pairs with startCamera in onResume, so the camera is not
        // held while this screen is hidden.
        scannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes and an empty result array, which an interrupted request returns, are
        // ignored.
        if (requestCode == 200 && grantResults.length > 0) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            boolean firstGranted = grantResults[0] == 0;
            // only the camera permission is requested, so a second result may be absent
            boolean secondGranted = grantResults.length > 1 && grantResults[1] == 0;
            if (!firstGranted && !secondGranted) {
                // After a plain denial the rationale dialog explains, and its OK asks again under
                // the same code; when the system would no longer show the request, the settings
                // dialog below is used instead.
                if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
                    showMessageDialog(getString(R.string.needalloper), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            QrCodeScanActivity.this.requestPermissions(new String[]{"android.permission.CAMERA"}, 200);
                        }
                    });
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                builder.setCancelable(false);
                builder.setTitle(R.string.permission_required);
                builder.setMessage(R.string.imp_permisson).setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Closes the dialog stored in permissionDialog before leaving for the app
                        // details page.
                        if ((QrCodeScanActivity.getPermissionDialog(QrCodeScanActivity.this) != null) && (QrCodeScanActivity.getPermissionDialog(QrCodeScanActivity.this).isShowing())) {
                            QrCodeScanActivity.getPermissionDialog(QrCodeScanActivity.this).dismiss();
                            QrCodeScanActivity.getPermissionDialog(QrCodeScanActivity.this).cancel();
                        }
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A package URI built from this app's package name points the settings
                        // screen at this app's page; code 7 gets no handling in onActivityResult.
                        intent.setData(Uri.fromParts("package", QrCodeScanActivity.getActivityContext(QrCodeScanActivity.this).getPackageName(), (String) null));
                        QrCodeScanActivity.this.startActivityForResult(intent, 7);
                    }
                });
                // The dialog is kept in a field so the settings button can dismiss it.
                permissionDialog = builder.create();
                permissionDialog.show();
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is set again on each resume, so live results keep reaching
        // handleResult after the activity returns to the foreground.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    /**
     * Static accessors let the anonymous listeners read the activity's private fields through an
     * explicit instance.
     */
    private static AlertDialog getPermissionDialog(QrCodeScanActivity qrCodeScanActivity) {
        return qrCodeScanActivity.permissionDialog;
    }

    private static Context getActivityContext(QrCodeScanActivity qrCodeScanActivity) {
        return qrCodeScanActivity.context;
    }
}
