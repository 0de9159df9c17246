package unnamed;

import java.io.IOException;

final class ProtoEncoder2 implements Encoder {
    /**
     * Single shared instance; the constructor is private.
     */
    static final ProtoEncoder2 INSTANCE = new ProtoEncoder2();

    // Field descriptors: detectorOptions (tag 1), errorCode (tag 2)
    static {
        FieldSpec.Builder detectorOptionsBuilder = FieldSpec.of("detectorOptions");
        ProtoTagBuilder detectorOptionsTag = new ProtoTagBuilder();
        detectorOptionsTag.setTag(1);
        detectorOptionsBuilder.withProperty(detectorOptionsTag.build()).build();
        FieldSpec.Builder errorCodeBuilder = FieldSpec.of("errorCode");
        ProtoTagBuilder errorCodeTag = new ProtoTagBuilder();
        errorCodeTag.setTag(2);
        errorCodeBuilder.withProperty(errorCodeTag.build()).build();
    }

    private ProtoEncoder2() {
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // With wrong argument types these casts throw ClassCastException before the throw below is
        // reached.
        DetectorEvent event = (DetectorEvent) value;
        EncoderContext encoderContext = (EncoderContext) context;
        // Encoding is not supported; always throws a NullPointerException
        throw null;
    }
}
