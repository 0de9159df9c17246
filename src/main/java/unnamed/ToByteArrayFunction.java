package unnamed;

/**
 * Any input that is not a byte[] throws ClassCastException. null passes through as null.
 */
public final class ToByteArrayFunction implements ValueMapper {
    @Override
    public final Object apply(Object obj) {
        return (byte[]) obj;
    }

    public ToByteArrayFunction() {}
}
