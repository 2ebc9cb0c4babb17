/*
 * Schedules a daily reminder. It computes the delay until the next 18:00 local time and enqueues
 * NotiWorker as unique periodic work, replacing any schedule already queued under the same name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.noticenter;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class UtilsNoti {

    public static void sendNotification() {
        int timeInHours = 18;
        long flexTime = calculateFlex(timeInHours);
        PeriodicWorkRequest myWork = new PeriodicWorkRequest.Builder(NotiWorker.class, 1, TimeUnit.DAYS)
                .setInitialDelay(flexTime, TimeUnit.MILLISECONDS)
                .addTag("send_reminder_periodic").build();
        // REPLACE cancels the existing periodic job with this name and installs the new one. Each
        // call therefore restarts the timer instead of adding a second daily reminder.
        WorkManager.getInstance().enqueueUniquePeriodicWork("send_reminder_periodic", ExistingPeriodicWorkPolicy.REPLACE, myWork);
    }

    /**
     * Returns the milliseconds from now until the next occurrence of the given hour. For example,
     * at 10:00 with hour 18 the delay is 8 h (28,800,000 ms), and at 20:00 it is 22 h, until 18:00
     * tomorrow.
     */
    private static long calculateFlex(int hoursOfTheDay) {
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.HOUR_OF_DAY, hoursOfTheDay);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        long delta;
        if (cal2.getTimeInMillis() < cal1.getTimeInMillis()) {
            delta = cal1.getTimeInMillis() - cal2.getTimeInMillis();
        } else {
            // Target hour already passed today: wait until that hour tomorrow.
            delta = cal1.getTimeInMillis() + TimeUnit.DAYS.toMillis(1) - cal2.getTimeInMillis();
        }
        // Delays under five minutes are raised to 300,000 ms, so at 17:58 the first run waits five
        // minutes rather than two.
        return (delta > 300000) ? delta : 300000;
    }
}
