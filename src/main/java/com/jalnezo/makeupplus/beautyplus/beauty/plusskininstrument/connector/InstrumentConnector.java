/*
 * Drives one Bluetooth LE link to a skin instrument through a shared singleton: scanning,
 * connecting, requesting an MTU, subscribing to indications on service fff0 characteristic fff1,
 * then collecting one measurement per indication. A successful connect runs requestMtu, then
 * startIndicate. Each indication builds a fresh InstrumentUploadParam and runs a callback chain:
 * loadConfig takes the config from preferences or fetches it from characteristic fff5. applyConfig
 * then reads fff2, fff3 and fff4, and the filled object goes to upload listeners. Every failing
 * step in that chain calls notifyUploadFailed and stops. The last connected device is stored in
 * preferences as Base64 of its Parcel form and reloaded on construction, so connectLast can
 * reconnect without scanning.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ParcelUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.PreferenceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentUploadParam;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.BleManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleGattCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleIndicateCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleMtuChangedCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleScanCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleWriteCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.scan.BleScanRuleConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.utils.HexUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 皮肤仪的相关操作
 */
@TargetApi(18)
public class InstrumentConnector {

    private static final String TAG = "";

    /**
     * Set to true when the delayed connect runnable starts a connection, and back to false in
     * onConnectFail.
     */
    private boolean connecting;

    /**
     * Listener lists are kept in registration order, and the add methods skip entries already
     * present by equals. The notify methods walk them by index, and reset clears all three.
     */
    private List<UploadListener> uploadListeners = new ArrayList<>();
    private List<ConnectionStateListener> stateListeners = new ArrayList<>();
    private List<DeviceFoundListener> deviceListeners = new ArrayList<>();

    /**
     * Devices reported during the current scan, compared by MAC. Each device triggers at most one
     * connect or one found notification per scan. The list is cleared in onScanStarted and in
     * reset.
     */
    private List<BleDevice> scannedDevices = new ArrayList<>();

    /**
     * Replaced on every indication and filled field by field as the read chain advances, then
     * passed whole to notifyDataUploaded.
     */
    private InstrumentUploadParam uploadParam;

    /**
     * When true, the first new device found is connected to directly instead of being reported to
     * DeviceFoundListeners.
     */
    private boolean autoScanMode;

    /**
     * Device used by every indicate, read and write call. It is loaded from preferences in the
     * constructor and replaced in onConnectSuccess, and stays null until one of those supplies it.
     */
    private BleDevice device;

    /**
     * Set to true once the indication subscription reports success.
     */
    private boolean notifyEnabled;

    /**
     * First holds what connect returns, then is overwritten with the gatt from onConnectSuccess.
     * refreshGatt acts on whichever value is current.
     */
    private BluetoothGatt gatt;

    /**
     * MAC of the device passed to the most recent delayed connect, recorded when the runnable
     * runs.
     */
    private String autoConnectMac;

    /**
     * Hex strings read back from fff5 for indexes 0b, 0c and 0e, filled in that order by the fetch
     * chain. They are persisted under the CONFIG_INDEX_* keys once all three are present.
     */
    private String configIndex0B;
    private String configIndex0C;
    private String configIndex0E;

