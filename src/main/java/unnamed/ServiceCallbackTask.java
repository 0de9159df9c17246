package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** A connection result from the service for a RemoteServiceClient: success or failure handling. */
public abstract class ServiceCallbackTask {
    protected final RemoteServiceClient remoteClient;
    protected final int statusCode;
    protected final Bundle resolution;

    protected ServiceCallbackTask(RemoteServiceClient remoteClient, int statusCode, Bundle resolution) {
        this.remoteClient = remoteClient;
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    protected abstract boolean handleSuccess();

    protected abstract void handleFailure(ConnectionResult result);
}
