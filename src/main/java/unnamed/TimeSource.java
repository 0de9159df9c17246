/*
 * An abstract clock whose subclasses return the current time as a long from now.
 */
package unnamed;

public abstract class TimeSource {

  public abstract long now();
}
