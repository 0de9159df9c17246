/*
 * Shows and tracks the app's dialogs through static methods, keeping at most one progress dialog,
 * one message dialog and one picker dialog in the three static fields. Each show method first
 * dismisses the earlier dialog of its kind, then stores the new one, so a later dismiss or
 * dismissAll can close it. Message dialogs (alert, confirm, success, name check and the closing
 * alerts) all go through the private show, which picks the icon from the result text, colours the
 * buttons and reports a result string to the AuthCallback. Pickers go through showPicker, which
 * builds a single-choice list and hands each tapped position to a RowListener. Nothing is shown
 * when the context is a finishing Activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

/**
 * The app's shared dialogs: one progress dialog and one message dialog at a time. A message
 * dialog shows an icon chosen by its type and tells the AuthCallback that type when OK is pressed.
 */
public final class DialogUtils {

    /**
     * The progress dialog now on screen, or null; hideProgress always leaves it null.
     */
    private static AlertDialog progressDialog;
    /**
     * The message dialog last built by show; the next show or dismissAll dismisses it and clears
     * the field.
     */
    private static AlertDialog alertDialog;
    /**
     * The picker last built by showPicker; dismissPicker dismisses it and clears the field.
     */
    private static AlertDialog pickerDialog;

    private DialogUtils() {
    }

    /**
     * Builds a non-cancelable dialog around the progress layout with a transparent window, so only
     * the layout's own drawing shows.
     */
    public static void showProgress(Context context) {
        View layout = View.inflate(context, R.layout.alert_custom_progressbar, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(layout);
        // Runs before the finishing check, so an earlier spinner is hidden even when no new one
        // can be shown.
        hideProgress();
        if (!isFinishing(context)) {
            progressDialog = builder.create();
            // getWindow can be null, so the background is only set when a window exists.
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            progressDialog.show();
        }
    }

    /**
     * Can be called when nothing is shown; the field is set to null in every case.
     */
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
        // A null cancel result makes show build a one-button dialog that reports type on OK.
        show(callback, utils, themeColor, context, message, type, null);
    }

    /** Yes/No question; Yes tells the callback "yes+" + confirmText, No tells it confirmText. */
    public static void showConfirmDialog(AuthCallback callback, AppUtils utils, String themeColor, Context context,
                                         String message, String confirmText) {
        // Yes and No differ only by the prefix: confirmText "LOGOUT" gives "yes+LOGOUT" on Yes and
        // "LOGOUT" on No. "yes+LOGOUT" matches none of ALERT, ERROR or INTERNET, so a confirm
        // dialog always shows the tick icon.
        show(callback, utils, themeColor, context, message, "yes+" + confirmText, confirmText);
    }

    /** Receipt of a completed transfer, built from the values the screen sent; OK tells the callback the type. */
    public static void showSuccess(AuthCallback callback, AppUtils utils, String themeColor, Context context,
                                   RequestParams receipt, String type) {
        // Each getter's value is concatenated as it is, so a null field appears as the text "null"
        // in the receipt.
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
        // With a null callback, OK only closes the dialog.
        show(null, utils, themeColor, context, title + ": " + name, type, null);
    }

