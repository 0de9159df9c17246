package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;

/** Reads numbers and the general-purpose GS1 field from the data bits of an expanded barcode. */
final class GeneralDecoder {
    /** Header of zxing's any-AI encodation: five bits, bits 1 and 2 clear. */
    private static final int ANY_AI_HEADER_SIZE = 5;
    private final BitArray information;

    GeneralDecoder(BitArray information) {
        this.information = information;
    }

    /** The unsigned value of the given number of bits from pos, most significant first. */
    int encodeNumeric(int pos, int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++) {
            if (information.get(pos + i)) {
                value |= 1 << (bits - i - 1);
            }
        }
        return value;
    }

    /**
     * Appends the general-purpose field that starts at initialPosition, parsed into "(AI)value" text,
     * and returns the whole buffer. zxing's any-AI decoder does the parsing, on a copy of the bits
     * behind its own header.
     */
    String encodeToString(StringBuilder buff, int initialPosition) throws NotFoundException, FormatException {
        BitArray field = new BitArray();
        field.appendBits(0, ANY_AI_HEADER_SIZE);
        for (int i = initialPosition; i < information.getSize(); i++) {
            field.appendBit(information.get(i));
        }
        return buff.append(AbstractExpandedDecoder.createDecoder(field).parseInformation()).toString();
    }
}
