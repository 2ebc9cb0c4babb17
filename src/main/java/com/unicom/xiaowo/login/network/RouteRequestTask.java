/*
 * Carries a pre-API-21 route switch onto another thread: run asks the owner to route hostName over
 * mobile data, then reports that boolean result with no network.
 */
package com.unicom.xiaowo.login.network;

import android.content.Context;

/**
 * Before API 21: switches the route to hostName onto mobile data off the calling thread and
 * reports whether it worked.
 */
final class RouteRequestTask implements Runnable {
    private final NetworkSwitcher owner;
    private final Context context;
    private final String hostName;
    private final NetworkResultCallback callback;

    RouteRequestTask(NetworkSwitcher owner, Context context, String hostName, NetworkResultCallback callback) {
        this.owner = owner;
        this.context = context;
        this.hostName = hostName;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean enabled = owner.enableMobileRoute(context, hostName);
        if (callback != null) {
            // The network is always null here, so a receiver that checks for null, as TaskOwner
            // does, skips resolving the host and passes the flag on.
            callback.onResult(enabled, null);
        }
    }
}
