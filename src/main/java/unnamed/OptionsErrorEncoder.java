package unnamed;

import java.io.IOException;

final class OptionsErrorEncoder implements np1 {
    static final OptionsErrorEncoder INSTANCE = new OptionsErrorEncoder();
    private static final dg0 optionsDescriptor;
    private static final dg0 errorCodeDescriptor;

    static {
        // Each field name gets its own tag, 1 for "options" and 2 for "errorCode". Keep them
        // distinct and unchanged.
        dg0.b optionsBuilder = dg0.a("options");
        TagBuilder optionsTag = new TagBuilder();
        optionsTag.value(1);
        optionsDescriptor = optionsBuilder.b(optionsTag.build()).a();
        dg0.b errorCodeBuilder = dg0.a("errorCode");
        TagBuilder errorCodeTag = new TagBuilder();
        errorCodeTag.value(2);
        errorCodeDescriptor = errorCodeBuilder.b(errorCodeTag.build()).a();
    }

    /**
     * Private, so INSTANCE is the only object.
     */
    private OptionsErrorEncoder() {
    }

    // Always fails with a NullPointerException.
    @Override
    public final void a(Object value, Object context) throws IOException {
        throw null;
    }
}
