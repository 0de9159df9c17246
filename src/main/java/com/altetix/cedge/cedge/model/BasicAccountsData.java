/*
 * Pairs an account's number, type and product code with a nested AccountDetails; the nested object
 * is null when the stored entry or the reply has no accountDetails key.
 */
package com.altetix.cedge.cedge.model;

/**
 * A stored saving account, and the getAccountDetails_MOB reply.
 */
public class BasicAccountsData {

    private String accountNumber;

    private String accountType;

    private String productCode;

    private AccountDetails accountDetails;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getProductCode() {
        return productCode;
    }

    public AccountDetails getAccountDetails() {
        return accountDetails;
    }
}
