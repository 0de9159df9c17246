package unnamed;

/** Logs an event of the given type. */
public interface EventLogger {
    void log(InputImageEvent event, EventType type);
}
