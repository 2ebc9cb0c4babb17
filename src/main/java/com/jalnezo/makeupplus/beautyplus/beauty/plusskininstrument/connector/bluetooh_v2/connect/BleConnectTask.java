/*
 * Drives one device's GATT client and serves as the BluetoothGattCallback passed to connectGatt.
 * connect starts a timed connection, and only after service discovery completes it may read,
 * write, indicate and setMtu run. Each request is stored as an Operation under a key built from
 * its kind and characteristic UUID, and its timeout is posted on the main handler. The matching
 * GATT event removes the operation with end and reports to the caller's callback on the main
 * thread. begin, end and the timeout all lock on the task. release tears everything down without
 * reporting.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleGattCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleIndicateCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleMtuChangedCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleReadCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleWriteCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleConnectState;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.data.BleDevice;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.OtherException;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.TimeoutException;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.utils.BleLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One device's GATT connection: connect and discover services, then read, write, indicate and MTU.
 * GATT events may arrive on a binder thread; every callback to the caller runs on the main thread.
 * A pending operation is looked up when its event arrives and fails after OPERATE_TIME_OUT.
 */
public class BleConnectTask extends BluetoothGattCallback {

    /**
     * The client characteristic configuration descriptor. Writing it switches indications on or
     * off at the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Milliseconds a read, a write packet, a descriptor write or an MTU request may wait for its
     * event before failing with TimeoutException.
     */
    private static final long OPERATE_TIME_OUT = 5000L;
    /**
     * Bytes per packet in a split write.
     */
    private static final int SPLIT_SIZE = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BleDevice device;
    private final BleGattCallback gattCallback;
    /**
     * Pending operations by key, guarded by the task's lock. There is one key per kind and
     * characteristic, so a new request with the same key takes the place of the pending one and
     * cancels its timeout.
     */
    private final Map<String, Operation> operations = new HashMap<>();
    /**
     * A concurrent map, because onChanged reads it on the GATT callback thread while indicate and
     * stopIndicate change it.
     */
    private final Map<UUID, BleIndicateCallback> indicateCallbacks = new ConcurrentHashMap<>();
    private BluetoothGatt gatt;
    private BleConnectState state = BleConnectState.CONNECT_IDLE;
    /**
     * Set by disconnect and reported as isActiveDisConnected. It tells a requested disconnect
     * apart from a dropped link.
     */
    private boolean activeDisconnect;

    public BleConnectTask(BleDevice device, BleGattCallback gattCallback) {
        this.device = device;
        this.gattCallback = gattCallback;
    }

