package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import unnamed.ApiEndpoint;

/**
 * Part of the bank server stand-in: National Pension System enrolment (the "nps" part of
 * data.json): the customer's details and the form's lists, the duplicate check, the scheme list,
 * nominee relationships, the PIN-code lookup and the registration, which is kept in memory under
 * nps.registrations with the PRAN it is given.
 */
class NpsPath {

    private final BankData data;

    private NpsPath(BankData data) {
        this.data = data;
    }

    static void register(BankServer bank) {
        NpsPath nps = new NpsPath(bank.data());
        bank.on(ApiEndpoint.GET_USER_DETAILS_FOR_NPS, nps::userDetails);
        bank.on(ApiEndpoint.DUPLICATE_CHECK_FOR_NPS_MOB, nps::duplicateCheck);
        bank.on(ApiEndpoint.getNpsSchemeList_MOB, request -> nps.nps().getAsJsonObject("schemes").toString());
        bank.on(ApiEndpoint.getNomineeRelationship_MOB, nps::relationships);
        bank.on(ApiEndpoint.GET_LOCATION_FROM_PINCODE_MOB, nps::location);
        bank.on(ApiEndpoint.NPS_CUSTOMER_REGISTRATION_MOB, nps::registration);
    }

    private JsonObject nps() {
        return data.section("nps").getAsJsonObject();
    }

