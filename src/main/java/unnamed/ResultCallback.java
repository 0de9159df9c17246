/*
 * Binder interface that reports progress and a final result as Bundles; either call may throw
 * RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
    void onFinished(Bundle bundle) throws RemoteException;

    void onProgress(Bundle bundle) throws RemoteException;
}
