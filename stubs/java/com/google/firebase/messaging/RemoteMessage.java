// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which is not served from
// Maven Central for the support-library era; written from this app's calls: getData(),
// getNotification() and Notification.getBody().
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * One push message, made from the extras it arrived with: the String extra "notification_body",
 * when present, makes the notification payload with that body; every other String extra is a
 * data entry.
 */
public class RemoteMessage {

    private static final String NOTIFICATION_BODY = "notification_body";

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        String body = null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!(value instanceof String)) {
                continue;
            }
            if (NOTIFICATION_BODY.equals(key)) {
                body = (String) value;
            } else {
                data.put(key, (String) value);
            }
        }
        notification = body == null ? null : new Notification(body);
    }

    /** The data entries; empty, never null, when the message has none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
