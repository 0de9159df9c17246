package unnamed;

/** The listener of ILocationService.requestLocationLegacy. */
public final class LegacyLocationListener {
}
