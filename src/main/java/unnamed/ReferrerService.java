package unnamed;

import android.os.IInterface;

/** Binder interface of the install-referrer service. */
public interface ReferrerService extends IInterface {
}
