package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiEndpoint;

/**
 * Part of the bank server stand-in: the endpoints of login and the home screens: MPIN, biometric
 * and internet-banking login (a session token per customer), the fingerprint login choice,
 * logout, the customer's accounts, statements, account details and CKYC number, the bank's push
 * notifications, and the change-user lookup and device update.
 */
class HomePath {

    private final BankData data;
    private final SecureRandom random = new SecureRandom();
    /** CIF -> session token of the customer's last login, until logout. */
    private final Map<String, String> tokens = new HashMap<>();
    /** CIF -> device the session was opened on. */
    private final Map<String, String> sessionDevices = new HashMap<>();

    private HomePath(BankData data) {
        this.data = data;
    }

    static void register(BankServer bank) {
        HomePath home = new HomePath(bank.data());
        bank.on(ApiEndpoint.LOGIN_MOB, request -> home.login(request.get("imeiNumber"), request.get("mpin"), false));
        bank.on(ApiEndpoint.LOGIN_BIOMETRIC_MOB, request -> home.login(request.get("imeiNumber"), request.get("mpin"), true));
        bank.on("login_MOB_INB", request -> home.passwordLogin(request.get("imeiNumber"), request.get("username"), request.get("password")));
        bank.on(ApiEndpoint.SAVE_FINGER_PRINT_ENABLED, request -> home.fingerPrint(request.get("cifNumber"), request.get("imeiNumber"), request.get("fingerPrintEnabled")));
        bank.on(ApiEndpoint.logout, request -> home.logout(request.get("cifNumber")));
        bank.on(ApiEndpoint.GET_ALL_ACCOUNT_DETAILS_MOB, request -> home.accounts(request.get("cifNumber"), request.get("token")));
        bank.on(ApiEndpoint.GET_STATEMENT_MOB, request -> home.statement(request.get("cifNumber"), request.get("accountNumber"),
                request.get("fromDate"), request.get("toDate"), request.get("statementType")));
        AccountPath.register(bank, home);
        bank.on(ApiEndpoint.getAccountDetails_MOB, request -> home.accountDetails(request.get("cifNumber"), request.get("accountNumber")));
        bank.on(ApiEndpoint.getCkycDetail, request -> home.ckyc(request.get("cifNumber")));
        bank.on(ApiEndpoint.GET_NOTIFICATION_MOB, request -> home.notifications());
        bank.on(ApiEndpoint.GET_USER_DETAILS_BY_CIF_NUMBER, request -> home.userList("cifNumber", request.get("cifNumber"),
                request.header.has("imei") ? request.header.get("imei").getAsString() : ""));
        bank.on(ApiEndpoint.GET_USER_DETAILS_BY_MOBILE_NUMBER, request -> home.userList("mobileNumber", request.get("mobileNumber"),
                request.header.has("imei") ? request.header.get("imei").getAsString() : ""));
        bank.on(ApiEndpoint.UPDATE_IMEI_NUMBER, request -> home.updateDevice(request.get("cifNumber"), request.get("mobileNumber"), request.get("imeiNumber")));
    }

    private JsonObject customer(String key, String value) {
        for (JsonElement element : data.customers()) {
            JsonObject customer = element.getAsJsonObject();
            if (customer.get(key).getAsString().equals(value)) return customer;
        }
        return null;
    }

