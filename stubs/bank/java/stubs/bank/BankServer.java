package stubs.bank;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import unnamed.ApiEndpoint;
import unnamed.AppUtils;
import unnamed.CryptoHelper;
import unnamed.ResponseDecryptor;

/**
 * Stand-in for the bank's servers (shared/WORKING.md section 5): one HTTPS server on this machine
 * for the three ways the app calls the bank, told apart by the host the app named.
 * <ul>
 * <li>host-four.example (BankApiClient.sendRequest): Basic auth and the "data" header, both
 * checked; the body and the reply encrypted with the app key K, or with CryptoHelper's local key
 * for the SIM binding endpoints;</li>
 * <li>kyc-host.example (BankApiClient.postJsonRequest) and disa-host.example (ApiClient):
 * ResponseDecryptor's envelope, {"data": ...} in (as form field or JSON body) and out;</li>
 * <li>any other host (the legacy ServiceTask calls): plain JSON in, plain text out.</li>
 * </ul>
 * The endpoint is the last path segment. Replies are JSON or the app's status texts
 * ("ALERT: text", "ERROR: text"). The cipher is the app's own CryptoHelper. Settings come from
 * stubs/settings.properties (shared with the native library stand-in), data from
 * stubs/bank/data.json, the TLS key from stubs/bank/server.p12 (its certificate is the app's pinned
 * res/raw certificate and is in stubs/bank/trust.p12).
 */
public class BankServer {

    public static final String BANK_HOST = "host-four.example";
    public static final String KYC_HOST = "kyc-host.example";
    public static final String DISA_HOST = "disa-host.example";
    public static final int PORT = 443;

    /** One endpoint: takes the decoded request, returns the reply text (JSON or a status text). */
    public interface Endpoint {
        String handle(Request request);
    }

    /** A decoded request: the body JSON and the header values (sendRequest: the decrypted "data" header). */
    public static class Request {
        public final JsonObject body;
        public final JsonObject header;

        Request(JsonObject body, JsonObject header) {
            this.body = body;
            this.header = header;
        }

        /** A body field as text, "" when absent. */
        public String get(String key) {
            return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
        }
    }

    public static String alert(String message) {
        return "ALERT: " + message;
    }

    public static String error(String message) {
        return "ERROR: " + message;
    }

    private final Path stubs;
    final Properties settings;
    final BankData data;
    private final String appKey;
    private final CryptoHelper crypto = new CryptoHelper();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> localKeyEndpoints = new HashSet<>();
    private HttpsServer server;

    /** @param stubs the stubs/ folder (settings, data, key store) */
    public BankServer(Path stubs) throws IOException {
        this.stubs = stubs;
        this.settings = new Properties();
        try (Reader reader = Files.newBufferedReader(stubs.resolve("settings.properties"))) {
            settings.load(reader);
        }
        this.data = BankData.load(stubs.resolve("bank/data.json"));
        this.appKey = appKey(settings);
        localKeyEndpoints.add(ApiEndpoint.SIM_TOKEN_GENERATION.getPath());
        localKeyEndpoints.add(ApiEndpoint.BINDING_STATUS.getPath());
        StartPath.register(this);
        RegistrationPath.register(this);
        HomePath.register(this);
        TransferPath.register(this);
        DisaPath.register(this);
        NpsPath.register(this);
    }

    /**
     * K as the app derives it (DisplayFormatter.encryptWithKey) on a device whose package is signed
     * with the certificate appSignature and whose stored android id is keySeed.
     */
    static String appKey(Properties settings) {
        byte[] certificate = HexFormat.of().parseHex(settings.getProperty("appSignature"));
        return CryptoHelper.deriveKey(settings.getProperty("keySeed"), AppUtils.deriveKeyFromHash(AppUtils.sha256Hex(certificate)));
    }

    public String setting(String name) {
        return settings.getProperty(name);
    }

    public void on(ApiEndpoint endpoint, Endpoint handler) {
        on(endpoint.getPath(), handler);
    }

    public void on(String name, Endpoint handler) {
        endpoints.put(name, handler);
    }

    public BankData data() {
        return data;
    }

