/*
 * A singleton Firebase ObjectEncoder whose encode casts its arguments to OperationRecord and
 * ObjectEncoderContext. Its static block defines three field descriptors named options, errorCode
 * and durationMs.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

final class EventEncoder implements ObjectEncoder {

    static final EventEncoder INSTANCE;
    private static final FieldDescriptor optionsField;
    private static final FieldDescriptor errorCodeField;
    private static final FieldDescriptor durationMsField;

    /**
     * The constructor is private, so INSTANCE, created in the static block, is the only instance.
     */
    private EventEncoder() {
    }

    static {
        INSTANCE = new EventEncoder();

        // Each descriptor carries an OptionsBuilder property, with thresholds 1, 2 and 3 following
        // the order of the fields.
        FieldDescriptor.Builder fdBuilder1 = FieldDescriptor.builder("options");
        OptionsBuilder options1 = new OptionsBuilder();
        options1.setThreshold(1);
        optionsField = fdBuilder1.withProperty(options1.build()).build();

        FieldDescriptor.Builder fdBuilder2 = FieldDescriptor.builder("errorCode");
        OptionsBuilder options2 = new OptionsBuilder();
        options2.setThreshold(2);
        errorCodeField = fdBuilder2.withProperty(options2.build()).build();

        FieldDescriptor.Builder fdBuilder3 = FieldDescriptor.builder("durationMs");
        OptionsBuilder options3 = new OptionsBuilder();
        options3.setThreshold(3);
        durationMsField = fdBuilder3.withProperty(options3.build()).build();
    }

    @Override
    public final void encode(Object o, Object o2) throws IOException {
        // Passing any other types throws ClassCastException at these casts.
        OperationRecord record = (OperationRecord) o;
        ObjectEncoderContext encodingContext = (ObjectEncoderContext) o2;
        throw null;
    }
}
