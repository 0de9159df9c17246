/*
 * Holds one account's holder name, number, type, IFSC code and branch as read-only strings. With
 * no setters or constructor, the fields can only be set by reflection, as a JSON mapper does.
 */
package com.altetix.cedge.cedge.model;

/**
 * The accountDetails object of the getAccountDetails_MOB reply.
 */
public class AccountDetails {

    private String accountHolderName;

    private String accountNumber;

    private String accountType;

    private String ifscCode;

    private String branchName;

    private String branchCode;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchCode() {
        return branchCode;
    }
}
