/*
 * Plain value object for one account or beneficiary row. Every field is a String kept exactly as
 * received, with no parsing or validation. Gson fills and writes the fields directly by
 * reflection, so the setters serve code that builds items by hand. One class serves both account
 * rows and beneficiary rows, so on any one item many fields can be null. Only accountNumber drives
 * behaviour: it decides the sort order and is the text a spinner row shows.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One account (or beneficiary) of the stored account lists: the objects of the getAllAccountDetails_MOB
 * reply, read back with Gson (field names are the reply's keys) or filled from JSON by the screens;
 * spinners show toString, lists sort by account number.
 */
public class AccountItem implements Comparable<AccountItem> {

    /**
     * Also used for placeholder rows: AccountPickerAdapter stores its prompt text here so the
     * prompt shows like an account.
     */
    private String accountNumber;
    private String accountDescription;
    /** The row title AccountSummaryFragment sets (the account description). */
    private String accountTitle;
    private String accountName;
    /**
     * AccountStatementFragment sends both accountType and accountTypeCode with each statement and
     * PDF request.
     */
    private String accountType;
    private String accountTypeCode;
    private String accountStatus;
    private String productCode;
    /**
     * Balances and amounts are kept as text from the reply. Anything doing arithmetic must parse
     * them itself.
     */
    private String availableBalance;
    private String currentBalance;
    private String totalAmount;
    private String balance;
    private String approvedBalance;
    private String approvedAmount;
    private String approvedBalanceText;
    /**
     * Gson reads and writes this field under the key named in the annotation, not its Java name.
     * Renaming the field keeps the JSON format, but changing the annotation stops stored lists
     * from filling it.
     */
    @SerializedName("availabaleBalanceStatus")
    private String availableBalanceStatus;
    private String currentBalanceStatus;
    private String branchCode;
    private String branchName;
    /**
     * Together with matAmount, AccountStatementFragment copies this into the arguments of the
     * statement screen it opens.
     */
    private String matAmount;
    private String matDate;
    /**
     * These beneficiary fields are filled only by code that calls their setters or by JSON
     * carrying the same keys.
     */
    private String beneficiaryName;
    private String transferLimit;
    private String ifscCode;
    private String beneficiaryMmid;
    private String beneficiaryMobile;

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getApprovedBalance() {
        return approvedBalance;
    }

    public void setApprovedBalance(String approvedBalance) {
        this.approvedBalance = approvedBalance;
    }

    public String getApprovedAmount() {
        return approvedAmount;
    }

    public void setApprovedAmount(String approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public String getApprovedBalanceText() {
        return approvedBalanceText;
    }

    public void setApprovedBalanceText(String approvedBalanceText) {
        this.approvedBalanceText = approvedBalanceText;
    }

    public String getAvailableBalanceStatus() {
        return availableBalanceStatus;
    }

    public void setAvailableBalanceStatus(String availableBalanceStatus) {
        this.availableBalanceStatus = availableBalanceStatus;
    }

    public String getCurrentBalanceStatus() {
        return currentBalanceStatus;
    }

    public void setCurrentBalanceStatus(String currentBalanceStatus) {
        this.currentBalanceStatus = currentBalanceStatus;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getMatAmount() {
        return matAmount;
    }

    public void setMatAmount(String matAmount) {
        this.matAmount = matAmount;
    }

    public String getMatDate() {
        return matDate;
    }

    public void setMatDate(String matDate) {
        this.matDate = matDate;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public String getTransferLimit() {
        return transferLimit;
    }

    public void setTransferLimit(String transferLimit) {
        this.transferLimit = transferLimit;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getBeneficiaryMmid() {
        return beneficiaryMmid;
    }

    public void setBeneficiaryMmid(String beneficiaryMmid) {
        this.beneficiaryMmid = beneficiaryMmid;
    }

    public String getBeneficiaryMobile() {
        return beneficiaryMobile;
    }

    public void setBeneficiaryMobile(String beneficiaryMobile) {
        this.beneficiaryMobile = beneficiaryMobile;
    }

    /**
     * String.valueOf turns a null account number into the text "null", so a null number does not
     * throw here and sorts as that word. The order is by characters, not by value: "100" comes
     * before "99" because '1' < '9', and "0123" comes before "123". other itself must not be null.
     */
    @Override
    public int compareTo(AccountItem other) {
        return String.valueOf(accountNumber).compareTo(String.valueOf(other.accountNumber));
    }

    /**
     * Returns the raw account number, null included. An ArrayAdapter row displays this text, which
     * is why a placeholder works by setting only the number.
     */
    @Override
    public String toString() {
        return accountNumber;
    }
}
