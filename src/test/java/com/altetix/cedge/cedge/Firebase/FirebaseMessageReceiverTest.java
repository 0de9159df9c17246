/*
 * Robolectric test that sends a title and body through showNotification. It checks that a
 * notification is posted with that title, and that its content intent starts NotificationActivity.
 */
package com.altetix.cedge.cedge.Firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.altetix.cedge.cedge.fragment.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push message becomes a notification that opens the notification screen. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageReceiverTest {

    @Test
    public void pushMessageShowsANotificationOpeningTheNotificationScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate, so the receiver has a context before
        // showNotification is called.
        FirebaseMessageReceiver receiver = Robolectric.setupService(FirebaseMessageReceiver.class);
        receiver.showNotification("Holiday notice", "Branches stay closed on Friday.");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification the shadow manager recorded under id 0 with no tag, so
        // showNotification must post under that id.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Holiday notice", shown.extras.getString(Notification.EXTRA_TITLE));
        // The PendingIntent's shadow keeps the Intent it was made from, so its target component
        // can be checked without sending it.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
    }
}
