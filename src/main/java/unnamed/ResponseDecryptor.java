package unnamed;

import com.google.gson.Gson;

import java.util.Map;

/**
 * The "data" envelope of the kyc host (BankApiClient.postJsonRequest) and the DISA host
 * (ApiClient): a JSON object encrypted with CryptoHelper under the fixed key KEY.
 */
public class ResponseDecryptor {

    /** Key of the kyc and DISA envelopes: the bank tag BankApiClient.buildFormHeaders also uses. */
    public static final String KEY = "MZRB";

    /** The map as a JSON object, encrypted: the value of the "data" field. */
    public static String encodeParams(Map<String, String> params) {
        return encrypt(new Gson().toJson(params), KEY);
    }

    public static String encrypt(String text, String key) {
        return new CryptoHelper().encrypt(text, key);
    }

    /** Inverse of encodeParams: the plain JSON text of a reply's "data" field. */
    public static String decrypt(String data) {
        return new CryptoHelper().decrypt(data, KEY);
    }
}
