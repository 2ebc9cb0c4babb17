/*
 * Registers three notification channels and posts notifications on them through one shared
 * NotificationManager. createchannel must run before either send method, since it is the only
 * place that assigns notificationManager. Both senders use the static NotID counter as the
 * notification id and as the PendingIntent request code, and they bump it after each post, so each
 * notification and its tap intent stay distinct within the process.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.noticenter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.flurry.android.FlurryAgent;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.ModUtils;

public class NotificationHelper {

    public static NotificationManager notificationManager;
    /**
     * Starts at 1 and lives only in memory, so ids restart at 1 when the process is recreated. A
     * post then replaces any notification still showing under the same id.
     */
    static int NotID = 1;
    /**
     * Channel ids: id1 is registered at default importance, id2 at low importance and id3 at high
     * importance.
     */
    public static String id1 = "test_channel_01";
    public static String id2 = "test_channel_02";
    public static String id3 = "test_channel_03";


    public static void createchannel(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 (API 26). On older versions this method just
        // fetches the manager, and channel ids given to the builder have no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(id1, context.getString(ModUtils.getIdString(context,"channel_name")), NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription(context.getString(ModUtils.getIdString(context,"channel_description")));
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            // The pattern is read as alternating off and on durations in milliseconds, starting
            // with a 100 ms wait. The same pattern is used for all three channels.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Creating a channel whose id already exists is allowed. The system keeps the user's
            // settings for it and only updates its name and description.
            notificationManager.createNotificationChannel(mChannel);
            mChannel = new NotificationChannel(id2, context.getString(ModUtils.getIdString(context,"channel_name2")), NotificationManager.IMPORTANCE_LOW);
            mChannel.setDescription(context.getString(ModUtils.getIdString(context,"channel_description2")));
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.BLUE);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
            mChannel = new NotificationChannel(id3, context.getString(ModUtils.getIdString(context,"channel_name2")), NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription(context.getString(ModUtils.getIdString(context,"channel_description3")));
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Posts a notification on channel id3 that opens yourclass when tapped, logging an analytics
     * event first. For example, with NotID at 3 the extra is "iconmsg3", the request code and
     * notification id are both 3, and NotID becomes 4 afterwards.
     */
    public static void send_lollipop_notification(Context cntxt, Class yourclass, String mess) {
        FlurryAgent.logEvent("send_notification");
        Intent notificationIntent = new Intent(cntxt, yourclass);
        notificationIntent.putExtra("mytype", "iconmsg" + NotID);
        // A distinct request code on each call stops getActivity from matching an earlier
        // PendingIntent and returning it with that earlier intent's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(cntxt, NotID, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // setPriority and setVibrate only shape the behaviour before Android 8.0. From 8.0 on, the
        // importance and vibration pattern of the id3 channel apply instead.
        Notification noti = new NotificationCompat.Builder(cntxt, id3)
                .setSmallIcon(ModUtils.getIdDrawable(cntxt,"small_ic_noti"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("BeautyCam Magic Time!!\uD83D\uDC96")
                .setContentText(mess)
                .setPriority(Notification.PRIORITY_MAX)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setChannelId(id3).build();
        notificationManager.notify(NotID, noti);
        // Incremented only after notify returns, so an exception above leaves the counter
        // unchanged.
        NotID++;
    }

    /**
     * Posts a sample notification with a fixed title and text. The setChannelId(id2) call
     * overrides the id1 passed to the builder, so the notification lands on the low-importance
     * channel.
     */
    public static void simplenoti(Context cntxt, Class yourclass) {
        Intent notificationIntent = new Intent(cntxt, yourclass);
        notificationIntent.putExtra("mytype", "simple" + NotID);
        PendingIntent contentIntent = PendingIntent.getActivity(cntxt, NotID, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        Notification noti = new NotificationCompat.Builder(cntxt, id1)
                .setSmallIcon(ModUtils.getIdDrawable(cntxt,"ic_launcher"))
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Marquee or Title")
                .setContentText("Message, this has only a small icon.")
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setChannelId(id2).build();
        notificationManager.notify(NotID, noti);
        NotID++;
    }
}
