/*
 * Transport Transformer that casts its input to byte[] and returns it unchanged.
 */
package unnamed;

import com.google.android.datatransport.Transformer;

public final class ToByteArrayFunction implements Transformer {
    @Override
    public final Object apply(Object obj) {
        return (byte[]) obj;
    }

    public ToByteArrayFunction() {}
}
