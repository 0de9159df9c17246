package unnamed;

/** A security check configured by a SecurityConfigBuilder: its policy and its limit. */
public final class SecurityChecker {

    private final SecurityPolicy policy;
    private final Integer limit;

    SecurityChecker(SecurityConfigBuilder builder) {
        this.policy = builder.getPolicy();
        this.limit = builder.getLimit();
    }
}
