package com.altetix.cedge.cedge.model;

import com.google.gson.annotations.SerializedName;

/**
 * OTP reply: the mobUserOTP object of sendOTPServer_MOB, or the verifyOTP_MOB reply itself.
 * A missing OtpSuccess reads as false.
 */
public class MOBUserOTPResponse {

    private String mobileNumber;

    private String requestOTPTime;

    @SerializedName("OtpSuccess")
    private boolean otpSuccess;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getRequestOTPTime() {
        return requestOTPTime;
    }

    public boolean getOtpSuccess() {
        return otpSuccess;
    }
}
