/*
 * Groups stateless display helpers with a few stateful ones: date reparsing, icon-prefixed text,
 * rupee amount formatting and masking, fee totals, string chunking, and encryption through one
 * shared CryptoHelper. The keyed encrypt and decrypt methods build their key the same way, from
 * the Android ID and a hash of the app signature, so the two must change together or stored data
 * stops decrypting. Most methods swallow exceptions and return a fallback (the input, an empty
 * string or list, or a fixed placeholder) instead of throwing, so callers must check for those
 * values. disableTemporarily is the only method that schedules work, posting a re-enable onto the
 * main looper.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import android.icu.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class DisplayFormatter {

    /**
     * One CryptoHelper instance is shared by all four encrypt and decrypt methods of this
     * formatter.
     */
    private final CryptoHelper crypto = new CryptoHelper();

    /**
     * Order matters because reformatDate keeps the first pattern that parses: "01/02/2025" matches
     * MM/dd/yyyy first and is read as January 2, never as 1 February. The last entry sets the day
     * to 1, so "05/2025" parses as 1 May 2025.
     */
    private final List<DateTimeFormatter> inputFormatters = kotlin.collections.CollectionsKt.listOf(new DateTimeFormatter[] {
            DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            DateTimeFormatter.ofPattern("MM/dd/yyyy"),
            DateTimeFormatter.ofPattern("dd MMM yyyy"),
            DateTimeFormatter.ofPattern("ddMMMyyyy"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"),
            new DateTimeFormatterBuilder().appendPattern("MM/yyyy").parseDefaulting(ChronoField.DAY_OF_MONTH, 1).toFormatter()
    });

    /**
     * Kept static so the delayed lambda in disableTemporarily can call it without holding any
     * other state.
     */
    private static final void enableView(View $view) {
        $view.setEnabled(true);
    }

    /** Adds an icon to the start of a text string. */
    public final SpannableString prefixWithIcon(Context $context, String $text, int $iconRes, int $sizeRes) {
        // The dimension resource gives one pixel size, which is used for both width and height, so
        // the icon is always square.
        int sizePx = $context.getResources().getDimensionPixelSize($sizeRes);
        Drawable drawable = ContextCompat.getDrawable($context, $iconRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, sizePx, sizePx);
        } else {
            drawable = null;
        }

        // Two spaces are prepended: the span below replaces the first one with the image and the
        // second stays as a gap between icon and text. If the drawable is missing, the result is
        // just the text with two leading spaces.
        SpannableString spannable = new SpannableString("  " + $text);
        if (drawable != null) {
            // The span covers only index 0 to 1, the first space, so the caller's text is never
            // overdrawn.
            spannable.setSpan(new ImageSpan(drawable, 0), 0, 1, 33);
        }
        return spannable;
    }

    /** Reformats a date string using a list of known input formats. */
    public final String reformatDate(String $input, String $outputFormat) {
        // Each failed parse throws and is caught, moving on to the next pattern. An invalid
        // $outputFormat also throws inside the try, so every pattern then fails and the input
        // comes back unchanged.
        for (DateTimeFormatter df : inputFormatters) {
            try {
                var date = java.time.LocalDate.parse($input, df);
                String formatted = date.format(DateTimeFormatter.ofPattern($outputFormat));
                return formatted;
            } catch (Throwable th) {
            }
        }

        return $input;
    }

    /** Converts dd-MM-yyyy, yyyy-MM-dd or yyyy-MM-dd HH:mm:ss.S to dd MMM yyyy (e.g. "2025-05-06" → "06 May 2025") */
    public final String toDisplayDate(String $input) {
        // Null becomes an empty string and an empty string is returned as is, so this method never
        // returns null.
        if ($input == null || $input.length() == 0) return $input != null ? $input : "";

        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            SimpleDateFormat parseFormat;
            // Kotlin's matches tests the whole string, so "2025-05-06 10:00:00.0" skips the plain
            // yyyy-MM-dd branch and reaches the timestamp pattern, which accepts exactly one
            // fractional digit.
            if (new kotlin.text.Regex("\\d{2}-\\d{2}-\\d{4}").matches($input)) {
                parseFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            } else if (new kotlin.text.Regex("\\d{4}-\\d{2}-\\d{2}").matches($input)) {
                parseFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            } else if (new kotlin.text.Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\.\\d").matches($input)) {
                parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH);
            } else {
                // Strings in any other shape, such as "06/05/2025", are returned untouched rather
                // than treated as an error.
                return $input;
            }
            Date date = parseFormat.parse($input);
            String formatted = displayFormat.format(date);
            return formatted;
        } catch (Exception e) {
            return $input;
        }
    }

    /** Turns "M/YY" into "YYMM" (e.g. "1/25" → "2501"), or "" on bad input. */
    public final String normalizeMonthYear(String $input) {
        try {
            // Exactly one slash is required; "1/2/25" gives three parts and falls through to the
            // empty result.
            List<String> parts = kotlin.text.StringsKt.split($input, new String[]{"/"}, false, 0);
            if (parts.size() == 2) {
                // padStart only pads and never trims, so "1/25" gives "2501" while "12/2025" gives
                // "202512".
                String month = kotlin.text.StringsKt.padStart(parts.get(0), 2, '0');
                String year = kotlin.text.StringsKt.padStart(parts.get(1), 2, '0');
                return year + month;
            }
        } catch (Exception ignored) {}
        return "";
    }

    /** Local decryption using CryptoHelper. */
    public final String decryptLocal(String $data) {
        try {
            String val = crypto.decrypt($data);
            return val;
        } catch (Throwable th) {
            return "";
        }
    }

    /** Decrypts data with parameters like Android_ID and device info. */
    public final String decryptWithKey(Context $context, String $data) {
        // The key is derived in two steps: the signature hash is first turned into a second key
        // part, then combined with the Android ID. Any failure along the way, or a null result,
        // yields "".
        try {
            String id = AppPreferences.getAndroidId($context);
            String deviceInfo = AppUtils.getSignatureHash($context);
            String key2 = AppUtils.deriveKeyFromHash(deviceInfo);
            String key = CryptoHelper.deriveKey(id, key2);
            String result = crypto.decrypt($data, key);

            return result != null ? result : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Decrypts and parses an encrypted JSON list. */
    public final List<String> decryptStringList(Context $context, String $encryptedData) {
        // A failed decryption returns "", which is not a valid JSON array, so it ends in the
        // empty-list branch below.
        String decrypted = decryptWithKey($context, $encryptedData);
        try {
            var list = new ArrayList<String>();
            // Every element is read with getString. An error on any element discards the items
            // already collected and returns an empty list.
            JSONArray array = new JSONArray(decrypted);
            int len = array.length();
            for (int i = 0; i < len; i++) {
                String value = array.getString(i);
                list.add(value);
            }
            return list;
        } catch (Throwable th) {
            // On failure an immutable empty list is returned, while on success a mutable ArrayList
            // is returned, so callers should not rely on being able to add to the result.
            return kotlin.collections.CollectionsKt.emptyList();
        }
    }

    /** Temporarily disables a view for 3 seconds. */
    public final void disableTemporarily(View $view) {
        $view.setEnabled(false);
        // The re-enable is posted to the main looper after 3000 ms, so it runs on the UI thread
        // whatever thread calls this. Calling this again before then schedules a second re-enable.
        new Handler(Looper.getMainLooper()).postDelayed(() -> DisplayFormatter.enableView($view), 3000L);
    }

    /** Encrypts a plain text string. */
    public final String encryptLocal(String $data) {
        try {
            return crypto.encrypt($data);
        } catch (Throwable th) {
            return "";
        }
    }

    public final String encryptWithKey(Context $context, String $data) {
        try {
            // Builds the key the same way as decryptWithKey, which is what lets that method read
            // this output back.
            String id = AppPreferences.getAndroidId($context);
            String deviceInfo = AppUtils.getSignatureHash($context);
            String key2 = AppUtils.deriveKeyFromHash(deviceInfo);
            String key = CryptoHelper.deriveKey(id, key2);
            String result = crypto.encrypt($data, key);
            return result != null ? result : "";
        } catch (Exception e) {
            return "";
        }
    }

    // 💰 Helpers
    public final String formatRupees(double amount) {
        // String.format uses the default locale and two decimals, so 118 becomes "₹118.00". Some
        // locales write a comma as the decimal separator.
        String formatted = String.format("%.2f", Arrays.copyOf(new Object[]{amount}, 1));
        return "₹" + formatted;
    }

    /** Calculates total with GST, minimum GST, and fee. */
    public final String calculateTotalAmount(
            String $enteredAmount,
            String $gstPercentage,
            String $processingFee,
            String $minimumGst
    ) {
        try {
            // Each unparsable field counts as 0 instead of failing, so "abc" as the amount gives a
            // GST of 0, and the minimum GST then applies.
            double amount = kotlin.text.StringsKt.toDoubleOrNull($enteredAmount) != null ? kotlin.text.StringsKt.toDoubleOrNull($enteredAmount) : 0.0;
            double gstRate = kotlin.text.StringsKt.toDoubleOrNull($gstPercentage) != null ? kotlin.text.StringsKt.toDoubleOrNull($gstPercentage) : 0.0;
            double fee = kotlin.text.StringsKt.toDoubleOrNull($processingFee) != null ? kotlin.text.StringsKt.toDoubleOrNull($processingFee) : 0.0;
            double minGst = kotlin.text.StringsKt.toDoubleOrNull($minimumGst) != null ? kotlin.text.StringsKt.toDoubleOrNull($minimumGst) : 0.0;

            double gstAmount = amount * gstRate / 100;
            double applicableGst = kotlin.ranges.RangesKt.coerceAtLeast(gstAmount, minGst);
            // The total is GST plus fee only; the entered amount itself is not added. Amount 1000,
            // GST 18, fee 10, minimum 5: 180 stays above 5, so the result is "₹190.00".
            double total = applicableGst + fee;
            return formatRupees(total);
        } catch (Exception e) {
            return "0";
        }
    }

    public final String calculateTotalAmountStrict(
            String $enteredAmount,
            String $gstPercentage,
            String $processingFee,
            String $minimumGst
    ) {
        try {
            double amount = kotlin.text.StringsKt.toDoubleOrNull($enteredAmount) != null ? kotlin.text.StringsKt.toDoubleOrNull($enteredAmount) : 0.0;
            double gst = kotlin.text.StringsKt.toDoubleOrNull($gstPercentage) != null ? kotlin.text.StringsKt.toDoubleOrNull($gstPercentage) : 0.0;
            double fee = kotlin.text.StringsKt.toDoubleOrNull($processingFee) != null ? kotlin.text.StringsKt.toDoubleOrNull($processingFee) : 0.0;
            double minGst = kotlin.text.StringsKt.toDoubleOrNull($minimumGst) != null ? kotlin.text.StringsKt.toDoubleOrNull($minimumGst) : 0.0;

            double gstRate = gst / 100;
            double gstAmount = gstRate * amount;
            double applicableGst = kotlin.ranges.RangesKt.coerceAtLeast(gstAmount, minGst);
            // This variant includes the amount: with the same inputs, 1000 + 180 + 10 gives
            // "₹1190.00".
            double total = amount + applicableGst + fee;
            return formatRupees(total);
        } catch (Exception e) {
            // This fallback text differs from calculateTotalAmount's "0", so callers that check
            // for failure must check for the string of the variant they use.
            return "Invalid Input";
        }
    }

    // 🧮 Formatting utilities
    public final int parseIntOrZero(String $value) {
        // Null, non-numeric and out-of-range values all become 0; "12a" and "99999999999" both
        // return 0.
        Integer n = $value != null ? kotlin.text.StringsKt.toIntOrNull($value) : null;
        return n != null ? n : 0;
    }

    public final String formatAmount(String $amount, boolean $hidden) {
        // This placeholder has no space after the symbol, unlike the exception fallback below, so
        // the two failure cases produce different text.
        if ($amount == null || kotlin.text.StringsKt.isBlank($amount)) return "₹****/-";

        try {
            // Every character except digits and dots is stripped, so "₹1,234.5" parses as 1234.5.
            kotlin.text.Regex regex = new kotlin.text.Regex("[^0-9.]");
            double number = Double.parseDouble(regex.replace($amount, ""));
            // ICU takes the last group as 3 digits and the earlier groups as 2, giving
            // Indian-style grouping: 1234567.5 becomes "12,34,567.50".
            DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
            String formatted = formatter.format(number);
            // When hidden, the formatted text is replaced by the same number of asterisks, so the
            // masked width still reflects the amount's size.
            return "₹ " + ($hidden ? kotlin.text.StringsKt.repeat("*", formatted.length()) : formatted) + "/-";
        } catch (Exception e) {
            return "₹ ****/-";
        }
    }

    public final String maskAllButLastFour(String $value) {
        // Null, empty and strings shorter than 4 characters all become the same "****", so short
        // values reveal nothing.
        if ($value == null || $value.length() == 0 || $value.length() < 4) return "****";
        // A string of 9 characters, "123456789", becomes "*****6789".
        return kotlin.text.StringsKt.repeat("*", $value.length() - 4) + kotlin.text.StringsKt.takeLast($value, 4);
    }

    public final String maskAccountNumber(String $number) {
        if ($number.length() >= 10) {
            String start = $number.substring(0, 2);
            // Only characters 0–1 and 8–9 are kept; any characters after index 9 are dropped, so
            // "123456789012" becomes "12XXXXXX90". Strings shorter than 10 characters are returned
            // in full.
            String end = $number.substring(8, 10);
            return start + "XXXXXX" + end;
        }
        return $number;
    }

    public final String safeSubstring(String $data, int $start, int $end) {
        try {
            // Out-of-range or reversed indexes return the whole input instead of throwing: ("abc",
            // 1, 5) gives "abc".
            String sub = $data.substring($start, $end);
            return sub;
        } catch (Exception e) {
            return $data;
        }
    }

    public final LinkedList<String> chunkString(String $input) {
        LinkedList<String> result = new LinkedList<>();
        if ($input == null || $input.length() == 0) return result;

        int chunkSize = 5000;
        int lastIndex = $input.length() - 1;
        // The loop's final start index is the largest multiple of 5000 that is no greater than the
        // last index. For 12000 characters the last index is 11999, so chunks start at 0, 5000 and
        // 10000, with sizes 5000, 5000 and 2000.
        int last = kotlin.internal.ProgressionUtilKt.getProgressionLastElement(0, lastIndex, chunkSize);
        if (last >= 0) {
            for (int i = 0; ; i += chunkSize) {
                int end = Math.min(i + chunkSize, $input.length());
                String chunk = $input.substring(i, end);
                result.add(chunk);
                // The loop stops exactly at that computed start, and the min above trims the last
                // chunk to the string's end.
                if (i == last) break;
            }
        }
        return result;
    }
}
