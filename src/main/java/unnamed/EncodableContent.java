package unnamed;

/** Content that can be encoded as a code; each kind gives its text through getText(). */
public abstract class EncodableContent<T> {

    /** Subclasses pass null and keep their own value. */
    protected EncodableContent(T value) {
    }

    public abstract String getText();

    /** The encoding settings of a kind of content: format version, mask and level. */
    public static final class Config {
        private final FormatSpec.Version version;
        private final Object mask;
        private final EncodingLevel level;

        public Config(FormatSpec.Version version, Object mask, EncodingLevel level) {
            this.version = version;
            this.mask = mask;
            this.level = level;
        }
    }
}
