/*
 * Four check levels, from running every check to running none.
 */
package unnamed;

public enum CheckLevel {
    ALL_CHECKS,
    SKIP_COMPLIANCE_CHECK,
    SKIP_SECURITY_CHECK,
    NO_CHECKS
}