    /** Checks the MPIN (biometric: the customer's fingerprint login setting) and opens a session. */
    synchronized String login(String deviceId, String mpin, boolean biometric) {
        JsonObject customer = data.customerByDevice(deviceId);
        if (deviceId.isEmpty() || customer == null) {
            return BankServer.alert("This device is not registered for mobile banking. Please register.");
        }
        JsonObject profile = customer.getAsJsonObject("profile");
        if (biometric ? !"1".equals(profile.get("fingerPrintEnabled").getAsString())
                : !customer.get("mpin").getAsString().equals(mpin)) {
            return BankServer.alert(biometric ? "Biometric login is not enabled. Please login with your MPIN."
                    : "Invalid MPIN. Please enter the correct MPIN.");
        }
        String cif = customer.get("cifNumber").getAsString();
        String token = String.format("%016x", random.nextLong());
        tokens.put(cif, token);
        sessionDevices.put(cif, deviceId);
        JsonObject reply = com.google.gson.JsonParser.parseString(StartPath.userDetails(data, deviceId)).getAsJsonObject();
        reply.getAsJsonObject("userConfigurationDTO").addProperty("token", token);
        profile.addProperty("userLastOperativeDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        return reply.toString();
    }

    /** The customer's fingerprint login choice (FPO), kept for the user details and biometric login. */
    synchronized String fingerPrint(String cif, String deviceId, String enabled) {
        JsonObject customer = data.customerByDevice(deviceId);
        if (deviceId.isEmpty() || customer == null || !customer.get("cifNumber").getAsString().equals(cif)) {
            return BankServer.alert("This device is not registered for mobile banking. Please register.");
        }
        JsonObject profile = customer.getAsJsonObject("profile");
        profile.addProperty("fingerPrintEnabled", enabled);
        profile.addProperty("fingerPrintScreenUpdate", "1");
        return "SUCCESS: Fingerprint login setting saved";
    }

    /** Internet-banking login (LA): the customer's user name and password instead of the MPIN. */
    synchronized String passwordLogin(String deviceId, String username, String password) {
        JsonObject customer = data.customerByDevice(deviceId);
        JsonObject user = customer == null ? null : customer.getAsJsonObject("internetBanking");
        if (customer != null && (user == null || !username.equals(user.get("username").getAsString())
                || !password.equals(user.get("password").getAsString()))) {
            return BankServer.alert("Invalid user name or password.");
        }
        return login(deviceId, customer == null ? "" : customer.get("mpin").getAsString(), false);
    }

    synchronized String logout(String cif) {
        tokens.remove(cif);
        sessionDevices.remove(cif);
        return "SUCCESS: Logged out";
    }

    /**
     * The customer's accounts: open ones by kind (saving SB, loan LN, other deposits), closed
     * ones (status C) apart.
     */
    synchronized String accounts(String cif, String token) {
        JsonObject customer = customer("cifNumber", cif);
        if (customer == null || token.isEmpty() || !token.equals(tokens.get(cif))) {
            return BankServer.alert("Your session has expired. Please login again.");
        }
        JsonArray all = new JsonArray();
        JsonArray saving = new JsonArray();
        JsonArray other = new JsonArray();
        JsonArray loan = new JsonArray();
        JsonArray closed = new JsonArray();
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject().deepCopy();
            account.remove("transactions");
            String type = account.get("accountType").getAsString();
            if ("C".equals(account.get("accountStatus").getAsString())) {
                closed.add(account);
                continue;
            }
            all.add(account);
            (type.equals("SB") ? saving : type.equals("LN") ? loan : other).add(account);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("mobileNumber", customer.get("mobileNumber").getAsString());
        reply.addProperty("token", token);
        reply.addProperty("imeiNumber", sessionDevices.get(cif));
        reply.add("allOpenAccounts", all);
        reply.add("openSavingAccounts", saving);
        reply.add("staffOpenAccount", new JsonArray());
        reply.add("openOtherAccounts", other);
        reply.add("openLoanAccounts", loan);
        reply.add("allClosedAccounts", closed);
        return reply.toString();
    }

    private JsonObject account(String cif, String accountNumber) {
        JsonObject customer = customer("cifNumber", cif);
        if (customer == null) return null;
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("accountNumber").getAsString().equals(accountNumber)) return element.getAsJsonObject();
        }
        return null;
    }

    /**
     * The account's transactions, within fromDate-toDate (dd/MM/yyyy) when both are given; the
     * last ten for statementType "ministatement".
     */
    String statement(String cif, String accountNumber, String fromDate, String toDate, String statementType) {
        JsonObject account = account(cif, accountNumber);
        if (account == null) return BankServer.alert("Account not found.");
        SimpleDateFormat posted = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        SimpleDateFormat asked = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        JsonArray rows = new JsonArray();
        try {
            Date from = fromDate.isEmpty() || toDate.isEmpty() ? null : asked.parse(fromDate);
            Date to = from == null ? null : asked.parse(toDate);
            for (JsonElement row : account.getAsJsonArray("transactions")) {
                Date date = posted.parse(row.getAsJsonObject().get("postDate").getAsString());
                if (from == null || (!date.before(from) && !date.after(to))) rows.add(row);
            }
        } catch (ParseException e) {
            return BankServer.alert("Please enter the dates as dd/MM/yyyy.");
        }
        if (rows.size() == 0) return BankServer.alert("No transactions found for the selected period.");
        while ("ministatement".equalsIgnoreCase(statementType) && rows.size() > 10) rows.remove(0);
        JsonObject reply = new JsonObject();
        reply.add("accountStatementDTO", rows);
        return reply.toString();
    }

    String accountDetails(String cif, String accountNumber) {
        JsonObject customer = customer("cifNumber", cif);
        JsonObject account = account(cif, accountNumber);
        if (account == null) return BankServer.alert("Account not found.");
        JsonObject profile = customer.getAsJsonObject("profile");
        JsonObject details = new JsonObject();
        details.addProperty("accountHolderName", (profile.get("firstName").getAsString() + " " + profile.get("lastName").getAsString()).trim());
        for (String key : new String[]{"accountNumber", "accountType", "ifscCode", "branchName", "branchCode"}) {
            details.add(key, account.get(key));
        }
        JsonObject reply = new JsonObject();
        reply.add("accountDetails", details);
        return reply.toString();
    }

    String ckyc(String cif) {
        JsonObject customer = customer("cifNumber", cif);
        if (customer == null) return BankServer.alert("Customer not found.");
        JsonObject user = new JsonObject();
        JsonElement number = customer.getAsJsonObject("profile").get("ckycNumber");
        user.addProperty("ckycNumber", number == null ? "" : number.getAsString());
        JsonObject reply = new JsonObject();
        reply.add("userConfigurationDTO", user);
        return reply.toString();
    }

    /** The bank's push notifications (sent to every customer through the app's topic). */
    String notifications() {
        JsonObject reply = new JsonObject();
        reply.add("mobPushNotificationDTO", data.section("notifications"));
        return reply.toString();
    }

    /**
     * Customers with this CIF or mobile number. userStatus "3" marks a customer whose session is
     * open on another device.
     */
    synchronized String userList(String key, String value, String deviceId) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.customers()) {
            JsonObject customer = element.getAsJsonObject();
            if (!customer.get(key).getAsString().equals(value)) continue;
            String cif = customer.get("cifNumber").getAsString();
            JsonObject profile = customer.getAsJsonObject("profile");
            JsonObject user = new JsonObject();
            user.addProperty("bankCustomerNumber", cif);
            user.addProperty("mobileNumber", customer.get("mobileNumber").getAsString());
            for (String name : new String[]{"firstName", "middleName", "lastName"}) user.add(name, profile.get(name));
            boolean elsewhere = tokens.containsKey(cif) && !sessionDevices.get(cif).equals(deviceId);
            user.addProperty("userStatus", elsewhere ? "3" : profile.get("userStatus").getAsString());
            list.add(user);
        }
        if (list.size() == 0) return BankServer.alert("No customer found with the given details.");
        JsonObject reply = new JsonObject();
        reply.add("userList", list);
        // A CIF matches one customer: the legacy CU reads it as userConfigurationDTO.
        if (key.equals("cifNumber")) reply.add("userConfigurationDTO", list.get(0));
        return reply.toString();
    }

    /** Moves the customer's mobile banking to this device. */
    synchronized String updateDevice(String cif, String mobileNumber, String deviceId) {
        JsonObject customer = customer("cifNumber", cif);
        if (customer == null || !customer.get("mobileNumber").getAsString().equals(mobileNumber) || deviceId.isEmpty()) {
            return BankServer.alert("Customer details do not match our records.");
        }
        for (JsonElement element : data.customers()) {
            element.getAsJsonObject().getAsJsonArray("devices").remove(new com.google.gson.JsonPrimitive(deviceId));
        }
        JsonArray devices = new JsonArray();
        devices.add(deviceId);
        customer.add("devices", devices);
        return "SUCCESS: Device updated";
    }
}
