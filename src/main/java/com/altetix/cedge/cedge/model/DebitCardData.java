/*
 * Carries the card details a user enters: number, PIN, expiry, CVV, the linked account and CIF, a
 * block option and the mobile number. It has only setters, so the values leave the object only
 * through reflective serialization, where each field name becomes a key of the request body.
 * Fields that are never set stay null.
 */
package com.altetix.cedge.cedge.model;

/**
 * Request body of the debit-card registration and validation calls.
 */
public class DebitCardData {

    private String cardNumber;

    private String debitCardPin;

    private String expiryDate;

    private String cvvNumber;

    private String accountNumber;

    private String cifNumber;

    private String cardBlockOption;

    private String mobileNumber;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setDebitCardPin(String debitCardPin) {
        this.debitCardPin = debitCardPin;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setCvvNumber(String cvvNumber) {
        this.cvvNumber = cvvNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setCifNumber(String cifNumber) {
        this.cifNumber = cifNumber;
    }

    public void setCardBlockOption(String cardBlockOption) {
        this.cardBlockOption = cardBlockOption;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }
}
