/*
 * Events of one scan, all called on the main thread. onScanStarted carries a success flag, results
 * come as they arrive, and onScanFinished receives the de-duplicated device list.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /**
     * Every scan result, repeats included.
     */
    public void onLeScan(BleDevice bleDevice) {
    }

    /**
     * Each device once per scan.
     */
    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
