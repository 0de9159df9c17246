package unnamed;

/** Format of encoded content. */
public final class FormatSpec {
    private FormatSpec() {
    }

    public enum Version {
        V_1,
        V_2
    }
}
