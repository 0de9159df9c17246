package unnamed;

/** A request handed to PinService.setPinRequest. */
public final class PinRequest {
}
