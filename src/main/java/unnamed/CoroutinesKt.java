package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutinesKt {
    /**
     * Resumes the continuation with a failure wrapping e, then throws e itself. Whatever is thrown
     * reaches the caller unchecked through rethrow.
     */
    private static final void failCoroutine(Continuation<?> continuation, Throwable e) {
        try {
            Result.a companion = Result.a;
            continuation.resumeWith(Result.a(Failures.create(e)));
            throw e;
        } catch (Throwable oops) {
            throw rethrow(oops);
        }
    }

    /**
     * Dispatches the intercepted continuation with Unit. If interception or dispatch throws,
     * completion is resumed with the failure.
     */
    public static final void startCancellable(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            Result.a companion = Result.a;
            CoroutineDispatch.dispatch(intercepted, Result.a(Unit.a), null, 2, null);
        } catch (Throwable oops) {
            failCoroutine(completion, oops);
        }
    }

    public static final <R, T> void startWithReceiver(ReceiverBlock<? super R, ? super Continuation<? super T>, ? extends Object> block, R r, Continuation<? super T> completion, ErrorHandler<? super Throwable, Unit> handler) {
        try {
            // Builds the coroutine for block with receiver r, intercepts it and dispatches it. The
            // handler may be null.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, r, completion));
            Result.a companion = Result.a;
            CoroutineDispatch.dispatchWithHandler(intercepted, Result.a(Unit.a), handler);
        } catch (Throwable oops) {
            failCoroutine(completion, oops);
        }
    }

    // Default-argument bridge: bit 4 of the mask means no handler was given.
    public static void startWithReceiver$default(ReceiverBlock block, Object r, Continuation completion, ErrorHandler handler, int mask, Object marker) {
        startWithReceiver(block, r, completion, (mask & 4) != 0 ? null : handler);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
