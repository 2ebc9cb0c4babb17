/*
 * Counts down 3 seconds, ticking each second, and reports failure unless a network has claimed the
 * result first.
 */
package com.unicom.xiaowo.login.network;

import android.os.CountDownTimer;

final class NetworkTimeout extends CountDownTimer {

    private NetworkSwitcher owner;
    private NetworkResultCallback callback;

    public NetworkTimeout(NetworkSwitcher owner, NetworkResultCallback callback) {
        super(3000, 1000);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        // A null owner timer means the available callback already answered, so nothing is
        // reported; the field is cleared either way.
        if (null != callback && owner.timer != null) {
            callback.onResult(false, null);
        }
        owner.timer = null;
    }
}
