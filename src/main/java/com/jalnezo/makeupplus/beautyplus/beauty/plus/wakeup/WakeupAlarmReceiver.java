/*
 * Sends the wake-up alarm broadcast to WakeupService.showWakeupNotification and the boot-completed
 * broadcast to startWakeupServiceOnBoot, ignoring any other action.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.wakeup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakeupAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (WakeupService.WAKEUP_ALARM_ACTION.equals(intent.getAction())) {
            WakeupService.showWakeupNotification(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            WakeupService.startWakeupServiceOnBoot(context);
        }
    }
}
