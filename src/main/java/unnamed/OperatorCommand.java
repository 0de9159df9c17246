package unnamed;

/** The operators of the script engine's arithmetic functions; UNKNOWN stands for any other name. */
public enum OperatorCommand {
    ADD,
    DIVIDE,
    MODULUS,
    MULTIPLY,
    NEGATE,
    POST_DECREMENT,
    POST_INCREMENT,
    PRE_DECREMENT,
    PRE_INCREMENT,
    SUBTRACT,
    UNKNOWN
}
