/*
 * Provides static form checks that share one failure path. Most take an EditText, trim its text
 * and pass a boolean and a message to check(). On failure check() focuses the field, when one is
 * given, and shows a long Snackbar. The two account checks that take a String instead show a short
 * Toast. highlightField and setupAmountField only change the field itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

/**
 * Form checks of the legacy screens. Each check returns true when the input is acceptable;
 * otherwise it focuses the field and shows the reason in a Snackbar on the screen's layout.
 */
public final class ValidationUtils {

    /**
     * Length of both the MPIN and the TPIN, used in the pattern and in the message.
     */
    private static final int PIN_LENGTH = 6;
    /**
     * Four letters, a literal 0, then six letters or digits, 11 characters in all. Callers
     * uppercase the input first, so lower-case input also passes.
     */
    private static final String IFSC = "[A-Z]{4}0[A-Z0-9]{6}";

    private ValidationUtils() {
    }

    public static boolean validateMobileNumber(EditText field, Context context, View layout, String label) {
        // A first digit of 6 to 9 and then nine more digits, ten in all. Input with a +91 prefix
        // or with spaces fails.
        return check(text(field).matches("[6-9]\\d{9}"), field, layout, "Enter a valid 10 digit " + label.trim());
    }

    public static boolean validateAccountNumber(EditText field, Context context, View layout) {
        // 6 to 20 digits only; spaces and separators fail.
        return check(text(field).matches("\\d{6,20}"), field, layout, "Enter a valid Account Number");
    }

