package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Binder callback that hands each Status to TaskResultHelper with Boolean.TRUE as the result value
 * for completer.
 */
final class StatusResultCallback extends StatusCallback.Stub {
    final ResultCompleter completer;

    StatusResultCallback(ServiceClient client, ResultCompleter completer) {
        super();

        this.completer = completer;
    }

    @Override
    public final void onResult(Status status) {
        TaskResultHelper.completeTask(status, Boolean.TRUE, completer);
    }
}
