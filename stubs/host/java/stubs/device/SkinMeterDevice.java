/*
 * Stand-in for the Bluetooth skin meter (the device of plusskininstrument), at the Android Bluetooth API
 * level under Robolectric. It switches the phone's Bluetooth on, advertises the measurement service so the
 * adapter's LE scan finds it, accepts GATT connections and exposes its services: battery level
 * (0x180F/0x2A19), firmware revision (0x180A/0x2A26), measurement (0xFFF0: indicate 0xFFF1, temperature
 * 0xFFF2, humidity 0xFFF3, PS data 0xFFF4, config 0xFFF5 = write an index 0x0B..0x0E, then read its value)
 * and OTA (control: 0x00 enters OTA mode, 0x03 reboots; in OTA mode the data characteristic takes the
 * image). measure() stands for pressing the probe on the skin; after a full OTA the device reports the
 * revision given to setImageRevision.
 */
package stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

public class SkinMeterDevice {

    public static final UUID MEASURE_SERVICE = uuid16("fff0");
    static final UUID MEASURE_NOTIFY = uuid16("fff1");
    static final UUID TEMPERATURE = uuid16("fff2");
    static final UUID HUMIDITY = uuid16("fff3");
    static final UUID PS_DATA = uuid16("fff4");
    static final UUID CONFIG = uuid16("fff5");
    static final UUID BATTERY_SERVICE = uuid16("180f");
    static final UUID BATTERY_LEVEL = uuid16("2a19");
    static final UUID DEVICE_INFO_SERVICE = uuid16("180a");
    static final UUID FIRMWARE_REVISION = uuid16("2a26");
    static final UUID CLIENT_CONFIG = uuid16("2902");
    static final UUID OTA_SERVICE = UUID.fromString("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0");
    static final UUID OTA_CONTROL = UUID.fromString("f7bf3564-fb6d-4e53-88a4-5e37e0326063");
    static final UUID OTA_DATA = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153");

    private final BluetoothDevice device;
    private final Map<Integer, byte[]> configs = new HashMap<>();
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private String firmwareRevision;
    private String imageRevision;
    private int batteryLevel = 80;
    private boolean otaMode;
    private boolean indicating;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private final Map<UUID, BluetoothGattCharacteristic> characteristics = new HashMap<>();

