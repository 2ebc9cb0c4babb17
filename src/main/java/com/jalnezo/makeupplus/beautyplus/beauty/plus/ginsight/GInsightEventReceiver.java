/*
 * Passes the id delivered with a GIUID-generated broadcast to GInsightHelper.saveGiuid; other
 * actions, and a missing or empty id, are ignored.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.ginsight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * GInsight SDK 回调监听
 */

public class GInsightEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        // The action is read from an extra named action, not from intent.getAction(), and is
        // compared ignoring case.
        boolean bIsGUid = "com.getui.gis.action.GIUID_GENERATED".equalsIgnoreCase(action);
        if (bIsGUid) {
            String guid = intent.getStringExtra("giuid");
            // 拿到新的GUID
            if (guid != null && !guid.isEmpty()) {
                GInsightHelper.saveGiuid(guid);
            }
        }

    }

}
