/*
 * Fallback Firebase encoder that rejects every object by throwing EncodingException with the
 * object's class name.
 */
package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

public final class UnsupportedTypeEncoder implements ObjectEncoder {
    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public final void encode(Object object, Object encoderContext) {
        // Anonymous classes have no canonical name, so the message then ends in "null"; a null
        // object throws NullPointerException instead.
        throw new EncodingException("Couldn't find encoder for type ".concat(String.valueOf(object.getClass().getCanonicalName())));
    }

    private UnsupportedTypeEncoder() {
        super();
    }
}
