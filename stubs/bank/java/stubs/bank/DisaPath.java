package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the bank server stand-in: the insta digital account host (disa-host.example, the app's
 * ApiClient). The bank's set-up and the account applications by mobile number come from the
 * "disa" part of data.json. requestData tells the app where an application stands (screen_state
 * "0000" for a number the bank does not know), loginOtp sends an OTP by the bank's SMS gateway,
 * verifyOtp checks it and opens an application for a new number.
 */
class DisaPath {

    private final BankData data;
    private final JsonObject bank;
    private final SecureRandom random = new SecureRandom();
    /** Applications by mobile number: screen_state, user_details and flags. */
    private final Map<String, JsonObject> applicants = new HashMap<>();
    /** OTP last sent to each mobile number, until it is used. */
    private final Map<String, String> otps = new HashMap<>();

    private DisaPath(BankData data) {
        this.data = data;
        JsonObject disa = data.section("disa").getAsJsonObject();
        bank = disa.getAsJsonObject("bank");
        for (JsonElement applicant : disa.getAsJsonArray("applicants")) {
            applicants.put(applicant.getAsJsonObject().get("mobile_no").getAsString(), applicant.getAsJsonObject().deepCopy());
        }
    }

    static void register(BankServer bank) {
        DisaPath path = new DisaPath(bank.data());
        bank.on("requestData", path::requestData);
        bank.on("getPromotions", r -> {
            JsonObject reply = status("1", "");
            reply.add("promotions", bank.data().section("disa").getAsJsonObject().getAsJsonArray("promotions"));
            return reply.toString();
        });
        bank.on("loginOtp", path::loginOtp);
        bank.on("verifyOtp", path::verifyOtp);
        bank.on("instaToDigital", path::instaToDigital);
    }

    private static JsonObject status(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status_code", code);
        reply.addProperty("message", message);
        return reply;
    }

    private static String mobile(BankServer.Request r) {
        return r.header.has("mobile_no") && !r.header.get("mobile_no").isJsonNull() ? r.header.get("mobile_no").getAsString() : "";
    }

    private synchronized String requestData(BankServer.Request r) {
        if (r.get("device_model").isEmpty() || r.get("device_os_version").isEmpty()) {
            return status("0", "Device details are missing.").toString();
        }
        JsonObject reply = status("1", "");
        for (Map.Entry<String, JsonElement> setting : bank.entrySet()) reply.add(setting.getKey(), setting.getValue());
        JsonObject applicant = applicants.get(mobile(r));
        if (applicant == null) {
            reply.addProperty("screen_state", "0000");
            return reply.toString();
        }
        for (Map.Entry<String, JsonElement> field : applicant.entrySet()) {
            if (!field.getKey().equals("mobile_no")) reply.add(field.getKey(), field.getValue());
        }
        return reply.toString();
    }

    private synchronized String loginOtp(BankServer.Request r) {
        String mobile = mobile(r);
        if (!mobile.matches("[6-9]\\d{9}")) return status("0", "Please enter a valid mobile number.").toString();
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(mobile, otp);
        data.sendSms(mobile, "Your OTP to open your savings account is " + otp + ". Do not share it with anyone.");
        return status("1", "OTP sent to your mobile number.").toString();
    }

    private synchronized String verifyOtp(BankServer.Request r) {
        String mobile = mobile(r);
        String otp = otps.get(mobile);
        if (otp == null || !otp.equals(r.get("otp"))) return status("0", "The OTP is not valid.").toString();
        otps.remove(mobile);
        JsonObject applicant = applicants.computeIfAbsent(mobile, number -> {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("mobile_no", number);
            fresh.addProperty("screen_state", "0000");
            return fresh;
        });
        JsonObject reply = status("1", "Mobile number verified.");
        reply.add("screen_state", applicant.get("screen_state"));
        return reply.toString();
    }

    private synchronized String instaToDigital(BankServer.Request r) {
        JsonObject applicant = applicants.get(mobile(r));
        if (applicant == null) return status("0", "No application for this mobile number.").toString();
        applicant.addProperty("insta_to_digital_requested", "true");
        return status("1", "Your request to convert to a digital savings account is recorded.").toString();
    }
}
