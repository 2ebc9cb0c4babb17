/*
 * Progress of one write. onWriteSuccess fires after each acknowledged packet, so a split write
 * reports several times. onWriteFailure fires once and ends the write.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;

public abstract class BleWriteCallback {

    /**
     * current / total count the packets of a split write; justWrite is the packet just written.
     */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
