package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureDigests {

    /**
     * Returns the SHA1 hash of the signing certificate of the given package.
     *
     * @param context a context
     * @param packageName the package whose signature is hashed
     * @return The SHA1 hash of the signing certificate, or <code>null</code> if the package
     * does not have exactly one signature or SHA1 is unavailable.
     * @throws PackageManager.NameNotFoundException if the package could not be found.
     */
    @Deprecated
    public static byte[] getSignatureSha1(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        PackageManagerWrapper pm = Wrappers.packageManager(context);
        PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = packageInfo.signatures;
        // A missing signature array, or more than one signer, returns null rather than hashing
        // only the first certificate.
        if (signatures == null || signatures.length != 1) {
            return null;
        }

        MessageDigest sha1 = createDigest("SHA1");
        if (sha1 != null) {
            // This hashes the encoded bytes of the single signature; a SHA-1 result is always 20
            // bytes.
            return sha1.digest(packageInfo.signatures[0].toByteArray());
        }
        return null;
    }

    /**
     * Returns a digest for the given algorithm, trying twice, or <code>null</code> if unavailable.
     */
    public static MessageDigest createDigest(String algorithm) {
        // Each of the two attempts swallows NoSuchAlgorithmException; null is returned only after
        // both fail, so callers must handle null.
        for (int i = 0; i < 2; i++) {
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                if (digest != null) {
                    return digest;
                }
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        return null;
    }
}
