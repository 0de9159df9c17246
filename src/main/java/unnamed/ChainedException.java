/*
 * Exception that carries a message, optionally with a cause, and can be caught wherever jose4j's
 * JoseException is expected.
 */
package unnamed;

public class ChainedException extends org.jose4j.lang.JoseException {

  private static final long serialVersionUID = 1L;

  public ChainedException(final String message) {

    super(message);
  }

  public ChainedException(final String message, final Throwable cause) {

    super(message, cause);
  }
}
