package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altetix.mzrb.mzrb.R;

/**
 * The app's shared dialogs: one progress dialog and one message dialog at a time. A message
 * dialog shows an icon chosen by its type and tells the AuthCallback that type when OK is pressed.
 */
public final class DialogUtils {

    private static AlertDialog progressDialog;
    private static AlertDialog alertDialog;

    private DialogUtils() {
    }

    public static void showProgress(Context context) {
        View layout = View.inflate(context, R.layout.alert_custom_progressbar, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(layout);
        hideProgress();
        if (!isFinishing(context)) {
            progressDialog = builder.create();
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
        }
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        progressDialog = null;
    }

    /** One-button message; OK tells the callback the type (SUCCESS, ERROR, ALERT, LOGOUT, ...). */
    public static void showAlert(AuthCallback callback, AppUtils utils, String themeColor, Context context,
                                 String message, String type) {
        show(callback, utils, themeColor, context, message, type, null);
    }

    /** Yes/No question; Yes tells the callback "yes+" + confirmText, No tells it confirmText. */
    public static void showConfirmDialog(AuthCallback callback, AppUtils utils, String themeColor, Context context,
                                         String message, String confirmText) {
        show(callback, utils, themeColor, context, message, "yes+" + confirmText, confirmText);
    }

    /** Receipt of a completed transfer, built from the values the screen sent; OK tells the callback the type. */
    public static void showSuccess(AuthCallback callback, AppUtils utils, String themeColor, Context context,
                                   RequestParams receipt, String type) {
        String message = "Debit Account: " + receipt.getDebitAccountNumber()
                + "\nAccount Type: " + receipt.getAccountType()
                + "\nBeneficiary Account: " + receipt.getBeneficiaryAccountNumber()
                + "\nBeneficiary Name: " + receipt.getBeneficiaryName()
                + "\nAmount: " + receipt.getAmount()
                + "\nRemarks: " + receipt.getRemarks();
        show(callback, utils, themeColor, context, message, type, null);
    }

    /** Shows "title: name" for the user to check, with no callback. */
    public static void showNameConfirmation(AppUtils utils, String themeColor, Context context,
                                            String title, String name, String type) {
        show(null, utils, themeColor, context, title + ": " + name, type, null);
    }

    /** Explains why permissions are needed; OK runs the listener. */
    public static void showPermissionDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, okListener)
                .create()
                .show();
    }

    /** The device is rooted, hooked or otherwise unsafe: the app closes on OK. */
    public static void showThreatDialog(Context context, AppUtils utils) {
        showClosingAlert(context, utils, context.getString(R.string.rootedevice));
    }

    /** Developer options are on: the app closes on OK. */
    public static void showDeveloperOptionsDialog(Context context, AppUtils utils) {
        showClosingAlert(context, utils, context.getString(R.string.developer_mode));
    }

    /** Closes the message dialog and the progress dialog. */
    public static void dismissAll() {
        dismissAlert();
        hideProgress();
    }

    private static void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    private static void showClosingAlert(Context context, AppUtils utils, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            show(type -> activity.finishAffinity(), utils, context.getString(R.string.app_color), context, message, "ALERT", null);
        } else {
            // Without an activity there is no window to hold a dialog.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    private static void show(AuthCallback callback, AppUtils utils, String themeColor, Context context,
                             String message, String okResult, String cancelResult) {
        if (isFinishing(context)) {
            return;
        }
        View layout = View.inflate(context, R.layout.alert_custom_response, null);
        ImageView icon = layout.findViewById(R.id.succes_img);
        TextView text = layout.findViewById(R.id.text_succesmsg);
        Button ok = layout.findViewById(R.id.btn_success_);
        Button cancel = layout.findViewById(R.id.btn_cancel_);

        int iconRes = R.drawable.tick;
        if ("ALERT".equalsIgnoreCase(okResult)) {
            iconRes = R.drawable.cancel_pop;
        } else if ("ERROR".equalsIgnoreCase(okResult)) {
            iconRes = R.drawable.error_pop;
        }
        icon.setBackgroundResource(iconRes);
        text.setText(message);
        if (utils != null && themeColor != null) {
            try {
                utils.setButtonColor(ok, themeColor);
                utils.setButtonColor(cancel, themeColor);
            } catch (RuntimeException e) {
                // A colour that does not parse leaves the default button style.
            }
        }

        dismissAlert();
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
        alertDialog = dialog;
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) callback.onResult(okResult);
        });
        if (cancelResult != null) {
            cancel.setVisibility(View.VISIBLE);
            ok.setText(R.string.dialog_yes);
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) callback.onResult(cancelResult);
            });
        }
        dialog.show();
    }

    private static boolean isFinishing(Context context) {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
