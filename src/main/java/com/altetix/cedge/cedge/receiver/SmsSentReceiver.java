/*
 * Turns the result code delivered with the sent-SMS broadcast into a readable status and passes it
 * to whatever listener is in the static field. Result OK and three specific SmsManager errors get
 * their own text, and any other code is reported as a generic failure.
 */
package com.altetix.cedge.cedge.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

/**
 * Receives the "sent" result of the SIM binding SMS (the PendingIntent SimBindingActivity hands to
 * SmsManager) and reports it as a text to the screen's listener.
 */
public class SmsSentReceiver extends BroadcastReceiver {

    public interface Listener {
        void onSmsSent(String status);
    }

    /**
     * Static, so it keeps a reference to whatever set it until it is replaced; when no listener is
     * set, the result is dropped.
     */
    public static Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String status;
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                status = "SMS sent successfully!";
                break;
            case SmsManager.RESULT_ERROR_NO_SERVICE:
                status = "SMS not sent: no service";
                break;
            case SmsManager.RESULT_ERROR_RADIO_OFF:
                status = "SMS not sent: radio off";
                break;
            case SmsManager.RESULT_ERROR_NULL_PDU:
                status = "SMS not sent: null PDU";
                break;
            default:
                status = "SMS not sent: generic failure";
                break;
        }
        if (listener != null) {
            listener.onSmsSent(status);
        }
    }
}
