package unnamed;

/** The result handed to RemoteCallback.onCallback. */
public final class RemoteResult {
}
