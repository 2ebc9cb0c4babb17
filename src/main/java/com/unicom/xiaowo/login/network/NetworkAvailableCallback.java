/*
 * Reports a cellular network as available to the caller of NetworkSwitcher.requestMobileNetwork,
 * but only while that request's timeout timer is still pending.
 */
package com.unicom.xiaowo.login.network;

import android.net.ConnectivityManager;
import android.net.Network;

final class NetworkAvailableCallback extends ConnectivityManager.NetworkCallback {

    private NetworkSwitcher owner;
    private NetworkResultCallback callback;

    NetworkAvailableCallback(NetworkSwitcher owner, NetworkResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onAvailable(Network network) {
        super.onAvailable(network);

        try {
            // A non-null timer means the timeout has not fired yet. Cancelling and clearing it
            // claims the result, so NetworkTimeout stays silent and any later onAvailable skips
            // the callback.
            if (null != owner.timer) {
                owner.timer.cancel();
                owner.timer = null;
                if (null != callback) {
                    callback.onResult(true, network);
                }
            }
        } catch (Exception e) {
            // Any exception in the block is reported as failure with no network.
            if (callback != null) {
                callback.onResult(false, null);
            }
        }
    }
}
