package com.altetix.cedge.cedge.model;

/**
 * Status reply. From the kyc host, data holds the encrypted payload that the caller decrypts
 * with ResponseDecryptor; the NPS calls read the other fields.
 */
public class MessageStatus {

    private int statusCode;

    private String status;

    private String message;

    private String data;

    private String pranNumber;

    private String ackId;

    private String subName;

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public String getPranNumber() {
        return pranNumber;
    }

    public String getAckId() {
        return ackId;
    }

    public String getSubName() {
        return subName;
    }
}
