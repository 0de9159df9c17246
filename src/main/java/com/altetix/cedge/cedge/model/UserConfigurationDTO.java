/*
 * Read-only profile of the signed-in user: status, customer number, contact and name details,
 * device and session values, four address lines, and PIN update and expiry dates. Every value,
 * including flags and dates, is text, so any test or date comparison has to parse it and handle
 * the null left by an absent key.
 */
package com.altetix.cedge.cedge.model;

/**
 * The userConfigurationDTO object of the login, user-details and registration replies.
 */
public class UserConfigurationDTO {

    private String userStatus;

    private String bankCustomerNumber;

    private String mobileNumber;

    private String firstName;

    private String middleName;

    private String lastName;

    private String gender;

    private String dateOfBirth;

    private String email;

    /**
     * Kept exactly as received; nothing in this class validates or refreshes it.
     */
    private String token;

    private String userBaseBranch;

    /**
     * Stored as received; nothing here compares it with the current device.
     */
    private String imeiNumber;

    private String userLastOperativeDate;

    /**
     * The flag is a String rather than a boolean, so compare its text; a missing key gives null,
     * not false.
     */
    private String fingerPrintEnabled;

    private String fingerPrintScreenUpdate;

    private String address1;

    private String address2;

    private String address3;

    private String address4;

    /**
     * The four PIN date fields keep the reply's own text format, and this class does no date
     * parsing.
     */
    private String mpinUpdatedDate;

    private String mpinValidUpto;

    private String tpinUpdatedDate;

    private String tpinValidUpto;

    public String getUserStatus() {
        return userStatus;
    }

    public String getBankCustomerNumber() {
        return bankCustomerNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getUserBaseBranch() {
        return userBaseBranch;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public String getUserLastOperativeDate() {
        return userLastOperativeDate;
    }

    public String getFingerPrintEnabled() {
        return fingerPrintEnabled;
    }

    public String getFingerPrintScreenUpdate() {
        return fingerPrintScreenUpdate;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }

    public String getAddress4() {
        return address4;
    }

    public String getMpinUpdatedDate() {
        return mpinUpdatedDate;
    }

    public String getMpinValidUpto() {
        return mpinValidUpto;
    }

    public String getTpinUpdatedDate() {
        return tpinUpdatedDate;
    }

    public String getTpinValidUpto() {
        return tpinValidUpto;
    }
}
