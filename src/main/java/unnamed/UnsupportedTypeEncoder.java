package unnamed;

public final class UnsupportedTypeEncoder implements Encoder {
    public static final UnsupportedTypeEncoder INSTANCE = new UnsupportedTypeEncoder();

    @Override
    public final void encode(Object object, Object encoderContext) {
        throw new EncoderException("Couldn't find encoder for type ".concat(String.valueOf(object.getClass().getCanonicalName())));
    }

    private UnsupportedTypeEncoder() {
        super();
    }
}
