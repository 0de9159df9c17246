/*
 * Feeds GtinFormatter a hand-built bit stream and checks the GTIN with its computed check digit,
 * then checks that CharsetStringBuilder decodes collected bytes with the charset in force at
 * collection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.zxing.common.BitArray;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class GtinFormatterTest {

    @Test
    public void gtinBitsGiveTheGtinWithItsCheckDigit() throws Exception {
        // Header 0100, first digit 0, then 950 110 153 000 in 10-bit groups: GTIN 0950110153000.
        BitArray bits = new BitArray();
        bits.appendBits(0b0100, 4);
        bits.appendBits(0, 4);
        for (int group : new int[]{950, 110, 153, 0}) {
            bits.appendBits(group, 10);
        }
        // Check digit of 0950110153000, weights 3 and 1 from the right: 3+15+1+1+3+15+9 = 47, and
        // (10 - 47 mod 10) mod 10 = 3.
        assertEquals("(01)09501101530003", new GtinFormatter(bits).format());
    }

    @Test
    public void bytesAreDecodedWithTheCharsetInForceWhenCollected() throws Exception {
        CharsetStringBuilder builder = new CharsetStringBuilder();
        builder.appendChar('\u00e9');
        // The char appended before the switch is kept as it is; the bytes appended after it are
        // held until toString.
        builder.setCharset(26);
        for (byte b : "\u00e9".getBytes(StandardCharsets.UTF_8)) {
            builder.appendByte(b);
        }
        // The two UTF-8 bytes of é decode under charset 26 to one é, following the é appended as a
        // char.
        assertEquals("\u00e9\u00e9", builder.toString());
    }
}
