/*
 * Throwable subclass handed out by getInstance: a fresh instance when
 * StacklessThrowable.OMIT_STACK_TRACE is set, otherwise one shared instance.
 */
package unnamed;

public final class PreallocatedException extends StacklessThrowable {
	private static final PreallocatedException SHARED_INSTANCE;

	private PreallocatedException() {}

	public static PreallocatedException getInstance() {
        return StacklessThrowable.OMIT_STACK_TRACE ? new PreallocatedException() : SHARED_INSTANCE;
	}

	static {
		SHARED_INSTANCE = new PreallocatedException();
		// Cleared once at class load, so the shared instance never reports where it was thrown.
		SHARED_INSTANCE.setStackTrace(StacklessThrowable.EMPTY_STACK_TRACE);
	}
}
