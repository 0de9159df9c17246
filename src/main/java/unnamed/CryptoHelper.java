package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's one symmetric cipher, used for stored preferences, request bodies, replies and
 * BankApiClient's headers alike. Plain JDK only, so the bank stand-in in stubs/ uses this class
 * unchanged.
 * <p>
 * Key string -> SHA-256 of its UTF-8 bytes -> AES-256/CBC/PKCS5Padding with a random 16-byte IV;
 * the output is Base64 (no line breaks) of IV followed by the cipher text.
 * The app key K is deriveKey(AppPreferences.getAndroidId(ctx),
 * AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(ctx))); the one-argument forms use the
 * fixed key LOCAL_KEY.
 */
public class CryptoHelper {

    /** Key of encrypt(String) / decrypt(String), the same on every device. */
    public static final String LOCAL_KEY = "MZRB";

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Joins the seed and the signing-certificate part into the key string. */
    public static String deriveKey(String seed, String part) {
        return seed + ":" + part;
    }

    public String encrypt(String plain, String key) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String decrypt(String encrypted, String key) {
        try {
            byte[] in = Base64.getDecoder().decode(encrypted.trim());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String plain) {
        return encrypt(plain, LOCAL_KEY);
    }

    public String decrypt(String encrypted) {
        return decrypt(encrypted, LOCAL_KEY);
    }

    public static String encryptWithBankId(String text, String bankId) {
        return new CryptoHelper().encrypt(text, bankId);
    }

    public String encodeBase64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public String encodeToString(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    private static SecretKeySpec keySpec(String key) throws GeneralSecurityException {
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
    }
}
