/*
 * Follows the weekly reminder from scheduling to notification in one test. WakeupService is
 * queued, then built and run by hand, and the alarm it sets is read from the shadow AlarmManager.
 * That alarm is then cancelled and set again through a boot broadcast. Finally it is fired while
 * no screen counts as started. Each step reuses the alarm from the step before it, so the steps
 * must stay in this order.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.wakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.CameraSActivity;
import com.renvozo.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;

/** J11: the weekly reminder is set for 21:30 a week on, set again after a reboot, and its notification opens the camera start. */
@RunWith(RobolectricTestRunner.class)
public class WakeupAlarmReceiverTest {

    @Test
    public void reminderIsScheduledRestoredAtBootAndOpensTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        WakeupService.startWakeupService(app);
        // startWakeupService only queues the intent; building the service from it and calling
        // startCommand is what sets the alarm.
        Robolectric.buildService(WakeupService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // A week on at 21:30 lies more than six days ahead at any time of day, so this bound holds
        // whenever the test runs.
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() > 6L * 24 * 3600 * 1000);
        // Waits up to about two seconds for AlarmStorage to hold the same trigger time, which the
        // boot step below is compared against.
        for (int i = 0; i < 100 && AlarmStorage.loadAlarmTime() != alarm.getTriggerAtMs(); i++) {
            Thread.sleep(20);
        }

        // Cancelling first means the alarm found after the boot broadcast can only be one the boot
        // path set.
        alarms.cancel(alarm.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Robolectric.buildService(WakeupService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm restored = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(alarm.getTriggerAtMs(), restored.getTriggerAtMs());

        // BaseApplication's started field is private and static, so it is reached by reflection
        // and set with a null target.
        Field started = BaseApplication.class.getDeclaredField("started");
        started.setAccessible(true);
        started.setInt(null, 0); // the reminder comes while no screen of the app is shown
        // The restored PendingIntent's saved intent is what the alarm would deliver, so
        // broadcasting it fires the reminder.
        Intent fired = shadowOf(restored.operation).getSavedIntent();
        app.sendBroadcast(fired);
        ShadowLooper.idleMainLooper();
        // The notification is looked up under id 0xe2; its content intent must open
        // CameraSActivity with WAKE_UP true.
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0xe2);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(CameraSActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("WAKE_UP", false));
    }
}
