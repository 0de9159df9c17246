package unnamed;

/** The device-specific hooks of DeviceCompat. */
public abstract class CompatDelegate {
}
