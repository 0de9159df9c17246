package unnamed;

/**
 * An {@link EncodableContent} consisting of a text value
 *
 * @param value the text value
 */
public final class TextValueData extends EncodableContent<String> {

    private final String value;

    public TextValueData(String value) {
        // Nothing is passed up. getText serves the text from this class's own field instead.
        super(null);
        this.value = value;
    }

    @Override
    public String getText() {
        return getValue();
    }

    public String getValue() {
        return value;
    }

    private static final EncodableContent.Config defaultOptions;

    public static final TextValueData.Companion COMPANION = new TextValueData.Companion();

    public static final class Companion {
        private Companion() {
        }
        public final EncodableContent.Config getOptions() {
            return getDefaultOptions();
        }
    }

    static {
        // Built once. getDefaultOptions and Companion.getOptions hand the same object to every
        // caller.
        defaultOptions = new EncodableContent.Config(FormatSpec.Version.V_1, null, EncodingLevel.OPTIMAL);
    }

    public static EncodableContent.Config getDefaultOptions() {
        return defaultOptions;
    }

}
