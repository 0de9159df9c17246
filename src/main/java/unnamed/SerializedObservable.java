/*
 * Forwards each signal it receives to the wrapped SafeObservable one at a time, and passes
 * subscribers straight through to it. Once onError or onComplete has been taken, later onNext
 * calls are dropped, a later onComplete is ignored, a later onError goes to RxJavaPlugins, and a
 * later onSubscribe disposes its Disposable.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the signals given to a SafeObservable on one at a time: a signal that arrives while another
 * is being delivered (from another thread, or from inside the delivery) is queued and sent after it.
 */
final class SerializedObservable<T> extends SafeObservable<T> {

    private final SafeObservable<T> actual;
    private boolean emitting;
    private List<Object> queue;
    /**
     * Volatile so onSubscribe and onNext can read it without the lock; onError and onComplete set
     * it under the lock, so only one terminal signal passes.
     */
    private volatile boolean done;

    SerializedObservable(SafeObservable<T> actual) {
        this.actual = actual;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        actual.subscribe(observer);
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (done) {
            d.dispose();
        } else {
            emit(NotificationLite.disposable(d));
        }
    }

    @Override
    public void onNext(T item) {
        if (!done) {
            emit(NotificationLite.next(item));
        }
    }

    @Override
    public void onError(Throwable err) {
        boolean wasDone;
        synchronized (this) {
            wasDone = done;
            done = true;
        }
        if (wasDone) {
            RxJavaPlugins.onError(err);
            return;
        }
        emit(NotificationLite.error(err));
    }

    @Override
    public void onComplete() {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        emit(NotificationLite.complete());
    }

    /**
     * Only the thread that set emitting delivers. Any other call, e.g. thread B's onNext(2) while
     * thread A delivers onNext(1), only queues, and A's loop then sends [2].
     */
    private void emit(Object signal) {
        synchronized (this) {
            if (emitting) {
                if (queue == null) {
                    queue = new ArrayList<>();
                }
                queue.add(signal);
                return;
            }
            emitting = true;
        }
        NotificationLite.acceptFull(signal, actual);
        for (;;) {
            List<Object> pending;
            synchronized (this) {
                pending = queue;
                // Emitting is cleared under the same lock that finds the queue empty, so a signal
                // queued concurrently is never left unsent.
                if (pending == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }
            for (Object o : pending) {
                NotificationLite.acceptFull(o, actual);
            }
        }
    }
}
