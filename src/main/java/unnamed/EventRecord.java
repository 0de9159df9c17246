package unnamed;

/** An event handed to an EventSink. */
final class EventRecord<T> {
}
