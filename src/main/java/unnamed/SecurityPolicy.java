package unnamed;

/** The security policy a SecurityChecker applies. */
public interface SecurityPolicy {
}
