/*
 * Builds and posts system notifications for incoming push messages, and cancels them. A single
 * shared instance holds the application context and the notification manager. handlePush maps the
 * link host to a type, then builds an intent to the startup screen with getPushIntent. It picks
 * sound through PushPreferences and hands the finished notification to showNotification, which
 * posts it at once or after a logo bitmap loads. The type serves as the notification id, the
 * PendingIntent request code and the key for cancelNotify.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.obtelio.pushkit.sdk.info.PushInfo;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.prefs.ModularPrefs;

/**
 * <p>推送通知的显示与取消
 */
public class PushNotifier {
    private static final String TAG = "a";
    private NotificationManager notificationManager;
    private Context context;

    /**
     * Uses the application context, so the long-lived singleton holds no Activity.
     */
    private PushNotifier() {
        context = BaseApplication.getApplication().getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * once, guarded by class initialisation.
     */
    public static PushNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final PushNotifier INSTANCE = new PushNotifier();
    }

    private String buildUrl(String url, String key, String value) {
        String newUrl = url.contains("?") ? (url + "&") : (url + "?");
        return newUrl + key + "=" + value;
    }

    /**
     * With no logo URL the notification is posted immediately. Otherwise posting waits for Glide's
     * bitmap callback, and the expanded layout is attached just before notify.
     */
    private void showNotification(final Notification notification, final String title, final String content, String logoUrl, final int id) {
        if (TextUtils.isEmpty(logoUrl)) {
            notificationManager.notify(id, notification);
            return;
        }

        Glide.with(context)
                .asBitmap()
                .load(logoUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The custom expanded view needs both a bitmap and API 16 or later;
                        // otherwise the notification is posted with only its collapsed content.
                        if (resource != null && supportsBigPicture()) {
                            final RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.common_notification_expand_layout);
                            expandedView.setTextViewText(R.id.tv_notification_content, content);
                            expandedView.setTextViewText(R.id.tv_notification_title, title);
                            expandedView.setImageViewBitmap(R.id.iv_notification_picture, resource);

                            notification.bigContentView = expandedView;
                        }
                        notificationManager.notify(id, notification);
                    }
                });
    }

    /**
     * Reports false when the power service cannot be obtained.
     */
    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isScreenOn();
    }


    /**
     * API 16 (Jelly Bean) is the level checked before a custom expanded view is attached.
     */
    private boolean supportsBigPicture() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Posts the push as a notification whose id is the type of its makeup:// link, so a later
     * push of the same type replaces it and cancelNotify(type) removes it.
     */
    public void handlePush(PushInfo pushInfo) {
        // A push without a link is dropped, because both the type and the tap target come from the
        // URI.
        if (pushInfo == null || TextUtils.isEmpty(pushInfo.uri)) {
            Debug.b(TAG, "push without link: " + pushInfo);
            return;
        }
        // The URI's host is looked up through PushProtocol; the resulting type is reused below as
        // request code and notification id.
        int type = PushProtocol.setHost(Uri.parse(pushInfo.uri).getHost()).getType();
        if (type == PushProtocol.OPEN_FEEDBACK.getType()) {
            // Feedback pushes also set a pending flag in ModularPrefs, so other code can see one
            // has arrived.
            ModularPrefs.setFeedbackPushPending(true);
        }
        // From Android O a notification needs an existing channel. Creating a channel that already
        // exists with the same id does not add a second one, so this is repeated on every push.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("push",
                    context.getString(R.string.notification_channel_push_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The request code is the type, so each type keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT swaps in the newest push's intent data for that type.
        PendingIntent contentIntent = PendingIntent.getActivity(context, type, getPushIntent(pushInfo, type),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An empty title falls back to the app name; the same title is reused for the expanded
        // layout.
        String title = TextUtils.isEmpty(pushInfo.title) ? context.getString(R.string.app_name) : pushInfo.title;
        Notification notification = new NotificationCompat.Builder(context, "push")
                .setSmallIcon(R.drawable.ic_notification_notice)
                .setContentTitle(title)
                .setContentText(pushInfo.desc)
                .setAutoCancel(true)
                .setDefaults(PushPreferences.canPushRingtone(context) ? Notification.DEFAULT_SOUND : 0)
                .setContentIntent(contentIntent)
                .build();
        // Passing no logo URL makes showNotification post right away.
        showNotification(notification, title, pushInfo.desc, null, type);
    }

    /** Opens the push's link through the startup screen, marked as coming from an outer push. */
    public Intent getPushIntent(PushInfo pushInfo, int type) {
        Intent intent = new Intent(context, CameraSActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(pushInfo.uri));
        // These extras tell the startup screen that the launch came from an outer push, and which
        // type it was.
        intent.putExtra("PARAM_FROM_OUTER_PUSH", true);
        intent.putExtra("type", type);
        // NEW_TASK is needed because the intent is started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public void cancelNotify(int type) {
        Debug.a(TAG, "cancelNotify type=" + type);
        // Removes the notification posted with this type as its id by handlePush.
        notificationManager.cancel(type);
    }
}
