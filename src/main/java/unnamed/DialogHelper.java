/*
 * Builds and shows the app's custom dialogs from inflated view bindings, each with a transparent
 * window background, colors read from AppPreferences, and buttons that dismiss the dialog. Presses
 * are reported through DialogActionListener as a string (a button label, the dialog title, a
 * selected item or a string resource). That listener is either passed in or is the hosting Context
 * when the Context implements the interface. The alert variants share one layout and icon-sizing
 * rule, and the UI-thread wrappers move showAlert and showAlertWithCallback onto an Activity's
 * main thread. The account-details dialog adds copy, SMS and screenshot-share actions; the
 * screenshot path hides controls, defers capture through a posted Runnable, writes a PNG to the
 * cache and shares it through a FileProvider URI.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.telephony.SubscriptionInfo;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.altetix.cedge.cedge.model.AccountDetails;
import com.altetix.cedge.cedge.model.ChangeUserResponse;
import com.altetix.cedge.cedge.model.DigitalServiceItem;
import com.altetix.cedge.cedge.model.MessageStatus;
import com.altetix.mzrb.mzrb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows the dialogs used in the app.
 *
 * Dialog types:
 *   showError              — Error message with a default or a dismissing retry button
 *   showAlert              — Alert with a single action button
 *   showAlertWithCallback  — Alert whose button reports to a given listener
 *   showTwoButtonAlert     — Alert with two action buttons
 *   showMessageStatus      — Status dialog with optional PRAN / Ack ID / sub name fields
 *   showSpannableAlert     — Alert showing a SpannableString message
 *   showAlertOnUiThread    — Wrapper to show alert on the UI thread
 *   showAlertOnUiThreadWithCallback — Wrapper with callback
 *   showDigitalServices    — Single-row grid for service selection
 *   showLinkedAccounts     — Dropdown to pick a linked CIF
 *   showSimSelection       — Multi-SIM picker dialog
 *   showSettingError       — Device-state error with context-specific message
 *   showAccountDetails     — Bank details dialog with copy/SMS/share actions
 *
 * Callback pattern:
 *   All callbacks use DialogActionListener interface.
 */
public class DialogHelper {

    // ── Dependencies ──
    private final DeviceSecurityChecker utils            = new DeviceSecurityChecker();
    /**
     * Supplies the shared icon tint (applyIconTint) and the button text styling (applyTextStyle,
     * whose boolean picks the variant used with the SMS icon).
     */
    private final ThemeHelper      viewStyler        = new ThemeHelper();
    /**
     * Decides which optional views appear (isNotEmpty), whether the permissions text lists SMS
     * (isSimBindingEnabled), and whether the Wi-Fi dialog reports its action
     * (hasCellularTransport).
     */
    private final ValueChecker validator         = new ValueChecker();
    /**
     * Turns messages that contain both '[' and ']' into styled text for the alert and status
     * dialogs.
     */
    private final SpanFormatter      spanFormatter     = new SpanFormatter();
    private final DisplayFormatter   helper            = new DisplayFormatter();

    // ═════════════════════════════════════════════════
    //  1. ERROR DIALOG
    // ═════════════════════════════════════════════════

    public static void showError(Context context, String message, boolean showRetry) {
        // Static, so it needs no helper instance; any exception during inflation or showing, such
        // as a Context that cannot host a window, is logged under "check_state" and no dialog
        // appears.
        try {
            ErrorDialogBinding b = ErrorDialogBinding.inflate(LayoutInflater.from(context));

            // Non-cancelable, so the back key and outside touches do not dismiss it; only the
            // visible button closes it.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot())
                    .create();

            // Clearing the window background leaves only the inflated layout's own drawing
            // visible, instead of the default dialog frame around it.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // A null or empty message falls back to the generic some_thing_went_wrong string, so
            // the dialog never shows blank text.
            if (message != null && !message.isEmpty()) {
                b.messageText.setText(message);
            } else {
                b.messageText.setText(context.getString(R.string.some_thing_went_wrong));
            }

            // The retry button and the default button only dismiss the dialog.
            if (showRetry) {
                // Exactly one of the two buttons is visible at a time; showRetry only selects
                // which one appears.
                b.defaultButton.setVisibility(View.GONE);
                b.retryButton.setVisibility(View.VISIBLE);
                b.retryButton.setOnClickListener(v -> dialog.dismiss());
            } else {
                b.defaultButton.setVisibility(View.VISIBLE);
                b.retryButton.setVisibility(View.GONE);
                b.defaultButton.setOnClickListener(v -> dialog.dismiss());
            }

            // show() must come after the click listeners are attached, because the lambdas capture
            // the already-created dialog to dismiss it.
            dialog.show();
        } catch (Exception e) {
            Log.i("check_state", e.toString());
        }
    }

    // ═════════════════════════════════════════════════
    //  2. ALERT DIALOG
    // ═════════════════════════════════════════════════

