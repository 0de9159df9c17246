/*
 * Fragment that shows a QR code for one of the user's accounts and lets the user save or share it.
 * onCreateView decrypts the stored CIF number and account list and fills a spinner; each selection
 * builds a small JSON payload that generateQrCode renders into qrBitmap. The save and share
 * buttons then read that shared qrBitmap, so their results depend on the last selection and on
 * whether generation succeeded. Most failures are caught, and generation, account-list, save and
 * share errors are shown as toasts.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.altetix.mzrb.mzrb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QrCodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used by every method here, so none of them may run before the fragment
     * is attached.
     */
    private Context context;
    private String cifNumber;
    /**
     * JSON text set by the spinner listener and read by generateQrCode; it keeps its last value
     * when building new JSON fails.
     */
    private String accountInfoJson;
    private ImageView qrImageView;
    /**
     * Holds the last generated image; it is null until the first success and is set back to null
     * when generation throws.
     */
    private Bitmap qrBitmap;
    private Button shareButton;
    private Button saveButton;
    private String accountNumber;
    private SpinnerAdapter spinnerAdapter;

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    private void generateQrCode() {
        // The buttons are shown before generation and hidden again, with qrBitmap cleared, when
        // generation throws.
        saveButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int heightdes =context.getResources().getDisplayMetrics().heightPixels;
        heightdes=(int)(heightdes/2.4);
        int width=context.getResources().getDisplayMetrics().widthPixels;
        width=(int)(width/1.3);

        // Example: a 1080x2000 screen gives 2000/2.4 = 833 and 1080/1.3 = 830, so the smaller side
        // is 830; multiplying by 40 gives 33200, and dividing by 10 gives 3320.
        int smallerDimension = (heightdes < width) ? heightdes : width;
        smallerDimension = smallerDimension * 40;
        // The net effect is four times the smaller scaled side, passed to the generator as its
        // size.
        int QR_CODE_LENGTH = smallerDimension / 10;
        // Built fresh for each selection from the current accountInfoJson, with the type string
        // "TEXT_TYPE" and the size above.
        QrCodeGenerator generator = new QrCodeGenerator(accountInfoJson, null, "TEXT_TYPE", QR_CODE_LENGTH);
        try {
            qrBitmap = generator.generate();
            qrImageView.setImageBitmap(qrBitmap);

        } catch (Exception e) {
            // Clearing the bitmap keeps save and share from using the image of an earlier account
            // after a failed run.
            qrBitmap = null;
            qrImageView.setImageResource(R.drawable.transaparent);
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            Toast.makeText(context, getString(R.string.somethingwrongdata), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes into the QRCODE folder under the external cache directory; the toast reports the
     * saver's result, or "Image Not Saved" when it throws. If that directory is unavailable,
     * getExternalCacheDir returns null.
     */
    private void saveQrImage(Bitmap bitmap) {
        // saveQRimage
        String saveId = "QRCODEImage";

        String outputPath = context.getExternalCacheDir().getPath() + "/QRCODE/";
        try {
            QrImageSaver qrImageSaver = new QrImageSaver();
            boolean imageSaved = qrImageSaver.save(outputPath, saveId, bitmap, ((QrContents.QrOptions) null).format);
            String message = imageSaved ? "Image Saved" : "Image Not Saved";
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, "Image Not Saved", Toast.LENGTH_LONG).show();
        }
    }

    private void shareQrImage() {
        // shareQRImage
        try {
            // Writes to images/image.png in the internal cache, creating the folder if needed;
            // each share overwrites the previous file.
            File file = new File(context.getCacheDir(), "images");
            file.mkdirs();
            // try-with-resources closes the stream before the URI is built, so the receiving app
            // reads a complete file; PNG is lossless, so the quality value 100 has no effect.
            try (FileOutputStream stream = new FileOutputStream(file + "/image.png")) {
                qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            File imagePath = new File(context.getCacheDir(), "images");
            File newFile = new File(imagePath, "image.png");
            // Requires a FileProvider registered under the authority packageName + ".provider"
            // whose paths cover this folder; otherwise getUriForFile throws
            // IllegalArgumentException, which the catch below handles.
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Temp permission for receiving app to read this file
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            }
        } catch (Exception e) {
            // Also reached when qrBitmap is null, because compress then throws.
            Toast.makeText(context, getString(R.string.somethingwrongdata), Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_generateqr_qr, container, false);

        AppUtils appUtils=new AppUtils();
        String colorLight=AppPreferences.getHeaderLight(context);
        String colorDark=AppPreferences.getHeaderDark(context);

        RelativeLayout rlay_header = view.findViewById(R.id.rlay_header);
        TextView text_header = view.findViewById(R.id.text_header);
        RelativeLayout img_back = view.findViewById(R.id.img_back);
        Spinner spinner = view.findViewById(R.id.spin_select_acc);
        qrImageView = view.findViewById(R.id.img_QR);

        CryptoHelper cr = new CryptoHelper();
        try {
            // On any failure cifNumber stays null, and JSONObject.put with a null value later
            // drops the cifNumber key from the payload.
            cifNumber = cr.decrypt(AppPreferences.getCifNumber(context), CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

        } catch (Exception ignored) {
        }

        Gson gson = new Gson();
        // Encrypted JSON list of accounts, decrypted with the same derived key as the CIF number.
        String all_acc = AppPreferences.getAllSavingListNumber1(context);

        try {
            String jsonString = cr.decrypt(all_acc, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            if (jsonString != null && !jsonString.isEmpty()) {
                // The anonymous subclass keeps the generic type List<AccountItem> at runtime so
                // Gson builds AccountItem objects rather than maps.
                Type listType = new TypeToken<List<AccountItem>>() {
                }.getType();
                ArrayList<AccountItem> accountList = gson.fromJson(jsonString, listType);
                spinnerAdapter = new AccountPickerAdapter(context, R.id.txt, accountList, "QRCODE");
                spinner.setAdapter(spinnerAdapter);
            } else {
                // In this case and in the catch below, spinnerAdapter stays null and the spinner
                // is left without an adapter.
                Toast.makeText(context, getString(R.string.somethingwrongdata), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
            Toast.makeText(context, getString(R.string.somethingwrongdata), Toast.LENGTH_SHORT).show();
        }

        // Registered before saveButton and shareButton are assigned below; generateQrCode relies
        // on the spinner delivering its first selection only after onCreateView returns.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                AccountItem selectedAccount = (AccountItem) spinnerAdapter.getItem(position);
                accountNumber = selectedAccount.getAccountNumber().trim();
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("str_acc_number", accountNumber);
                    jsonObj.put("cifNumber", cifNumber);
                    // Example: account " 123 " with CIF number C1 gives
                    // {"str_acc_number":"123","cifNumber":"C1"}.
                    accountInfoJson =String.valueOf(jsonObj);
                } catch (JSONException ignored) {
                }
                // The placeholder entry, matched ignoring case against the noaccountnumber string,
                // gets a blank image instead of a code.
                if (!accountNumber.equalsIgnoreCase(getString(R.string.noaccountnumber))) {
                    generateQrCode();
                } else {
                    qrImageView.setImageResource(R.drawable.transaparent);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        text_header.setText(getString(R.string.generateqr));

        saveButton = (Button)view.findViewById(R.id.btn_save);
        shareButton = (Button)view.findViewById(R.id.btn_share);
        RelativeLayout img_home= view.findViewById(R.id.img_home);

        rlay_header.setBackgroundColor(Color.parseColor(colorLight));

        appUtils.setButtonColor(shareButton,colorLight);
        appUtils.setButtonColor(saveButton,colorLight);

        //set status bar theme color
        appUtils.setStatusBarColor2(context,colorDark);

        img_back.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        img_home.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Save is skipped for the placeholder entry; share has no such check.
                if (!accountNumber.equalsIgnoreCase(getString(R.string.noaccountnumber))) {
                    saveQrImage(qrBitmap);
                }
                break;
            case R.id.btn_share:
                shareQrImage();
                break;
            case R.id.img_back:
                // Back pops this fragment's transaction, while home finishes the whole host
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.img_home:
                getActivity().finish();
                break;
        }
    }
}
