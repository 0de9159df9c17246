/*
 * Gson model. title maps by its own field name, while message and date take their JSON keys from
 * the annotations.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One push notification of the getNotification_MOB reply (mobPushNotificationDTO).
 */
public class NotificationItem {

    private String title;

    /**
     * Gson matches this key exactly as written; a reply key that differs leaves message null.
     */
    @SerializedName("messsageBody")
    private String message;

    @SerializedName("requestDate")
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
