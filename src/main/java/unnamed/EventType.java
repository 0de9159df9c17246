package unnamed;

/** The kinds of event an EventLogger logs. */
public enum EventType {
    INPUT_IMAGE_CONSTRUCTION
}
