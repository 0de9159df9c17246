/*
 * Wraps the list of push notifications; it is null when the reply has no mobPushNotificationDTO
 * key.
 */
package com.altetix.cedge.cedge.model;

import java.util.List;

import unnamed.NotificationItem;

/**
 * Reply of getNotification_MOB.
 */
public class NotificationResponse {

    private List<NotificationItem> mobPushNotificationDTO;

    public List<NotificationItem> getMobPushNotificationDTO() {
        return mobPushNotificationDTO;
    }
}
