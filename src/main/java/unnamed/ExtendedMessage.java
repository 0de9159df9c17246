/*
 * Message serializable to bytes, with request and config variants, a version and a key.
 */
package unnamed;

public interface ExtendedMessage {
	byte[] toBytes(int withHeader, boolean obfuscate);

	ExtendedMessage withRequest(MessageRequest request);

	ExtendedMessage withConfig(MessageConfig config);

	int getVersion();

	String getKey();
}
