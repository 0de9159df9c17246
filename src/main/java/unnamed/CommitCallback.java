package unnamed;

/** Told by an EventSink when a sent event is committed. */
interface CommitCallback<T> {
}
