/*
 * Turns each incoming Firebase Cloud Messaging message into a notification the user can tap to
 * open. onMessageReceived first sets the title, channel id and small icon from the application id.
 * It then hands the message's data map to NotificationRouter, which returns the Intent to open.
 * Only when that Intent is non-null does it create the channel on API 26+ and post a notification
 * built by buildNotification. The branding fields are instance state shared by both methods, so
 * buildNotification must run after the switch has set them.
 */
package com.zaldalor.punchorello.staging.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldalor.ntyclothingexchange.R;
import com.zaldalor.util.AppContextWrapper;
import com.zaldalor.util.NotificationRouter;

import org.json.JSONObject;

public class MyFCMMessagingService extends FirebaseMessagingService {


    /**
     * Title used when the application id matches none of the switch cases. For an unmatched id,
     * every branding field keeps whatever the previous message on this service instance left in
     * it.
     */
    private String appName = "Rewards Hub";

    public int appType = 0;

    private int iconResId;

    private String channelId = "channel_01";

    Context context;


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        context = getApplicationContext();

        AppContextWrapper contextWrapper = new AppContextWrapper(context);

        int applicationId = contextWrapper.getApplicationId();

        // Brand-specific name, channel and notification icon
        switch (applicationId){

            case 1 :

                appName = "Gadget Garage";
                channelId = "channel_dp01";
                appType = 1 ;

                // API 21 and above get the silhouette drawable, and older versions get the plain
                // small logo; the other cases make the same split.
                if(Build.VERSION.SDK_INT>= 21){

                    iconResId = R.drawable.small_logo_device_pitstop_silhouette;

                } else {

                    iconResId = R.drawable.small_logo_device_pitstop;

                }

                break;

            case 2 :

                appName = "Little Sprouts";
                channelId = "channel_co01";
                appType = 2 ;

                if(Build.VERSION.SDK_INT >= 21) {

                    iconResId = R.drawable.ic_stat_small_icon_silhoutte;

                }else {

                    iconResId = R.drawable.small_logo;

                }

                break;

            case 3 :

                appName = "Apparel Swap";
                channelId = "channel_ce01";
                appType = 3;

                if(Build.VERSION.SDK_INT >= 21){

                    iconResId = R.drawable.nty_clothing_splash_logo;


                }else {

                    iconResId = R.drawable.nty_clothing_small_logo;

                }

        }

        Intent data = null;

        JSONObject jsonObject = new JSONObject(remoteMessage.getData());

        // Only a message with a data payload is routed. A notification-only message leaves data
        // null, and nothing is posted.
        if(remoteMessage.getData().size() >0){

            JSONObject notificationDataObject = new JSONObject(remoteMessage.getData());
            data = new NotificationRouter(getApplicationContext()).handleNotification(notificationDataObject);

        }


        if(data != null) {

            // Using the current time as the request code gives each PendingIntent its own
            // identity, so FLAG_UPDATE_CURRENT refreshes only this message's intent rather than
            // that of an earlier notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), data, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            // Notification channels exist only from API 26. Creating a channel id that already
            // exists has no effect, so this runs on every message without changing an existing
            // channel.
            if(Build.VERSION.SDK_INT >= 26){

                NotificationChannel notificationChannel = new NotificationChannel(channelId,"com.zaldalor.ntyclothingexchange", NotificationManager.IMPORTANCE_DEFAULT);

                notificationManager.createNotificationChannel(notificationChannel);

            }

            // A time-based id keeps successive messages from replacing each other. The body is the
            // notification payload's, or the data's "alert" for a data-only message.
            String body = remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("alert");
            notificationManager.notify((int) System.currentTimeMillis(), buildNotification(body, pendingIntent));

        }


    }



    /**
     * Builds an auto-cancelling notification from the branding fields set in onMessageReceived,
     * with default sound, vibration and lights. The description becomes the body text and is null
     * when a data-only message has no "alert" key.
     */
    private Notification buildNotification(String description, PendingIntent pendingIntent) {


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(iconResId)
                .setContentTitle(appName)
                .setContentText(description)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setAutoCancel(true);

        // The channel id is attached only on versions that have channels.
        if(Build.VERSION.SDK_INT >= 26){

            builder.setChannelId(channelId);

        }

        return builder.build();
    }
}
