package unnamed;

/** The configuration a message is combined with. */
public interface MessageConfig {
}
