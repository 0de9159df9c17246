/*
 * Holds what the login and user-details replies return: the user's configuration, the names of the
 * services enabled for them, three security questions, per-day and per-transaction quick-transfer
 * limits for other banks and within the bank, and a list of bank parameters. Every field is
 * read-only and stays null when its key is absent from the reply.
 */
package com.altetix.cedge.cedge.model;

import java.util.List;

/**
 * Reply of the user-details and login calls.
 */
public class GetUserDetailsResponse {

    private UserConfigurationDTO userConfigurationDTO;

    private List<String> userServicesSet;

    private String secQuest1;

    private String secQuest2;

    private String secQuest3;

    /**
     * The limits are Strings, so any numeric check has to parse them first and handle both null
     * and non-numeric text.
     */
    private String interBankQuickPerDayAmount;

    private String interBankQuickPerTransaction;

    private String intraBankQuickPerDayAmount;

    private String intraBankQuickPerTransaction;

    private List<SysparamList> sysparamList;

    public UserConfigurationDTO getUserConfigurationDTO() {
        return userConfigurationDTO;
    }

    public List<String> getUserServicesSet() {
        return userServicesSet;
    }

    public String getSecQuest1() {
        return secQuest1;
    }

    public String getSecQuest2() {
        return secQuest2;
    }

    public String getSecQuest3() {
        return secQuest3;
    }

    public String getInterBankQuickPerDayAmount() {
        return interBankQuickPerDayAmount;
    }

    public String getInterBankQuickPerTransaction() {
        return interBankQuickPerTransaction;
    }

    public String getIntraBankQuickPerDayAmount() {
        return intraBankQuickPerDayAmount;
    }

    public String getIntraBankQuickPerTransaction() {
        return intraBankQuickPerTransaction;
    }

    public List<SysparamList> getSysparamList() {
        return sysparamList;
    }
}
