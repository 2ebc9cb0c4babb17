/*
 * Holds the parts of one GATT connection: the callback, gatt and status are fixed when it is
 * built, and the device and connected flag are filled in later through setters. Until those
 * setters run, getDevice returns null and isConnected returns false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data;

import android.bluetooth.BluetoothGatt;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleGattCallback;

public class BleConnection {

    private BleGattCallback gattCallback;
    private BluetoothGatt gatt;
    /**
     * Stored exactly as passed to the constructor and never changed afterwards.
     */
    private int status;
    private boolean connected;
    private BleDevice device;

    public BleConnection(BleGattCallback callback, BluetoothGatt gatt, int status) {
        this.gattCallback = callback;
        this.gatt = gatt;
        this.status = status;
    }

    public BleGattCallback getGattCallback() {
        return gattCallback;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public int getStatus() {
        return status;
    }

    public boolean isConnected() {
        return connected;
    }

    public BleDevice getDevice() {
        return device;
    }

}
