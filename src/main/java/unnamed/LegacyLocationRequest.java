package unnamed;

/** A request of ILocationService.requestLocationLegacy. */
public final class LegacyLocationRequest {
}
