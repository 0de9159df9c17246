/*
 * Keeps a connection state, the bound service interface and the last failure for a client whose
 * subclass names the service and builds its interface from a binder. State and service change
 * together only through replaceState, a compare-and-set under one lock, so a move applies only
 * from the expected state. The static accessors give other code in the package the listeners and
 * the failure slot.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

/** A client of a remote service: its connection state, the bound interface and its listeners. */
public abstract class RemoteServiceClient {
    private final Object lock = new Object();
    private final BaseGmsClient.BaseConnectionCallbacks connectionCallbacks;
    private final BaseGmsClient.BaseOnConnectionFailedListener failureListener;
    /**
     * Starts at 1; only replaceState changes it.
     */
    private int state = 1;
    private IInterface service;
    private ConnectionResult lastFailure;

    protected RemoteServiceClient(BaseGmsClient.BaseConnectionCallbacks connectionCallbacks,
                                  BaseGmsClient.BaseOnConnectionFailedListener failureListener) {
        this.connectionCallbacks = connectionCallbacks;
        this.failureListener = failureListener;
    }

    protected abstract String getServiceDescriptor();

    protected abstract IInterface createServiceInterface(IBinder binder);

    public abstract Bundle getConnectionHint();

    protected abstract void onConnectionFailed(ConnectionResult result);

    /** Moves the state from {@code from} to {@code to} and keeps the service; false if the state was not {@code from}. */
    static boolean replaceState(RemoteServiceClient client, int from, int to, IInterface service) {
        // The check and the writes share one lock, so two racing moves out of the same state
        // cannot both succeed.
        synchronized (client.lock) {
            if (client.state != from) {
                return false;
            }
            client.state = to;
            client.service = service;
            return true;
        }
    }

    static void setLastFailure(RemoteServiceClient client, ConnectionResult result) {
        // Written without the lock, unlike state and service.
        client.lastFailure = result;
    }

    static BaseGmsClient.BaseConnectionCallbacks getConnectionCallbacks(RemoteServiceClient client) {
        return client.connectionCallbacks;
    }

    static BaseGmsClient.BaseOnConnectionFailedListener getFailureListener(RemoteServiceClient client) {
        return client.failureListener;
    }
}
