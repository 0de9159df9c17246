package com.altetix.cedge.cedge.model;

/**
 * One row of the accountStatementDTO list of the getStatement_MOB reply.
 */
public class AccountStatementDTO {

    private String postDate;

    public String getPostDate() {
        return postDate;
    }
}
