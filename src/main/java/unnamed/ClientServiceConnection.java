/*
 * Finishes a bind to a remote service on behalf of a RemoteServiceClient. On success it reads the
 * binder's interface descriptor and checks it against the client's expected descriptor, then
 * builds the service interface and moves the client's state to 4. Only after all of that does it
 * clear the last failure and call the connection callbacks. A RemoteException, a descriptor
 * mismatch, a null interface or a failed state change each make handleSuccess return false. On
 * failure, the optional failure listener is told first and then the client itself.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

public final class ClientServiceConnection extends ServiceCallbackTask {
    public final IBinder binder;
    final RemoteServiceClient client;

    public ClientServiceConnection(RemoteServiceClient remoteClient, int i, IBinder iBinder, Bundle bundle) {
        super(remoteClient, i, bundle);
        this.client = remoteClient;
        this.binder = iBinder;
    }

    @Override
    protected final boolean handleSuccess() {
        String str;
        try {
            IBinder iBinder = this.binder;
            Preconditions.checkNotNull(iBinder);
            // Asking a dead binder for its descriptor throws RemoteException, which is reported as
            // false instead of being propagated.
            str = iBinder.getInterfaceDescriptor();
        } catch (RemoteException unused) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
        if (!this.client.getServiceDescriptor().equals(str)) {
            String descriptor = this.client.getServiceDescriptor();
            StringBuilder sb = new StringBuilder();
            sb.append("service descriptor mismatch: ");
            sb.append(descriptor);
            sb.append(" vs. ");
            sb.append(str);
            Log.w("GmsClient", sb.toString());
            return false;
        }
        IInterface service = this.client.createServiceInterface(this.binder);
        // The change to state 4 is tried from 2, then from 3. If neither replaceState call returns
        // true, nothing is notified and the last failure is left as it was.
        if (service == null || !(RemoteServiceClient.replaceState(this.client, 2, 4, service)
                || RemoteServiceClient.replaceState(this.client, 3, 4, service))) {
            return false;
        }
        RemoteServiceClient.setLastFailure(this.client, null);
        RemoteServiceClient remoteClient = this.client;
        Bundle hint = remoteClient.getConnectionHint();
        if (RemoteServiceClient.getConnectionCallbacks(remoteClient) != null) {
            RemoteServiceClient.getConnectionCallbacks(this.client).onConnected(hint);
        }
        return true;
    }

    @Override
    protected final void handleFailure(ConnectionResult outcome) {
        if (RemoteServiceClient.getFailureListener(this.client) != null) {
            RemoteServiceClient.getFailureListener(this.client).onConnectionFailed(outcome);
        }
        // The client hears about the failure even when no listener is registered.
        this.client.onConnectionFailed(outcome);
    }
}
