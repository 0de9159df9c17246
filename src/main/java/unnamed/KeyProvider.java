package unnamed;

/** Gives the key an encrypted storage is opened with. */
public interface KeyProvider {
}
