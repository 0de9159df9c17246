/*
 * Sends two kinds of bank API calls through Retrofit and reports how each one ends to an
 * ApiCallback. sendRequest builds encrypted headers with buildHeaders and gets a client from
 * createLegacyRetrofit. That client trusts only the certificate that getCertificateResId picks and
 * loadTrustManager loads, and it hands back the reply body as plain text. postJsonRequest packs a
 * map into one form field, adds headers from buildFormHeaders, sends the call through
 * createRetrofit and unwraps the data of a MessageStatus JSON reply. Each call builds a fresh
 * Retrofit and OkHttp client, and only the Gson and formatter fields are shared between requests.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.altetix.cedge.cedge.model.MessageStatus;
import com.altetix.mzrb.mzrb.R;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Client for two hosts: sendRequest uses the fixed legacy host with a certificate from a raw
 * resource, and postJsonRequest uses baseUrl with the platform trust store. Results reach
 * ApiCallback through onSuccess, onError or onFailure.
 */
public class BankApiClient {

    private final Gson gson = new Gson();
    /**
     * Decrypts the device values that AppPreferences stores before they go into the header
     * payload.
     */
    private final DisplayFormatter deviceInfoReader=new DisplayFormatter();
    private final boolean enabled= true;
    /**
     * Turns crash details into the SpannableString that onFailure receives.
     */
    private final SpanFormatter errorFormatter = new SpanFormatter();

    /**
     * Only postJsonRequest uses this base URL, because a local variable in createLegacyRetrofit
     * shadows it; Retrofit requires the trailing slash.
     */
    public final String baseUrl = "https://kyc-host.example/bank/api/mobile-banking/";

    // -------------------------------------------------------------
    // HEADERS BUILDER
    // -------------------------------------------------------------
    private Map<String, String> buildHeaders(String message,  Context context ) {
        // Returns three headers: Basic auth built from the encrypted username and password joined
        // by a colon, a JSON content type, and data holding the encrypted JSON payload. The puts
        // come after every step that can fail, so any exception leaves the map empty and the
        // request goes out with none of these headers.
        Map<String, String> headers = new HashMap<>();

        try {
            // Basic Auth
            CryptoHelper cryptoHelper=new CryptoHelper();

            String basicAuth = "Basic " + cryptoHelper.encodeBase64(CryptoHelper.encryptWithBankId(MyApp1.getUsername(), MyApp1.getBankId())+":"+  CryptoHelper.encryptWithBankId(MyApp1.getUserPass(),MyApp1.getBankId()));

            // JSON payload
            JSONObject data = new JSONObject();
            data.put("user", CryptoHelper.encryptWithBankId(MyApp1.getUsername(),MyApp1.getBankId()));
            data.put("password", CryptoHelper.encryptWithBankId(MyApp1.getUserPass(),MyApp1.getBankId()));
            data.put("date", DateUtils.getTimestamp("headers"));
            // secretKey holds the same derived key that later encrypts the whole payload.
            data.put("secretKey", CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));
            // This gets the message argument, not the urlName parameter of sendRequest.
            data.put("urlName",  message);

            try {
                // All six values are decrypted before any is added, so if one decryption throws,
                // all six device fields are left out while the rest of the payload is still sent.
                String imei = deviceInfoReader.decryptWithKey(context, AppPreferences.getMobileImei(context));
                String ip = deviceInfoReader.decryptWithKey(context, AppPreferences.getCurrentIp(context));
                String lat = deviceInfoReader.decryptWithKey(context, AppPreferences.getCurrentLatitude(context));
                String lng = deviceInfoReader.decryptWithKey(context, AppPreferences.getCurrentLongitude(context));
                String loc = deviceInfoReader.decryptWithKey(context, AppPreferences.getCurrentLocation(context));
                String cif = deviceInfoReader.decryptWithKey(context, AppPreferences.getCifNumber(context));

                // IMEI / IP with placeholder fallbacks
                String finalImei = !TextUtils.isEmpty(imei) ? imei :  "IMEI";
                String finalIp   = !TextUtils.isEmpty(ip)   ? ip   : "IP";

                // Location and CIF values
                String finalLat  = !TextUtils.isEmpty(lat)  ? lat  : "LAT";
                // TextUtils.isEmpty treats null and empty alike, so a null or empty decrypted
                // latitude is sent as LAT and a missing location as OTHERS.
                String finalLng  = !TextUtils.isEmpty(lng)  ? lng  : "LONG";
                String finalLoc  = !TextUtils.isEmpty(loc)  ? loc  : "OTHERS";
                String finalCif  = !TextUtils.isEmpty(cif)  ? cif  : "CIF";

                data.put("imei", finalImei);
                data.put("ip", finalIp);
                data.put("latitude", finalLat);
                data.put("longitude", finalLng);
                data.put("others", finalLoc);
                data.put("cif_no", finalCif);
            }catch (Exception ignored){

            }

            String finalJson = data.toString();

            // Uses the same derivation as secretKey above: the Android id combined with a key from
            // the app signature hash.
            String encryptedData = cryptoHelper.encrypt(finalJson, CryptoHelper.deriveKey(AppPreferences.getAndroidId(context), AppUtils.deriveKeyFromHash(AppUtils.getSignatureHash(context))));

            headers.put("Authorization", basicAuth);
            headers.put("Content-Type", "application/json");
            headers.put("data", encryptedData);

        } catch (Exception e) {
            Log.i("HEADER_ERROR", "Error creating Retrofit instance", e);
        }

