package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import unnamed.ApiEndpoint;

/**
 * Part of the bank server stand-in: the endpoints of the app's start path (splash and SIM
 * binding): bank details, terms and conditions, user details of this device, SIM binding token
 * and status.
 */
class StartPath {

    /** Body key of the device id in the SIM binding requests (the app's R.string.imei_number). */
    static final String DEVICE_KEY = "imeiNumber";

    static void register(BankServer bank) {
        BankData data = bank.data();
        // The legacy splash (SS) names no channel; the new one names ANDROID.
        bank.on(ApiEndpoint.GET_BANK_DETAILS_MOB, request -> request.get("mobileBankingMode").matches("ANDROID|")
                ? data.bankDetails().toString()
                : BankServer.alert("Mobile banking is not offered on this channel."));
        bank.on(ApiEndpoint.GET_TERMS_AND_CONDITION_MOB, request -> data.terms());
        bank.on(ApiEndpoint.GET_USER_DETAILS, request -> userDetails(data, request.get("imeiNumber")));
        bank.on(ApiEndpoint.SIM_TOKEN_GENERATION, request -> bindingToken(data, request.get(DEVICE_KEY)));
        bank.on(ApiEndpoint.BINDING_STATUS, request -> {
            String number = data.boundNumber(request.get(DEVICE_KEY));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", number != null);
            reply.addProperty("mobileNumber", number);
            return reply.toString();
        });
    }

    /** The registered customer of this device: profile, services, security questions, limits. */
    static String userDetails(BankData data, String deviceId) {
        JsonObject customer = data.customerByDevice(deviceId);
        if (deviceId.isEmpty() || customer == null) {
            return BankServer.alert("This device is not registered for mobile banking. Please register.");
        }
        JsonObject user = customer.getAsJsonObject("profile").deepCopy();
        user.addProperty("bankCustomerNumber", customer.get("cifNumber").getAsString());
        user.addProperty("mobileNumber", customer.get("mobileNumber").getAsString());
        user.addProperty("imeiNumber", deviceId);
        JsonObject reply = new JsonObject();
        reply.add("userConfigurationDTO", user);
        reply.add("userServicesSet", customer.get("userServicesSet"));
        JsonArray questions = customer.getAsJsonArray("securityQuestions");
        for (int i = 0; i < questions.size(); i++) {
            reply.add("secQuest" + (i + 1), questions.get(i).getAsJsonObject().get("question"));
        }
        for (Map.Entry<String, JsonElement> limit : customer.getAsJsonObject("quickTransferLimits").entrySet()) {
            reply.add(limit.getKey(), limit.getValue());
        }
        reply.add("sysparamList", data.section("sysparamList"));
        return reply.toString();
    }

    /** Issues a binding token and says where the device is to send it. */
    static String bindingToken(BankData data, String deviceId) {
        JsonObject reply = new JsonObject();
        if (deviceId.isEmpty()) {
            reply.addProperty("status", false);
            reply.addProperty("errorMessage", "Your device could not be identified. Please try again.");
            return reply.toString();
        }
        String token = data.issueBindingToken(deviceId);
        reply.addProperty("status", true);
        reply.addProperty("vmn", data.bindingNumber());
        reply.addProperty("tokenMessage", "BIND " + token);
        reply.addProperty("message", "An SMS will be sent from your SIM to verify your mobile number. Standard SMS charges may apply.");
        return reply.toString();
    }
}
