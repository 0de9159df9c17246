package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/** Sets the support tag "[#code:endpoint]" that ends an ErrorReporter message apart from the text. */
public class SpanFormatter {

    public SpannableString format(Context context, String message) {
        SpannableString text = new SpannableString(message == null ? "" : message);
        int start = text.toString().lastIndexOf('[');
        if (start >= 0 && text.toString().endsWith("]")) {
            text.setSpan(new RelativeSizeSpan(0.8f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(Color.GRAY), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
