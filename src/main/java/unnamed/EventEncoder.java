package unnamed;

import java.io.IOException;

final class EventEncoder implements ValueEncoder {

    /**
     * Single shared encoder. The private constructor prevents other instances.
     */
    static final EventEncoder INSTANCE;
    private static final FieldSpec optionsField;
    private static final FieldSpec errorCodeField;
    private static final FieldSpec durationMsField;

    private EventEncoder() {
    }

    static {
        INSTANCE = new EventEncoder();

        // Tags 1, 2 and 3 go to options, errorCode and durationMs, in that order. Each built spec
        // is kept in its static field.
        FieldSpec.Builder fdBuilder1 = FieldSpec.builder("options");
        FieldOptionsBuilder options1 = new FieldOptionsBuilder();
        options1.setTag(1);
        optionsField = fdBuilder1.withProperty(options1.build()).build();

        FieldSpec.Builder fdBuilder2 = FieldSpec.builder("errorCode");
        FieldOptionsBuilder options2 = new FieldOptionsBuilder();
        options2.setTag(2);
        errorCodeField = fdBuilder2.withProperty(options2.build()).build();

        FieldSpec.Builder fdBuilder3 = FieldSpec.builder("durationMs");
        FieldOptionsBuilder options3 = new FieldOptionsBuilder();
        options3.setTag(3);
        durationMsField = fdBuilder3.withProperty(options3.build()).build();
    }

    @Override
    public final void encode(Object o, Object o2) throws IOException {
        OperationRecord record = (OperationRecord) o;
        EncodingContext encodingContext = (EncodingContext) o2;
        throw null;
    }
}
