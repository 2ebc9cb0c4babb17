/*
 * Wraps an Android BluetoothDevice so it can cross a Parcel, and gives its name and hardware
 * address. The Parcel constructor and writeToParcel must stay in step: one writes the device as a
 * single parcelable, and the other, reached through CREATOR, reads it back the same way.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable {

    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    protected BleDevice(Parcel in) {
        // Reads the one parcelable that writeToParcel wrote, using BluetoothDevice's class loader.
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public String getName() {
        return device.getName();
    }

    public String getMac() {
        return device.getAddress();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };
}
