/*
 * Binder interface for delivering a RemoteResult, where each call may throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
    void onCallback(RemoteResult result) throws RemoteException;
}
