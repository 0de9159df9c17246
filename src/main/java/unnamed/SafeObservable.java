/*
 * Observable that also observes; serialized() wraps it in SerializedObservable unless it already
 * is one.
 */
package unnamed;

public abstract class SafeObservable<T> extends io.reactivex.Observable<T> implements io.reactivex.Observer<T> {

    public final SafeObservable<T> serialized() {
        return this instanceof SerializedObservable ? this : new SerializedObservable<>(this);
    }
}
