package com.altetix.cedge.cedge.model;

import com.google.gson.JsonObject;
import java.util.List;

/**
 * Reply of getAllAccountDetails_MOB. The lists are stored again as JSON and other screens read
 * keys of their own from those copies, so each account is kept whole.
 */
public class AllAccountDetailsResponse {

    private List<JsonObject> allOpenAccounts;

    private List<JsonObject> openSavingAccounts;

    private List<JsonObject> staffOpenAccount;

    public List<JsonObject> getAllOpenAccounts() {
        return allOpenAccounts;
    }

    public List<JsonObject> getOpenSavingAccounts() {
        return openSavingAccounts;
    }

    public List<JsonObject> getStaffOpenAccount() {
        return staffOpenAccount;
    }
}
