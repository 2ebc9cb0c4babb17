/*
 * Checks the daily reminder from scheduling to tap. Setting up Main3Activity must leave the unique
 * periodic work named send_reminder_periodic enqueued. A NotiWorker that is built and run by hand
 * must then succeed and post a notification whose content intent targets MainActivity. WorkManager
 * is readied through the startup provider before any screen exists, so the activity's scheduling
 * call finds an instance.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.noticenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.startup.InitializationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.Main3Activity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

/** J12: the ad screen schedules the daily reminder; the worker posts it and its tap opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NotiWorkerTest {

    @Test
    public void dailyReminderIsScheduledAndPosted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system creates the app's providers as the process starts; this one sets WorkManager up
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Robolectric.buildActivity(Main3Activity.class).setup();
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("send_reminder_periodic").get();
        // Only the first entry is checked, and an empty list throws here, so the work must already
        // be enqueued when setup returns.
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());

        // Empty input data, no tags, run attempt 0 and a same-thread executor let doWork run
        // directly and synchronously rather than through the scheduler. The trailing nulls leave
        // the task executor, the worker factory and the progress and foreground updaters unset.
        NotiWorker worker = new NotiWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.<String>emptyList(), new WorkerParameters.RuntimeExtras(), 0, Runnable::run,
                null, null, null, null));
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The last notification posted is taken as the reminder, so anything posted earlier in the
        // test does not matter.
        Notification reminder = posted.get(posted.size() - 1);
        // getSavedIntent reads back the Intent the PendingIntent was made from, so this checks its
        // target class without launching anything.
        assertEquals(MainActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
