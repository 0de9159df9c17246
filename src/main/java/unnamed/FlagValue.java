package unnamed;

/**
 * A named flag with a default value. Stand-in for the Play services flag service: no override
 * source is reachable here, so the value is the default.
 */
public abstract class FlagValue<T> {
    final FlagBuilder builder;
    final String name;
    private final T defaultValue;

    FlagValue(FlagBuilder builder, String name, T defaultValue, boolean readable, Object unused) {
        this.builder = builder;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** Turns a stored value into the flag's type, or null when it does not fit. */
    abstract Object convert(Object serializableValue);

    public T getValue() {
        return defaultValue;
    }
}