    private JsonObject customer(String cif) {
        for (JsonElement element : data.customers()) {
            if (element.getAsJsonObject().get("cifNumber").getAsString().equals(cif)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The customer's open savings account with this number, or null. */
    private static JsonObject savingsAccount(JsonObject customer, String accountNumber) {
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("accountNumber").getAsString().equals(accountNumber) && "SB".equals(account.get("accountType").getAsString())
                    && "OPEN".equals(account.get("accountStatus").getAsString())) {
                return account;
            }
        }
        return null;
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString().trim() : "";
    }

    private static JsonObject status(int code, String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", code);
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    private JsonObject registrationOf(String cif, String pan) {
        for (JsonElement element : nps().getAsJsonArray("registrations")) {
            JsonObject registration = element.getAsJsonObject();
            if (text(registration, "cifNumber").equals(cif) || (!pan.isEmpty() && text(registration, "perPan").equalsIgnoreCase(pan))) {
                return registration;
            }
        }
        return null;
    }

    private String userDetails(BankServer.Request request) {
        JsonObject customer = customer(request.get("cifNumber"));
        JsonObject account = customer == null ? null : savingsAccount(customer, request.get("accountNumber"));
        if (account == null) return BankServer.alert("The account is not an open savings account of this customer.");
        JsonObject profile = customer.getAsJsonObject("profile");
        JsonObject details = new JsonObject();
        details.addProperty("branchIFSC", text(account, "ifscCode"));
        details.addProperty("email", text(profile, "email"));
        details.addProperty("mobileNumber", text(customer, "mobileNumber"));
        JsonObject pans = nps().getAsJsonObject("panNumbers");
        details.addProperty("panNumber", text(pans, request.get("cifNumber")));
        details.addProperty("accountHolderName", (text(profile, "firstName") + " " + text(profile, "middleName") + " "
                + text(profile, "lastName")).replaceAll(" +", " ").trim().toUpperCase());
        details.addProperty("gender", text(profile, "gender"));
        details.addProperty("dateOfBirth", text(profile, "dateOfBirth"));
        details.addProperty("branch_name", text(account, "branchName"));
        JsonObject reply = new JsonObject();
        reply.add("customerDetails", details);
        reply.add("NPSContributionDetailList", nps().get("contribution"));
        for (String list : new String[]{"martialList", "occupationList", "genderList", "titleList", "pranCardDisplayNameNpsList",
                "stateList", "autoChoiceNpsSchemeList"}) {
            reply.add(list, nps().get(list));
        }
        return reply.toString();
    }

    /** Whether this customer may enrol: savings account, minimum amount, no enrolment yet. */
    private String duplicateCheck(BankServer.Request request) {
        JsonObject customer = customer(request.get("cifNumber"));
        if (customer == null || savingsAccount(customer, request.get("accountNumber")) == null) {
            return BankServer.alert("The account is not an open savings account of this customer.");
        }
        JsonObject registered = registrationOf(request.get("cifNumber"), request.get("panNumber"));
        if (registered != null) {
            return status(409, "duplicate", "An NPS account already exists for this customer (PRAN "
                    + text(registered, "pranNumber") + ").").toString();
        }
        if (amount(request.get("amount")) < amount(text(nps().getAsJsonObject("contribution"), "minimumContribution"))) {
            return status(400, "failure", "The contribution is below the minimum.").toString();
        }
        return status(200, "success", "Eligible for NPS enrolment.").toString();
    }

    private static long amount(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Parents and siblings; children unless unmarried; the spouse when married. */
    private String relationships(BankServer.Request request) {
        JsonObject map = nps().getAsJsonObject("relationships").deepCopy();
        String marital = request.get("maritalStatus");
        if (!marital.isEmpty() && !"UNMARRIED".equals(marital)) {
            for (Map.Entry<String, JsonElement> entry : nps().getAsJsonObject("childRelationships").entrySet()) map.add(entry.getKey(), entry.getValue());
        }
        JsonObject spouse = nps().getAsJsonObject("spouseRelationships");
        if ("MARRIED".equals(marital) && spouse.has(request.get("gender"))) {
            for (Map.Entry<String, JsonElement> entry : spouse.getAsJsonObject(request.get("gender")).entrySet()) map.add(entry.getKey(), entry.getValue());
        }
        JsonObject reply = new JsonObject();
        reply.add("relationshipMap", map);
        return reply.toString();
    }

    private String location(BankServer.Request request) {
        JsonObject pincodes = nps().getAsJsonObject("pincodes");
        String pincode = request.get("postalCode");
        return pincodes.has(pincode) ? pincodes.get(pincode).toString() : BankServer.alert("PIN code " + pincode + " not found.");
    }

    /** Checks the form as the central record keeping agency would, then records it with a new PRAN. */
    private synchronized String registration(BankServer.Request request) {
        JsonObject form = request.body;
        String cif = request.get("cifNumber");
        JsonObject customer = customer(cif);
        if (customer == null || savingsAccount(customer, request.get("bnkT1BankAccountNumber")) == null) {
            return status(400, "failure", "The account is not an open savings account of this customer.").toString();
        }
        if (registrationOf(cif, request.get("perPan")) != null) {
            return status(409, "duplicate", "An NPS account already exists for this customer.").toString();
        }
        for (String field : new String[]{"perSubFstName", "perGender", "perSubDob", "perPan", "perMobile", "perEmail", "pAddrLine1",
                "pPincode", "pState", "npsPremiumAmount", "photoFileData", "signatureFileData"}) {
            if (request.get(field).isEmpty()) return status(400, "failure", "Missing " + field + ".").toString();
        }
        if (sum(form.getAsJsonArray("schemeT1List"), "schemePercentage") != 100 && "V".equals(request.get("schT1PrefChoice"))) {
            return status(400, "failure", "The scheme shares must add up to 100%.").toString();
        }
        if (!form.has("nomTier1") || sum(form.getAsJsonArray("nomTier1"), "percentageShare") != 100) {
            return status(400, "failure", "The nominee shares must add up to 100%.").toString();
        }
        JsonArray registrations = nps().getAsJsonArray("registrations");
        JsonObject record = form.deepCopy();
        record.addProperty("pranNumber", String.format("1100%08d", 10000001 + registrations.size()));
        record.addProperty("ackId", String.format("ACK%09d", 1 + registrations.size()));
        registrations.add(record);
        JsonObject reply = status(200, "success", "Your NPS account has been created.");
        reply.addProperty("pranNumber", text(record, "pranNumber"));
        reply.addProperty("ackId", text(record, "ackId"));
        reply.addProperty("subName", text(form, "perSubFstName"));
        return reply.toString();
    }

    /** The shares of the rows; a blank share counts as 0, no rows as -1. */
    private static int sum(JsonArray rows, String key) {
        int total = 0;
        if (rows == null) return -1;
        for (JsonElement row : rows) total += (int) Math.max(0, amount(text(row.getAsJsonObject(), key)));
        return total;
    }
}
