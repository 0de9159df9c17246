package unnamed;

/**
 * Thrown when a message is missing required fields.
 */
public final class MissingFieldsException extends RuntimeException {
	/** Constructs a new {@code MissingFieldsException} for the given message instance. */
	public MissingFieldsException(com.google.protobuf.MessageLite instance) {
		// The message is fixed. The instance argument is unused, so no field is named.
		super("Message was missing required fields."
			+ "  (Lite runtime could not determine which fields were missing).");
	}
}
