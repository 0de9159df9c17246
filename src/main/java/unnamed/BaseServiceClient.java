package unnamed;

import android.os.IInterface;

/** Holds the bound interface of a remote service. */
public abstract class BaseServiceClient {
    private final IInterface service;

    protected BaseServiceClient(IInterface service) {
        this.service = service;
    }

    public IInterface getService() {
        return service;
    }
}