    /** Listens on this machine's loopback address; retries while another run holds the port. */
    public BankServer start(int port) throws Exception {
        char[] password = settings.getProperty("keyStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(stubs.resolve("bank/server.p12").toFile())) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        for (int attempt = 0; server == null; attempt++) {
            try {
                server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (attempt == 120) throw e;
                Thread.sleep(500);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::exchange);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private synchronized void exchange(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Endpoint endpoint = endpoints.get(name);
            if (!"POST".equals(exchange.getRequestMethod()) || endpoint == null) {
                status = 404;
                reply = error("Unknown service " + name);
            } else if (BANK_HOST.equalsIgnoreCase(host)) {
                reply = bankApi(exchange, name, body, endpoint);
            } else if (KYC_HOST.equalsIgnoreCase(host) || DISA_HOST.equalsIgnoreCase(host)) {
                reply = envelope(exchange, name, body, endpoint, KYC_HOST.equalsIgnoreCase(host));
            } else {
                reply = endpoint.handle(new Request(parse(body), new JsonObject()));
            }
        } catch (Refused e) {
            status = e.status;
            reply = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = error("Internal error " + e);
        }
        boolean pdf = reply.startsWith("%PDF-");
        byte[] bytes = reply.getBytes(pdf ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", pdf ? "application/pdf" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** BankApiClient.sendRequest: checks both credentials layers, then decrypts body and reply. */
    private String bankApi(HttpExchange exchange, String name, String body, Endpoint endpoint) {
        String bankId = settings.getProperty("bankId");
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        if (!auth.startsWith("Basic ")) throw new Refused(401, "Authorisation required");
        String[] pair;
        JsonObject header;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":");
            header = parse(crypto.decrypt(String.valueOf(exchange.getRequestHeaders().getFirst("data")), appKey));
        } catch (RuntimeException e) {
            throw new Refused(401, "Request not signed by the app");
        }
        if (pair.length != 2 || !credentials(pair[0], pair[1], bankId)
                || !credentials(text(header, "user"), text(header, "password"), bankId)) {
            throw new Refused(401, "Invalid credentials");
        }
        if (!name.equals(text(header, "urlName")) || !appKey.equals(text(header, "secretKey"))) {
            throw new Refused(401, "Request header does not match the request");
        }
        String key = localKeyEndpoints.contains(name) ? CryptoHelper.LOCAL_KEY : appKey;
        JsonObject request;
        try {
            request = body.isEmpty() ? new JsonObject() : parse(crypto.decrypt(body, key));
        } catch (RuntimeException e) {
            throw new Refused(400, "Request body cannot be read");
        }
        return crypto.encrypt(endpoint.handle(new Request(request, header)), key);
    }

    private boolean credentials(String user, String password, String bankId) {
        try {
            return settings.getProperty("appUsername").equals(crypto.decrypt(user, bankId))
                    && settings.getProperty("appUserPass").equals(crypto.decrypt(password, bankId));
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * ResponseDecryptor's envelope both ways. kyc host (BankApiClient.postJsonRequest): the header
     * "data" holds the encrypted endpoint name, the form field "data" the request. DISA host
     * (ApiClient): the JSON body {"data": ...}, the mobile number in the header "mobile_no".
     */
    private String envelope(HttpExchange exchange, String name, String body, Endpoint endpoint, boolean kyc) {
        JsonObject request;
        JsonObject header = new JsonObject();
        try {
            String data = "";
            if (kyc) {
                String tag = crypto.decrypt(String.valueOf(exchange.getRequestHeaders().getFirst("data")), ResponseDecryptor.KEY);
                if (!name.equals(tag)) throw new Refused(401, "Request header does not match the request");
                for (String field : body.split("&")) {
                    if (field.startsWith("data=")) data = URLDecoder.decode(field.substring(5), StandardCharsets.UTF_8);
                }
            } else {
                data = text(parse(body), "data");
                header.addProperty("mobile_no", exchange.getRequestHeaders().getFirst("mobile_no"));
            }
            request = data.isEmpty() ? new JsonObject() : parse(ResponseDecryptor.decrypt(data));
        } catch (Refused e) {
            throw e;
        } catch (RuntimeException e) {
            throw new Refused(400, "Request cannot be read");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("data", ResponseDecryptor.encrypt(endpoint.handle(new Request(request, header)), ResponseDecryptor.KEY));
        return reply.toString();
    }

    private static JsonObject parse(String json) {
        return json.isBlank() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : "";
    }

    /** A request the bank turns down at the protocol level, with its HTTP status. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Starts the stand-in: args = [stubs folder] [port]. */
    public static void main(String[] args) throws Exception {
        Path stubs = Paths.get(args.length > 0 ? args[0] : "stubs");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : PORT;
        BankServer bank = new BankServer(stubs);
        bank.start(port);
        System.out.println("Bank stand-in listening on 127.0.0.1:" + port);
    }
}
