package unnamed;

/** The event a Listener receives when an operation completes; its callers read nothing from it. */
public final class CompletionEvent {
}
