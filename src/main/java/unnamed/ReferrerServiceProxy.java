package unnamed;

import android.os.IBinder;

/** A ReferrerService in another process, reached through its binder. */
public final class ReferrerServiceProxy implements ReferrerService {
    private final IBinder remote;

    public ReferrerServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
