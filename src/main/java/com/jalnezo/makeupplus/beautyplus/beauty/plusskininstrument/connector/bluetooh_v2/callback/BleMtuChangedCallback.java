/*
 * Outcome of one setMtu request: either the MTU reported back, or a failure or timeout.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;

public abstract class BleMtuChangedCallback {

    public abstract void onMtuChanged(int mtu);

    public abstract void onSetMTUFailure(BleException exception);
}
