package unnamed;

/** The device hooks of a device that needs none. */
public class DefaultCompatDelegate extends CompatDelegate {
}
