package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The app's SMS Retriever hash (sent as "otpKey" so the bank's OTP text ends with it): the first
 * 9 bytes of SHA-256("package signature"), Base64, 11 characters. API 28+ (signing info).
 */
public class OtpKeyGenerator {

    private final Context context;

    public OtpKeyGenerator(Context context) {
        this.context = context;
    }

    /** The hash, or "" when the package has no signature to hash. */
    public String generate() {
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo.getApkContentsSigners();
            String appInfo = packageName + " " + signatures[0].toCharsString();
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(appInfo.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(Arrays.copyOf(hash, 9), Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11);
        } catch (Exception e) {
            return "";
        }
    }
}
