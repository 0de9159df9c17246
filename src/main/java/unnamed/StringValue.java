package unnamed;

/**
 * Value class that expresses a simple string value.
 */
public final class StringValue extends DataValue<String> {
    public static final Companion Companion = new Companion(null);
    /**
     * One spec shared by all instances. It is returned both statically and through Companion.
     */
    private static final DataValue.Spec DEFAULT_SPEC = new DataValue.Spec(ValueFormat.Version.V_1, null, Optimization.OPTIMAL);
    private final String value;

    public StringValue(String value) {
        NullChecks.checkNotNullParameter(value, "value");
        super(null);
        this.value = value;
    }

    public static final DataValue.Spec getDefaultSpec() {
        return DEFAULT_SPEC;
    }

    @Override
    public String getValue() {
        // getValue and getString both return the same stored string.
        return getString();
    }

    public String getString() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker is ignored. The only Companion instance is the static field.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

        public final DataValue.Spec getDefaultSpec() {
            return StringValue.getDefaultSpec();
        }
    }
}
