package com.altetix.cedge.cedge.model;

/**
 * PIN echo of the PIN update reply (the same body is also read as NewPinResponse).
 */
public class ChangePinResponse {

    private String pin;

    public String getPin() {
        return pin;
    }
}
