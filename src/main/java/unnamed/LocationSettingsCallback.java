package unnamed;

/** The callback of ILocationService.requestLocationForPackage. */
public final class LocationSettingsCallback {
}
