package com.altetix.cedge.cedge.model;

/**
 * Decrypted reply of the kyc host (statusCode 1 = done, 0 = failed with message).
 */
public class ValidateAAdharResponse {

    private int statusCode;

    private String message;

    private String cifNo;

    private String primaryIdNumber;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getCifNo() {
        return cifNo;
    }

    public String getPrimaryIdNumber() {
        return primaryIdNumber;
    }
}
