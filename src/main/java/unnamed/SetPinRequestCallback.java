/*
 * Adapts a stored PinRequest into a Play services remote call. When run, it reaches the client's
 * PinService, hands over the request and then completes the task with a null result.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class SetPinRequestCallback implements RemoteCall {
    public final PinRequest pinRequest;

    public SetPinRequestCallback(PinRequest pinRequest) {
        this.pinRequest = pinRequest;
    }

    @Override
    public final void accept(Object request, Object completer) throws RemoteException {
        // request must be a PinRequestPayload and completer a TaskCompletionSource, otherwise a
        // ClassCastException is thrown first.
        BaseServiceClient payload = (PinRequestPayload) request;
        TaskCompletionSource taskSource = (TaskCompletionSource) completer;
        int i = PinRequestConstants.API_VERSION;
        ((PinService) payload.getService()).setPinRequest(this.pinRequest);
        // The task completes only after setPinRequest returns. An exception thrown by that call
        // skips this line and leaves the task unset.
        taskSource.setResult(null);
    }
}