    private void showAlert(Context context, String title, String buttonText, String message, int iconRes) {
        // Builds the single-button alert and uses the hosting Context as the listener, if it
        // implements DialogActionListener; showAlertOnUiThread calls it on the main thread. A null
        // buttonText throws at the isEmpty check, and the catch below swallows it, so no dialog is
        // shown.
        try {
            AlertDialogBinding b = AlertDialogBinding.inflate(LayoutInflater.from(context));

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot());

            b.titleText.setText(title);
            // This early hide is repeated by the explicit visibility branch further down, which
            // also sets the label when the text is non-empty.
            if (buttonText.isEmpty()) b.secondaryText.setVisibility(View.GONE);

            // The dialog is created before the click listener is set, because that lambda needs
            // the dialog reference to dismiss it.
            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Empty or null messages hide the message view rather than leaving an empty gap. A
            // message such as "Pay [100] now", containing both brackets, goes through
            // SpanFormatter; "Pay 100 now" is set as plain text.
            if (message != null && !message.isEmpty()) {
                if (message.contains("[") && message.contains("]")) {
                    b.messageText.setText(spanFormatter.format(context, message));
                } else {
                    b.messageText.setText(message);
                }
                b.messageText.setVisibility(View.VISIBLE);
            } else {
                b.messageText.setVisibility(View.GONE);
            }

            if (!buttonText.isEmpty()) {
                b.secondaryText.setText(buttonText);
                b.secondaryText.setVisibility(View.VISIBLE);
            } else {
                b.secondaryText.setVisibility(View.GONE);
            }

            // An icon resource of 0 means no icon, and the view is hidden.
            if (iconRes != 0) {
                b.iconView.setImageResource(iconRes);
                b.iconView.setVisibility(View.VISIBLE);

                // The SMS icon gets a larger 66sdp square, a white rounded background and the
                // shared tint, and the message takes the primary shade; any other icon is sized
                // 56sdp with black message text and the alternate button style.
                if (iconRes == R.drawable.sms_icon) {
                    // Color.parseColor throws IllegalArgumentException on a malformed stored color
                    // string, which lands in the outer catch and suppresses the whole dialog.
                    b.messageText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                    int size = (int) context.getResources().getDimension(R.dimen._66sdp);
                    ViewGroup.LayoutParams lp = b.iconView.getLayoutParams();
                    lp.width = size; lp.height = size;
                    b.iconView.setLayoutParams(lp);
                    b.iconView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_33_bg_white));
                    viewStyler.applyIconTint(context, b.iconView);
                    viewStyler.applyTextStyle(context, b.secondaryText, true);
                } else {
                    b.messageText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    int size = (int) context.getResources().getDimension(R.dimen._56sdp);
                    ViewGroup.LayoutParams lp = b.iconView.getLayoutParams();
                    lp.width = size; lp.height = size;
                    b.iconView.setLayoutParams(lp);
                    viewStyler.applyTextStyle(context, b.secondaryText, false);
                }
            } else {
                b.iconView.setVisibility(View.GONE);
            }

            // The Context doubles as the callback target only when it implements
            // DialogActionListener; otherwise the button just dismisses.
            DialogActionListener listener = context instanceof DialogActionListener
                    ? (DialogActionListener) context : null;

            // The callback receives the button label itself, so the receiver tells actions apart
            // by comparing that text.
            b.secondaryText.setOnClickListener(v -> {
                if (listener != null) listener.onDialogAction(buttonText);
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            Log.i("check_state", e.toString());
        }
    }

    // ═════════════════════════════════════════════════
    //  3. ALERT WITH CALLBACK
    // ═════════════════════════════════════════════════

    private void showAlertWithCallback(
            Context context, String title, String buttonText, String message,
            int iconRes, DialogActionListener listener) {
        // Same layout, text, icon and sizing rules as showAlert, but the press is reported to the
        // listener argument instead of the Context, which lets non-Activity owners such as
        // fragments receive it; a null listener just dismisses.
        try {
            AlertDialogBinding b = AlertDialogBinding.inflate(LayoutInflater.from(context));

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot());

            b.titleText.setText(title);
            if (buttonText.isEmpty()) b.secondaryText.setVisibility(View.GONE);

            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            if (message != null && !message.isEmpty()) {
                if (message.contains("[") && message.contains("]")) {
                    b.messageText.setText(spanFormatter.format(context, message));
                } else {
                    b.messageText.setText(message);
                }
                b.messageText.setVisibility(View.VISIBLE);
            } else {
                b.messageText.setVisibility(View.GONE);
            }

            if (!buttonText.isEmpty()) {
                b.secondaryText.setText(buttonText);
                b.secondaryText.setVisibility(View.VISIBLE);
            } else {
                b.secondaryText.setVisibility(View.GONE);
            }

            if (iconRes != 0) {
                b.iconView.setImageResource(iconRes);
                b.iconView.setVisibility(View.VISIBLE);

                if (iconRes == R.drawable.sms_icon) {
                    b.messageText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                    int size = (int) context.getResources().getDimension(R.dimen._66sdp);
                    ViewGroup.LayoutParams lp = b.iconView.getLayoutParams();
                    lp.width = size; lp.height = size;
                    b.iconView.setLayoutParams(lp);
                    b.iconView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_33_bg_white));
                    viewStyler.applyIconTint(context, b.iconView);
                    viewStyler.applyTextStyle(context, b.secondaryText, true);
                } else {
                    b.messageText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    int size = (int) context.getResources().getDimension(R.dimen._56sdp);
                    ViewGroup.LayoutParams lp = b.iconView.getLayoutParams();
                    lp.width = size; lp.height = size;
                    b.iconView.setLayoutParams(lp);
                    viewStyler.applyTextStyle(context, b.secondaryText, false);
                }
            } else {
                b.iconView.setVisibility(View.GONE);
            }

            // The listener is invoked before dismiss, so the receiver still sees the dialog on
            // screen when it handles the label.
            b.secondaryText.setOnClickListener(v -> {
                if (listener != null) listener.onDialogAction(buttonText);
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            Log.i("check_state", e.toString());
        }
    }

    // ═════════════════════════════════════════════════
    //  4. TWO-BUTTON ALERT
    // ═════════════════════════════════════════════════

    /**
     * Shows an alert with a primary and a secondary button.
     *
     * @param context      Android context
     * @param message      body text
     * @param primaryText  label for the primary button
     * @param secondaryText label for the secondary button
     * @param iconRes      icon drawable resource
     * @param title        dialog title
     */
    public void showTwoButtonAlert(
            Context context, String message, String primaryText,
            String secondaryText, int iconRes, String title) {
        // The two buttons report their own labels through the Context's DialogActionListener, so
        // two identical labels cannot be told apart by the receiver. Null primaryText or
        // secondaryText throws at isEmpty, and the catch below suppresses the dialog.
        try {
            TwoButtonDialogBinding b = TwoButtonDialogBinding.inflate(LayoutInflater.from(context));

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot());

            b.titleText.setText(title);

            // An empty label hides its button, so passing "" for one side produces a single-button
            // dialog.
            if (!primaryText.isEmpty()) {
                b.primaryButton.setText(primaryText);
                b.primaryButton.setTextColor(Color.parseColor(AppPreferences.getBankDarkerShade(context)));
                b.primaryButton.setVisibility(View.VISIBLE);
            } else {
                b.primaryButton.setVisibility(View.GONE);
            }

            if (!secondaryText.isEmpty()) {
                b.secondaryButton.setText(secondaryText);
                b.secondaryButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                // This later call sets the secondary label to the lighter bank shade, replacing
                // the white set on the line before; the primary label uses the darker shade.
                b.secondaryButton.setTextColor(Color.parseColor(AppPreferences.getBankLighterShade(context)));
                b.secondaryButton.setVisibility(View.VISIBLE);
            } else {
                b.secondaryButton.setVisibility(View.GONE);
            }

            // Unlike showAlert, the message is never passed through SpanFormatter, so brackets
            // appear literally.
            if (message != null && !message.isEmpty()) {
                b.messageText.setText(message);
                b.messageText.setVisibility(View.VISIBLE);
            } else {
                b.messageText.setVisibility(View.GONE);
            }

            // The icon is always tinted here, with no special size or background for the SMS icon.
            if (iconRes != 0) {
                b.iconView.setImageResource(iconRes);
                viewStyler.applyIconTint(context, b.iconView);
                b.iconView.setVisibility(View.VISIBLE);
            } else {
                b.iconView.setVisibility(View.GONE);
            }

            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // With a Context that does not implement the interface, both buttons only dismiss.
            DialogActionListener listener = context instanceof DialogActionListener
                    ? (DialogActionListener) context : null;

            b.primaryButton.setOnClickListener(v -> {
                if (listener != null) listener.onDialogAction(primaryText);
                dialog.dismiss();
            });
            b.secondaryButton.setOnClickListener(v -> {
                if (listener != null) listener.onDialogAction(secondaryText);
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            Log.i("check_state", e.toString());
        }
    }

    // ═════════════════════════════════════════════════
    //  5. SPANNABLE ALERT
    // ═════════════════════════════════════════════════

    /**
     * Shows an alert with a SpannableString message (no auto-formatting).
     */
    public void showSpannableAlert(
            Context context, SpannableString message, String buttonText,
            int iconRes, String title) {
        // The caller supplies the styling in the SpannableString, so no SpanFormatter pass, text
        // color or icon sizing is applied; a null buttonText throws and is swallowed by the catch.
        try {
            AlertDialogBinding b = AlertDialogBinding.inflate(LayoutInflater.from(context));

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot());

            b.titleText.setText(title);
            if (buttonText.isEmpty()) {
                b.secondaryText.setVisibility(View.GONE);
            } else {
                b.secondaryText.setText(buttonText);
                b.secondaryText.setVisibility(View.VISIBLE);
            }

            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Emptiness is judged on the plain character content via toString(), so a spannable
            // with styling but no characters hides the view.
            if (message != null && !message.toString().isEmpty()) {
                b.messageText.setText(message);
                b.messageText.setVisibility(View.VISIBLE);
            } else {
                b.messageText.setVisibility(View.GONE);
            }

            if (iconRes != 0) {
                b.iconView.setImageResource(iconRes);
                b.iconView.setVisibility(View.VISIBLE);
            } else {
                b.iconView.setVisibility(View.GONE);
            }

            DialogActionListener listener = context instanceof DialogActionListener
                    ? (DialogActionListener) context : null;

            b.secondaryText.setOnClickListener(v -> {
                if (listener != null) listener.onDialogAction(buttonText);
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            Log.i("check_state", e.toString());
        }
    }

    // ═════════════════════════════════════════════════
    //  6. UI-THREAD WRAPPERS
    // ═════════════════════════════════════════════════

    public void showAlertOnUiThread(
            Context context, String message, String buttonText, int iconRes, String title) {
        // runOnUiThread runs the lambda at once when already on the main thread and otherwise
        // queues it. Without an Activity there is no such method to call, so the request is only
        // logged and nothing appears.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(
                    () -> showAlert(context, title, buttonText, message, iconRes));
        } else {
            Log.e("alertBoxSettings", "Context is not an Activity");
        }
    }

    /**
     * Same main-thread hand-off as showAlertOnUiThread, but the supplied listener travels through
     * to showAlertWithCallback instead of the Context receiving the press.
     */
    public void showAlertOnUiThreadWithCallback(
            Context context, String message, String buttonText,
            int iconRes, String title, DialogActionListener listener) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(
                    () -> showAlertWithCallback(context, title, buttonText, message, iconRes, listener));
        } else {
            Log.e("alertBoxSettings", "Context is not an Activity");
        }
    }

    // ═════════════════════════════════════════════════
    //  7. MESSAGE STATUS DIALOG
    // ═════════════════════════════════════════════════

    /**
     * Shows a status dialog with description, optional PRAN/Ack ID/SubName fields.
     */
    @SuppressLint("SetTextI18n")
    public void showMessageStatus(
            Context context, String description, String buttonText,
            int iconRes, String title, MessageStatus status) {
        // Extends the alert layout with up to three detail rows taken from status; status must be
        // non-null, since its getters are called unconditionally, and a null status ends in the
        // catch with no dialog.
        try {
            MessageStatusDialogBinding b =
                    MessageStatusDialogBinding.inflate(LayoutInflater.from(context));

            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot());

            b.titleText.setText(title);
            // Early hide for an empty label; the explicit branch below repeats it and sets the
            // text when non-empty.
            if (buttonText.isEmpty()) b.actionText.setVisibility(View.GONE);

            AlertDialog dialog = builder.create();
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Brackets in the description trigger SpanFormatter, as in showAlert, e.g. "Ref
            // [AB12]" is formatted while "Ref AB12" is set plainly.
            if (description != null && !description.isEmpty()) {
                if (description.contains("[") && description.contains("]")) {
                    b.descriptionText.setText(spanFormatter.format(context, description));
                } else {
                    b.descriptionText.setText(description);
                }
                b.descriptionText.setVisibility(View.VISIBLE);
            } else {
                b.descriptionText.setVisibility(View.GONE);
            }

            if (!buttonText.isEmpty()) {
                b.actionText.setText(buttonText);
                b.actionText.setVisibility(View.VISIBLE);
            } else {
                b.actionText.setVisibility(View.GONE);
            }

            // Same icon rule as showAlert: SMS icon at 66sdp with a white rounded background and
            // tint, any other at 56sdp with black text, and 0 hides the icon.
            if (iconRes != 0) {
                b.iconView.setImageResource(iconRes);
                b.iconView.setVisibility(View.VISIBLE);

                if (iconRes == R.drawable.sms_icon) {
                    b.descriptionText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                    int size = (int) context.getResources().getDimension(R.dimen._66sdp);
                    ViewGroup.LayoutParams lp = b.iconView.getLayoutParams();
                    lp.width = size; lp.height = size;
                    b.iconView.setLayoutParams(lp);
                    b.iconView.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_33_bg_white));
                    viewStyler.applyIconTint(context, b.iconView);
                    viewStyler.applyTextStyle(context, b.actionText, true);
                } else {
                    b.descriptionText.setTextColor(ContextCompat.getColor(context, R.color.black));
                    int size = (int) context.getResources().getDimension(R.dimen._56sdp);
                    ViewGroup.LayoutParams lp = b.iconView.getLayoutParams();
                    lp.width = size; lp.height = size;
                    b.iconView.setLayoutParams(lp);
                    viewStyler.applyTextStyle(context, b.actionText, false);
                }
            } else {
                b.iconView.setVisibility(View.GONE);
            }

            // Optional detail fields
            if (validator.isNotEmpty(status.getPranNumber())) {
                // Label and value are shown or hidden together, so a row never appears
                // half-filled.
                b.pranLabel.setVisibility(View.VISIBLE);
                b.pranValue.setVisibility(View.VISIBLE);
                b.pranValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.pranValue.setText(status.getPranNumber());
            } else {
                b.pranLabel.setVisibility(View.GONE);
                b.pranValue.setVisibility(View.GONE);
            }

            // The acknowledgement row follows the same rule, independent of the PRAN row: either,
            // both or neither may show.
            if (validator.isNotEmpty(status.getAckId())) {
                b.ackIdLabel.setVisibility(View.VISIBLE);
                b.ackIdValue.setVisibility(View.VISIBLE);
                b.ackIdValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.ackIdValue.setText(status.getAckId());
            } else {
                b.ackIdLabel.setVisibility(View.GONE);
                b.ackIdValue.setVisibility(View.GONE);
            }

            // The sub-name has no label view, only its value, colored with the primary shade.
            if (validator.isNotEmpty(status.getSubName())) {
                b.subNameValue.setVisibility(View.VISIBLE);
                b.subNameValue.setText(status.getSubName());
                b.subNameValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            } else {
                b.subNameValue.setVisibility(View.GONE);
            }

            // The action press reports buttonText to the Context if it implements
            // DialogActionListener.
            DialogActionListener listener = context instanceof DialogActionListener
                    ? (DialogActionListener) context : null;

            b.actionText.setOnClickListener(v -> {
                if (listener != null) listener.onDialogAction(buttonText);
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            Log.i("check_state", e.toString());
        }
    }

    // ═════════════════════════════════════════════════
    //  8. DIGITAL SERVICES DIALOG
    // ═════════════════════════════════════════════════

    /**
     * Shows a dialog with a single-row grid of digital service options.
     * The first service is preselected; the confirm button reports the selection.
     */
    public void showDigitalServices(Context context, List<DigitalServiceItem> services) {
        // No try/catch wraps this builder, so a failure here propagates to the caller. The
        // services list must be non-empty: the first name is read as the default, and the grid's
        // span count equals the list size.
        ServiceListDialogBinding b =
                ServiceListDialogBinding.inflate(LayoutInflater.from(context));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(b.getRoot())
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // A one-element array lets the adapter's lambda replace the selection while remaining
        // effectively final; confirming without touching any item reports the first service's
        // name.
        final String[] selectedItem = { services.get(0).getName() };

        // The confirm button and header use the primary shade, so a malformed stored color throws
        // here.
        b.confirmButton.setBackgroundTintList(
                ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
        b.confirmButton.setTextColor(ContextCompat.getColor(context, R.color.white));
        b.headerText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

        viewStyler.applyIconTint(context, b.iconView);
        // This also makes the dialog cancelable, overriding setCancelable(false), so back or an
        // outside touch closes it without any callback.
        dialog.setCanceledOnTouchOutside(true);

        // One column per service puts every service in a single row, e.g. 4 services give a
        // 4-column grid with one row.
        GridLayoutManager gLayout = new GridLayoutManager(context, services.size());
        b.serviceList.setLayoutManager(gLayout);

        // ServiceAdapter reports the picked item through this lambda, which only records it;
        // nothing is sent until confirm.
        ServiceAdapter adapter = new ServiceAdapter(
                context, services,
                item -> selectedItem[0] = item);
        b.serviceList.setAdapter(adapter);

        DialogActionListener listener = context instanceof DialogActionListener
                ? (DialogActionListener) context : null;

        // Sends the current selection (the first service's name unless changed) and then closes
        // the dialog.
        b.confirmButton.setOnClickListener(v -> {
            if (listener != null) listener.onDialogAction(selectedItem[0]);
            dialog.dismiss();
        });

        dialog.show();
    }

    // ═════════════════════════════════════════════════
    //  9. LINKED ACCOUNTS (CIF DROPDOWN)
    // ═════════════════════════════════════════════════

    /**
     * Shows a dropdown of linked CIF numbers.
     * User selects one; the callback delivers the value.
     */
    public void showLinkedAccounts(Context context, List<ChangeUserResponse.UserList> accounts) {
        // Lists each account's bank customer number in a dropdown, and picking one reports it to
        // the Context's listener; failures are logged with the exception attached.
        try {
            CifDialogBinding b = CifDialogBinding.inflate(LayoutInflater.from(context));
            // Entries keep the order of accounts, and duplicates are kept, so the same number can
            // appear twice; an empty accounts list gives an empty dropdown and no way to close the
            // non-cancelable dialog.
            List<String> cifList = new ArrayList<>();

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot())
                    .create();

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // The listener is resolved once, before the item click handler captures it.
            DialogActionListener listener = context instanceof DialogActionListener
                    ? (DialogActionListener) context : null;

            // Each account contributes exactly one entry, its getBankCustomerNumber value, which
            // may be null if the model returns null.
            for (ChangeUserResponse.UserList hold : accounts) {
                cifList.add(hold.getBankCustomerNumber());
            }

            // Sets the field enabled, clickable and focusable so it accepts taps before the
            // adapter and click handler are attached.
            setViewEnabled(b.cifInput, true);
            setDropdownAdapter(context, b.cifInput, cifList);
            // A plain tap opens the list directly, instead of waiting for typed characters to
            // reach the completion threshold.
            attachDropdownClick(b.cifInput);

            // The chosen string comes from the adapter at the tapped position, i.e. the customer
            // number as listed.
            b.cifInput.setOnItemClickListener((parent, view, position, id) -> {
                String selectedItem = (String) parent.getItemAtPosition(position);
                // DialogUtils.dismissAll() runs before the listener, so the listener runs after
                // that call and before this dialog's own dismiss.
                DialogUtils.dismissAll();
                if (listener != null) listener.onDialogAction(selectedItem);
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            Log.e("check_state", "Error in SHOWALLTHECIFLINKED: ", e);
        }
    }

    /**
     * Toggles all four view states together so the view both looks and behaves enabled or
     * disabled.
     */
    private void setViewEnabled(View view, boolean enabled) {
        view.setActivated(enabled);
        view.setEnabled(enabled);
        view.setClickable(enabled);
        view.setFocusable(enabled);
    }

    /**
     * Uses the platform one-line dropdown row; the adapter holds the given list, so later changes
     * to it affect the entries.
     */
    private void setDropdownAdapter(Context context, AutoCompleteTextView dropdown, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                context, android.R.layout.simple_dropdown_item_1line, items);
        dropdown.setAdapter(adapter);
    }

    /**
     * Replaces any previous click listener on the field with one that opens the dropdown.
     */
    private void attachDropdownClick(AutoCompleteTextView dropdown) {
        dropdown.setOnClickListener(v -> dropdown.showDropDown());
    }

    // ═════════════════════════════════════════════════
    //  10. SIM SELECTION DIALOG
    // ═════════════════════════════════════════════════

    /**
     * Shows a grid of available SIMs and a Continue button.
     */
    public void showSimSelection(Context context, List<SubscriptionInfo> simInfoList) {
        // Shows the SIM grid and a Continue button; the adapter owns any per-SIM selection, and
        // the button only reports the sim_selected string. Errors are logged with the exception.
        try {
            SimSelectDialogBinding b =
                    SimSelectDialogBinding.inflate(LayoutInflater.from(context));

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot())
                    .create();

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // A null or empty list hides the grid but still shows the dialog with its Continue
            // button.
            if (simInfoList != null && !simInfoList.isEmpty()) {
                // Column count follows the SIM count: 1 SIM gives 1 column, 2 give 2, 3 give 3,
                // and 4 or more fall back to 2, e.g. 4 SIMs make a 2x2 grid.
                int columns = 2;
                if (simInfoList.size() == 1) columns = 1;
                if (simInfoList.size() == 3) columns = 3;

                SimListAdapter adapter = new SimListAdapter(simInfoList, context);
                b.simList.setLayoutManager(new GridLayoutManager(context, columns));
                b.simList.setAdapter(adapter);
                b.simList.setVisibility(View.VISIBLE);
            } else {
                b.simList.setVisibility(View.GONE);
            }

            viewStyler.applyIconTint(context, b.iconView);
            b.continueButton.setBackgroundTintList(
                    ColorStateList.valueOf(Color.parseColor(AppPreferences.getBankPrimaryShade(context))));
            b.headerText.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
            // The label is set in code as a fixed English string, which is why SetTextI18n is
            // suppressed.
            b.continueButton.setText("Continue");

            DialogActionListener listener = context instanceof DialogActionListener
                    ? (DialogActionListener) context : null;

            // The callback gets the sim_selected string resource rather than any SIM detail;
            // without a listener the button only dismisses.
            b.continueButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDialogAction(context.getString(R.string.sim_selected));
                }
                dialog.dismiss();
            });

            dialog.show();
        } catch (Exception e) {
            Log.e("check_state", "Error in alertForSIMSelect: ", e);
        }
    }

    // ═════════════════════════════════════════════════
    //  11. SETTING SECURITY ERROR DIALOG
    // ═════════════════════════════════════════════════

    /**
     * Shows a device-state error dialog with context-specific messages.
     * The permissions message also lists SMS when SIM binding is enabled.
     */
    @SuppressLint("SetTextI18n")
    public void showSettingError(
            Context context, String title, String buttonText,
            DialogActionListener listener) {
        // The message and icon are chosen by an exact, case-sensitive match on title. The same
        // title is sent back to the listener, so callers pick the follow-up action by title; an
        // unmatched title keeps the layout's default message and icon.
        try {
            // Empty unless SIM binding is enabled, so the permissions list names SMS only in that
            // mode.
            String text = "";
            if (validator.isSimBindingEnabled(context)) {
                text = "- SMS";
            }

            AlertDialogBinding b = AlertDialogBinding.inflate(LayoutInflater.from(context));

            // A null title throws here, before any dialog is built, and the outer catch logs it.
            switch (title) {
                case "App Permissions":
                    // With SIM binding on, the list ends "- Phone\n- Location\n- SMS"; with it off
                    // it ends after Location with a trailing newline.
                    String permissionMessage =
                            "You have denied essential permissions that are necessary for this app to function properly. "
                                    + "Please enable the following permissions in your device settings to continue using the app:\n\n"
                                    + "- Phone\n- Location\n" + text;
                    b.iconView.setImageResource(R.drawable.android_error_icon);
                    b.messageText.setText(permissionMessage);
                    break;

                case "Developer Options":
                    b.messageText.setText("Please disable Developer Options to enhance the security and functionality of the app.");
                    b.iconView.setImageResource(R.drawable.android_error_icon);
                    break;

                case "Disable WIFI Setting":
                    b.messageText.setText("Registration cannot be completed over Wi-Fi. Please switch to mobile data to continue.");
                    b.iconView.setImageResource(R.drawable.no_wifi_error_icon);
                    break;

                case "Internet Connection Error":
                    b.messageText.setText("It seems that you are not connected to the internet. "
                            + "Please check your internet connection and try again. Make sure Wi-Fi or mobile data is enabled.");
                    b.iconView.setImageResource(R.drawable.no_internet_icon);
                    break;

                case "Retry After Inserting SIM":
                    b.iconView.setImageResource(R.drawable.sim_error_icon);
                    b.messageText.setText("A valid SIM card is required to use this application. "
                            + "Please insert a SIM card to access all features.");
                    break;
            }

            // Built after the message and icon are set, from the same binding; it is
            // non-cancelable, so the button is the only way out.
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setView(b.getRoot())
                    .create();

            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Unlike the other alerts, the label is set without any empty check, so an empty
            // buttonText leaves a blank but still clickable view.
            b.secondaryText.setText(buttonText);

            b.secondaryText.setOnClickListener(v -> {
                try {
                    // The Wi-Fi dialog skips the callback when a cellular transport is already
                    // available, and merely closes; any other title, or no cellular, reports the
                    // title.
                    if (title.equalsIgnoreCase("Disable WIFI Setting")
                            && validator.hasCellularTransport(context)) {
                        // skip action if cellular is already available
                    } else {
                        // Any exception thrown by the listener (including a null listener) skips
                        // the dismiss below and falls through to the fallback dialog, leaving this
                        // one open.
                        listener.onDialogAction(title);
                    }
                    dialog.dismiss();
                } catch (Exception ignore) {
                    // The fallback is a stock AlertDialog with a dismiss-only OK button, shown on
                    // top of the still-open settings dialog.
                    new AlertDialog.Builder(context)
                            .setTitle("Error")
                            .setMessage("Some setting is not available on your device.")
                            .setPositiveButton("OK", null)
                            .create()
                            .show();
                }
            });

            dialog.show();
        } catch (Exception e) {
            Log.i("check_state", e.toString());
        }
    }

    // ═════════════════════════════════════════════════
    //  12. ACCOUNT DETAILS DIALOG
    // ═════════════════════════════════════════════════

    /**
     * Shows bank account details with Copy, WhatsApp share, and SMS share actions.
     */
    @SuppressLint("SetTextI18n")
    public void showAccountDetails(Context context, AccountDetails details) {
        // Nothing is shown when validator.isNotEmpty rejects details; any failure after that shows
        // a short toast instead of logging.
        if (validator.isNotEmpty(details)) {
            try {
                AccountDetailsDialogBinding b =
                        AccountDetailsDialogBinding.inflate(LayoutInflater.from(context));

                // Typed as Dialog because only window, cancel and show calls are needed on it.
                Dialog dialog = new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setView(b.getRoot())
                        .create();

                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                // Apply icon tinting
                viewStyler.applyIconTint(context, b.iconOne);
                // All four icons receive the same shared tint.
                viewStyler.applyIconTint(context, b.iconTwo);
                viewStyler.applyIconTint(context, b.iconThree);
                viewStyler.applyIconTint(context, b.iconFour);

                // Apply text colors
                b.holderLabel.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.accountHolderValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.accountNumberValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.accountTypeValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.ifscValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.branchNameValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));
                b.branchCodeValue.setTextColor(Color.parseColor(AppPreferences.getBankPrimaryShade(context)));

                // Populate values
                b.accountHolderValue.setText(details.getAccountHolderName());
                b.accountNumberValue.setText(details.getAccountNumber());
                b.accountTypeValue.setText(details.getAccountType());
                b.ifscValue.setText(details.getIfscCode());
                b.branchNameValue.setText(details.getBranchName());
                // The branch code is wrapped as "-[code]", e.g. code 0456 shows "-[0456]" after
                // the branch name.
                b.branchCodeValue.setText("-[" + details.getBranchCode() + "]");

                // The same text is used by both copy and SMS; e.g. with branch "Main" and code
                // 0456 its last line reads "Branch: Main-[0456]". Null fields appear as the word
                // "null".
                String message =
                        "Account Holder: " + details.getAccountHolderName() + "\n"
                                + "Account Number: " + details.getAccountNumber() + "\n"
                                + "Account Type: " + details.getAccountType() + "\n"
                                + "IFSC Code: " + details.getIfscCode() + "\n"
                                + "Branch: " + details.getBranchName() + "-[" + details.getBranchCode() + "]";

                // Each action builds on the message or binding captured here; the dialog stays
                // open after any of them.
                b.copyButton.setOnClickListener(v -> copyBankDetails(context, message, v));
                b.smsButton.setOnClickListener(v -> shareViaSms(message, context, v));
                // Sharing captures the dialog's root view, so it gets the binding rather than the
                // text message.
                b.shareButton.setOnClickListener(v -> prepareScreenshot(b, context, v));

                // Makes the dialog cancelable again despite setCancelable(false), so back or an
                // outside touch closes it; no other close control is wired here.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            } catch (Exception e) {
                Toast.makeText(context,
                        context.getString(R.string.some_thing_went_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // ═════════════════════════════════════════════════
    //  PRIVATE HELPERS
    // ═════════════════════════════════════════════════

    private static void copyBankDetails(Context context, String message, View view) {
        // Puts the plain-text message on the system clipboard with the label "Bank Details",
        // replacing the current clip, then confirms with a toast.
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Bank Details", message);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Bank details copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens an SMS composer with no recipient and the message prefilled; when no app handles the
     * intent, startActivity throws and a toast is shown instead.
     */
    private static void shareViaSms(String message, Context context, View view) {
        try {
            Intent sms = new Intent(Intent.ACTION_VIEW);
            // The bare "smsto:" URI routes to messaging apps while leaving the recipient empty.
            sms.setData(Uri.parse("smsto:"));
            // "sms_body" is the extra messaging apps read as the draft text.
            sms.putExtra("sms_body", message);
            context.startActivity(sms);
        } catch (Exception e) {
            Toast.makeText(context, "Unable to open SMS app", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Hides the header and the action buttons so they do not appear in the capture; the header
     * becomes INVISIBLE, keeping its space, while the buttons are GONE.
     */
    private static void prepareScreenshot(
            AccountDetailsDialogBinding b, Context context, View view) {
        try {
            b.screenshotHeader.setVisibility(View.INVISIBLE);
            b.copyButton.setVisibility(View.GONE);
            b.smsButton.setVisibility(View.GONE);
            b.shareButton.setVisibility(View.GONE);

            // Posting defers the capture until after the queued layout pass, so the hidden views
            // are already removed when the root is drawn.
            b.getRoot().post(() -> shareScreenshot(b, context));
        } catch (Exception e) {
            Toast.makeText(context, "Error preparing screenshot", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Renders the dialog's root into a bitmap, restores the controls, writes a PNG to the cache
     * and hands it to a single fixed messaging app through a send intent.
     */
    private static void shareScreenshot(
            AccountDetailsDialogBinding b, Context context) {
        try {
            View viewToShare = b.getRoot();
            // A root with zero width or height makes createBitmap throw, which ends in the "Unable
            // to share screenshot" toast.
            Bitmap bitmap = Bitmap.createBitmap(
                    viewToShare.getWidth(), viewToShare.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            viewToShare.draw(canvas);

            // Controls are restored right after drawing, so the user sees them return once the
            // capture exists.
            b.screenshotHeader.setVisibility(View.VISIBLE);
            b.copyButton.setVisibility(View.VISIBLE);
            b.smsButton.setVisibility(View.VISIBLE);
            b.shareButton.setVisibility(View.VISIBLE);

            // Each share reuses the same path, cache/images/bank_details.png, so the previous
            // image is overwritten.
            File cachePath = new File(context.getCacheDir(), "images");
            cachePath.mkdirs();
            File file = new File(cachePath, "bank_details.png");

            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            // The authority must match a FileProvider declared as packageName + ".provider" whose
            // paths cover the cache images folder; otherwise this throws and the toast is shown.
            Uri imageUri = FileProvider.getUriForFile(
                    context, context.getPackageName() + ".provider", file);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // Setting a package limits the intent to that one app, so when it is not installed
            // startActivity throws and the error toast appears.
            shareIntent.setPackage("com.whatsapp");
            // Read permission on the content URI is granted only to the receiving app for this
            // intent.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(shareIntent);
        } catch (Exception e) {
            // Any failure in capture, file writing, URI creation or launch ends here; the controls
            // were already restored only if drawing succeeded.
            Toast.makeText(context, "Unable to share screenshot", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
