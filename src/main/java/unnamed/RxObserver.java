/*
 * Observer receiving a Disposable subscription handle, items, completion and errors.
 */
package unnamed;

public interface RxObserver<T> {
    void onSubscribe(io.reactivex.disposables.Disposable subscription);
    void onNext(T item);
    void onComplete();
    void onError(Throwable err);
}
