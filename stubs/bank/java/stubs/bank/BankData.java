package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the bank server stand-in: the bank's data, loaded from stubs/bank/data.json and kept in
 * memory (changes last as long as the server runs): bank details and products, terms, customers
 * with their devices, PINs, accounts and notifications, and the SIM binding state (devices bound
 * before the server started are listed under simBinding.bound).
 */
public class BankData {

    private final JsonObject root;
    private final SecureRandom random = new SecureRandom();
    /** SIM binding: token sent to the device -> device id, until the SMS with it arrives. */
    private final Map<String, String> pendingTokens = new HashMap<>();
    /** SIM binding: device id -> mobile number the binding SMS came from. */
    private final Map<String, String> boundNumbers = new HashMap<>();
    /** The bank's SMS gateway, outgoing: mobile number -> last SMS sent to it. */
    private final Map<String, String> sentSms = new HashMap<>();

    private BankData(JsonObject root) {
        this.root = root;
        for (Map.Entry<String, JsonElement> bound : root.getAsJsonObject("simBinding").getAsJsonObject("bound").entrySet()) {
            boundNumbers.put(bound.getKey(), bound.getValue().getAsString());
        }
    }

    public static BankData load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file)) {
            return new BankData(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public JsonObject bankDetails() {
        return root.getAsJsonObject("bankDetails");
    }

    public String terms() {
        return root.get("terms").getAsString();
    }

    /** A top-level part of the data file, e.g. "sysparamList". */
    public JsonElement section(String name) {
        return root.get(name);
    }

    public JsonArray customers() {
        return root.getAsJsonArray("customers");
    }

    /** The customer who registered this device, or null. */
    public JsonObject customerByDevice(String deviceId) {
        for (JsonElement element : customers()) {
            JsonObject customer = element.getAsJsonObject();
            for (JsonElement device : customer.getAsJsonArray("devices")) {
                if (device.getAsString().equals(deviceId)) return customer;
            }
        }
        return null;
    }

    /** The bank's number that receives binding SMS (virtual mobile number). */
    public String bindingNumber() {
        return root.getAsJsonObject("simBinding").get("vmn").getAsString();
    }

    /** Issues the token the device is to send by SMS to bindingNumber(). */
    public synchronized String issueBindingToken(String deviceId) {
        pendingTokens.values().remove(deviceId);
        boundNumbers.remove(deviceId);
        String token = String.format("%08d", random.nextInt(100_000_000));
        pendingTokens.put(token, deviceId);
        return token;
    }

    /**
     * The bank's SMS gateway: an SMS from the number `from` to `to`. A binding SMS to the
     * bank's number holding a pending token binds that token's device to the sender's number.
     */
    public synchronized void receiveSms(String from, String to, String text) {
        if (!bindingNumber().equals(to)) return;
        for (Map.Entry<String, String> pending : pendingTokens.entrySet()) {
            if (text.contains(pending.getKey())) {
                boundNumbers.put(pending.getValue(), from);
                pendingTokens.remove(pending.getKey());
                return;
            }
        }
    }

    /** The number this device's SIM was bound to, or null. */
    public synchronized String boundNumber(String deviceId) {
        return boundNumbers.get(deviceId);
    }

    /** The bank's SMS gateway, outgoing (e.g. OTPs); printed to the stand-in's log too. */
    public synchronized void sendSms(String to, String text) {
        sentSms.put(to, text);
        System.out.println("SMS to " + to + ": " + text);
    }

    /** The last SMS the bank sent to this number, or null. */
    public synchronized String lastSmsTo(String number) {
        return sentSms.get(number);
    }
}
