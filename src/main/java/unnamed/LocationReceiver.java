package unnamed;

/** The receiver of ILocationService location updates. */
public final class LocationReceiver {
}
