package unnamed;

/** Why an EventSink is asked to send or enqueue an event. */
enum DispatchReason {
}
