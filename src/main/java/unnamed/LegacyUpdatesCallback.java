package unnamed;

/** The callback of ILocationService.removeUpdatesLegacy. */
public final class LegacyUpdatesCallback {
}
