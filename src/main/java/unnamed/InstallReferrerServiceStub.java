/*
 * Turns an IBinder into a ReferrerService. A null binder gives null. A local object registered
 * under the descriptor string that is a ReferrerService is returned as is. Any other binder is
 * wrapped in a ReferrerServiceProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstallReferrerServiceStub extends BaseStub implements ReferrerService {
    public static ReferrerService asInterface(IBinder binder) {
        if(binder == null) {
            return null;
        }

        IInterface localInterface = binder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
        return (ReferrerService)(localInterface instanceof ReferrerService ? ((ReferrerService)localInterface) : new ReferrerServiceProxy(binder));
    }

    protected InstallReferrerServiceStub() {
        super(null);
    }
}
