/*
 * Connection events of one BleConnectTask. onStartConnect fires as connect begins. Then comes
 * either onConnectFail, or onConnectSuccess once services are discovered. onDisConnected follows
 * when an established connection drops, with isActiveDisConnected true after disconnect().
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback;

import android.bluetooth.BluetoothGatt;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;

public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleException exception);

    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
