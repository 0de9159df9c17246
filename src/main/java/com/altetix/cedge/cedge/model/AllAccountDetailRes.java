/*
 * Holds one account's number, balance, status, type and product code as strings, with an optional
 * list of statement rows. Nothing sets the fields except reflection.
 */
package com.altetix.cedge.cedge.model;

import java.util.List;

/**
 * An account of the stored account lists, and the getStatement_MOB reply.
 */
public class AllAccountDetailRes {

    private String accountNumber;

    private String availableBalance;

    private String accountStatus;

    private String accountType;

    private String productCode;

    /**
     * Null when the JSON carries no statement list, as for entries in the stored account lists.
     */
    private List<AccountStatementDTO> accountStatementDTO;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getProductCode() {
        return productCode;
    }

    public List<AccountStatementDTO> getAccountStatementDTO() {
        return accountStatementDTO;
    }
}
