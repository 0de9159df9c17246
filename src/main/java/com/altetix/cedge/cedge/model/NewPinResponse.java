package com.altetix.cedge.cedge.model;

/**
 * Result text of the PIN update reply, e.g. "Success".
 */
public class NewPinResponse {

    private String responseMessage;

    public String getResponseMessage() {
        return responseMessage;
    }
}
