/*
 * Checks DisplayFormatter's date, amount, mask and string helpers on fixed inputs, including what
 * each returns for input it cannot parse.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;

public class DisplayFormatterTest {

    private final DisplayFormatter formatter = new DisplayFormatter();

    @Test
    public void datesAreReformattedOrLeftAsGiven() {
        assertEquals("06051990", formatter.reformatDate("06-05-1990", "ddMMyyyy"));
        assertEquals("06/05/2025", formatter.reformatDate("2025-05-06", "dd/MM/yyyy"));
        // Text that matches no known date pattern comes back exactly as given.
        assertEquals("not a date", formatter.reformatDate("not a date", "ddMMyyyy"));
        assertEquals("06 May 2025", formatter.toDisplayDate("2025-05-06 10:30:00.0"));
        assertEquals("", formatter.toDisplayDate(null));
        assertEquals("May 2025", formatter.toDisplayDate("May 2025"));
        // Month/year text is normalized to year then zero-padded month: 1/25 gives 2501, while
        // 0125, with no slash, gives an empty string.
        assertEquals("2501", formatter.normalizeMonthYear("1/25"));
        assertEquals("", formatter.normalizeMonthYear("0125"));
    }

    @Test
    public void amountsAndMasks() {
        Locale saved = Locale.getDefault();
        // Amount formatting follows the default locale's separators, so it is fixed to US and
        // restored in finally even when an assertion fails.
        Locale.setDefault(Locale.US);
        try {
            // The currency sign and grouping comma in the input are removed, the value is printed
            // with two decimals and a comma, and wrapped as ₹ ... /-.
            assertEquals("₹ 1,234.50/-", formatter.formatAmount("₹1,234.5", false));
            assertEquals("₹ ********/-", formatter.formatAmount("1234.5", true));
            // A masked amount shows eight stars; unparseable text like 1.2.3 shows four; blank
            // input shows four with no space after the sign.
            assertEquals("₹ ****/-", formatter.formatAmount("1.2.3", false));
            assertEquals("₹****/-", formatter.formatAmount(" ", false));
            // The expected values fit 18 percent of the amount with 5 as floor plus 10: 1000 gives
            // 180+10=190, 10 gives 5+10=15, and the strict form adds the amount, 1000+190=1190.
            assertEquals("₹190.00", formatter.calculateTotalAmount("1000", "18", "10", "5"));
            assertEquals("₹15.00", formatter.calculateTotalAmount("10", "18", "10", "5"));
            assertEquals("₹1190.00", formatter.calculateTotalAmountStrict("1000", "18", "10", "5"));
            // abc with an empty last argument gives 10.00, while a null amount gives the bare text
            // 0 with no currency sign.
            assertEquals("₹10.00", formatter.calculateTotalAmount("abc", "18", "10", ""));
            assertEquals("0", formatter.calculateTotalAmount(null, "18", "10", "5"));
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals(0, formatter.parseIntOrZero("12a"));
        assertEquals("******7890", formatter.maskAllButLastFour("1234567890"));
        // Input shorter than four characters is fully masked as four stars.
        assertEquals("****", formatter.maskAllButLastFour("12"));
        // Thirteen digits come out as the first two, six X and the last two, ten characters in
        // all.
        assertEquals("12XXXXXX90", formatter.maskAccountNumber("1234567890123"));
        // Indices beyond the string's length return the whole string instead of throwing.
        assertEquals("abc", formatter.safeSubstring("abc", 7, 3));
        // Text is cut into 5000-character pieces: 12001 characters give 5000, 5000 and 2001.
        assertEquals(Arrays.asList(5000, 5000, 2001),
                formatter.chunkString("x".repeat(12001)).stream().map(String::length).collect(java.util.stream.Collectors.toList()));
        // Text that is not valid ciphertext decrypts to an empty string rather than throwing.
        assertEquals("", formatter.decryptLocal("not a cipher text"));
    }
}
