package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiEndpoint;

/**
 * Part of the bank server stand-in: the endpoints of the app's registration path: registration
 * enquiry, OTP, saving the new mobile user, debit-card and Aadhaar
 * validation, MPIN/TPIN and security questions. OTPs go out through the bank's SMS gateway
 * (BankData.sendSms), as a real bank's would.
 */
class RegistrationPath {

    private final BankData data;
    private final SecureRandom random = new SecureRandom();
    /** OTP issued per mobile number (sendOTPServer_MOB) or per "kyc:" + CIF (Aadhaar screen). */
    private final Map<String, String[]> otps = new HashMap<>();

    private RegistrationPath(BankData data) {
        this.data = data;
    }

    static void register(BankServer bank) {
        RegistrationPath path = new RegistrationPath(bank.data());
        bank.on(ApiEndpoint.USER_REGISTRATION_ENQUIRY_NEW_MOB, r -> path.enquiry(path.byCif(r.get("cifNumber")), r));
        bank.on(ApiEndpoint.USER_REGISTRATION_ENQUIRY_ACCOUNT_NUMBER_MOB, r -> path.enquiry(path.byAccount(r.get("accountNumber")), r));
        bank.on(ApiEndpoint.SEND_OTP_SERVER_MOB, path::sendOtp);
        bank.on(ApiEndpoint.VERIFY_OTP_MOB, r -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("mobileNumber", r.get("mobileNumber"));
            reply.addProperty("OtpSuccess", path.checkOtp(r.get("mobileNumber"), r.get("userOtp"), r.get("requestOTPTime")));
            return reply.toString();
        });
        bank.on(ApiEndpoint.SAVE_THE_NEW_MOB_USER, r -> path.saveUser(path.byCif(r.get("cifNumber")), r));
        bank.on("saveTheNewMobUserByAccountNumber", r -> path.saveUser(path.byAccount(r.get("accountNumber")), r));
        bank.on(ApiEndpoint.NEW_MPIN, r -> path.setPin(r, "mpin", null));
        bank.on(ApiEndpoint.NEW_TPIN, r -> path.setPin(r, "tpin", null));
        bank.on(ApiEndpoint.CHANGE_MPIN, r -> path.setPin(r, "mpin", "oldMPIN"));
        bank.on(ApiEndpoint.CHANGE_TPIN, r -> path.setPin(r, "tpin", "oldTPIN"));
        bank.on(ApiEndpoint.SET_SECURITY_QUESTIONS_MOB, r -> path.securityQuestions(r, true));
        bank.on(ApiEndpoint.checkSecQueAns_MOB, r -> path.securityQuestions(r, false));
        bank.on(ApiEndpoint.CARD_REGISTRATION, r -> path.card(r, true));
        bank.on(ApiEndpoint.CARD_VALIDATION, r -> path.card(r, false));
        bank.on(ApiEndpoint.send_otp, path::kycSendOtp);
        bank.on(ApiEndpoint.verify_otp, r -> path.kycVerify(r, "kyc:", true));
        bank.on(ApiEndpoint.get_aadhar_otp, r -> {
            JsonObject customer = path.byCif(r.get("cif_no"));
            if (customer == null || !r.get("primary_id_number").equals(text(customer, "aadhaarNumber"))) {
                return kyc(0, "Aadhaar number does not match our records.").toString();
            }
            path.issueOtp("aadhaar:" + r.get("cif_no"), text(customer, "mobileNumber"), "");
            return kyc(1, "OTP sent to your Aadhaar-linked mobile number.").toString();
        });
        bank.on(ApiEndpoint.verify_aadhar_otp, r -> path.kycVerify(r, "aadhaar:", false));
        bank.on(ApiEndpoint.enable_mobil_banking, r -> {
            JsonObject customer = path.byCif(r.get("cif_no"));
            if (customer == null || !"1".equals(r.get("mobile_banking"))) return kyc(0, "Customer not found.").toString();
            customer.addProperty("mobileBankingEnabled", true);
            return kyc(1, "Mobile banking is enabled.").toString();
        });
    }

    JsonObject byCif(String cif) {
        for (JsonElement element : data.customers()) {
            JsonObject customer = element.getAsJsonObject();
            if (!cif.isEmpty() && cif.equals(text(customer, "cifNumber"))) return customer;
        }
        return null;
    }

    JsonObject byAccount(String accountNumber) {
        for (JsonElement element : data.customers()) {
            for (JsonElement account : element.getAsJsonObject().getAsJsonArray("accounts")) {
                if (!accountNumber.isEmpty() && accountNumber.equals(text(account.getAsJsonObject(), "accountNumber"))) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonElement element : data.customers()) {
            if (!mobile.isEmpty() && mobile.equals(text(element.getAsJsonObject(), "mobileNumber"))) return element.getAsJsonObject();
        }
        return null;
    }

    private String enquiry(JsonObject customer, BankServer.Request r) {
        if (customer == null) return BankServer.alert("No customer found with the details given.");
        if (!r.get("mobileNumber").equals(text(customer, "mobileNumber"))) {
            return BankServer.alert("The mobile number is not registered with this customer.");
        }
        JsonArray devices = customer.getAsJsonArray("devices");
        if (hasDevice(devices, r.get("imeiNumber"))) {
            return BankServer.alert("This device is already registered for mobile banking.");
        }
        if (!enabled(customer) && !"ATM".equals(r.get("registrationMode")) && !"AADHAR".equals(r.get("registrationMode"))) {
            return BankServer.alert("User not enabled for mobile banking.");
        }
        JsonObject user = new JsonObject();
        user.addProperty("bankCustomerNumber", text(customer, "cifNumber"));
        user.addProperty("mobileNumber", text(customer, "mobileNumber"));
        JsonObject reply = new JsonObject();
        reply.add("userConfigurationDTO", user);
        reply.addProperty("userStatus", text(customer, "mpin").isEmpty() ? "newreg" : "existing");
        return reply.toString();
    }

    private String sendOtp(BankServer.Request r) {
        JsonObject customer = byMobile(r.get("mobileNumber"));
        if (customer == null) return BankServer.alert("The mobile number is not registered with the bank.");
        String time = r.get("requestOTPTime").isEmpty() ? String.valueOf(System.currentTimeMillis()) : r.get("requestOTPTime");
        issueOtp(r.get("mobileNumber"), r.get("mobileNumber"), time, r.get("otpKey"));
        JsonObject otp = new JsonObject();
        otp.addProperty("mobileNumber", r.get("mobileNumber"));
        otp.addProperty("bankCustomerNumber", text(customer, "cifNumber"));
        otp.addProperty("requestOTPTime", time);
        JsonObject reply = new JsonObject();
        reply.add("mobUserOTP", otp);
        return reply.toString();
    }

    private void issueOtp(String key, String mobile, String time, String... appHash) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(key, new String[] {otp, time, String.valueOf(System.currentTimeMillis())});
        String hash = appHash.length > 0 && !appHash[0].isEmpty() ? "\n" + appHash[0] : "";
        data.sendSms(mobile, "Your OTP for mobile banking is " + otp + ". Do not share it with anyone." + hash);
    }

    /** True once for the OTP last issued under key, within the bank's OTP validity. */
    private boolean checkOtp(String key, String otp, String time) {
        String[] issued = otps.get(key);
        long validity = Long.parseLong(text(data.bankDetails().getAsJsonObject("bankURLs"), "otpValidity")) * 1000;
        if (issued == null || !issued[0].equals(otp) || !issued[1].equals(time)
                || System.currentTimeMillis() - Long.parseLong(issued[2]) > validity) {
            return false;
        }
        otps.remove(key);
        return true;
    }

    /** Registers the customer's first mobile banking device (moving a device: HomePath). */
    private String saveUser(JsonObject customer, BankServer.Request r) {
        if (customer == null || !r.get("mobileNumber").equals(text(customer, "mobileNumber")) || r.get("imeiNumber").isEmpty()) {
            return BankServer.alert("Registration details do not match our records.");
        }
        if (!text(customer, "mpin").isEmpty()) {
            return BankServer.alert("You are already registered for mobile banking.");
        }
        JsonArray devices = new JsonArray();
        devices.add(r.get("imeiNumber"));
        customer.add("devices", devices);
        customer.addProperty("mobileBankingEnabled", true);
        customer.getAsJsonObject("profile").addProperty("userStatus", "1");
        return "SUCCESS: mobile banking registration is complete.";
    }

    private String setPin(BankServer.Request r, String kind, String oldKey) {
        JsonObject customer = byCif(r.get("cifNumber"));
        String pin = r.get(kind);
        if (customer == null) return BankServer.alert("Customer not found.");
        if (!pin.matches("\\d{6}")) return BankServer.alert("The PIN must have 6 digits.");
        if (oldKey != null && !r.get(oldKey).equals(text(customer, kind))) {
            return BankServer.alert("The old " + kind.toUpperCase() + " is incorrect.");
        }
        customer.addProperty(kind, pin);
        if (!text(customer, "mpin").isEmpty() && !text(customer, "tpin").isEmpty()) {
            customer.getAsJsonObject("profile").addProperty("userStatus", "2");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("responseMessage", "Success");
        reply.addProperty("pin", pin);
        // The legacy reset screens check the echo: customer and device (the sender's, else the registered one).
        reply.addProperty("cifNumber", text(customer, "cifNumber"));
        JsonArray devices = customer.getAsJsonArray("devices");
        reply.addProperty("imeiNumber", r.header.has("imei") ? r.header.get("imei").getAsString()
                : devices != null && devices.size() > 0 ? devices.get(0).getAsString() : "");
        return reply.toString();
    }

    private String securityQuestions(BankServer.Request r, boolean set) {
        JsonObject customer = byCif(r.get("cifNumber"));
        if (customer == null) return BankServer.alert("Customer not found.");
        JsonArray given = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            if (r.get("secQuest" + i).isEmpty() || r.get("ansQuest" + i).trim().isEmpty()) {
                return BankServer.alert("Answer all three security questions.");
            }
            JsonObject question = new JsonObject();
            question.addProperty("question", r.get("secQuest" + i));
            question.addProperty("answer", r.get("ansQuest" + i).trim());
            given.add(question);
        }
        if (set) {
            customer.add("securityQuestions", given);
            return "SUCCESS";
        }
        JsonArray stored = customer.getAsJsonArray("securityQuestions");
        for (int i = 0; i < 3; i++) {
            JsonObject a = given.get(i).getAsJsonObject();
            JsonObject b = i < stored.size() ? stored.get(i).getAsJsonObject() : new JsonObject();
            if (!text(a, "question").equals(text(b, "question")) || !text(a, "answer").equalsIgnoreCase(text(b, "answer"))) {
                return BankServer.alert("The answers do not match our records.");
            }
        }
        return "SUCCESS";
    }

    private String card(BankServer.Request r, boolean registration) {
        JsonObject customer = byCif(r.get("cifNumber"));
        if (customer == null) customer = byAccount(r.get("accountNumber"));
        if (customer == null) return BankServer.alert("Customer not found.");
        for (JsonElement element : customer.has("cards") ? customer.getAsJsonArray("cards") : new JsonArray()) {
            JsonObject card = element.getAsJsonObject();
            // The legacy screens (RequestParams) name the card fields cardPin, cardExpiry and cardCvv.
            if (r.get("cardNumber").equals(text(card, "cardNumber"))
                    && (r.get("debitCardPin") + r.get("cardPin")).equals(text(card, "pin"))
                    && (r.get("expiryDate") + r.get("cardExpiry")).equals(text(card, "expiry"))
                    && (r.get("cvvNumber") + r.get("cardCvv")).equals(text(card, "cvv"))) {
                if (registration) customer.addProperty("mobileBankingEnabled", true);
                return "SUCCESS";
            }
        }
        return BankServer.alert("The card details are not valid.");
    }

    private String kycSendOtp(BankServer.Request r) {
        JsonObject customer = "1".equals(r.get("registrationWithCif")) ? byCif(r.get("cif_no")) : byAccount(r.get("acc_no"));
        if (customer == null) return kyc(0, "Customer not found.").toString();
        issueOtp("kyc:" + text(customer, "cifNumber"), text(customer, "mobileNumber"), "");
        JsonObject reply = kyc(1, "OTP sent to your registered mobile number.");
        reply.addProperty("cifNo", text(customer, "cifNumber"));
        return reply.toString();
    }

    private String kycVerify(BankServer.Request r, String prefix, boolean giveAadhaar) {
        JsonObject customer = byCif(r.get("cif_no"));
        if (customer == null || !checkOtp(prefix + r.get("cif_no"), r.get("otp"), "")) return kyc(0, "Invalid OTP. Please try again.").toString();
        JsonObject reply = kyc(1, "OTP verified.");
        if (giveAadhaar) reply.addProperty("primaryIdNumber", text(customer, "aadhaarNumber"));
        return reply.toString();
    }

    /** Reply of the Aadhaar screen's calls (ValidateAAdharResponse): 1 done, 0 refused. */
    private static JsonObject kyc(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", status);
        reply.addProperty("message", message);
        return reply;
    }

    private static boolean enabled(JsonObject customer) {
        return !customer.has("mobileBankingEnabled") || customer.get("mobileBankingEnabled").getAsBoolean();
    }

    private static boolean hasDevice(JsonArray devices, String device) {
        for (JsonElement element : devices) {
            if (!device.isEmpty() && element.getAsString().equals(device)) return true;
        }
        return false;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }
}
