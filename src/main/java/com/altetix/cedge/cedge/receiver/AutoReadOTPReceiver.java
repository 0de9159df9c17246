package com.altetix.cedge.cedge.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.OtpListener;

/**
 * Receives the SMS Retriever broadcast that OTPVerificationActivity starts, takes the 6-digit code
 * out of the message and hands it to the registered listener.
 */
public class AutoReadOTPReceiver extends BroadcastReceiver {

    private static final Pattern OTP = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
    private static OtpListener listener;

    /** Sets the screen that gets the code; null unregisters it. */
    public static void register(OtpListener otpListener) {
        listener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) return;
        Bundle extras = intent.getExtras();
        if (extras == null || listener == null) return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) return;
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        Matcher matcher = OTP.matcher(message == null ? "" : message);
        if (matcher.find()) {
            listener.onOtpReceived(matcher.group());
        }
    }
}
