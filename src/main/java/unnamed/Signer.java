package unnamed;

/** Gives the signature a security SDK request is sent with. */
public interface Signer {
    String getSignature();
}
