package unnamed;

/**
 * Self-typed so registerSubtype calls chain on the concrete registry type.
 */
public interface SubtypeRegistry<T extends SubtypeRegistry<T>> {
    <U> T registerSubtype(Class<U> type, Encoder<? super U> encoder);
}
