package unnamed;

import android.content.Context;

/** Told the outcome of a FingerprintHandler scan: "SUCCESS" or "FAIL". */
public interface FingerprintCallback {
    void onAuthResult(String result, Context context);
}
