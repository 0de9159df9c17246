package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;

import com.altetix.cedge.cedge.autologout1.MyApp1;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.internal.tls.OkHostnameVerifier;

/** BankApiClient's two requests against a local HTTPS server holding the pinned certificate. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class BankApiClientTest {

    private Context context;
    private HttpsServer server;
    /**
     * Written from the server's handler thread and from whichever thread runs the callback, hence
     * a concurrent map; keys are path, type, auth, data, body and reply.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The signature and the android id are the two inputs of appKey, so both must be set
        // before anything calls encryptWithKey or the bodies and headers would be under a
        // different key.
        CryptoHelperTest.sign(context, CryptoHelperTest.SIGNATURE);
        AppPreferences.setAndroidId(context, "MZRB");
        // Replaces the JVM-wide default verifier of HttpsURLConnection with OkHttp's verifier,
        // which checks the requested host against the names in the server certificate.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @After
    public void tearDown() {
        // server is only assigned inside startServer, so it stays null when a test fails before
        // that; stop(0) returns without a grace period, which frees port 443 for the next test.
        if (server != null) {
            server.stop(0);
        }
    }

    private String appKey() {
        return CryptoHelperTest.appKey(context);
    }

    @Test
    public void sendRequestPostsTheCallersBodyWithBasicAuthAndTheEncryptedDataHeader() throws Exception {
        startServer();
        // The body is encrypted under the app key up front; the later equality with seen body
        // shows sendRequest sends it on byte for byte.
        String body = new DisplayFormatter().encryptWithKey(context, "{\"mobileNumber\":\"9876543210\"}");
        CountDownLatch done = new CountDownLatch(1);
        new BankApiClient().sendRequest(context, ApiEndpoint.GET_USER_DETAILS.getPath(), body, callback(done));
        // A false await means no callback of the three fired within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));

        // For paths not ending in send_otp the handler answers the plain text REPLY, which reaches
        // onSuccess unchanged.
        assertEquals("REPLY", seen.get("reply"));
        assertEquals("/OnlineBank/getUserDetails", seen.get("path"));
        assertTrue(seen.get("type").startsWith("application/json"));
        assertEquals(body, seen.get("body"));

        CryptoHelper crypto = new CryptoHelper();
        // The data header decrypts under the app key to JSON whose secretKey is that key itself
        // and whose user is the username encrypted again under the bank id.
        JSONObject data = new JSONObject(crypto.decrypt(seen.get("data"), appKey()));
        assertEquals("getUserDetails", data.getString("urlName"));
        assertEquals(appKey(), data.getString("secretKey"));
        assertEquals(MyApp1.getUsername(), crypto.decrypt(data.getString("user"), MyApp1.getBankId()));

        String basic = seen.get("auth");
        assertTrue(basic.startsWith("Basic "));
        // After the six characters of "Basic " comes base64 of user:password; splitting the
        // decoded text on the colon gives the two halves, each encrypted under the bank id.
        String[] halves = new String(Base64.getDecoder().decode(basic.substring(6)), StandardCharsets.UTF_8).split(":");
        assertEquals(MyApp1.getUsername(), crypto.decrypt(halves[0], MyApp1.getBankId()));
        assertEquals(MyApp1.getUserPass(), crypto.decrypt(halves[1], MyApp1.getBankId()));
    }

    @Test
    public void postJsonRequestSendsTheMapInTheDataEnvelopeAndPassesOnTheRepliesData() throws Exception {
        startServer();
        Map<String, String> params = new java.util.HashMap<>();
        params.put("cif_no", "1234");
        CountDownLatch done = new CountDownLatch(1);
        new BankApiClient().postJsonRequest(context, ApiEndpoint.send_otp.getPath(), params, callback(done));
        assertTrue(done.await(20, TimeUnit.SECONDS));

        // Unlike sendRequest, postJsonRequest sends a form-encoded body.
        assertEquals("/bank/api/mobile-banking/send_otp", seen.get("path"));
        assertTrue(seen.get("type").startsWith("application/x-www-form-urlencoded"));
        // Here the data header holds only the endpoint name, encrypted under the literal MZRB and
        // not under the derived app key.
        assertEquals("send_otp", new CryptoHelper().decrypt(seen.get("data"), "MZRB"));
        // The body is the single form field data=..., so the prefix is cut off and the rest
        // URL-decoded before ResponseDecryptor reads the map back.
        String field = java.net.URLDecoder.decode(seen.get("body").substring("data=".length()), "UTF-8");
        assertEquals("1234", new JSONObject(ResponseDecryptor.decrypt(field)).getString("cif_no"));
        // The handler wrapped encodeParams output in {"data": ...}; the callback received only
        // that inner value, which decrypts to the original one-entry JSON.
        assertEquals("{\"cif_no\":\"1234\"}", ResponseDecryptor.decrypt(seen.get("reply")));
    }

    /**
     * Every outcome stores something under reply and counts the latch down once; the error and
     * failure prefixes make a failed assertion show which path ran.
     */
    private ApiCallback callback(CountDownLatch done) {
        return new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                seen.put("reply", response);
                done.countDown();
            }

            @Override
            public void onError(String error) {
                seen.put("reply", "error " + error);
                done.countDown();
            }

            @Override
            public void onFailure(SpannableString message) {
                seen.put("reply", "failure " + message);
                done.countDown();
            }
        };
    }

    private void startServer() throws Exception {
        // The key store provides the server's own key and certificate; tls.init is given no trust
        // managers because the server never checks a client certificate.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/bank/server.p12")) {
            keys.load(in, "stand-in".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "stand-in".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            // String.valueOf turns a missing header into the text null, since ConcurrentHashMap
            // rejects null values and put would throw inside the handler.
            seen.put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            seen.put("auth", String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            seen.put("data", String.valueOf(exchange.getRequestHeaders().getFirst("data")));
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The send_otp path gets the JSON data envelope postJsonRequest unwraps; every other
            // path gets the plain text REPLY.
            String text = exchange.getRequestURI().getPath().endsWith("send_otp")
                    ? "{\"data\":\"" + ResponseDecryptor.encodeParams(java.util.Collections.singletonMap("cif_no", "1234")) + "\"}" : "REPLY";
            byte[] reply = text.getBytes(StandardCharsets.UTF_8);
            // The exact byte count is sent as Content-Length, so the client knows where the reply
            // ends.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }
}
