/*
 * Describes two Firebase encoder fields, "options" and "errorCode", each with an OptionsBuilder
 * property of threshold 1 and 2 respectively, behind one shared INSTANCE whose encode writes no
 * fields.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;

import java.io.IOException;

final class OptionsErrorEncoder implements ObjectEncoder {
    static final OptionsErrorEncoder INSTANCE = new OptionsErrorEncoder();
    private static final FieldDescriptor optionsDescriptor;
    private static final FieldDescriptor errorCodeDescriptor;

    static {
        FieldDescriptor.Builder optionsBuilder = FieldDescriptor.builder("options");
        OptionsBuilder optionsTag = new OptionsBuilder();
        optionsTag.setThreshold(1);
        optionsDescriptor = optionsBuilder.withProperty(optionsTag.build()).build();
        FieldDescriptor.Builder errorCodeBuilder = FieldDescriptor.builder("errorCode");
        OptionsBuilder errorCodeTag = new OptionsBuilder();
        errorCodeTag.setThreshold(2);
        errorCodeDescriptor = errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private OptionsErrorEncoder() {
    }

    // Always fails with a NullPointerException.
    @Override
    public final void encode(Object value, Object context) throws IOException {
        throw null;
    }
}
