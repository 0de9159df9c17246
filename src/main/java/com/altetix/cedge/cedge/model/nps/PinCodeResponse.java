/*
 * Read-only district and state returned for a pincode; either one is null when the reply omits its
 * key.
 */
package com.altetix.cedge.cedge.model.nps;

/**
 * Reply of the pincode lookup.
 */
public class PinCodeResponse {

    private String district;

    private String state;

    public String getDistrict() {
        return district;
    }

    public String getState() {
        return state;
    }
}
