package unnamed;

/**
 * A {@link ValueData} consisting of a text value
 *
 * @param value the text value
 */
public final class TextValueData extends ValueData<String> {

    private final String value;

    public TextValueData(String value) {
        // Nothing is passed up. getContent serves the text from this class's own field instead.
        super(null);
        this.value = value;
    }

    @Override
    public String getContent() {
        return getValue();
    }

    public String getValue() {
        return value;
    }

    private static final ValueData.Options defaultOptions;

    public static final TextValueData.Companion COMPANION = new TextValueData.Companion();

    public static final class Companion {
        private Companion() {
        }
        public final ValueData.Options getOptions() {
            return getDefaultOptions();
        }
    }

    static {
        // Built once. getDefaultOptions and Companion.getOptions hand the same object to every
        // caller.
        defaultOptions = new ValueData.Options(FormatSpec.Version.V_1, null, EncodingMode.OPTIMAL);
    }

    public static ValueData.Options getDefaultOptions() {
        return defaultOptions;
    }

}
