package unnamed;

/**
 * Unchecked, so callers need no throws clause.
 */
public final class ApplicationException extends RuntimeException {

  /**
   * Creates a new {@code ApplicationException} with empty {@linkplain #getMessage() message}.
   */
  public ApplicationException() {}

  /**
   * Creates a new {@code ApplicationException} with the given {@linkplain #getMessage() message}.
   */
  public ApplicationException(String message) {
    super(message);
  }
}
