package unnamed;

/** What a config factory makes of a configuration. */
public final class ResultType {

    private final ConfigSource source;

    public ResultType(ConfigSource source) {
        this.source = source;
    }
}
