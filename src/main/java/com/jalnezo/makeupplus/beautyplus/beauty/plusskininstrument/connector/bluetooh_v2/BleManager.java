/*
 * init fetches the adapter. scan runs one low-latency scan at a time, filtered by the rule's
 * service UUIDs. connect stores a new BleConnectTask in a BleLruHashMap. read, write, indicate,
 * stopIndicate and setMtu find a task that finished connecting and delegate to it, or fail through
 * the given callback. The scan start, every scan result and the timeout are posted to the main
 * thread, where scanState, scanCallback and scanResults change. init must come before scan and
 * connect, and the builder-style setters return this so calls can be chained.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleGattCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleIndicateCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleMtuChangedCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleScanCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleWriteCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.connect.BleConnectTask;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleScanState;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.OtherException;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.scan.BleScanRuleConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.utils.BleLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.utils.BleLruHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * BLE entry point: scans by the scan rule and keeps one BleConnectTask per device (by MAC).
 * Scan callbacks run on the main thread. destroy() drops everything init() set up.
 */
public class BleManager {

    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    private BleScanRuleConfig scanRuleConfig;
    /**
     * Milliseconds passed to each new task's connect as its connect timeout; the default is 10
     * seconds.
     */
    private long connectOverTime = 10000L;
    /**
     * The capacity is passed to BleLruHashMap; the default is 7.
     */
    private BleLruHashMap<String, BleConnectTask> connections = new BleLruHashMap<>(7);

    /**
     * Main-looper handler. Scan results, scan failures and the scan timeout are posted here, so
     * they run one after another with startScan.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    /**
     * Devices of the current scan, one per MAC. The list is cleared when a scan starts and copied
     * into onScanFinished.
     */
    private final List<BleDevice> scanResults = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call under the JVM's
     * class-initialisation lock, with no explicit synchronization.
     */
    private static class InstanceHolder {
        private static final BleManager instance = new BleManager();
    }

