package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the PIN service. */
public interface PinService extends IInterface {
    void setPinRequest(PinRequest request) throws RemoteException;
}
