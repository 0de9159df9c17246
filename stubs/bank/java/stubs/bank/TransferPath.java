package stubs.bank;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Part of the bank server stand-in: the transfer screens' legacy calls: the customer's saved
 * beneficiaries, the limit check, the TPIN check, the transfers themselves (within the bank, to
 * other banks by NEFT/RTGS/IMPS, IMPS to a mobile number and MMID, quick transfer by IFSC), which
 * debit the account (and credit it when the payee's account is in this bank), the IFSC directory
 * and Aadhaar seeding. OTPs are RegistrationPath's sendOTPServer_MOB / verifyOTP_MOB.
 */
class TransferPath {

    private final BankData data;
    private long lastReference = System.currentTimeMillis() % 1_000_000_000L;

    private TransferPath(BankData data) {
        this.data = data;
    }

    static void register(BankServer bank) {
        TransferPath path = new TransferPath(bank.data());
        bank.on("getAllIntraBankBeneficiary_PayMOB", r -> path.beneficiaries(r, "intra"));
        bank.on("getAllInterBankBeneficiary_PayMOB", r -> path.beneficiaries(r, "inter"));
        bank.on("getAllImpsBeneficiary_PayMOB", r -> path.beneficiaries(r, "imps"));
        bank.on("getTransactionLimitCheck", path::limitCheck);
        bank.on("check_TPIN_NEW_MOB", path::checkTpin);
        bank.on("withinBankTransfer_MOB", r -> path.transfer(r, "intra", "WithinBank", "beneficiaryAccountNumber"));
        bank.on("otherBankNEFTTransfer_MOB", r -> path.transfer(r, "inter", "NEFT", "beneficiaryAccountNumber"));
        bank.on("otherBankRTGSTransfer_MOB", r -> path.transfer(r, "inter", "RTGS", "beneficiaryAccountNumber"));
        bank.on("otherBankIMPSTransfer_MOB", r -> path.transfer(r, "inter", "IMPS", "beneficiaryAccountNumber"));
        bank.on("otherBankIMPSP2PTransfer_MOB", r -> path.transfer(r, "imps", "IMPS", "beneficiaryMMIDCode"));
        bank.on("interBankQuickTransfer_MOB", r -> path.transfer(r, null, "InterBankQuickTransfer", null));
        bank.on("interBankNEFTQuickTransfer_MOB", r -> path.transfer(r, null, "InterBankQuickTransfer", null));
        bank.on("queryForIFSCBranchDetails_MOB", path::ifscDetails);
        bank.on("getBankNameList_MOB", r -> path.names(r, "bank", "bankNameList", "bank"));
        bank.on("getStateList_MOB", r -> path.names(r, "state", "StateList", "bank"));
        bank.on("getDistrictList_MOB", r -> path.names(r, "district", "districtList", "bank", "state"));
        bank.on("getCityList_MOB", r -> path.names(r, "city", "cityNameList", "bank", "state", "district"));
        bank.on("getBranchNameIfscList_MOB", r -> path.names(r, "branch", "branchIfscList", "bank", "state", "district", "city"));
        bank.on("getIfscCode_MOB", path::ifscCode);
        bank.on("getAadharLinkedToCifNumber_MOB", path::linkedAadhaar);
        bank.on("getAadharSeedDeSeedStatus_MOB", path::seedingStatus);
        bank.on("aadharSeedingDeSeedingRequest_MOB", path::seed);
    }

    /** The first of the given request fields that is set (the screens name some fields differently). */
    private static String field(BankServer.Request r, String... keys) {
        for (String key : keys) {
            if (!r.get(key).isEmpty()) return r.get(key);
        }
        return "";
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private JsonObject customer(BankServer.Request r) {
        String cif = field(r, "cifNumber", "customerNumber");
        for (JsonElement element : data.customers()) {
            if (!cif.isEmpty() && cif.equals(text(element.getAsJsonObject(), "cifNumber"))) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject account(JsonObject customer, String accountNumber) {
        for (JsonElement element : customer.getAsJsonArray("accounts")) {
            if (text(element.getAsJsonObject(), "accountNumber").equals(accountNumber)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray beneficiaryList(JsonObject customer, String kind) {
        JsonObject all = customer.has("beneficiaries") ? customer.getAsJsonObject("beneficiaries") : new JsonObject();
        return all.has(kind) ? all.getAsJsonArray(kind) : new JsonArray();
    }

    private String beneficiaries(BankServer.Request r, String kind) {
        JsonObject customer = customer(r);
        if (customer == null) return BankServer.alert("Customer not found.");
        JsonObject reply = new JsonObject();
        reply.add("beneficiaryDetailsList", beneficiaryList(customer, kind));
        return reply.toString();
    }

    /** The bank's per-transaction limit of a transfer type, null when it sets none. */
    private String perTransactionLimit(JsonObject customer, String type) {
        if ("InterBankQuickTransfer".equalsIgnoreCase(type)) {
            return text(customer.getAsJsonObject("quickTransferLimits"), "interBankQuickPerTransaction");
        }
        String name = "WithinBank".equalsIgnoreCase(type) ? "Mob_IntraBank_OtherAccount_PerTransaction"
                : "NEFT".equalsIgnoreCase(type) ? "Mob_InterBank_NEFT_PerTransaction"
                : "IMPS".equalsIgnoreCase(type) ? "Mob_InterBank_IMPS_PerTransaction" : null;
        for (JsonElement element : data.section("sysparamList").getAsJsonArray()) {
            if (text(element.getAsJsonObject(), "parmName").equals(name)) return text(element.getAsJsonObject(), "parmValue");
        }
        return null;
    }

    /** null when the customer may move amount from the account by this type, else the reason. */
    private String refusal(JsonObject customer, JsonObject account, String amountText, String type) {
        if (account == null || "C".equals(text(account, "accountStatus"))) return "Invalid debit account.";
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText.trim());
        } catch (RuntimeException e) {
            return "Invalid amount.";
        }
        if (amount.signum() <= 0) return "Invalid amount.";
        String limit = perTransactionLimit(customer, type);
        if (limit != null && !limit.isEmpty() && amount.compareTo(new BigDecimal(limit)) > 0) {
            return "Amount exceeds the per transaction limit of Rs. " + limit + ".";
        }
        if (amount.compareTo(new BigDecimal(text(account, "availableBalance"))) > 0) return "Insufficient balance in the account.";
        return null;
    }

    private String limitCheck(BankServer.Request r) {
        JsonObject customer = customer(r);
        if (customer == null) return BankServer.alert("Customer not found.");
        String type = field(r, "transactionType", "transferType");
        String reason = refusal(customer, account(customer, field(r, "accountNumber", "debitAccountNumber")), r.get("amount"), type);
        return reason != null ? BankServer.alert(reason) : "SUCCESS: Transaction is within the limits.";
    }

    private String checkTpin(BankServer.Request r) {
        JsonObject customer = customer(r);
        if (customer == null) return BankServer.alert("Customer not found.");
        if (!text(customer, "tpin").equals(r.get("tpin"))) return BankServer.alert("Invalid TPIN. Please enter the correct TPIN.");
        JsonObject user = new JsonObject();
        user.addProperty("bankCustomerNumber", text(customer, "cifNumber"));
        JsonObject reply = new JsonObject();
        reply.add("userConfigurationDTO", user);
        return reply.toString();
    }

    /**
     * Debits the account and, when the payee's account is in this bank, credits it. kind names the
     * saved beneficiaries the payee must be one of (null: any payee, quick transfer); payeeKey is
     * the beneficiary field that holds the payee's account (or MMID).
     */
    private synchronized String transfer(BankServer.Request r, String kind, String type, String payeeKey) {
        JsonObject customer = customer(r);
        if (customer == null) return BankServer.alert("Customer not found.");
        String payee = field(r, "beneficiaryAccountNumber", "payeeName", "beneficiaryAccount");
        if (payee.isEmpty()) return BankServer.alert("Invalid beneficiary.");
        if (kind != null) {
            boolean saved = false;
            for (JsonElement element : beneficiaryList(customer, kind)) {
                saved |= text(element.getAsJsonObject(), payeeKey).equals(payee);
            }
            if (!saved) return BankServer.alert("Beneficiary is not registered.");
        }
        JsonObject debit = account(customer, field(r, "accountNumber", "debitAccountNumber"));
        String reason = refusal(customer, debit, r.get("amount"), type);
        if (reason != null) return BankServer.alert(reason);
        if ("1".equals(r.get("scheduleFlag"))) {
            return BankServer.alert("Scheduled Payment registered for " + r.get("scheduleDateTime") + ".");
        }
        BigDecimal amount = new BigDecimal(r.get("amount").trim());
        String reference = String.valueOf(++lastReference);
        post(debit, amount.negate(), "TRF TO " + payee + " " + type + " REF " + reference);
        for (JsonElement element : data.customers()) {
            JsonObject credit = account(element.getAsJsonObject(), payee);
            if (credit != null && credit != debit) post(credit, amount, "TRF FROM " + text(debit, "accountNumber") + " REF " + reference);
        }
        String text = "Rs. " + amount.setScale(2) + " transferred from " + text(debit, "accountNumber") + " to " + payee
                + ". Reference No. " + reference;
        return "WithinBank".equals(type) ? "SUCCESS: " + text : "Transfer complete: " + text;
    }

    /** Changes the account's balances by amount and adds the transaction to its statement. */
    private static void post(JsonObject account, BigDecimal amount, String narration) {
        for (String key : new String[] {"availableBalance", "currentBalance"}) {
            account.addProperty(key, new BigDecimal(text(account, key)).add(amount).setScale(2).toPlainString());
        }
        JsonObject row = new JsonObject();
        row.addProperty("postDate", new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()));
        row.addProperty("narration", narration);
        row.addProperty("amount", amount.abs().setScale(2).toPlainString());
        row.addProperty("transactionType", amount.signum() < 0 ? "DR" : "CR");
        if (!account.has("transactions")) account.add("transactions", new JsonArray());
        account.getAsJsonArray("transactions").add(row);
    }

    private JsonArray branches() {
        return data.section("ifscDirectory").getAsJsonArray();
    }

    private String ifscDetails(BankServer.Request r) {
        for (JsonElement element : branches()) {
            JsonObject branch = element.getAsJsonObject();
            if (text(branch, "ifsc").equalsIgnoreCase(r.get("ifscCode").trim())) {
                JsonObject details = new JsonObject();
                details.addProperty("beneficiaryBankName", text(branch, "bank"));
                details.addProperty("beneficiaryBranchName", text(branch, "branch"));
                details.addProperty("beneficiaryBranchAddress", text(branch, "address"));
                details.addProperty("beneficiaryDistrict", text(branch, "district"));
                details.addProperty("beneficiaryCity", text(branch, "city"));
                details.addProperty("beneficiaryState", text(branch, "state"));
                JsonObject reply = new JsonObject();
                reply.add("beneficiaryDetailsDTO", details);
                return reply.toString();
            }
        }
        return BankServer.alert("Invalid IFSC Code.");
    }

    /** Branches matching the request's bankName, stateName, ... for the given directory keys. */
    private Predicate<JsonObject> matching(BankServer.Request r, String... keys) {
        return branch -> {
            for (String key : keys) {
                if (!text(branch, key).equalsIgnoreCase(r.get(key + "Name"))) return false;
            }
            return true;
        };
    }

    /** The distinct values of one directory key among the matching branches, sorted. */
    private String names(BankServer.Request r, String key, String replyKey, String... filters) {
        TreeSet<String> names = new TreeSet<>();
        Predicate<JsonObject> match = matching(r, key.equals("bank") ? new String[0] : filters);
        for (JsonElement element : branches()) {
            if (match.test(element.getAsJsonObject())) names.add(text(element.getAsJsonObject(), key));
        }
        JsonArray list = new JsonArray();
        names.forEach(list::add);
        JsonObject reply = new JsonObject();
        reply.add(replyKey, list);
        return reply.toString();
    }

    private String ifscCode(BankServer.Request r) {
        Predicate<JsonObject> match = matching(r, "bank", "state", "district", "city", "branch");
        for (JsonElement element : branches()) {
            if (match.test(element.getAsJsonObject())) {
                JsonObject reply = new JsonObject();
                reply.addProperty("IFSCCode", text(element.getAsJsonObject(), "ifsc"));
                return reply.toString();
            }
        }
        return BankServer.alert("No IFSC Code found for the branch.");
    }

    private String linkedAadhaar(BankServer.Request r) {
        JsonObject customer = customer(r);
        if (customer == null || account(customer, r.get("accountNumber")) == null) return BankServer.alert("Invalid account number.");
        if (text(customer, "aadhaarNumber").isEmpty()) return BankServer.alert("No Aadhaar number is linked to your customer id.");
        JsonObject reply = new JsonObject();
        reply.addProperty("aadharNumber", text(customer, "aadhaarNumber"));
        reply.addProperty("cifNumber", text(customer, "cifNumber"));
        reply.addProperty("accountNumber", r.get("accountNumber"));
        return reply.toString();
    }

    /** The Aadhaar's seeding in the payments mapper: the bank it is seeded to and its status ("A" = seeded). */
    private String seedingStatus(BankServer.Request r) {
        JsonObject customer = customer(r);
        if (customer == null || !text(customer, "aadhaarNumber").equals(r.get("aadharNumber"))) {
            return BankServer.alert("Aadhaar number does not match our records.");
        }
        JsonObject seeding = customer.has("aadhaarSeeding") ? customer.getAsJsonObject("aadhaarSeeding") : new JsonObject();
        JsonObject details = new JsonObject();
        details.addProperty("aadhaar", text(customer, "aadhaarNumber"));
        details.addProperty("bankIIN", text(seeding, "bankIIN"));
        details.addProperty("linkedBankName", text(seeding, "linkedBankName"));
        details.addProperty("status", text(seeding, "status"));
        details.addProperty("requestId", String.valueOf(++lastReference));
        details.addProperty("mdFlag", "N");
        details.addProperty("mdCustDate", "");
        details.addProperty("odFlag", "N");
        details.addProperty("odDate", "");
        JsonObject reply = new JsonObject();
        reply.add("aadharDetails", details);
        return reply.toString();
    }

    /** Seeds the customer's Aadhaar to this bank. */
    private String seed(BankServer.Request r) {
        JsonObject customer = customer(r);
        JsonObject request = r.body.has("seedingData") && r.body.get("seedingData").isJsonObject()
                ? r.body.getAsJsonObject("seedingData") : r.body;
        if (customer == null) {
            for (JsonElement element : data.customers()) {
                if (text(element.getAsJsonObject(), "cifNumber").equals(text(request, "cifNumber"))) customer = element.getAsJsonObject();
            }
        }
        if (customer == null || !text(customer, "aadhaarNumber").equals(text(request, "aadharNumber"))) {
            return BankServer.alert("Aadhaar number does not match our records.");
        }
        JsonObject seeding = new JsonObject();
        seeding.addProperty("status", "A");
        seeding.addProperty("linkedBankName", text(request, "bankName"));
        customer.add("aadhaarSeeding", seeding);
        JsonObject reply = new JsonObject();
        reply.addProperty("statusMessage", "Aadhaar number seeded to your account with " + text(request, "bankName"));
        return reply.toString();
    }
}
