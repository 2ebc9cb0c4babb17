/*
 * Lists the Bluetooth devices that the shared InstrumentConnector singleton reports, and starts a
 * connection to whichever device the user taps. The screen closes itself as soon as the connector
 * reports that connecting has begun. onCreate builds the list, registers a device listener and a
 * state listener on the connector, then asks it to stop scanning 1500 ms later. onDestroy removes
 * both listeners and stops the scan.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget.BleDeviceItemView;

public class InstrumentConnectFlowActivity extends MTBaseActivity {

    /**
     * Stays null until initViews runs, so deviceListener checks it before adding a device.
     */
    private BleDeviceItemView deviceList;

    private void initViews() {
        ((MDTopBarView) findViewById(R.id.instrument_scan_top_bar)).setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RecyclerView rv = (RecyclerView) findViewById(R.id.instrument_scan_rv);
        // Wraps the RecyclerView and receives each device that deviceListener adds.
        deviceList = new BleDeviceItemView(this, rv);
        deviceList.setDeviceClickListener(new BleDeviceItemView.DeviceClickListener() {
            @Override
            public void onDeviceSelected(@NonNull BleDevice device) {
                // This call only begins the connection; flowListener.onConnecting is what closes
                // the screen afterwards.
                InstrumentConnector.getInstance().connectDevice(device);
            }
        });
    }

    /**
     * Request code 100 lets the calling activity match this flow in its onActivityResult.
     */
    public static void start(Activity activity) {
        Intent i = new Intent(activity, InstrumentConnectFlowActivity.class);
        activity.startActivityForResult(i, 100);
    }

    /**
     * Schedules the connector to stop scanning 1500 ms from now, so devices found during that
     * window still reach the list.
     */
    private void startScan() {
        InstrumentConnector.getInstance().stopScanDelayed(1500L);
    }

    private InstrumentConnector.DeviceFoundListener deviceListener = new InstrumentConnector.DeviceFoundListener() {
        @Override
        public void onDeviceFound(BleDevice device) {
            // Drops null devices, and drops any callback that arrives before the list has been
            // built.
            if (deviceList != null && device != null) {
                deviceList.addDevice(device);
            }
        }
    };

    /**
     * The screen finishes on the first connecting event, so the connected and disconnected
     * callbacks have nothing left to update.
     */
    private InstrumentConnector.ConnectionStateListener flowListener = new InstrumentConnector.ConnectionStateListener() {
        @Override
        public void onConnecting() {
            finish();
        }

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected() {
        }
    };

    /**
     * Both listeners live on the singleton, so they must be removed in onDestroy or the connector
     * keeps a reference to this destroyed activity.
     */
    private void registerListeners() {
        InstrumentConnector.getInstance().addStateListener(flowListener);
        InstrumentConnector.getInstance().addDeviceListener(deviceListener);
    }

    private void unregisterListeners() {
        InstrumentConnector.getInstance().removeStateListener(flowListener);
        InstrumentConnector.getInstance().removeDeviceListener(deviceListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beautyskin_instrument_scan_activity);
        initViews();
        // Runs after initViews so that devices reported right away have a list to go into.
        registerListeners();
        startScan();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
        InstrumentConnector.getInstance().stopScan();
    }
}