    public BluetoothGatt connect(Context context, BluetoothAdapter adapter, long timeOut) {
        // State becomes CONNECTING before connectGatt, so the posted connection events for this
        // gatt pass their state checks.
        state = BleConnectState.CONNECT_CONNECTING;
        gattCallback.onStartConnect();
        BluetoothDevice remote = adapter.getRemoteDevice(device.getMac());
        // From API 23 the transport is forced to LE; older versions only offer the three-argument
        // connectGatt. Both calls pass false for autoConnect.
        gatt = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? remote.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE)
                : remote.connectGatt(context, false, this);
        // The timeout fails the connection only if it is still CONNECTING when the timeout fires;
        // successful discovery removes it.
        handler.postDelayed(connectTimeout, timeOut);
        return gatt;
    }

    public boolean isConnected() {
        return state == BleConnectState.CONNECT_CONNECTED;
    }

    public void disconnect() {
        if (gatt != null) {
            // The flag is set before the request, so the later onDisConnected reports true.
            activeDisconnect = true;
            gatt.disconnect();
        }
    }

    /**
     * Drops the connection without reporting it.
     */
    public void release() {
        // This handler belongs to this task alone. Clearing it drops the connect timeout, every
        // operation timeout and any result callbacks posted but not yet run.
        handler.removeCallbacksAndMessages(null);
        synchronized (this) {
            operations.clear();
        }
        indicateCallbacks.clear();
        // Once gatt is null, posted connection events fail the g != gatt check. Read, write,
        // descriptor and MTU events find no operation, since the map was cleared.
        state = BleConnectState.CONNECT_IDLE;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public void read(String uuidService, String uuidRead, BleReadCallback callback) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidRead, BluetoothGattCharacteristic.PROPERTY_READ);
        if (c == null) {
            fail(callback, new OtherException("this characteristic not support read!"));
            return;
        }
        // Example: a read of characteristic U is stored as "read" + U, and onRead looks it up with
        // the same string.
        String key = "read" + c.getUuid();
        begin(new Operation(key, callback, null));
        // If readCharacteristic is refused, end removes the operation. fail runs only if end still
        // found it, so an event or timeout that claimed it first is not reported twice.
        if (!gatt.readCharacteristic(c) && end(key) != null) {
            fail(callback, new OtherException("gatt readCharacteristic fail"));
        }
    }

    /**
     * With split the data goes in packets of SPLIT_SIZE bytes, each written after the last is
     * acknowledged.
     */
    public void write(String uuidService, String uuidWrite, byte[] data, boolean split, BleWriteCallback callback) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidWrite,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        if (c == null) {
            fail(callback, new OtherException("this characteristic not support write!"));
            return;
        }
        // Example: 45 bytes with split use size 20 and give three packets of 20, 20 and 5 bytes.
        // Without split the whole array is one packet. An empty array still yields one empty
        // packet.
        int size = split ? SPLIT_SIZE : Math.max(1, data.length);
        byte[][] packets = new byte[Math.max(1, (data.length + size - 1) / size)][];
        for (int i = 0; i < packets.length; i++) {
            packets[i] = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
        }
        // All packets share one Operation, whose index moves forward in onCharacteristicWrite.
        writePacket(c, new Operation("write" + c.getUuid(), callback, packets));
    }

    private void writePacket(BluetoothGattCharacteristic c, Operation op) {
        // Every packet registers the operation again and restarts its timeout, so the five-second
        // limit applies to each packet.
        begin(op);
        c.setValue(op.packets[op.index]);
        if (!gatt.writeCharacteristic(c) && end(op.key) != null) {
            fail(op.callback, new OtherException("gatt writeCharacteristic fail"));
        }
    }

    public void indicate(String uuidService, String uuidIndicate, BleIndicateCallback callback) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidIndicate, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        // Notification is enabled locally first. A characteristic without the descriptor, or a
        // refused setCharacteristicNotification, fails at once.
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (d == null || !gatt.setCharacteristicNotification(c, true)) {
            fail(callback, new OtherException("this characteristic not support indicate!"));
            return;
        }
        // The callback is stored before the descriptor write, so values indicated as soon as the
        // device switches on can already be delivered.
        indicateCallbacks.put(c.getUuid(), callback);
        String key = "descriptor" + c.getUuid();
        begin(new Operation(key, callback, null));
        d.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        if (!gatt.writeDescriptor(d) && end(key) != null) {
            fail(callback, new OtherException("gatt writeDescriptor fail"));
        }
    }

    public void stopIndicate(String uuidService, String uuidIndicate) {
        BluetoothGattCharacteristic c = characteristic(uuidService, uuidIndicate, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (d == null) {
            return;
        }
        // The callback is removed first, so values still arriving are dropped. The descriptor
        // write that follows has no operation, so its event reports nothing unless an indicate for
        // this characteristic is pending.
        indicateCallbacks.remove(c.getUuid());
        gatt.setCharacteristicNotification(c, false);
        d.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(d);
    }

    public void setMtu(int mtu, BleMtuChangedCallback callback) {
        // Only one MTU request can be pending at a time, because its key carries no UUID.
        begin(new Operation("mtu", callback, null));
        if (!gatt.requestMtu(mtu) && end("mtu") != null) {
            fail(callback, new OtherException("gatt requestMtu fail"));
        }
    }

    private BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic, int property) {
        BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
        BluetoothGattCharacteristic c = service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        // Returns null when the service or characteristic is missing, or when the characteristic
        // has none of the property bits. For write, either write bit is enough.
        return c != null && (c.getProperties() & property) != 0 ? c : null;
    }

    /**
     * Fires after the connect timeout. If discovery finished first, the state is no longer
     * CONNECTING and nothing happens.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (state == BleConnectState.CONNECT_CONNECTING) {
                connectFailed(new TimeoutException());
            }
        }
    };

    /**
     * Used for the timeout, a refused discovery, a failed discovery and a drop while connecting.
     * It moves the state out of CONNECTING, so the other paths that check that state do not report
     * the failure again.
     */
    private void connectFailed(BleException exception) {
        handler.removeCallbacks(connectTimeout);
        state = BleConnectState.CONNECT_FAILURE;
        gatt.disconnect();
        gatt.close();
        gattCallback.onConnectFail(exception);
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
        // The work runs on the main thread. The g != gatt check ignores events from a gatt this
        // task no longer holds, such as after release.
        handler.post(() -> {
            if (g != gatt) {
                return;
            }
            // Being connected is not success yet: the task stays CONNECTING until
            // onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED && state == BleConnectState.CONNECT_CONNECTING) {
                if (!gatt.discoverServices()) {
                    connectFailed(new OtherException("gatt discoverServices fail"));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop while connecting counts as a failure, and a drop after connecting as a
                // disconnect. In any other state, such as FAILURE, nothing is reported.
                if (state == BleConnectState.CONNECT_CONNECTING) {
                    connectFailed(new OtherException("gatt connect fail, status " + status));
                } else if (state == BleConnectState.CONNECT_CONNECTED) {
                    state = BleConnectState.CONNECT_DISCONNECT;
                    // Inside a lambda, this is the task itself, so this block takes the same lock
                    // as begin and end. Pending operations lose their timeouts and are removed
                    // without a callback.
                    synchronized (this) {
                        for (Operation op : operations.values()) {
                            handler.removeCallbacks(op);
                        }
                        operations.clear();
                    }
                    gatt.close();
                    BleLog.info("disconnected " + device.getMac());
                    gattCallback.onDisConnected(activeDisconnect, device, gatt, status);
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt g, final int status) {
        handler.post(() -> {
            // Ignores discovery results for a different gatt, or any that arrive once the
            // connection has timed out or failed.
            if (g != gatt || state != BleConnectState.CONNECT_CONNECTING) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                connectFailed(new OtherException("gatt discoverServices fail, status " + status));
                return;
            }
            // The timeout is dropped as CONNECTED is set. From here on, connectedTask in
            // BleManager hands this task to read, write and the rest.
            handler.removeCallbacks(connectTimeout);
            state = BleConnectState.CONNECT_CONNECTED;
            BleLog.info("connected " + device.getMac());
            gattCallback.onConnectSuccess(device, gatt, status);
        });
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        // Newer Android versions pass the value as a parameter through the overload below. This
        // older callback takes it from the characteristic instead, and both lead to onRead.
        onRead(c, c.getValue(), status);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
        onRead(c, value, status);
    }

    private void onRead(BluetoothGattCharacteristic c, final byte[] value, int status) {
        // Runs on the GATT callback thread. end, under the lock, decides whether this event or the
        // timeout reports the read.
        Operation op = end("read" + c.getUuid());
        if (op == null) {
            return;
        }
        final BleReadCallback callback = (BleReadCallback) op.callback;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(callback, new OtherException("gatt read fail, status " + status));
        } else {
            handler.post(() -> callback.onReadSuccess(value));
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        final Operation op = end("write" + c.getUuid());
        if (op == null) {
            return;
        }
        final BleWriteCallback callback = (BleWriteCallback) op.callback;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(callback, new OtherException("gatt write fail, status " + status));
            return;
        }
        // index counts acknowledged packets. Example with 3 packets: the acknowledgements give
        // onWriteSuccess(1,3), (2,3) and (3,3), and writePacket runs only after the first two.
        final int current = ++op.index;
        handler.post(() -> callback.onWriteSuccess(current, op.packets.length, op.packets[current - 1]));
        // end removed the operation above, so writePacket's begin registers it again before the
        // next packet goes out from this thread.
        if (current < op.packets.length) {
            writePacket(c, op);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        // The key is taken from the descriptor's characteristic, matching the key that indicate
        // built.
        Operation op = end("descriptor" + d.getCharacteristic().getUuid());
        if (op == null) {
            return;
        }
        final BleIndicateCallback callback = (BleIndicateCallback) op.callback;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(callback, new OtherException("gatt writeDescriptor fail, status " + status));
        } else {
            handler.post(callback::onIndicateSuccess);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
        onChanged(c, c.getValue());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
        onChanged(c, value);
    }

    private void onChanged(BluetoothGattCharacteristic c, final byte[] value) {
        // Values for a characteristic with no stored callback, such as after stopIndicate, are
        // dropped.
        final BleIndicateCallback callback = indicateCallbacks.get(c.getUuid());
        if (callback != null) {
            handler.post(() -> callback.onCharacteristicChanged(value));
        }
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, final int mtu, int status) {
        // There is no check of g here: any MTU event ends the single pending MTU operation.
        Operation op = end("mtu");
        if (op == null) {
            return;
        }
        final BleMtuChangedCallback callback = (BleMtuChangedCallback) op.callback;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            fail(callback, new OtherException("gatt requestMtu fail, status " + status));
        } else {
            handler.post(() -> callback.onMtuChanged(mtu));
        }
    }

    private synchronized void begin(Operation op) {
        // A replaced operation loses its timeout, so only the newest operation for a key stays
        // pending.
        Operation old = operations.put(op.key, op);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        // The Operation itself is the timeout Runnable, so end can remove it by identity.
        handler.postDelayed(op, OPERATE_TIME_OUT);
    }

    private synchronized Operation end(String key) {
        // Returns null when the timeout or an earlier event already took the operation, so each
        // operation is reported at most once.
        Operation op = operations.remove(key);
        if (op != null) {
            handler.removeCallbacks(op);
        }
        return op;
    }

    /**
     * Logs the failure, then posts it to the main thread, picking the failure method by the
     * callback's type. A callback of any other type is only logged.
     */
    private void fail(final Object callback, final BleException exception) {
        BleLog.warn(device.getMac() + " " + exception);
        handler.post(() -> {
            if (callback instanceof BleReadCallback) {
                ((BleReadCallback) callback).onReadFailure(exception);
            } else if (callback instanceof BleWriteCallback) {
                ((BleWriteCallback) callback).onWriteFailure(exception);
            } else if (callback instanceof BleIndicateCallback) {
                ((BleIndicateCallback) callback).onIndicateFailure(exception);
            } else if (callback instanceof BleMtuChangedCallback) {
                ((BleMtuChangedCallback) callback).onSetMTUFailure(exception);
            }
        });
    }

    /**
     * A pending read, write, descriptor write or MTU request; as a Runnable it is its timeout.
     */
    private class Operation implements Runnable {
        final String key;
        final Object callback;
        final byte[][] packets;
        /**
         * Index of the next packet to write. It advances only in onCharacteristicWrite.
         */
        int index;

        Operation(String key, Object callback, byte[][] packets) {
            this.key = key;
            this.callback = callback;
            this.packets = packets;
        }

        @Override
        public void run() {
            synchronized (BleConnectTask.this) {
                // If end or a newer request with the same key got there first, this timeout does
                // nothing.
                if (operations.get(key) != this) {
                    return;
                }
                operations.remove(key);
            }
            // fail posts the report to the main thread, outside the lock.
            fail(callback, new TimeoutException());
        }
    }
}
