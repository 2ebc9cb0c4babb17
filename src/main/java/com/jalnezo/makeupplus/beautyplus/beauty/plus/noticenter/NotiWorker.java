/*
 * Runs as a WorkManager background job that sets up the notification channels and then posts a
 * fixed reminder notification, which opens MainActivity when tapped.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.noticenter;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.MainActivity;

public class NotiWorker extends Worker {
    private static final String TAG = "AdsUtil";

    public NotiWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        try {
            Log.d(TAG, "doWork Called");
            // Channels are created on every run because send_lollipop_notification uses the
            // notificationManager field that only createchannel assigns, and the process may be
            // new since the last run.
            NotificationHelper.createchannel(context);
            NotificationHelper.send_lollipop_notification(context, MainActivity.class,
                    "Let\u2019s take selfies with beautiful features, filters, and stickers!!!\uD83E\uDD70\uD83E\uDD70");
            return Result.success();
        } catch (Throwable e) {
            Log.d(TAG, "Error Sending Notification" + e.getMessage());
            return Result.failure();
        }
    }
}
