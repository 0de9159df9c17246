/*
 * Contract reporting two separate flags for a feature: whether it is available and whether it is
 * enabled.
 */
package unnamed;

public interface FeatureToggle {

  boolean isAvailable();

  boolean isEnabled();
}
