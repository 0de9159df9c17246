/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * passes the title and body of a notification payload to showNotification, and messages without
 * one are ignored. showNotification builds a notification whose custom view comes from
 * buildNotificationView and whose tap opens NotificationActivity. It posts that notification on a
 * channel it creates with high importance.
 */
package com.altetix.cedge.cedge.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.altetix.cedge.cedge.fragment.NotificationActivity;
import com.altetix.mzrb.mzrb.R;

import unnamed.LogoHelper;

public class FirebaseMessageReceiver extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Fills the notification layout's title, message and icon views. The RemoteViews is set below
     * as the notification's custom content, while the plain title and text are set alongside it.
     */
    private RemoteViews buildNotificationView(String title, String message) {
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.title, title);
        remoteViews.setTextViewText(R.id.message, message);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.logo_cedge);//icon
        return remoteViews;
    }


    public void showNotification(String title, String message) {
        Intent intent = new Intent(this, NotificationActivity.class);
        // FLAG_ONE_SHOT lets the intent fire only once. FLAG_IMMUTABLE keeps whoever sends it from
        // filling in or changing its contents.
        final int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flag);
        int birthdateColor = LogoHelper.getNotificationColor();
        // The builder and the channel created below share this id, so the notification is posted
        // on that channel.
        String id = getString(R.string.notification);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), id)
                .setSmallIcon(birthdateColor)

                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)//aici intra pending intent
                .setContent(buildNotificationView(title, message))//aici adauga notificarea construita
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.logo_cedge);//iconita

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // for every message is harmless. The importance given here takes effect only when the
        // channel is first created.
        NotificationChannel channel = new NotificationChannel(id, "web_app", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(channel);
        // Because the notification id is always 0, each new message replaces the shown
        // notification instead of adding another.
        notificationManager.notify(0, mBuilder.build());
    }

}
