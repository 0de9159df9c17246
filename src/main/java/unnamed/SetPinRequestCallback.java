package unnamed;

import android.os.RemoteException;

public final class SetPinRequestCallback implements MessageConsumer {
    public final PinRequest pinRequest;

    public SetPinRequestCallback(PinRequest pinRequest) {
        this.pinRequest = pinRequest;
    }

    @Override
    public final void accept(Object request, Object completer) throws RemoteException {
        // request must be a PinRequestPayload and completer a ResultCompleter, otherwise a
        // ClassCastException is thrown first.
        BaseServiceClient payload = (PinRequestPayload) request;
        ResultCompleter taskSource = (ResultCompleter) completer;
        int i = PinRequestConstants.API_VERSION;
        ((PinService) payload.getService()).setPinRequest(this.pinRequest);
        // Reached only if setPinRequest returns normally. A RemoteException leaves the task
        // uncompleted.
        taskSource.complete(null);
    }
}
