/*
 * A mutable bean whose setters store each value unchanged and unchecked, so a String never set
 * stays null. Gson's SerializedName renames two keys on the wire, setSeedingData embeds a nested
 * object, and setDeviceId and setImeiNumber write one shared field. Amounts, dates, flags and
 * indexes are all strings, so the caller fixes their format.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * The legacy screens' request body (ServiceTask, PdfDownloadTask send it as JSON, one key per
 * property set, named as the new screens name the same field) and the account or beneficiary
 * item of their pickers.
 */
public class RequestParams {

    /**
     * Like bankName, branchName, the card fields, the dates and the PINs, this has a setter but no
     * getter, so it leaves the object only when the object is serialised.
     */
    private String aadharNumber;
    /**
     * This has no setter, so a body built through this class leaves it null unless code writes the
     * field directly, as a Gson parse does. debitAccountIndex and selectedIndex are the same.
     */
    private String accountDescription;
    private String accountIndex;
    private String accountName;
    private String accountNumber;
    private String accountType;
    private String accountTypeCode;
    /**
     * Stored as text: "100.50" goes out exactly as given, with no rounding or number check.
     */
    private String amount;
    private String appVersion;
    private String availableBalance;
    private String bankName;
    private String beneficiaryAccount;
    private String beneficiaryAccountNumber;
    private String beneficiaryIndex;
    private String beneficiaryMobile;
    private String beneficiaryName;
    private String benefitLimit;
    private String branchCode;
    private String branchName;
    private String cardCvv;
    private String cardExpiry;
    private String cardNumber;
    private String cardPin;
    private String channelName;
    private String cifNumber;
    private String cityName;
    private String debitAccountIndex;
    private String debitAccountNumber;
    private String districtName;
    private String firstName;
    private String fromDate;
    private String fullName;
    private String ifscCode;
    private String imeiNumber;
    private String lastName;
    /**
     * A primitive, so unlike the String fields it cannot be null and holds false until it is set.
     */
    private boolean logout;
    private String maturityAmount;
    private String maturityDate;
    private String mobileNumber;
    private String module;
    private String mpin;
    /**
     * Gson writes and reads this field under the key userOtp, not otp.
     */
    @SerializedName("userOtp")
    private String otp;
    private String otpPurpose;
    private String otpType;
    private String password;
    private String payeeName;
    private String pinType;
    private String productCode;
    private String registrationMode;
    private String remarks;
    private String remitterName;
    private String requestDate;
    /**
     * On the wire its key is requestOTPTime, which differs from the field name only in letter
     * case.
     */
    @SerializedName("requestOTPTime")
    private String requestOtpTime;
    private String requestType;
    /**
     * False until set, like logout. Unlike the string scheduleFlag, it cannot be left empty or
     * null.
     */
    private boolean sameAccount;
    private String scheduleDateTime;
    private String scheduleFlag;
    private String scheduleTime;
    /**
     * A Gson tree rather than a String, so the seeding object is embedded as nested JSON, not as
     * quoted text.
     */
    private JsonElement seedingData;
    private String selectedIndex;
    private String sessionToken;
    private String stateName;
    private String statementType;
    private String status;
    private String toDate;
    private String totalAmount;
    private String tpin;
    private String tpinType;
    private String transactionRemark;
    private String transactionType;
    private String transferLimit;
    private String transferType;
    private String username;

