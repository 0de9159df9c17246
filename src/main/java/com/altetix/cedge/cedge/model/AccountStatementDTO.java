package com.altetix.cedge.cedge.model;

/**
 * One row of the accountStatementDTO list of the getStatement_MOB reply.
 */
public class AccountStatementDTO {

    private String postDate;
    private String narration;
    private String amount;
    private String transactionType;

    public String getPostDate() {
        return postDate;
    }

    public String getNarration() {
        return narration;
    }

    public String getAmount() {
        return amount;
    }

    /** "CR" or "DR". */
    public String getTransactionType() {
        return transactionType;
    }
}
