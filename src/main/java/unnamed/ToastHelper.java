/*
 * Builds error toasts without showing them. Without the icon it returns the platform's plain text
 * toast. With the icon it builds a custom view: a red horizontal row holding the error icon and
 * white text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.altetix.mzrb.mzrb.R;

/** Error toasts, with or without the error icon. The caller shows the returned toast. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static Toast makeText(Context context, int textRes, int duration, boolean withIcon) {
        return makeText(context, context.getString(textRes), duration, withIcon);
    }

    public static Toast makeText(Context context, CharSequence text, int duration, boolean withIcon) {
        if (!withIcon) {
            return Toast.makeText(context, text, duration);
        }
        // 12dp converted to pixels; at density 2.0 the padding is 24px and the icon 48px square.
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon_error_symbol);
        // The icon box is twice the padding on each side, so it scales with screen density.
        box.addView(icon, new LinearLayout.LayoutParams(2 * pad, 2 * pad));
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setPadding(pad, 0, 0, 0);
        box.addView(label);
        // Toast.makeText only gives the standard text layout, so the icon version is made with the
        // constructor and setView.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(box);
        return toast;
    }
}
