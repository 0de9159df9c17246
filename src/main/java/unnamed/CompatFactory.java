package unnamed;

/** Turns a configuration into its result. */
public final class CompatFactory {

    private CompatFactory() {
    }

    public static ResultType convert(ConfigSource configSource) {
        return new ResultType(configSource);
    }
}
