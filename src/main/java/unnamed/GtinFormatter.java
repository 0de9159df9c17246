/*
 * Builds the text for one barcode: "(01)", then numeric digits from the encoder, then a check
 * digit, and finally passes the buffer and 48 to encodeToString.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;

final class GtinFormatter extends BarcodeFormatter {
    GtinFormatter(BitArray barcodeData) {
        super(barcodeData);
    }

    @Override
    public String format() throws NotFoundException, FormatException {
        StringBuilder formattedData = new StringBuilder();
        formattedData.append("(01)");
        // startIndex is 4, the length of "(01)", which marks where the digits begin.
        int startIndex = formattedData.length();
        formattedData.append(getEncoder().encodeNumeric(4, 4));
        appendCheckDigit(formattedData, 8, startIndex);
        return getEncoder().encodeToString(formattedData, 48);
    }
}
