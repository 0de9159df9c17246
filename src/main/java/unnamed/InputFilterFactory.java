package unnamed;

import android.text.InputFilter;

import java.util.regex.Pattern;

/** Input filters of the transfer screens: each keeps out the characters its field does not take. */
public final class InputFilterFactory {

    private static final Pattern AMOUNT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    private InputFilterFactory() {
    }

    /** Remarks: letters, digits and spaces. */
    public static InputFilter remarksFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != ' ') {
                    return "";
                }
            }
            return null;
        };
    }

    /** Amounts: digits with at most two decimals. */
    public static InputFilter amountFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            return AMOUNT.matcher(result).matches() ? null : "";
        };
    }

    /** PINs and OTPs: digits only. */
    public static InputFilter numericFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
    }
}
