package unnamed;

/** The request a message is combined with. */
public interface MessageRequest {
}