    public void setAadharNumber(String aadharNumber) {
        this.aadharNumber = aadharNumber;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public String getAccountIndex() {
        return accountIndex;
    }

    /**
     * The account index and number are set separately; nothing here keeps them pointing at the
     * same account.
     */
    public void setAccountIndex(String accountIndex) {
        this.accountIndex = accountIndex;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBeneficiaryAccount() {
        return beneficiaryAccount;
    }

    public void setBeneficiaryAccount(String beneficiaryAccount) {
        this.beneficiaryAccount = beneficiaryAccount;
    }

    public String getBeneficiaryAccountNumber() {
        return beneficiaryAccountNumber;
    }

    /**
     * beneficiaryAccount and beneficiaryAccountNumber are separate fields with separate setters;
     * one does not fill the other.
     */
    public void setBeneficiaryAccountNumber(String beneficiaryAccountNumber) {
        this.beneficiaryAccountNumber = beneficiaryAccountNumber;
    }

    public String getBeneficiaryIndex() {
        return beneficiaryIndex;
    }

    public void setBeneficiaryIndex(String beneficiaryIndex) {
        this.beneficiaryIndex = beneficiaryIndex;
    }

    public String getBeneficiaryMobile() {
        return beneficiaryMobile;
    }

    public void setBeneficiaryMobile(String beneficiaryMobile) {
        this.beneficiaryMobile = beneficiaryMobile;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getBenefitLimit() {
        return benefitLimit;
    }

    public void setBenefitLimit(String benefitLimit) {
        this.benefitLimit = benefitLimit;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setCardCvv(String cardCvv) {
        this.cardCvv = cardCvv;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardPin(String cardPin) {
        this.cardPin = cardPin;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCifNumber() {
        return cifNumber;
    }

    public void setCifNumber(String cifNumber) {
        this.cifNumber = cifNumber;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDebitAccountIndex() {
        return debitAccountIndex;
    }

    /**
     * Set through setDebitAccountNumber, while debitAccountIndex beside it has no setter.
     */
    public String getDebitAccountNumber() {
        return debitAccountNumber;
    }

    public void setDebitAccountNumber(String debitAccountNumber) {
        this.debitAccountNumber = debitAccountNumber;
    }

    /** RA's and AadharSeedingFragment's name for the device id, which the protocol names imeiNumber. */
    public void setDeviceId(String deviceId) {
        // Writes the same field as setImeiNumber, so whichever of the two runs last decides the
        // value sent.
        this.imeiNumber = deviceId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Stored as the caller formats it; fromDate and toDate are not parsed or compared here.
     */
    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    /**
     * Shares imeiNumber with setDeviceId, so it overwrites any device id set before.
     */
    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public String getMaturityAmount() {
        return maturityAmount;
    }

    public String getMaturityDate() {
        return maturityDate;
    }

    /**
     * maturityAmount and maturityDate are set on their own; neither is checked against the other.
     */
    public void setMaturityAmount(String maturityAmount) {
        this.maturityAmount = maturityAmount;
    }

    public void setMaturityDate(String maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setModule(String module) {
        this.module = module;
    }

    /**
     * mpin and tpin are separate fields, and so are pinType and tpinType; each is set on its own.
     */
    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    /**
     * Stored in otp but sent under userOtp.
     */
    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setOtpPurpose(String otpPurpose) {
        this.otpPurpose = otpPurpose;
    }

    public void setOtpType(String otpType) {
        this.otpType = otpType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setPinType(String pinType) {
        this.pinType = pinType;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRegistrationMode(String registrationMode) {
        this.registrationMode = registrationMode;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRemitterName(String remitterName) {
        this.remitterName = remitterName;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    /**
     * Stored in requestOtpTime but sent under requestOTPTime.
     */
    public void setRequestOtpTime(String requestOtpTime) {
        this.requestOtpTime = requestOtpTime;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setSameAccount(boolean sameAccount) {
        this.sameAccount = sameAccount;
    }

    /**
     * scheduleDateTime, scheduleFlag and scheduleTime are three independent values; none is
     * derived from another here.
     */
    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    public void setScheduleFlag(String scheduleFlag) {
        this.scheduleFlag = scheduleFlag;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    /** Sent as the JSON object itself. */
    public void setSeedingData(JSONObject seedingData) {
        // Round-trips through text: the JSONObject is written out and parsed into a separate Gson
        // tree, so later edits to the passed object do not reach the body. A null argument throws
        // NullPointerException at toString.
        this.seedingData = JsonParser.parseString(seedingData.toString());
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStatementType(String statementType) {
        this.statementType = statementType;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Has both getter and setter, so a value put here can also be read back from the same object.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * totalAmount and amount are separate strings; neither is computed from the other here.
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTpin(String tpin) {
        this.tpin = tpin;
    }

    public void setTpinType(String tpinType) {
        this.tpinType = tpinType;
    }

    public void setTransactionRemark(String transactionRemark) {
        this.transactionRemark = transactionRemark;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransferLimit() {
        return transferLimit;
    }

    public void setTransferLimit(String transferLimit) {
        this.transferLimit = transferLimit;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    /**
     * Like every setter here, it stores null or an empty string as given.
     */
    public void setUsername(String username) {
        this.username = username;
    }
}
