package unnamed;

/** Options of a Client; DEFAULT when none are given. */
public final class ClientOptions {
    public static final ClientOptions DEFAULT = new ClientOptions();
}
