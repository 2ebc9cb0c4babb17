/*
 * Handles a tap on a device entry. A device that InstrumentConnector already reports as connected
 * only gets a toast. Otherwise the device goes to the outer item view's listener, if one is set.
 * The device and holder fields must be filled in before the first click.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;

class DeviceClickListener implements View.OnClickListener {
    BleDevice device;
    BleDeviceItemView.DeviceActionHolder holder;
    
    @Override
    public void onClick(View v) {
        if (InstrumentConnector.getInstance().isDeviceConnected(device)) {
            ToastUtils.show("该设备已连接");
            return;
        }
        
        if (holder.outer.listener != null) {
            holder.outer.listener.onDeviceSelected(device);
        }
    }
}
