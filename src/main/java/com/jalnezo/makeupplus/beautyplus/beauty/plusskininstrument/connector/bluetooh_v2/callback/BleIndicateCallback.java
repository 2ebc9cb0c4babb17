/*
 * Reports whether indications could be enabled on one characteristic. After that,
 * onCharacteristicChanged receives every indicated value until stopIndicate.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;

public abstract class BleIndicateCallback {

    public abstract void onIndicateSuccess();

    public abstract void onIndicateFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