        return headers;
    }

    // -------------------------------------------------------------
    // REQUEST WITH ENCRYPTED HEADERS
    // -------------------------------------------------------------
    public void sendRequest(Context context, String message, String urlName, ApiCallback callback) {

        Map<String, String> headers = buildHeaders(message,context);
        // If the certificate cannot be loaded, this throws RuntimeException straight to the
        // caller, and no callback fires.
        Retrofit retrofit = createLegacyRetrofit(context);
        // message fills both the payload's urlName and the first fetch argument.
        Call<String> call = retrofit
                .create(ApiService.class)
                .fetch(message, urlName, headers);

        try {
            urlName.isEmpty();
        } catch (Exception ignored) {

        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> c, Throwable t) {

                // Transport failures such as no connection, a timeout or a rejected TLS handshake
                // are formatted without a response and go to onError.
                String errorMessage = ErrorReporter.formatErrorMessage(message, null, t);

                callback.onError(errorMessage);            }

            @Override
            public void onResponse(Call<String> c, Response<String> response) {

                try {
                    // Retrofit leaves body null for non-2xx replies, so HTTP errors are handled
                    // here; if the formatted message is empty, no callback fires at all.
                    if (response.body()==null){
                        String errorMessage = ErrorReporter.formatErrorMessage(message, response, null);

                        if (!errorMessage.isEmpty()){
                            callback.onError(errorMessage);
                        }
                        return;
                    }

                    String responseBody = response.body();

                    if (responseBody.isEmpty()){

                    }

                }catch (Exception ignored){

                }

                // The callbacks run inside this try, so an exception thrown from onSuccess or
                // onError is reported again through onFailure.
                try {
                    if(response.isSuccessful() && response.body() != null) {
                        callback.onSuccess(response.body());
                    }else{
                        String errorMessage = ErrorReporter.formatErrorMessage(message, response, null);

                        callback.onError(errorMessage);

                    }
                }catch (Exception e){
                    String details = ErrorReporter.formatEndpointCrashDetails( context,message,e);

                    SpannableString finalMessage= errorFormatter.format(context,details);
                    // The progress dialog is hidden before onFailure receives the formatted crash
                    // details.
                    DialogUtils.hideProgress();
                    callback.onFailure(finalMessage);
                }
            }
        });
    }

    // -------------------------------------------------------------
    // FORM REQUEST
    // -------------------------------------------------------------
    public void postJsonRequest(
            Context context ,
            String urlName,
            Map<String, String> dataMap,
            ApiCallback callback
    ) {

        // The data header is urlName encrypted with the fixed string given as the second argument.
        Map<String, String> headers = buildFormHeaders(urlName, "MZRB");
        Map<String, String> form = new HashMap<>();

        // The whole map is encoded into a single form field named data, and its keys are not sent
        // as separate fields.
        String base64 = ResponseDecryptor.encodeParams(dataMap);

        dataMap.isEmpty();
        form.put("data", base64);

        // Uses the platform-trust client on baseUrl; a setup failure throws RuntimeException
        // synchronously, as in sendRequest.
        Retrofit retrofit = createRetrofit(context);

        Call<ResponseBody> call = retrofit
                .create(ApiService.class)
                .post(urlName, form,headers);

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                String errorMessage = ErrorReporter.formatErrorMessage(urlName, null, t);

                callback.onError(errorMessage);            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    if (response.body()==null){

                    }
                }catch (Exception ignored){

                }

                try {

                    if(response.isSuccessful() && response.body() != null) {

                        // string() reads the body to the end and closes it, so it can be read only
                        // once.
                        String result = response.body().string();

                        // Gson returns null for an empty body, which makes getData throw and sends
                        // the reply to onFailure instead of onSuccess; malformed JSON takes the
                        // same path.
                        MessageStatus responseBody =gson.fromJson(result,MessageStatus.class);

                        callback.onSuccess(responseBody.getData());
                    }else{
                        // Unlike sendRequest, every non-2xx reply reaches onError here, because
                        // the null-body check above takes no action.
                        String errorMessage = ErrorReporter.formatErrorMessage(urlName, response, null);

                        callback.onError(errorMessage);

                    }

                }catch (Exception e){
                    String details = ErrorReporter.formatEndpointCrashDetails( context,urlName,e);

                    SpannableString finalMessage= errorFormatter.format(context,details);
                    DialogUtils.hideProgress();
                    callback.onFailure(finalMessage);
                }
            }
        });
    }

    // -------------------------------------------------------------
    // RETROFIT CREATOR
    // -------------------------------------------------------------
    public Retrofit createRetrofit(Context context) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // At Level.NONE the interceptor logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client;

        try {
            client = createSystemTrustClient(logging);
        } catch (Exception e) {
            // Wraps the checked TLS setup exceptions, so callers only see an unchecked exception.
            throw new RuntimeException("Failed to create OkHttpClient", e);
        }

        // Scalars is registered before Gson because Retrofit tries converters in order, so a
        // Call<String> gets the raw text instead of Gson parsing it as JSON.
        return new Retrofit.Builder()
                .baseUrl(baseUrl + "")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public Retrofit createLegacyRetrofit(Context context) {

        HttpLoggingInterceptor logging =
                new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client;

        try {
            int certResId = getCertificateResId();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager = loadTrustManager(context, certResId);
            // A null random source makes the provider use its default.
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            // All three timeouts are 40 seconds here; the platform-trust client sets only write
            // and read, so its connect timeout stays at the OkHttp default.
            client = new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                    .hostnameVerifier((hostname, session) -> verifyAnyHostname(hostname, session))
                    .addInterceptor(logging)
                    .connectTimeout(40, TimeUnit.SECONDS)
                    .writeTimeout(40, TimeUnit.SECONDS)
                    .readTimeout(40, TimeUnit.SECONDS)
                    .build();
        }
        catch (Exception e) {
            throw new RuntimeException("Failed to create OkHttpClient", e);
        }

        // This local shadows the baseUrl field, and getCertificateResId repeats the same string,
        // so both must change together or the certificate lookup no longer matches this host.
        String baseUrl = "https://host-four.example/OnlineBank/";

        return new Retrofit.Builder()
                .baseUrl(baseUrl + "")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public int getCertificateResId() {


        Map<String, Integer> baseUrlResMap = getResourceIdMap();

        String prefix = "https://host-four.example/OnlineBank/";

        // The prefix contains exactly one key, host-four, so the HashMap iteration order does not
        // matter and R.raw.prod_rrb_mb is returned.
        for (Map.Entry<String, Integer> entry : baseUrlResMap.entrySet()) {
            if (prefix.contains(entry.getKey())) {
                return entry.getValue();
            }
        }

        // -1 is not a valid resource id: opening it in loadTrustManager fails, and
        // createLegacyRetrofit rethrows that as RuntimeException.
        return -1;
    }

    private Map<String, Integer> getResourceIdMap() {
        Map<String, Integer> baseUrlResMap = new HashMap<>();

        // Maps host prefixes to raw certificate resources; the first three hosts share one file.
        baseUrlResMap.put("https://host-one.example/", R.raw.prod_nabard_new);
        baseUrlResMap.put("https://host-two.example/", R.raw.prod_nabard_new);
        baseUrlResMap.put("https://host-three.example/", R.raw.prod_nabard_new);
        baseUrlResMap.put("https://host-four.example/", R.raw.prod_rrb_mb);
        baseUrlResMap.put("https://host-five.example/", R.raw.prod_noncbs_mb);
        baseUrlResMap.put("https://host-six.example/", R.raw.prod_syn_mb);
        baseUrlResMap.put("https://host-seven.example/", R.raw.prod_ucb_mb);
        baseUrlResMap.put("https://host-eight.example/", R.raw.prod_wb_mb);

        return baseUrlResMap;
    }

    /**
     * Trusts only the certificate in the raw resource. It goes into an empty in-memory key store
     * under the alias ca, and a trust manager built from that store rejects any chain that does
     * not lead to it.
     */
    private X509TrustManager loadTrustManager(Context context, int resId) throws Exception {

        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        InputStream inputStream = context.getResources().openRawResource(resId);
        // generateCertificate reads only the first certificate in the stream.
        Certificate certificate = cf.generateCertificate(inputStream);
        inputStream.close();

        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null) sets up an empty store, which must happen before setCertificateEntry.
        keyStore.load(null);
        keyStore.setCertificateEntry("ca", certificate);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }

        throw new IllegalStateException("No X509TrustManager found");
    }

    // -------------------------------------------------------------
    // SYSTEM TRUST CLIENT
    // -------------------------------------------------------------
    private static OkHttpClient createSystemTrustClient(HttpLoggingInterceptor logging)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException {

        // Platform default trust store
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's installed CAs.
        tmf.init((KeyStore) null);
        final TrustManager[] trustManagers = tmf.getTrustManagers();

        SSLContext sslContext = SSLContext.getInstance("TLS");

        sslContext.init(null, trustManagers, new SecureRandom());

        // trustManagers[0] is cast without a check, so this depends on the default factory putting
        // an X509TrustManager first.
        return new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(),
                        (X509TrustManager) trustManagers[0])
                .hostnameVerifier((hostname, session) -> verifyAllHostnames(hostname, session))
                .addInterceptor(logging)
                .writeTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .build();
    }
    /**
     * Both verifier methods delegate to the default HttpsURLConnection verifier, so their checks
     * are identical.
     */
    private static boolean verifyAllHostnames(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    private static boolean verifyAnyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }


    /**
     * postJsonRequest passes its urlName as message and a fixed string as urlName; the encrypted
     * result becomes the data header, next to a form-encoded content type.
     */
    public Map<String, String> buildFormHeaders( String message,String urlName) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("data", ResponseDecryptor.encrypt(message,urlName));
        return headers;
    }
}
