// Stand-in for the maker's push kit: no push server; register() broadcasts one local token kept in SharedPreferences.
package com.obtelio.pushkit.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.obtelio.pushkit.sdk.info.PushChannel;
import com.obtelio.pushkit.sdk.info.PushInfo;

import java.util.UUID;

public class MeituPush {
    public static final String ACTION_TOKEN = "com.obtelio.pushkit.action.TOKEN";
    public static final String ACTION_PUSH = "com.obtelio.pushkit.action.PUSH";
    public static final String ACTION_CLICK = "com.obtelio.pushkit.action.CLICK";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_PUSH_INFO = "push_info";

    public static void register(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushkit", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        context.sendBroadcast(new Intent(ACTION_TOKEN).setPackage(context.getPackageName()).putExtra(EXTRA_TOKEN, token));
    }

    /** A click is counted on the maker's server; there is none here, so it is only logged. */
    public static void requestMsgClick(Context context, PushInfo pushInfo, PushChannel channel) {
        Log.d("MeituPush", "clicked " + pushInfo + " via " + channel);
    }
}
