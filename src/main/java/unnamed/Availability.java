/*
 * Single-method contract that reports, as a boolean, whether something is currently available.
 */
package unnamed;

public interface Availability {

  boolean isAvailable();
}
