// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which is not served from
// Maven Central for the support-library era; written from this app's calls (a subclass overriding
// onMessageReceived(RemoteMessage)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives push messages: each start of the service with an intent (the manifest declares the
 * action com.google.firebase.MESSAGING_EVENT) is one message, made from the intent's extras and
 * handed to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    /** Called on the main thread with each message; subclasses handle it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