    public static BleManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context) {
        // Keeps the application context, so the shared instance holds on to no activity.
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a BluetoothManager the adapter stays null, so isBlueEnable is false and scan and
        // connect fail through their callbacks.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        BleLog.enabled = enable;
        return this;
    }

    /**
     * This replaces the whole map, so tasks stored before the call are no longer reached by read,
     * write, disconnectAllDevice or destroy.
     */
    public BleManager setMaxConnectCount(int count) {
        connections = new BleLruHashMap<>(count);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRuleConfig = config;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean enableBluetooth() {
        return bluetoothAdapter != null && bluetoothAdapter.enable();
    }

    /**
     * Starts a scan on the main thread; a scan already running is finished first.
     */
    public void scan(final BleScanCallback callback) {
        // Posting to the UI thread puts startScan on the same thread as the posted scan results
        // and the timeout.
        ThreadUtils.runOnUiThread(() -> startScan(callback));
    }

    private void startScan(BleScanCallback callback) {
        // Ends any running scan first, which delivers onScanFinished to that scan's callback
        // before the new scan starts.
        cancelScan();
        BluetoothLeScanner scanner = isBlueEnable() ? bluetoothAdapter.getBluetoothLeScanner() : null;
        // With Bluetooth off or no LE scanner, the callback hears onScanStarted(false) and no scan
        // state changes.
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        List<ScanFilter> filters = new ArrayList<>();
        // No rule, or no UUIDs in it, leaves the filter list empty, which scans for every device.
        UUID[] uuids = scanRuleConfig == null ? null : scanRuleConfig.getServiceUuids();
        if (uuids != null) {
            for (UUID uuid : uuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        // State and callback are set before the scan begins. Posted results are ignored unless
        // scanState is SCANNING.
        scanCallback = callback;
        scanResults.clear();
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        scanner.startScan(filters, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), leScanCallback);
        // A timeout of 0 or less, or no rule at all, lets the scan run until cancelScan or a scan
        // failure.
        if (scanRuleConfig != null && scanRuleConfig.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRuleConfig.getScanTimeOut());
        }
    }

    /**
     * The timeout and a scan failure both end the scan through cancelScan, so either one delivers
     * onScanFinished with the devices found so far.
     */
    private final Runnable scanTimeout = this::cancelScan;

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Posting moves handling of the result onto the handler's main thread, whatever thread
            // delivered it.
            handler.post(() -> onDeviceScanned(new BleDevice(result.getDevice())));
        }

        @Override
        public void onScanFailed(int errorCode) {
            BleLog.error("scan failed, error " + errorCode);
            handler.post(scanTimeout);
        }
    };

    private void onDeviceScanned(BleDevice device) {
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        // onLeScan hears every result before the MAC check, while onScanning hears only the first
        // sighting of a MAC in this scan. Example: results A, B, A give three onLeScan calls and
        // two onScanning calls.
        scanCallback.onLeScan(device);
        for (BleDevice scanned : scanResults) {
            if (scanned.getMac().equals(device.getMac())) {
                return;
            }
        }
        scanResults.add(device);
        scanCallback.onScanning(device);
    }

    public void cancelScan() {
        // Returning when idle means a second call, such as a timeout after a manual cancel,
        // reports nothing. Each scan therefore ends with exactly one onScanFinished.
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        scanState = BleScanState.STATE_IDLE;
        // Removes a pending timeout so it cannot end a later scan.
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        // Hands over a copy, so clearing scanResults at the next scan leaves the caller's list as
        // it was.
        scanCallback.onScanFinished(new ArrayList<>(scanResults));
    }

    /**
     * Connects anew, replacing the device's former connection. Returns the new GATT, or null when
     * Bluetooth is off.
     */
    public BluetoothGatt connect(BleDevice device, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectFail(new OtherException("Bluetooth not enable!"));
            return null;
        }
        // Removes and releases any earlier task for this MAC before connecting, so its GATT is
        // closed and it reports nothing more.
        BleConnectTask task = connections.remove(device.getMac());
        if (task != null) {
            task.release();
        }
        task = new BleConnectTask(device, callback);
        connections.put(device.getMac(), task);
        // Returns the GATT from connectGatt right away; success or failure arrives later through
        // the callback.
        return task.connect(context, bluetoothAdapter, connectOverTime);
    }

    public boolean isConnected(BleDevice device) {
        return connectedTask(device) != null;
    }

    /**
     * Only a task that finished service discovery counts as connected. A null device, an unknown
     * MAC, or a task still connecting or already dropped yields null.
     */
    private BleConnectTask connectedTask(BleDevice device) {
        BleConnectTask task = device == null ? null : connections.get(device.getMac());
        return task != null && task.isConnected() ? task : null;
    }

    public void read(BleDevice device, String uuidService, String uuidRead, BleReadCallback callback) {
        BleConnectTask task = connectedTask(device);
        if (task == null) {
            callback.onReadFailure(new OtherException("This device not connect!"));
        } else {
            task.read(uuidService, uuidRead, callback);
        }
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        // Splits by default, so the data goes out in packets of 20 bytes.
        write(device, uuidService, uuidWrite, data, true, callback);
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, boolean split, BleWriteCallback callback) {
        BleConnectTask task = connectedTask(device);
        if (task == null) {
            callback.onWriteFailure(new OtherException("This device not connect!"));
        } else {
            task.write(uuidService, uuidWrite, data, split, callback);
        }
    }

    public void indicate(BleDevice device, String uuidService, String uuidIndicate, BleIndicateCallback callback) {
        BleConnectTask task = connectedTask(device);
        if (task == null) {
            callback.onIndicateFailure(new OtherException("This device not connect!"));
        } else {
            task.indicate(uuidService, uuidIndicate, callback);
        }
    }

    /**
     * There is no callback here: a device that is not connected is silently ignored.
     */
    public void stopIndicate(BleDevice device, String uuidService, String uuidIndicate) {
        BleConnectTask task = connectedTask(device);
        if (task != null) {
            task.stopIndicate(uuidService, uuidIndicate);
        }
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        BleConnectTask task = connectedTask(device);
        if (task == null) {
            callback.onSetMTUFailure(new OtherException("This device not connect!"));
        } else {
            task.setMtu(mtu, callback);
        }
    }

    public void disconnectAllDevice() {
        // Iterates a copy of the values. disconnect only asks each GATT to disconnect; the tasks
        // stay in the map until connect replaces them or destroy releases them.
        for (BleConnectTask task : new ArrayList<>(connections.values())) {
            task.disconnect();
        }
    }

    public void destroy() {
        // The scan is cancelled first, while the adapter is still set, because cancelScan uses the
        // adapter to stop the scanner.
        cancelScan();
        for (BleConnectTask task : connections.values()) {
            task.release();
        }
        connections.clear();
        // After this, init must be called again before scanning or connecting.
        context = null;
        bluetoothAdapter = null;
        scanRuleConfig = null;
    }
}
