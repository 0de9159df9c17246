/*
 * Copies every character from a Reader to a Writer through a fixed-size buffer and returns how
 * many were copied. readText copies into a StringWriter to return a reader's whole content as a
 * String. Any exception raised while reading or writing, checked or not, is rethrown unchanged
 * without being declared.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

// 将字符读取器中的所有文本复制到输出
public final class ReaderUtils {

    public static long copyTo$default(Reader reader, Writer writer, int i, int i2, Object obj) {
        // When the mask has the 2 bit set, the buffer size counts as not given and becomes 8192.
        // readText passes 0 with mask 2, so it copies with an 8192-character buffer.
        if ((i2 & 2) != 0) {
            i = 8192;
        }
        return copyTo(reader, writer, i);
    }

    public static final long copyTo(Reader reader, Writer out, int bufferSize) {
        try {
            Intrinsics.checkNotNullParameter(reader, "<this>");
            Intrinsics.checkNotNullParameter(out, "out");
            char[] buffer = new char[bufferSize];
            long charsCopied = 0;
            int c = reader.read(buffer);
            // read returns -1 at end of input, which ends the loop.
            while (c >= 0) {
                out.write(buffer, 0, c);
                charsCopied += (long)c;
                c = reader.read(buffer);
            }
            return charsCopied;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final String readText(Reader reader) {
        Intrinsics.checkNotNullParameter(reader, "<this>");
        StringWriter sw = new StringWriter();
        copyTo$default(reader, sw, 0, 2, null);
        String stringWriter = sw.toString();
        Intrinsics.checkNotNullExpressionValue(stringWriter, "toString(...)");
        return stringWriter;
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
