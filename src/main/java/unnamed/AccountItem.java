package unnamed;

/**
 * An account of the stored account lists (a Gson target: the field names are the keys of the
 * account objects of getAllAccountDetails_MOB), or a beneficiary of a transfer screen's list. The
 * natural order is by account number.
 */
public class AccountItem implements Comparable<AccountItem> {

    private String accountNumber;
    private String accountName;
    private String accountDescription;
    private String accountTitle;
    private String accountType;
    private String accountTypeCode;
    private String accountStatus;
    private String productCode;
    private String branchCode;
    private String branchName;
    private String availableBalance;
    private String availabaleBalanceStatus;
    private String currentBalance;
    private String currentBalanceStatus;
    private String totalAmount;
    private String balance;
    private String approvedAmount;
    private String approvedBalance;
    private String approvedBalanceText;
    private String matAmount;
    private String matDate;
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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    public void setAccountTitle(String accountTitle) {
        this.accountTitle = accountTitle;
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

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    public void setAvailableBalanceStatus(String availabaleBalanceStatus) {
        this.availabaleBalanceStatus = availabaleBalanceStatus;
    }

    public void setCurrentBalance(String currentBalance) {
        this.currentBalance = currentBalance;
    }

    public void setCurrentBalanceStatus(String currentBalanceStatus) {
        this.currentBalanceStatus = currentBalanceStatus;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setApprovedAmount(String approvedAmount) {
        this.approvedAmount = approvedAmount;
    }

    public void setApprovedBalance(String approvedBalance) {
        this.approvedBalance = approvedBalance;
    }

    public void setApprovedBalanceText(String approvedBalanceText) {
        this.approvedBalanceText = approvedBalanceText;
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

    @Override
    public int compareTo(AccountItem other) {
        return String.valueOf(accountNumber).compareTo(String.valueOf(other.accountNumber));
    }

    /** The spinners show the account number. */
    @Override
    public String toString() {
        return accountNumber;
    }
}
