/*
 * Starts coroutines through a cancellable dispatched resume and reports startup failures to a
 * completion continuation. startCancellable intercepts an existing continuation and resumes it
 * with Unit. startWithReceiver first creates an unintercepted coroutine from a suspend block bound
 * to a receiver, then does the same. In both, any throwable raised while creating or dispatching
 * goes to failCoroutine, which resumes the completion with a failed Result and then rethrows the
 * same throwable to the caller.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.internal.DispatchedContinuationKt;

public final class CoroutinesKt {
    /**
     * Delivers e to the continuation as a failure, then rethrows it through rethrow; if resumeWith
     * itself throws, that newer throwable propagates instead.
     */
    private static final void failCoroutine(Continuation<?> continuation, Throwable e) {
        try {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            continuation.resumeWith(ResultKt.createFailure(e));
            throw e;
        } catch (Throwable oops) {
            throw rethrow(oops);
        }
    }

    public static final void startCancellable(Continuation<? super Unit> continuation, Continuation<?> completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(continuation);
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable oops) {
            failCoroutine(completion, oops);
        }
    }

    public static final <R, T> void startWithReceiver(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R r, Continuation<? super T> completion, Function1<? super Throwable, Unit> handler) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, r, completion));
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            // handler is passed as the cancellation callback; null from the default bridge means
            // none.
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, handler);
        } catch (Throwable oops) {
            failCoroutine(completion, oops);
        }
    }

    // Default-argument bridge: bit 4 of the mask means no handler was given.
    public static void startWithReceiver$default(Function2 block, Object r, Continuation completion, Function1 handler, int mask, Object marker) {
        startWithReceiver(block, r, completion, (mask & 4) != 0 ? null : handler);
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
