/*
 * Builds a string from bytes whose character set may change partway through. Added bytes and chars
 * wait in pendingText as chars 0 to 255. flushPending turns them back into bytes and decodes them
 * with the current charset into decodedText. setCharset, appendBuilder and toString flush first,
 * so each run is decoded with the charset in force when it was added.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.common.CharacterSetECI;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class CharsetStringBuilder {

    private StringBuilder pendingText;
    private StringBuilder decodedText;
    private Charset charset;

    public CharsetStringBuilder() {
        this.charset = StandardCharsets.ISO_8859_1;
        this.pendingText = new StringBuilder();
    }

    public CharsetStringBuilder(int capacity) {
        this.charset = StandardCharsets.ISO_8859_1;
        this.pendingText = new StringBuilder(capacity);
    }

    private void flushPending() {
        // With ISO-8859-1 each held char already equals its decoded char, so the text is moved
        // across without re-encoding.
        if (this.charset.equals(StandardCharsets.ISO_8859_1)) {
            if (this.pendingText.length() > 0) {
                StringBuilder sb = this.decodedText;
                if (sb == null) {
                    // The first flush adopts the pending builder itself as decodedText and gives
                    // pendingText a fresh one.
                    this.decodedText = this.pendingText;
                    StringBuilder next = new StringBuilder();
                    this.pendingText = next;
                    return;
                }
                sb.append(this.pendingText);
                this.pendingText = new StringBuilder();
            }
        } else if (this.pendingText.length() > 0) {
            // Encoding with ISO-8859-1 maps each char added by appendByte or appendChar back to
            // its original byte before decoding.
            byte[] bytes = this.pendingText.toString().getBytes(StandardCharsets.ISO_8859_1);
            this.pendingText = new StringBuilder();
            StringBuilder sb2 = this.decodedText;
            if (sb2 == null) {
                this.decodedText = new StringBuilder(new String(bytes, this.charset));
            } else {
                sb2.append(new String(bytes, this.charset));
            }
        }
    }

    public void appendByte(byte value) {
        this.pendingText.append((char) (value & 255));
    }

    public void appendChar(char c) {
        // Only the low 8 bits are kept. For example, char 0x263A is stored as 0x3A.
        this.pendingText.append((char) (c & 255));
    }

    public void appendInt(int value) {
        appendString(String.valueOf(value));
    }

    public void appendString(String value) {
        this.pendingText.append(value);
    }

    public void appendBuilder(StringBuilder builder) {
        // Flushing first keeps earlier bytes ahead of this text. The builder's text itself is
        // appended without decoding.
        flushPending();
        if (this.decodedText == null) {
            this.decodedText = new StringBuilder();
        }
        this.decodedText.append(builder);
    }

    public void setCharset(int charsetIdentifier) throws FormatException {
        flushPending();
        CharacterSetECI dialect = CharacterSetECI.getCharacterSetECIByValue(charsetIdentifier);
        // An unknown identifier throws FormatException after the pending bytes are flushed, and
        // the charset stays unchanged.
        if (dialect == null) {
            throw FormatException.getFormatInstance();
        }
        this.charset = dialect.getCharset();
    }

    public boolean isEmpty() {
        // Checks both buffers without flushing.
        return this.pendingText.length() == 0 && (this.decodedText == null || this.decodedText.length() == 0);
    }

    public int length() {
        return toString().length();
    }

    @Override
    public String toString() {
        flushPending();
        StringBuilder sb = this.decodedText;
        return sb == null ? "" : sb.toString();
    }
}