    /**
     * Puts the meter in range: Bluetooth on, found by scans that filter on MEASURE_SERVICE.
     */
    public SkinMeterDevice(String mac, String name, String firmwareRevision) {
        this.firmwareRevision = firmwareRevision;
        configs.put(0x0b, hex("0132"));
        configs.put(0x0c, hex("00fa"));
        configs.put(0x0d, hex("0000"));
        configs.put(0x0e, hex("07d0"));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::accept);

        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] adv = Arrays.copyOf(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) 0xf0, (byte) 0xff, (byte) (n.length + 1), 0x09}, 9 + n.length);
        System.arraycopy(n, 0, adv, 9, n.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv), -50, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            boolean match = scan.scanFilters().isEmpty();
            for (ScanFilter filter : scan.scanFilters()) {
                match |= filter.matches(result);
            }
            if (match && scan.scanCallback() != null) {
                scan.scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    public void setBatteryLevel(int percent) {
        batteryLevel = percent;
    }

    /**
     * The revision the next OTA image carries; reported once the image is in and the meter rebooted.
     */
    public void setImageRevision(String revision) {
        imageRevision = revision;
    }

    public String getFirmwareRevision() {
        return firmwareRevision;
    }

    public byte[] getImage() {
        return image.toByteArray();
    }

    public String getConfigHex(int index) {
        return toHex(configs.get(index));
    }

    /**
     * The probe pressed on the skin: stores temperature, humidity and PS data for the app's reads and
     * indicates the result. False when no app is connected with indications on.
     */
    public boolean measure(String notifyHex, String temperatureHex, String humidityHex, String psDataHex) {
        if (gatt == null || !indicating || !((ShadowBluetoothGatt) Shadow.extract(gatt)).isConnected()) {
            return false;
        }
        characteristics.get(TEMPERATURE).setValue(hex(temperatureHex));
        characteristics.get(HUMIDITY).setValue(hex(humidityHex));
        characteristics.get(PS_DATA).setValue(hex(psDataHex));
        BluetoothGattCharacteristic notify = characteristics.get(MEASURE_NOTIFY);
        notify.setValue(hex(notifyHex));
        app.onCharacteristicChanged(gatt, notify);
        return true;
    }

    /**
     * A new GATT client: the app's callback is wrapped so the meter sees its writes, the services of the
     * current mode become discoverable and the link comes up on the main looper.
     */
    private void accept(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        gatt = newGatt;
        app = shadowGatt.getGattCallback();
        indicating = false;
        characteristics.clear();
        shadowGatt.setGattCallback(new Link(app));
        if (!otaMode) {
            BluetoothGattService measure = new BluetoothGattService(MEASURE_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic notify = add(measure, MEASURE_NOTIFY, PROPERTY_INDICATE, null);
            BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
            notify.addDescriptor(cccd);
            shadowGatt.allowCharacteristicNotification(notify);
            add(measure, TEMPERATURE, PROPERTY_READ, null);
            add(measure, HUMIDITY, PROPERTY_READ, null);
            add(measure, PS_DATA, PROPERTY_READ, null);
            add(measure, CONFIG, PROPERTY_READ | PROPERTY_WRITE, null);
            shadowGatt.addDiscoverableService(measure);
        }
        BluetoothGattService battery = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(battery, BATTERY_LEVEL, PROPERTY_READ, new byte[]{(byte) batteryLevel});
        shadowGatt.addDiscoverableService(battery);
        BluetoothGattService info = new BluetoothGattService(DEVICE_INFO_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(info, FIRMWARE_REVISION, PROPERTY_READ, firmwareRevision.getBytes(StandardCharsets.UTF_8));
        shadowGatt.addDiscoverableService(info);
        BluetoothGattService ota = new BluetoothGattService(OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        add(ota, OTA_CONTROL, PROPERTY_WRITE, null);
        if (otaMode) {
            add(ota, OTA_DATA, PROPERTY_WRITE | PROPERTY_WRITE_NO_RESPONSE, null);
        }
        shadowGatt.addDiscoverableService(ota);
        new Handler(Looper.getMainLooper()).post(() -> shadowGatt.notifyConnection(device.getAddress()));
    }

    private BluetoothGattCharacteristic add(BluetoothGattService service, UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        service.addCharacteristic(c);
        characteristics.put(uuid, c);
        return c;
    }

    /**
     * What the meter does with a write the app made to characteristic c.
     */
    private void received(BluetoothGattCharacteristic c) {
        byte[] value = c.getValue();
        if (CONFIG.equals(c.getUuid())) {
            c.setValue(configs.containsKey(value[0] & 0xff) ? configs.get(value[0] & 0xff) : new byte[0]);
        } else if (OTA_CONTROL.equals(c.getUuid()) && value[0] == 0x00) {
            otaMode = true;
            image.reset();
        } else if (OTA_CONTROL.equals(c.getUuid()) && value[0] == 0x03 && otaMode) {
            otaMode = false;
            if (image.size() > 0 && imageRevision != null) {
                firmwareRevision = imageRevision;
            }
        } else if (OTA_DATA.equals(c.getUuid())) {
            image.write(value, 0, value.length);
        }
    }

    /**
     * Sits between the GATT and the app's callback.
     */
    private class Link extends BluetoothGattCallback {
        /**
         * Only the callbacks overridden below are passed on. Others, such as onDescriptorRead or
         * onReadRemoteRssi, fall to BluetoothGattCallback's empty bodies and never reach the app's
         * callback, whereas a real BluetoothGatt delivers them to the callback given at connect.
         * Indications bypass this class: measure calls the app's callback directly.
         */
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            received(c);
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            if (MEASURE_NOTIFY.equals(d.getCharacteristic().getUuid())) {
                indicating = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }
            app.onDescriptorWrite(g, d, status);
        }
    }

    private static UUID uuid16(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
