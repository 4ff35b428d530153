// Stand-in for Firebase Instance ID (com.google.firebase.iid), which is not served from Maven
// Central for the support-library era; written from this app's calls:
// FirebaseInstanceId.getInstance().getInstanceId() and InstanceIdResult.getToken().
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out this device's push token: made once, then kept in SharedPreferences. The result
 * comes as a play-services Task, so listeners are called back on the main thread.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized Task<InstanceIdResult> getInstanceId() {
        Context context = applicationContext();
        if (context == null) {
            return Tasks.forException(new IllegalStateException("no application is running"));
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return Tasks.forResult(new InstanceIdResult(token));
    }

    /**
     * getInstance() takes no Context, so the running application is asked of the process's
     * ActivityThread (a framework class left out of the public SDK, hence the reflection).
     */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