    /**
     * The saved device is loaded before the manager is initialised, so connectLast can reconnect
     * right after construction without a scan.
     */
    private InstrumentConnector() {
        loadSavedDevice();
        initBle();
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialisation runs only once.
     */
    private static class SingletonHolder {
        private static final InstrumentConnector instance = new InstrumentConnector();
    }

    public static InstrumentConnector getInstance() {
        return SingletonHolder.instance;
    }

    public BleDevice getDevice() {
        return device;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * 按上次保存的蓝牙设备连
     * 若上次保存的蓝牙设备不存在，则自动扫描并连接首个发现的设备
     */
    public void connectLast() {
        // With no saved device, auto-scan mode connects to the first matching device found.
        // Otherwise the saved device is reconnected directly.
        if (device == null) {
            startAutoScan();
        } else {
            connectDevice(device);
        }
    }

    /**
     * 添加连接状态监听器
     */
    public void addStateListener(@NonNull ConnectionStateListener stateListener) {
        if (stateListeners.contains(stateListener)) {
            return;
        }
        stateListeners.add(stateListener);
    }

    /**
     * 添加数据上报监听器
     */
    public void addUploadListener(@NonNull UploadListener uploadListener) {
        if (uploadListeners.contains(uploadListener)) {
            return;
        }
        uploadListeners.add(uploadListener);
    }

    /**
     * 添加设备搜索监听器
     */
    public void addDeviceListener(@NonNull DeviceFoundListener deviceListener) {
        if (deviceListeners.contains(deviceListener)) {
            return;
        }
        deviceListeners.add(deviceListener);
    }

    public void removeStateListener(@NonNull ConnectionStateListener stateListener) {
        stateListeners.remove(stateListener);
    }

    public void removeUploadListener(@NonNull UploadListener uploadListener) {
        uploadListeners.remove(uploadListener);
    }

    public void removeDeviceListener(@NonNull DeviceFoundListener deviceListener) {
        deviceListeners.remove(deviceListener);
    }

    public boolean isBluetoothEnabled() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * A null device returns false without querying the manager.
     */
    public boolean isDeviceConnected(BleDevice device) {
        if (device == null) {
            return false;
        }
        return BleManager.getInstance().isConnected(device);
    }

    /**
     * 延迟1.5秒后连接设备
     */
    public void connectDevice(final BleDevice device) {
        Debug.a(TAG, "startAutoConnect");
        // The connect is deferred by 1500 ms on ThreadUtils. autoConnectMac, connecting and gatt
        // change only when the runnable runs, not when this method returns.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoConnectMac = device.getMac();
                connecting = true;
                // Everything after this call is driven by gattCallback: onStartConnect, then
                // either onConnectSuccess or onConnectFail.
                gatt = BleManager.getInstance().connect(device, gattCallback);
            }
        }, 1500L);
    }

    /**
     * 开启自动搜索设备
     */
    private void startAutoScan() {
        // The flag is set before the scan starts, so the scan callbacks already see auto mode when
        // the first device is reported.
        autoScanMode = true;
        // The scan is started on a pool thread rather than on the caller's thread.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                scanDevices();
            }
        });
    }

    public void stopScan() {
        BleManager.getInstance().cancelScan();
    }

    /**
     * 延迟关闭自动连接模式并重新搜索设备
     */
    public void stopScanDelayed(long delayMillis) {
        // After the delay, auto mode is turned off and a new scan starts, so devices found
        // afterwards go to DeviceFoundListeners instead of being connected automatically.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopAutoScan();
            }
        }, delayMillis);
    }

    private void stopAutoScan() {
        autoScanMode = false;
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                scanDevices();
            }
        });
    }

    /**
     * 搜索设备
     */
    private void scanDevices() {
        // All scans share scanCallback and the scan rule from initBle: only devices advertising
        // service fff0, with a 200000 ms timeout.
        BleManager.getInstance().scan(scanCallback);
    }

    /**
     * 重置连接状态
     */
    public void reset() {
        // Scanning and indications are stopped before the listeners are cleared and the devices
        // disconnected. The manager is then destroyed, the gatt refreshed, and initBle runs again
        // so the singleton can be used afterwards. The device field is kept, so connectLast
        // reconnects to the same device.
        stopScan();
        cancelConnect();

        uploadListeners.clear();
        stateListeners.clear();
        deviceListeners.clear();
        scannedDevices.clear();

        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();

        refreshGatt();
        initBle();
    }

    /**
     * 断开并关闭Gatt连接，再通过反射调用refresh刷新设备缓存
     */
    public boolean refreshGatt() {
        if (gatt == null) {
            return false;
        }
        try {
            gatt.disconnect();
            gatt.close();

            // BluetoothGatt has no public refresh method, so it is looked up by name. If it is
            // absent, getMethod throws and the catch below returns false.
            Method localMethod = gatt.getClass().getMethod("refresh");

            if (localMethod != null) {
                // The Boolean returned by refresh is unboxed and returned as the result of this
                // method.
                boolean bool = ((Boolean) localMethod.invoke(gatt)).booleanValue();
                Log.d("refreshDevice", "bool: " + bool);
                return bool;
            }
        }
        catch (Exception localException) {
            // Any failure during disconnect, close, lookup or invoke is logged, and the method
            // falls through to return false.
            Debug.b("ConnectorHelper", "refreshServices() An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * 停止通知
     */
    private void cancelConnect() {
        // Unsubscribes from indications on fff0/fff1 for the current device. Called from reset and
        // whenever the link drops.
        BleManager.getInstance().stopIndicate(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");
    }

    private void loadSavedDevice() {
        // A missing key leaves device null. The stored value must be Base64 of a marshalled
        // BleDevice Parcel, the format saveDevice writes.
        String deviceInfo = PreferenceUtil.getString("ble_deviceInfo", null);
        if (deviceInfo == null) {
            return;
        }

        byte[] bytes = Base64.decode(deviceInfo, Base64.DEFAULT);

        Parcel parcel = ParcelUtils.unmarshall(bytes);

        // The bytes are rebuilt into a BleDevice through its Parcelable CREATOR, mirroring
        // ParcelUtils.marshall in saveDevice.
        device = BleDevice.CREATOR.createFromParcel(parcel);
    }

    /**
     * 保存上次连的蓝牙设备
     */
    private void saveDevice(BleDevice device) {
        // The field is updated first, and then the same object is marshalled and stored.
        // Base64.DEFAULT is used both here and in loadSavedDevice.
        this.device = device;

        byte[] bytes = ParcelUtils.marshall(this.device);

        PreferenceUtil.putString("ble_deviceInfo", Base64.encodeToString(bytes, Base64.DEFAULT));
    }

    /**
     * 数据上报监听器
     */
    public interface UploadListener {

        /**
         * 数据上传成功后触发
         * @param uploadData
         */
        void onUploadData(InstrumentUploadParam uploadData);

        /**
         * 读写特征失败时触发
         */
        void onIndicateEnabled();
    }


    /**
     * 蓝牙连接状态监听器
     */
    public interface ConnectionStateListener {

        /**
         * 连接蓝牙设备是触发
         */
        void onConnecting();

        /**
         * 断开蓝牙设备时触发
         */
        void onDisconnected();

        /**
         * 连接上蓝牙设备是触发
         */
        void onConnected();
    }

    /**
     * Receives devices found while auto-scan mode is off.
     */
    public interface DeviceFoundListener {
        void onDeviceFound(BleDevice device);
    }

    private void notifyDataUploaded(InstrumentUploadParam uploadData) {
        for (int i = 0; i < uploadListeners.size(); i++) {
            uploadListeners.get(i).onUploadData(uploadData);
        }
    }

    /**
     * Each failure in the indicate, read or write chain ends up here, and it calls
     * onIndicateEnabled on every upload listener.
     */
    private void notifyUploadFailed() {
        for (int i = 0; i < uploadListeners.size(); i++) {
            uploadListeners.get(i).onIndicateEnabled();
        }
    }

    private void notifyConnected() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onConnected();
        }
    }

    private void notifyConnecting() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onConnecting();
        }
    }

    private void notifyDisconnected() {
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onDisconnected();
        }
    }

    private void notifyDeviceFound(BleDevice device) {
        for (int i = 0; i < deviceListeners.size(); i++) {
            deviceListeners.get(i).onDeviceFound(device);
        }
    }

    private BleGattCallback gattCallback = new BleGattCallback() {
        @Override
        public void onDisConnected(boolean success, BleDevice device,
                               BluetoothGatt gatt, int status) {
            // Listeners hear of the drop first, then the indication subscription is cancelled.
            notifyDisconnected();
            cancelConnect();
        }

        @Override
        public void onConnectSuccess(final BleDevice device, final BluetoothGatt gatt, int status) {
            notifyConnected();

            // Preferences are rewritten only when no device was stored or the MAC differs,
            // compared ignoring case. Reconnecting to the same instrument skips the write.
            if (InstrumentConnector.this.device == null
                    || !InstrumentConnector.this.device.getMac().equalsIgnoreCase(device.getMac())) {
                saveDevice(device);
            }

            // Assigned in both cases, so the object from this connection replaces the one decoded
            // from preferences.
            InstrumentConnector.this.device = device;

            InstrumentConnector.this.gatt = gatt;

            // Requests an MTU of 100, which allows up to 97 payload bytes per the note on
            // requestMtu. Both MTU outcomes go on to startIndicate.
            requestMtu(device, 100);

        }

        @Override
        public void onConnectFail(BleException exception) {
            // A failed connect reuses the disconnected notification. No separate failure event is
            // sent to state listeners.
            notifyDisconnected();
            connecting = false;
        }

        @Override
        public void onStartConnect() {
            notifyConnecting();
        }
    };


    private BleIndicateCallback characteristicCallback = new BleIndicateCallback() {
        /**
         * 开启通知成功
         */
        @Override
        public void onIndicateSuccess() {
            notifyEnabled = true;
        }

        @Override
        public void onIndicateFailure(final BleException exception) {
            Debug.a(TAG, "onIndicateFailure");
            // A failed subscription is reported through the same path as a failed read or write.
            notifyUploadFailed();
        }

        /**
         * 收到变化通知
         */
        @Override
        public void onCharacteristicChanged(final byte[] data) {
            Debug.a(TAG, "onCharacteristicChanged");
            // Each indication starts a new measurement: its payload is kept as a hex string, and
            // loadConfig then starts the read chain that completes this object.
            uploadParam = new InstrumentUploadParam();
            uploadParam.setNOTIFY_FROM_SERVER(HexUtil.formatHexString(data));
            loadConfig();
        }

    };

    private void onDeviceFound(BleDevice device) {
        // Scan results with no device or no MAC are dropped before the duplicate check, which
        // needs a MAC.
        if (device == null || device.getMac() == null) {
            return;
        }

        // A device already seen in this scan, by exact MAC string match, is ignored.
        if (isDeviceScanned(device)) {
            return;
        }
        scannedDevices.add(device);

        // In auto mode the scan stops and the first new device is connected after the 1500 ms
        // delay. Otherwise listeners are told about each new device.
        if (autoScanMode) {
            stopScan();
            connectDevice(device);
        } else {
            notifyDeviceFound(device);
        }
    }

    /**
     * 扫描蓝牙设备回调
     */
    private BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanning(BleDevice device) {
            // Each scan result is handled as it arrives.
            onDeviceFound(device);
        }

        // The final list is not used, because every result has already been handled one at a time
        // in onScanning.
        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
        }

        @Override
        public void onScanStarted(boolean success) {
            // Clearing at each scan start lets devices seen in an earlier scan be reported or
            // connected again.
            scannedDevices.clear();
        }


        @Override
        public void onLeScan(BleDevice bleDevice) {
            super.onLeScan(bleDevice);
        }
    };

    /**
     * 是否发现过此设备
     * @param device 用于判定的蓝牙设备
     */
    private boolean isDeviceScanned(BleDevice device) {
        // Linear search by MAC with case-sensitive equals. onConnectSuccess compares MACs ignoring
        // case.
        for (int i = 0; i < scannedDevices.size(); i++) {
            if (device.getMac().equals(scannedDevices.get(i).getMac())) {
                return true;
            }
        }
        return false;
    }

    private void initBle() {
        // The manager is bound to the application context. This runs from the constructor and
        // again from reset after destroy.
        BleManager.getInstance()
                .init(BaseApplication.getApplication());

        // Logging is off, at most 7 simultaneous connections are allowed, and connects time out
        // after 15000 ms.
        BleManager.getInstance()
                .enableLog(false)    //启用/禁用日志（true/false）
                .setMaxConnectCount(7)                      //配置最大的连接数量
                .setConnectOverTime(15000);              //配置连接超时时间15000毫秒

        //扫描规则配置
        UUID[] serviceUuids = new UUID[1];
        serviceUuids[0] = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb".toLowerCase());
        // Scans match only devices advertising service fff0 and stop after 200000 ms, which is 200
        // s.
        BleScanRuleConfig bleConnectOptions = new BleScanRuleConfig.Builder()
                .setServiceUuids(serviceUuids)                  //只扫指定服务
                .setScanTimeOut(200000L)                     //配置扫描超时时间
                .build();

        BleManager.getInstance()
                .initScanRule(bleConnectOptions);
    }

    /**
     * 申请修改MTU
     * 此MTU表示，发送的数据包的最大长度(ATT with mtu)
     * 如果不考虑ATT协议的开销，则实际的数据内容最大长度为(mtu -3)
     */
    private void requestMtu(final BleDevice device, int mtu) {
        Debug.a(TAG, "");

        // Both callbacks proceed to startIndicate, so indications are enabled whether or not the
        // MTU change succeeds.
        BleManager.getInstance().setMtu(device, mtu, new BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int newMtu) {
                startIndicate();
            }

            @Override
            public void onSetMTUFailure(BleException exception) {
                Debug.a(TAG, "onSetMTUFailure" + exception.getDescription());
                startIndicate();
            }
        });
    }

    /**
     * 申请通知
     */
    private void enableIndicate(final BleDevice device, String serviceUuid, String characteristicUuid) {
        // All indications from this subscription are delivered to characteristicCallback.
        BleManager.getInstance().indicate(device,
                serviceUuid,
                characteristicUuid,
                characteristicCallback);
    }

    /**
     * 开启通知
     */
    private void startIndicate() {
        Debug.a(TAG, "startIndicate");

        // Uses the device field, which onConnectSuccess sets before requesting the MTU.
        enableIndicate(device, "0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb");
    }

    /**
     * 读取温度
     */
    private void readTemperature() {

        // First sensor read after the config is applied: fff2. On success its hex is stored and
        // the chain moves on to readHumidity.
        BleManager.getInstance().read(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff2-0000-1000-8000-00805f9b34fb",
                new BleReadCallback() {

                    @Override
                    public void onReadFailure(final BleException exception) {
                        notifyUploadFailed();
                    }

                    @Override
                    public void onReadSuccess(byte[] data) {
                        uploadParam.setTEMPERATURE(HexUtil.formatHexString(data));
                        readHumidity();
                    }
                });

    }

    /**
     * 读取湿度
     */
    private void readHumidity() {

        // Second sensor read: fff3. On success the chain moves on to readPsData.
        BleManager.getInstance().read(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff3-0000-1000-8000-00805f9b34fb",
                new BleReadCallback() {

                    @Override
                    public void onReadFailure(final BleException exception) {
                        notifyUploadFailed();
                    }

                    @Override
                    public void onReadSuccess(byte[] data) {
                        uploadParam.setHUMIDITY(HexUtil.formatHexString(data));
                        readPsData();
                    }
                });

    }

    /**
     * 读取PS数据
     */
    private void readPsData() {

        // Last read: fff4. On success the completed uploadParam goes to all upload listeners.
        BleManager.getInstance().read(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff4-0000-1000-8000-00805f9b34fb",
                new BleReadCallback() {

                    @Override
                    public void onReadFailure(final BleException exception) {
                        notifyUploadFailed();
                    }

                    @Override
                    public void onReadSuccess(byte[] data) {
                        uploadParam.setPS_DATA(HexUtil.formatHexString(data));
                        notifyDataUploaded(uploadParam);
                    }
                });
    }

    /**
     * 优先使用已保存的配置，没有则从设备读取
     */
    private void loadConfig() {
        // These locals shadow the fields. All three keys must be present to skip the device. If
        // any one is missing, for example 0E, all three are fetched again from the device.
        String configIndex0B = PreferenceUtil.getString("CONFIG_INDEX_0B", null);
        String configIndex0C = PreferenceUtil.getString("CONFIG_INDEX_0C", null);
        String configIndex0E = PreferenceUtil.getString("CONFIG_INDEX_0E", null);
        if (configIndex0B != null && configIndex0C != null && configIndex0E != null) {
            applyConfig(configIndex0B, configIndex0C, configIndex0E);
        } else {
            fetchConfig();
        }
    }

    /**
     * 从设备读取配置
     */
    private void fetchConfig() {
        // Starts the fetch chain: 0B, then 0C, then the 0d/0e writes, then reading 0E, then saving
        // and applying.
        fetchConfigIndex0B();
    }

    /**
     * 读取配置0B
     */
    private void fetchConfigIndex0B() {
        // Writes index byte 0b to fff5. The read of fff5 is issued only from the write's success
        // callback, so it always follows the index write.
        BleManager.getInstance().write(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff5-0000-1000-8000-00805f9b34fb",
                HexUtil.hexStringToBytes("0b"),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        BleManager.getInstance().read(device,
                                "0000fff0-0000-1000-8000-00805f9b34fb",
                                "0000fff5-0000-1000-8000-00805f9b34fb",
                                new BleReadCallback() {

                                    @Override
                                    public void onReadFailure(final BleException exception) {
                                        notifyUploadFailed();
                                    }

                                    @Override
                                    public void onReadSuccess(byte[] data) {
                                        // The value is stored in the field, not passed along,
                                        // because fetchConfigIndex0E later reads all three fields.
                                        configIndex0B = HexUtil.formatHexString(data);
                                        fetchConfigIndex0C();
                                    }
                                });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        notifyUploadFailed();
                    }

                });
    }

    /**
     * 读取配置0C
     */
    private void fetchConfigIndex0C() {
        // Same write-then-read pattern as 0B, using index byte 0c.
        BleManager.getInstance().write(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff5-0000-1000-8000-00805f9b34fb",
                HexUtil.hexStringToBytes("0c"),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        BleManager.getInstance().read(device,
                                "0000fff0-0000-1000-8000-00805f9b34fb",
                                "0000fff5-0000-1000-8000-00805f9b34fb",
                                new BleReadCallback() {

                                    @Override
                                    public void onReadFailure(final BleException exception) {
                                        notifyUploadFailed();
                                    }

                                    @Override
                                    public void onReadSuccess(byte[] data) {
                                        configIndex0C = HexUtil.formatHexString(data);
                                        fetchConfigPrepare();
                                    }
                                });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        notifyUploadFailed();
                    }

                });
    }

    /**
     * 连续写入两条指令后读取配置0E
     */
    private void fetchConfigPrepare() {
        // Writes 0d and then 0e to fff5, the second only after the first succeeds. No read follows
        // 0d. Reading 0E happens after both writes.
        BleManager.getInstance().write(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff5-0000-1000-8000-00805f9b34fb",
                HexUtil.hexStringToBytes("0d"),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        BleManager.getInstance().write(device,
                                "0000fff0-0000-1000-8000-00805f9b34fb",
                                "0000fff5-0000-1000-8000-00805f9b34fb",
                                HexUtil.hexStringToBytes("0e"),
                                new BleWriteCallback() {
                                    @Override
                                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                        fetchConfigIndex0E();
                                    }

                                    @Override
                                    public void onWriteFailure(final BleException exception) {
                                        notifyUploadFailed();
                                    }

                                });
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        notifyUploadFailed();
                    }

                });
    }

    private void fetchConfigIndex0E() {
        // Reads fff5 after the 0d/0e writes and completes the config.
        BleManager.getInstance().read(device,
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0000fff5-0000-1000-8000-00805f9b34fb",
                new BleReadCallback() {

                    @Override
                    public void onReadFailure(final BleException exception) {
                        notifyUploadFailed();
                    }

                    @Override
                    public void onReadSuccess(byte[] data) {
                        configIndex0E = HexUtil.formatHexString(data);
                        // The config is saved before it is applied, so later indications take the
                        // preferences path in loadConfig and skip the device round trips.
                        saveConfigToPrefs();
                        applyConfig(configIndex0B, configIndex0C, configIndex0E);
                    }
                });
    }

    private void saveConfigToPrefs() {
        // By this point the chain has already filled all three fields.
        PreferenceUtil.putString("CONFIG_INDEX_0B", configIndex0B);
        PreferenceUtil.putString("CONFIG_INDEX_0C", configIndex0C);
        PreferenceUtil.putString("CONFIG_INDEX_0E", configIndex0E);
    }

    private void applyConfig(String configIndex0B, String configIndex0C, String configIndex0E) {
        // Shared by the preferences path and the fetch path. It copies the config into the current
        // measurement and then begins the temperature, humidity and PS reads.
        uploadParam.setCONFIG_INDEX_0B(configIndex0B);
        uploadParam.setCONFIG_INDEX_0C(configIndex0C);
        uploadParam.setCONFIG_INDEX_0E(configIndex0E);
        readTemperature();
    }
}
