/*
 * Turns connectivity broadcasts into NetworkStateEvent posts on the default EventBus, so
 * subscribers need no receiver of their own.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;

/** Posts a NetworkStateEvent on every connectivity change. */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the event reports disconnected. A
        // network that exists but is still connecting also counts as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        EventBus.getDefault().post(new NetworkStateEvent(connected
                ? NetworkStateEvent.STATE_CONNECTED : NetworkStateEvent.STATE_DISCONNECTED));
    }
}
