/*
 * Runs a weekly reminder notification cycle. A normal start schedules an RTC_WAKEUP alarm aimed at
 * WakeupAlarmReceiver for 21:30 on the day one week ahead, or after a short delay in test builds.
 * It also stores that time through AlarmStorage on a ThreadPools thread. When the alarm fires,
 * showWakeupNotification posts a random tip that opens CameraSActivity and stops the service.
 * After a boot, the static bootStart flag makes onStartCommand restore the stored time instead of
 * computing a new one.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.wakeup;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.util.Calendar;

public class WakeupService extends Service {
    public static final String WAKEUP_ALARM_ACTION = "com.jalnezo.makeupplus.beautyplus.beauty.plus.wakeup_alarm";

    /**
     * Shared by the static starters and onStartCommand: set by the boot starter, cleared by the
     * normal starter, and consumed by the next start command.
     */
    private static boolean bootStart = false;

    public static void startWakeupService(Context context) {
        bootStart = false;
        Intent intent = new Intent(context, WakeupService.class);
        try {
            // Exceptions from startService are passed to Debug.b instead of reaching the caller;
            // the boot variant also catches Throwable.
            context.startService(intent);
        } catch (Exception e) {
            Debug.b(e);
        }
    }

    public static void startWakeupServiceOnBoot(Context context) {
        try {
            bootStart = true;
            Intent intent = new Intent(context, WakeupService.class);
            context.startService(intent);
        } catch (Throwable e) {
            Debug.b(e);
        }
    }

    public static void scheduleWakeupAlarm(Context context) {
        // Request code 0 and an intent equal to the one in scheduleNextAlarm and
        // rescheduleStoredAlarm give the same PendingIntent, so AlarmManager.set replaces any
        // alarm already pending for it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(WAKEUP_ALARM_ACTION).setClass(context, WakeupAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar nextWakeup = Calendar.getInstance();
        // 7 * 24 * 3600 * 1000 = 604,800,000 ms, which fits in an int. The date seven days on is
        // kept and its time of day set to 21:30:00, so a call at 08:00 on a Monday targets the
        // next Monday at 21:30.
        nextWakeup.add(Calendar.MILLISECOND, 7 * 24 * 3600 * 1000);
        nextWakeup.set(nextWakeup.get(Calendar.YEAR), nextWakeup.get(Calendar.MONTH), nextWakeup.get(Calendar.DAY_OF_MONTH),
                21, 30, 0);

        final long alarmAt;
        if (AppConfig.isTestVersion()) {
            // Test builds instead fire getWakeupTestDelay() × 1000 ms after now, and this path
            // does not check wakeupTestEnabled.
            alarmAt = System.currentTimeMillis() + AppConfig.getWakeupTestDelay() * 1000;
        } else {
            alarmAt = nextWakeup.getTimeInMillis();
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmAt, pendingIntent);

        // The file write runs on ThreadPools, after the alarm is already set, so a failed save
        // does not cancel the alarm.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                AlarmStorage.saveAlarmTime(alarmAt);
            }
        });
    }

    public static void showWakeupNotification(Context context) {
        // When a_2.a(context) is true, no notification is posted; only the next weekly alarm is
        // scheduled.
        if (a_2.a(context)) {
            scheduleWakeupAlarm(context);
            return;
        }
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setClass(context, CameraSActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // CameraSActivity receives WAKE_UP=true in the intent that launches it from this
        // notification.
        notificationIntent.putExtra("WAKE_UP", true);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final String tip = randomWakeupTip(context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and later, the "normal" channel is created before the builder refers to it;
        // creating an existing channel again does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String id = "normal";
            NotificationChannel mChannel = new NotificationChannel(id, context.getResources().getString(R.string.notification_channel_push_name), importance);
            mChannel.setDescription(context.getResources().getString(R.string.notification_channel_push_des));
            notificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "normal");
        builder.setContentText(tip)
                .setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification_notice)
                .setTicker(tip)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setLights(0xff00ff00, 300, 1000)
                .setContentIntent(contentIntent)
                .setChannelId("normal");
        Notification notification = builder.build();
        // A fixed id, so a new reminder replaces an earlier one that is still shown.
        notificationManager.notify(0xe2, notification);
        context.stopService(new Intent(context, WakeupService.class));
    }

    private static String randomWakeupTip(Context context) {
        String[] wakeupTips = context.getResources().getStringArray(R.array.wakeup_tips);
        // Math.random() is in [0, 1), so the index stays in range: with 5 tips, 0.73 gives 3.65,
        // truncated to index 3. An empty array would throw.
        return wakeupTips[(int) (Math.random() * wakeupTips.length)];
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void scheduleNextAlarm() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(WAKEUP_ALARM_ACTION).setClass(this, WakeupAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        final long alarmAt;

        Calendar nextWakeup = Calendar.getInstance();
        nextWakeup.add(Calendar.MILLISECOND, 7 * 24 * 3600 * 1000);
        nextWakeup.set(nextWakeup.get(Calendar.YEAR), nextWakeup.get(Calendar.MONTH), nextWakeup.get(Calendar.DAY_OF_MONTH),
                21, 30, 0);
        try {
            // Test timing here needs both isTestVersion and wakeupTestEnabled. Any exception while
            // scheduling is passed to Debug.b, and then nothing is stored.
            if (AppConfig.isTestVersion() && AppConfig.wakeupTestEnabled) {
                alarmAt = System.currentTimeMillis() + AppConfig.getWakeupTestDelay() * 1000;
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmAt, pendingIntent);
            } else {
                alarmAt = nextWakeup.getTimeInMillis();
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmAt, pendingIntent);
            }
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    AlarmStorage.saveAlarmTime(alarmAt);
                }
            });
        } catch (Exception e) {
            Debug.b(e);
        }
    }

    public void rescheduleStoredAlarm() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(WAKEUP_ALARM_ACTION).setClass(this, WakeupAlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        long currentSaveAlarmAt = AlarmStorage.loadAlarmTime();
        // A stored time still in the future is re-armed unchanged. A past time, or 0 from
        // AlarmStorage, stops the service without scheduling anything.
        if (currentSaveAlarmAt >= System.currentTimeMillis()) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, currentSaveAlarmAt, pendingIntent);
        } else {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The flag is cleared before use, so only the first start after a boot restores the stored
        // alarm; every other start computes a fresh one.
        if (bootStart) {
            bootStart = false;
            rescheduleStoredAlarm();
        } else {
            scheduleNextAlarm();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
