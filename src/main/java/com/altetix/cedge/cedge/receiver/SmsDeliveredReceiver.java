package com.altetix.cedge.cedge.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the delivery report of the SIM binding SMS (the PendingIntent SimBindingActivity hands
 * to SmsManager) and reports it as a text to the screen's listener.
 */
public class SmsDeliveredReceiver extends BroadcastReceiver {

    public interface Listener {
        void onSmsDelivered(String status);
    }

    public static Listener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = getResultCode() == Activity.RESULT_OK ? "SMS delivered successfully!" : "SMS not delivered";
        if (listener != null) {
            listener.onSmsDelivered(status);
        }
    }
}
