package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

/** Turns the data bits of an expanded GS1 barcode into its "(AI)value" text. */
abstract class BarcodeFormatter {
    private final GeneralDecoder encoder;

    BarcodeFormatter(BitArray information) {
        this.encoder = new GeneralDecoder(information);
    }

    public abstract String format() throws NotFoundException, FormatException;

    GeneralDecoder getEncoder() {
        return encoder;
    }

    /**
     * Appends the twelve GTIN digits held in four 10-bit groups from currentPos, then the GTIN check
     * digit over the 13 digits that start at initialBufferPosition.
     */
    void appendCheckDigit(StringBuilder buf, int currentPos, int initialBufferPosition) {
        for (int i = 0; i < 4; i++) {
            int group = encoder.encodeNumeric(currentPos + 10 * i, 10);
            if (group / 100 == 0) {
                buf.append('0');
            }
            if (group / 10 == 0) {
                buf.append('0');
            }
            buf.append(group);
        }
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            int digit = buf.charAt(initialBufferPosition + i) - '0';
            sum += (i & 1) == 0 ? 3 * digit : digit;
        }
        buf.append((10 - sum % 10) % 10);
    }
}