    /** A debit account has been chosen from the list. */
    public static boolean validateAccountNumber(String accountNumber, Context context) {
        // A null or blank value counts as nothing chosen, as does a prompt entry starting with
        // 'select' in any case.
        boolean ok = accountNumber != null && !accountNumber.trim().isEmpty() && !accountNumber.trim().toLowerCase().startsWith("select");
        if (!ok) {
            Toast.makeText(context, "Please select an Account Number", Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    public static boolean validateConfirmAccount(EditText field, EditText confirm, Context context, View layout) {
        // The mismatch is reported on the confirm field, which gets the focus. Both sides are
        // trimmed before the exact comparison.
        return check(text(field).equals(text(confirm)), confirm, layout, "Account Numbers do not match");
    }

    public static boolean validateCifNumber(EditText field, Context context, View layout) {
        return check(text(field).matches("\\d{1,20}"), field, layout, "Enter a valid CIF Number");
    }

    public static boolean validateConfirmCif(EditText field, EditText confirm, Context context, View layout) {
        return check(text(field).equals(text(confirm)), confirm, layout, "CIF Numbers do not match");
    }

    public static boolean validateCaptcha(EditText field, TextView captcha, Context context, View layout) {
        // The comparison is exact and case-sensitive after trimming both sides, so a captcha 'aB3'
        // typed as 'ab3' fails.
        return check(text(field).equals(captcha.getText().toString().trim()), field, layout, "Enter the captcha as shown");
    }

    public static boolean validateNotEmpty(EditText field, String label, Context context, View layout) {
        return check(!text(field).isEmpty(), field, layout, "Enter " + label);
    }

    public static boolean validateCardNumber(EditText field, Context context, View layout) {
        // Spaces are removed first, so four groups of four digits pass; dashes are not removed and
        // fail.
        return check(text(field).replace(" ", "").matches("\\d{16}"), field, layout, "Enter the 16 digit Debit Card Number");
    }

    public static boolean validateCardPin(EditText field, Context context, View layout) {
        return check(text(field).matches("\\d{4}"), field, layout, "Enter the 4 digit Debit Card Pin");
    }

    /** MM/YY with a month from 01 to 12. */
    public static boolean validateExpiryDate(EditText field, Context context, View layout) {
        // The slash is optional, so both MM/YY and MMYY pass, while a month of 13 or 00 fails. The
        // year is not compared with today.
        return check(text(field).matches("(0[1-9]|1[0-2])/?\\d{2}"), field, layout, "Enter the expiry date as MM/YY");
    }

    public static boolean validateCvv(EditText field, Context context, View layout) {
        return check(text(field).matches("\\d{3}"), field, layout, "Enter the 3 digit CVV");
    }

    public static boolean validateMpin(EditText field, Context context, View layout) {
        // With PIN_LENGTH 6 the pattern is exactly six digits.
        return check(text(field).matches("\\d{" + PIN_LENGTH + "}"), field, layout, "Enter a " + PIN_LENGTH + " digit MPIN");
    }

    /** The new PIN is not one digit repeated (e.g. 111111). */
    public static boolean validateMpinDigits(EditText field, EditText confirm, Context context, View layout) {
        // (\d)\1* matches one digit followed only by copies of itself, so 111111 fails and 111112
        // passes.
        return check(!text(field).matches("(\\d)\\1*"), field, layout, "MPIN must not repeat one digit");
    }

    /** The new PIN is not a run of consecutive digits (e.g. 123456 or 654321). */
    public static boolean validateMpinPattern(EditText field, EditText confirm, Context context, View layout) {
        String pin = text(field);
        // up and down start true, and the first pair that breaks the run clears each one. For
        // 123456 every next char is one higher, so up stays true and the check fails. Chars are
        // compared by code, so a 9 followed by a 0 does not continue a run.
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < pin.length(); i++) {
            up &= pin.charAt(i) == pin.charAt(i - 1) + 1;
            down &= pin.charAt(i) == pin.charAt(i - 1) - 1;
        }
        // Empty or one-character input cannot form a run and passes here; the length is left to
        // validateMpin.
        return check(pin.length() < 2 || !(up || down), field, layout, "MPIN must not be consecutive digits");
    }

    public static boolean validateMpinMatch(EditText field, EditText confirm, Context context, View layout) {
        return check(text(field).equals(text(confirm)), confirm, layout, "MPIN and Confirm MPIN do not match");
    }

    public static boolean validateTpin(EditText field, Context context, View layout) {
        return check(text(field).matches("\\d{" + PIN_LENGTH + "}"), field, layout, "Enter a " + PIN_LENGTH + " digit TPIN");
    }

    /** Marks an OTP (or other) box that is empty or too short. */
    public static void highlightField(EditText field, Context context) {
        // Only sets the field's own error and focus; there is no Snackbar and no result.
        field.setError("Enter the complete value");
        field.requestFocus();
    }

    public static boolean validatePrincipal(EditText field, Context context, View layout) {
        return check(positive(text(field)), field, layout, "Enter the Principal Amount");
    }

    public static boolean validatePeriod(EditText field, Context context, View layout) {
        // Whole months only: the pattern rejects 12.5, and positive rejects 0.
        return check(text(field).matches("\\d+") && positive(text(field)), field, layout, "Enter the Period in months");
    }

    public static boolean validateRate(EditText field, Context context, View layout) {
        // Above 0 and at most 100. parseDouble runs only after positive has shown that the text
        // parses, because && stops early.
        return check(positive(text(field)) && Double.parseDouble(text(field)) <= 100, field, layout, "Enter the Rate of Interest");
    }

    /** Amount boxes take decimal numbers only. */
    public static void setupAmountField(EditText field) {
        // No signed flag is set, so the keyboard offers no minus sign.
        field.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public static boolean validateAmount(EditText field, Context context, View layout) {
        return check(positive(text(field)), field, layout, "Enter a valid Amount");
    }

    /** The amount is within the limit; a limit that is not a number sets none. */
    public static boolean validateLimit(EditText field, String limit, Context context, View layout) {
        double max;
        try {
            // A null limit throws NullPointerException, which is a RuntimeException, so it also
            // means no limit.
            max = Double.parseDouble(limit.trim());
        } catch (RuntimeException e) {
            return true;
        }
        // With limit 50000, an amount of 50000 passes and 50000.01 fails; a blank or non-numeric
        // amount fails through positive.
        return check(positive(text(field)) && Double.parseDouble(text(field)) <= max, field, layout,
                "Amount exceeds the limit of " + limit.trim());
    }

    /** A value was picked from a list (not empty and not a "Select" prompt). */
    public static boolean validateSelection(String value, String label, Context context, View layout) {
        boolean ok = value != null && !value.trim().isEmpty() && !value.trim().toLowerCase().startsWith("select");
        // There is no field to focus, so only the Snackbar shows.
        return check(ok, null, layout, "Please select " + label);
    }

    /** With the purpose "Others" the remarks must be typed. */
    public static boolean validateRemarks(EditText field, Context context, View layout, String bankCode, String purpose) {
        // Any purpose other than 'Others', in any case, passes even with empty remarks.
        return check(!"Others".equalsIgnoreCase(purpose) || !text(field).isEmpty(), field, layout, "Enter Remarks");
    }

    /** A scheduled transfer ("1") needs its date and time. */
    public static boolean validateSchedule(String date, String time, Context context, View layout, String bankCode, String flag) {
        // Only flag '1' needs both values; any other flag, null included, passes.
        boolean ok = !"1".equals(flag) || (date != null && !date.trim().isEmpty() && time != null && !time.trim().isEmpty());
        return check(ok, null, layout, "Select the schedule date and time");
    }

    /** RTGS takes two lakh rupees or more. */
    public static boolean validateAmountRange(EditText field, Context context, View layout, String transactionType) {
        // Other transaction types pass with no amount check here. For RTGS the amount must parse,
        // be above 0 and be at least 200000.
        boolean ok = !"RTGS".equalsIgnoreCase(transactionType) || (positive(text(field)) && Double.parseDouble(text(field)) >= 200000);
        return check(ok, field, layout, "RTGS amount must be 2,00,000 or more");
    }

    /** An IFSC is four letters, a zero and six letters or digits. */
    public static boolean validateIfscMode(String ifsc, Context context, View layout, String bankCode, String mode) {
        // A null value fails rather than throwing; the value is trimmed and uppercased before
        // matching.
        return check(ifsc != null && ifsc.trim().toUpperCase().matches(IFSC), null, layout, "Enter a valid IFSC Code");
    }

    public static boolean validateIfsc(EditText field, Context context, View layout) {
        return check(text(field).toUpperCase().matches(IFSC), field, layout, "Enter a valid IFSC Code");
    }

    /** The bank part of an IFSC (its first four characters) is four letters. */
    public static boolean validateIfscBank(String bankPart, EditText field, Context context, View layout) {
        // bankPart is matched as given, without trimming.
        return check(bankPart.toUpperCase().matches("[A-Z]{4}"), field, layout, "Enter a valid IFSC Code");
    }

    public static boolean validateBeneficiaryName(EditText field, Context context, View layout) {
        // Starts with a letter, then only letters, spaces and dots; digits and hyphens fail.
        return check(text(field).matches("[A-Za-z][A-Za-z .]*"), field, layout, "Enter the Beneficiary Name");
    }

    /** A beneficiary is chosen and differs from the debit account. */
    public static boolean validateAccount(String beneficiaryAccount, String debitAccount, Context context) {
        // The match against the debit account is an exact equals, so the blank check is the only
        // one that trims.
        boolean ok = beneficiaryAccount != null && !beneficiaryAccount.trim().isEmpty() && !beneficiaryAccount.equals(debitAccount);
        if (!ok) {
            Toast.makeText(context, "Select a beneficiary other than the debit account", Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    public static void showLimitError(String message, EditText field, Context context, View layout) {
        // Passes false to check() so any message appears the same way a failed check does: focus,
        // then Snackbar.
        check(false, field, layout, message);
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private static boolean positive(String value) {
        try {
            // Text that does not parse, whether empty, letters or null, gives false instead of
            // throwing.
            return Double.parseDouble(value) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean check(boolean ok, EditText field, View layout, String message) {
        if (!ok) {
            // field is null for selections and schedules, which have no input box to focus.
            if (field != null) {
                field.requestFocus();
            }
            // Snackbar.make searches up from layout for a parent to show in, so layout must be
            // attached to the screen's view tree.
            Snackbar.make(layout, message, Snackbar.LENGTH_LONG).show();
        }
        return ok;
    }
}
