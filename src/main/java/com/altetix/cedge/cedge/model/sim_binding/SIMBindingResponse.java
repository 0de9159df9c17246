/*
 * Read-only result of the SIM binding calls: a status flag, the mobile number, vmn, a token
 * message and two text messages. The boolean status defaults to false, so a reply without that key
 * reads the same as status false.
 */
package com.altetix.cedge.cedge.model.sim_binding;

/**
 * Reply of the SIM token generation and binding status calls.
 */
public class SIMBindingResponse {

    private boolean status;

    private String mobileNumber;

    private String errorMessage;

    private String vmn;

    private String tokenMessage;

    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getVmn() {
        return vmn;
    }

    public String getTokenMessage() {
        return tokenMessage;
    }

    public String getMessage() {
        return message;
    }
}
