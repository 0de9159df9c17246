/*
 * Starts one fingerprint authentication and turns its outcome into "SUCCESS" or "FAIL" for the
 * callback, together with the stored context.
 */
package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/** Runs one fingerprint scan (legacy login) and reports "SUCCESS" or "FAIL" to the callback. */
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    private final Context context;
    private final FingerprintCallback callback;

    public FingerprintHandler(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        // A new CancellationSignal is made for each call and not kept, with flags 0 and no
        // handler.
        manager.authenticate(cryptoObject, new CancellationSignal(), 0, this, null);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onAuthResult("SUCCESS", context);
    }

    @Override
    public void onAuthenticationFailed() {
        // Called for a finger that is not recognised while the scan goes on, so "FAIL" can be
        // reported more than once.
        callback.onAuthResult("FAIL", context);
    }
}
