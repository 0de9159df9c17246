/*
 * Accepts event records with a dispatch reason, either with a commit callback or queued.
 */
package unnamed;

interface EventSink {
  void send(EventRecord<?> eventInternal, DispatchReason reason, CommitCallback<?> eCommitCallback);

  void enqueue(EventRecord<?> eventInternal, DispatchReason reason);
}
