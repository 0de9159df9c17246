package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Binder callback that hands each Status to TaskUtil with Boolean.TRUE as the result value
 * for completer.
 */
final class StatusResultCallback extends IStatusCallback.Stub {
    final TaskCompletionSource<Boolean> completer;

    StatusResultCallback(Client client, TaskCompletionSource<Boolean> completer) {
        super();

        this.completer = completer;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, Boolean.TRUE, completer);
    }
}
