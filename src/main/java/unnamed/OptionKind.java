package unnamed;

/** How an Option's integer field is written. */
public enum OptionKind {
    DEFAULT,
    SIGNED,
    FIXED
}