    /** Explains why permissions are needed; OK runs the listener. */
    public static void showPermissionDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        // This dialog is not kept in alertDialog, so dismissAll does not close it.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, okListener)
                .create()
                .show();
    }

    /** The device is rooted, hooked or otherwise unsafe: the app closes on OK. */
    public static void showThreatDialog(Context context, AppUtils utils) {
        // Goes through showClosingAlert, so OK closes every activity of the task.
        showClosingAlert(context, utils, context.getString(R.string.rootedevice));
    }

    /** Developer options are on: the app closes on OK. */
    public static void showDeveloperOptionsDialog(Context context, AppUtils utils) {
        showClosingAlert(context, utils, context.getString(R.string.developer_mode));
    }

    /** Debit account picker in the given layout; a tap tells the listener the account and its index. */
    public static void showAccountDialog(ArrayList<AccountItem> accounts, Context context, int layoutRes,
                                         AccountSelectListener listener, int selectedIndex) {
        // Each row puts the account number on the first line and the name, two spaces and the
        // balance on the second.
        ArrayList<String> rows = new ArrayList<>();
        for (AccountItem item : accounts) {
            rows.add(item.getAccountNumber() + "\n" + accountName(item) + "  " + item.getAvailableBalance());
        }
        // The tap does not close the picker here; the listener gets a new RequestParams built from
        // the tapped AccountItem.
        showPicker(context, layoutRes, R.string.select_debit_account, rows, selectedIndex, position -> {
            AccountItem item = accounts.get(position);
            RequestParams account = new RequestParams();
            // The index is the row's position as text: the third row gives "2".
            account.setAccountIndex(String.valueOf(position));
            account.setAccountNumber(item.getAccountNumber());
            account.setAvailableBalance(item.getAvailableBalance());
            account.setAccountName(accountName(item));
            account.setProductCode(item.getProductCode());
            listener.onAccountSelected(account);
        });
    }

    /** User picker of the legacy change-user screen: name and CIF per row; a tap closes it and tells the listener the user. */
    public static void showAccountSelector(ArrayList<RequestParams> users, Context context, int layoutRes,
                                           AccountSelectListener listener, int selectedIndex) {
        ArrayList<String> rows = new ArrayList<>();
        for (RequestParams user : users) {
            rows.add(user.getFirstName() + " " + user.getLastName() + "\n" + user.getCifNumber());
        }
        showPicker(context, layoutRes, R.string.changeuser, rows, selectedIndex, position -> {
            // Dismissing before the listener runs means a picker the listener opens is not closed
            // afterwards.
            dismissPicker();
            listener.onAccountSelected(users.get(position));
        });
    }

    /** Beneficiary picker; mode "accountname" shows each name with its account number. */
    public static void showBeneficiaryDialog(ArrayList<AccountItem> beneficiaries, Context context,
                                             AccountSelectListener listener, int selectedIndex, String mode) {
        ArrayList<String> rows = new ArrayList<>();
        for (AccountItem item : beneficiaries) {
            // A non-null MMID is shown in place of the account number.
            String number = item.getBeneficiaryMmid() != null ? item.getBeneficiaryMmid() : item.getAccountNumber();
            // The mode is compared ignoring case; any other mode, null included, shows only the
            // name.
            rows.add("accountname".equalsIgnoreCase(mode) ? item.getBeneficiaryName() + "\n" + number : item.getBeneficiaryName());
        }
        showPicker(context, R.layout.alert_debit_account_details, R.string.select_beneficiary, rows, selectedIndex, position -> {
            AccountItem item = beneficiaries.get(position);
            RequestParams beneficiary = new RequestParams();
            beneficiary.setBeneficiaryIndex(String.valueOf(position));
            beneficiary.setBeneficiaryName(item.getBeneficiaryName());
            // Uses the same MMID-or-account-number choice as the row, so the result matches what
            // was tapped.
            beneficiary.setBeneficiaryAccountNumber(item.getBeneficiaryMmid() != null ? item.getBeneficiaryMmid() : item.getAccountNumber());
            beneficiary.setTransferLimit(item.getTransferLimit());
            beneficiary.setIfscCode(item.getIfscCode());
            beneficiary.setBeneficiaryMobile(item.getBeneficiaryMobile());
            listener.onBeneficiarySelected(beneficiary);
        });
    }

    /** Beneficiary picker showing each name with its account number (or MMID). */
    public static void showBeneficiaryDialog(ArrayList<AccountItem> beneficiaries, Context context,
                                             AccountSelectListener listener, int selectedIndex) {
        // Defaults to the name-and-number rows.
        showBeneficiaryDialog(beneficiaries, context, listener, selectedIndex, "accountname");
    }

    /**
     * Falls back to the account description when the name is null.
     */
    private static String accountName(AccountItem item) {
        return item.getAccountName() != null ? item.getAccountName() : item.getAccountDescription();
    }

    /**
     * Gets the tapped row's position; each picker turns it into its own result.
     */
    private interface RowListener {
        void onRow(int position);
    }

    /**
     * Fills the given layout's title and single-choice list, checks the preselected row and shows
     * it as the one picker.
     */
    private static void showPicker(Context context, int layoutRes, int title, ArrayList<String> rows, int selectedIndex,
                                   RowListener rowListener) {
        if (isFinishing(context)) {
            return;
        }
        View layout = View.inflate(context, layoutRes, null);
        ((TextView) layout.findViewById(R.id.text_select_title)).setText(title);
        ListView list = layout.findViewById(R.id.list_select_items);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, rows));
        // An index outside the rows, such as -1, leaves no row checked.
        if (selectedIndex >= 0 && selectedIndex < rows.size()) {
            list.setItemChecked(selectedIndex, true);
        }
        // The earlier picker is closed only after the new layout is ready, just before the new
        // dialog replaces it.
        dismissPicker();
        pickerDialog = new AlertDialog.Builder(context).setView(layout).create();
        // The tap only reports the position; whether the picker closes is up to the RowListener.
        list.setOnItemClickListener((parent, view, position, id) -> rowListener.onRow(position));
        pickerDialog.show();
    }

    private static void dismissPicker() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.dismiss();
        }
        pickerDialog = null;
    }

    /** Closes the message dialog, the progress dialog and a picker. */
    public static void dismissAll() {
        // Each of the three steps works when its dialog is absent, so this can be called at any
        // time.
        dismissAlert();
        hideProgress();
        dismissPicker();
    }

    private static void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;
    }

    /**
     * Uses an alert whose OK calls finishAffinity and ignores the reported type; a context that is
     * not an Activity gets a long toast instead.
     */
    private static void showClosingAlert(Context context, AppUtils utils, String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // The "ALERT" result gives the cancel_pop icon, and the button colour comes from the
            // app_color string.
            show(type -> activity.finishAffinity(), utils, context.getString(R.string.app_color), context, message, "ALERT", null);
        } else {
            // Without an activity there is no window to hold a dialog.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * okResult is both the value OK reports and the key for the icon; a non-null cancelResult
     * turns the dialog into Yes/No.
     */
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

        // Icon choice ignores case: ALERT gives cancel_pop, ERROR or INTERNET gives error_pop, and
        // anything else (SUCCESS, LOGOUT, "yes+…") keeps the tick.
        int iconRes = R.drawable.tick;
        if ("ALERT".equalsIgnoreCase(okResult)) {
            iconRes = R.drawable.cancel_pop;
        } else if ("ERROR".equalsIgnoreCase(okResult) || "INTERNET".equalsIgnoreCase(okResult)) {
            iconRes = R.drawable.error_pop;
        }
        icon.setBackgroundResource(iconRes);
        text.setText(message);
        // A theme colour that setButtonColor cannot apply throws, and the catch leaves the default
        // button style.
        if (utils != null && themeColor != null) {
            try {
                utils.setButtonColor(ok, themeColor);
                utils.setButtonColor(cancel, themeColor);
            } catch (RuntimeException e) {
                // A colour that does not parse leaves the default button style.
            }
        }

        // Closes the earlier message dialog so only the new one is tracked.
        dismissAlert();
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(false).create();
        // The buttons capture the local dialog, so each one closes its own dialog even after
        // alertDialog points to a newer one.
        alertDialog = dialog;
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            // A null callback means OK only closes the dialog.
            if (callback != null) callback.onResult(okResult);
        });
        // Only a two-button dialog shows the cancel button and relabels OK as Yes; otherwise
        // cancel keeps the layout's own setting.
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
        // A context that is not an Activity never counts as finishing.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
