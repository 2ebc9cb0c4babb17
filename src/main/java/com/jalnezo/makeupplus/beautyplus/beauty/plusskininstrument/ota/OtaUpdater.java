/*
 * Drives a firmware update of the instrument over BLE. startWithFile checks the file and writes
 * control byte 0x00. If the meter is not yet in OTA mode, the success callback drops the link and
 * reconnects after a delay, and the connection listener writes 0x00 again until OTA mode is
 * reported. It then requests an MTU, reads the whole file and sends it in packets sized to a
 * multiple of 4; each packet after the first is written from the previous write's success
 * callback. After the last packet it writes 0x03 to reboot the meter, and stages are reported to
 * the OtaListener through the state field.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.DateUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util.ThreadUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.BleManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleMtuChangedCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.callback.BleWriteCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.bluetooh_v2.exception.BleException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;

/**
 * OTA升级流程
 */
public class OtaUpdater
{

    private static final String TAG = "OtaFlowDialog";
    /**
     * MTU asked for in requestMtu; it is replaced by the value the stack reports back, which then
     * sets packetSize.
     */
    private int mtu = 247;
    /**
     * Whole contents of otaFile, loaded after the MTU is set; it is null if reading failed, which
     * ends the update with an error.
     */
    private byte[] firmware;
    /**
     * Bytes per data packet: the largest multiple of 4 not above mtu - 3, set in loadFirmware.
     */
    private int packetSize;
    /**
     * Index in firmware of the next packet's first byte; it is advanced by packetSize after each
     * successful data write.
     */
    private int offset = 0;
    /**
     * Time the first packet was sent; the speed in writeNextPacket is measured from it.
     */
    private long lastTime = 0;
    private int progress;
    private String speedText;
    private OtaListener listener;

    /**
     * True when OtaManager reported OTA mode at the last check, not merely that a BLE link exists;
     * a disconnect while it is true aborts the update.
     */
    private boolean connected;
    /**
     * One of the STATE_ codes below, read by notifyListener; several assignments use the bare
     * numbers (1 is STATE_ERROR, 3 STATE_REBOOT, 6 STATE_MTU_SET, 7 STATE_PROGRESS, 8
     * STATE_NOT_CONNECT).
     */
    private int state;
    /**
     * Set by startOta and cleared only by a disconnect while in OTA mode; while it is false the
     * connection and control-write callbacks take no further step.
     */
    private boolean started;
    /**
     * Text handed to onError when state is STATE_ERROR; it is assigned on the file-error and
     * MTU-failure paths.
     */
    private String errorMessage;
    private File otaFile;

    public OtaUpdater()
    {
        // Registered in the constructor and removed only by release() or finishOta(). Until then,
        // every reconnect of the instrument after startWithFile drives this instance.
        InstrumentConnector.getInstance().addStateListener(connectionListener);
    }

    /**
     * Writes a one-byte command to the control characteristic; writeControlCallback branches on
     * the single byte it is given back, 0x00 for the mode check and 0x03 for the reboot.
     */
    private void writeControl(byte value) {
        byte[] bytes = new byte[] {value};
        BleManager.getInstance().write(InstrumentConnector.getInstance().getDevice(),
                "1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0", "f7bf3564-fb6d-4e53-88a4-5e37e0326063", bytes, writeControlCallback);
    }

    private InstrumentConnector.ConnectionStateListener connectionListener = new InstrumentConnector.ConnectionStateListener() {
        @Override
        public void onConnected() {
            // Once started, every (re)connection rechecks OTA mode and writes 0x00 again. The
            // write callback then decides whether to reboot once more or to request the MTU. An
            // updater whose dialog was never confirmed leaves the meter alone.
            if (!started) return;
            connected = OtaManager.getInstance().isInOtaMode();
            writeControl((byte) 0);
        }

        @Override
        public void onDisconnected() {
            // Only a drop while in OTA mode counts as a failure; the disconnects made by
            // rebootAfterDelay before OTA mode is reached leave connected false and are ignored.
            if (connected) {
                started = false;
                connected = false;
                state = 1;
                dispatchState();
            }
        }

        @Override
        public void onConnecting() {

        }
    };

    private BleWriteCallback writeControlCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] bytes) {
            // Only single-byte writes are control commands; anything else is ignored here.
            if (bytes.length == 1) {
                if (bytes[0] == 0x00) {
                    Debug.a(TAG, "写 0x00成功  is otaMode" + connected);
                    // Not yet in OTA mode: drop the link and reconnect after BLE_TRY_SPAN_2, after
                    // which onConnected checks the mode and writes 0x00 again.
                    if (!connected && started) {
                        rebootAfterDelay(BLE_TRY_SPAN_2);
                    }
                    else if (connected && started) {
                        // In OTA mode: negotiating the MTU is what starts the transfer.
                        requestMtu();
                    }
                }
                else if (bytes[0] == 0x03) {
                    Debug.a(TAG, "重启成功");
                    // 0x03 is sent by sendReboot after finishOta; the reconnect after
                    // BLE_TRY_SPAN_3 runs only while started is still true.
                    if (!started) return;
                    rebootAfterDelay(BLE_TRY_SPAN_3);
                }
            }
        }

        @Override
        public void onWriteFailure(BleException e) {
            // A failed control write, including the 0x03 reboot, is reported as STATE_ERROR.
            Debug.a(TAG, e.getDescription());
            state = 1;
            dispatchState();
        }
    };


    /**
     * Drops every BLE link, refreshes the GATT through InstrumentConnector and reconnects the same
     * device after span; the new connection reaches onConnected only while connectionListener is
     * still registered.
     */
    private void rebootAfterDelay(final long span) {
        BleManager.getInstance().disconnectAllDevice();
        InstrumentConnector.getInstance().refreshGatt();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                InstrumentConnector.getInstance().connectDevice(InstrumentConnector.getInstance().getDevice());
            }
        }, span);
    }

    private void notifyError(String errorMessage) {
        if (listener != null) {
            listener.onError(errorMessage);
        }
    }

    /**
     * On success the granted MTU is stored, STATE_MTU_SET is dispatched, the file is read and the
     * first packet is sent; on failure the update stops with STATE_ERROR.
     */
    private void requestMtu() {
        BleManager.getInstance().setMtu(InstrumentConnector.getInstance().getDevice(), mtu, new BleMtuChangedCallback() {
            @Override
            public void onMtuChanged(int mtu) {
                state = 6;
                OtaUpdater.this.mtu = mtu;
                dispatchState();
                // Must follow the mtu assignment, because packetSize is derived from it.
                loadFirmware();
                if (firmware == null) {
                    errorMessage = "ota file error";
                    state = STATE_ERROR;
                    dispatchState();
                    return;
                }
                writeNextPacket();
            }

            @Override
            public void onSetMTUFailure(BleException exception) {
                errorMessage = "Set MTU Failed " + exception.getDescription();
                state = 1;
                dispatchState();
            }
        });
    }

    private void loadFirmware() {
        byte[] ota = null;
        offset = 0;
        int i = 0;
        // For mtu 247 the first try, 244, is kept; for mtu 185 the loop tries 182, 181 and 180,
        // and keeps 180.
        do {
            // 每个ota升级包必须是4的倍数
            packetSize = mtu - 3 - i;
            i++;
        } while (packetSize % 4 != 0);

        try {
            FileInputStream fileInputStream = new FileInputStream(otaFile);
            // available() is taken as the whole file length and a single read() fills the buffer;
            // any exception leaves firmware null.
            int fileSize = fileInputStream.available();

            byte[] buffer = new byte[fileSize];

            fileInputStream.read(buffer);
            fileInputStream.close();
            ota = buffer;

        } catch (Exception e) {
            Debug.b(e);
        }

        firmware = ota;
    }

    /**
     * The mode check here decides the first branch of writeControlCallback; STATE_NOT_CONNECT
     * tells the listener a mode switch and reconnect come first, but the 0x00 write is sent either
     * way.
     */
    private void startOta() {
        connected = OtaManager.getInstance().isInOtaMode();
        if (!connected) {
            state = 8;
            dispatchState();
        }
        started = true;
        writeControl((byte) 0);
    }

    public void setListener(OtaListener listener) {
        this.listener = listener;
    }

    private BleWriteCallback writeDataCallback = new BleWriteCallback() {
        @Override
        public void onWriteSuccess(int current, int total, byte[] bytes) {
            // Once offset passes the last index the whole file, padding included, has gone out and
            // finishOta runs; e.g. with length 1000 and packetSize 244, the packet at 976 moves
            // offset to 1220.
            offset = offset + packetSize;
            if (offset <= firmware.length - 1) {
                writeNextPacket();
            }
            else {
                finishOta();
            }
        }

        @Override
        public void onWriteFailure(BleException exception) {
            state = 1;
            dispatchState();
            Debug.a(TAG, "onWriteFailure" + exception.getDescription());
        }
    };

    /**
     * Reports STATE_REBOOT at once, then writes 0x03 after 2000; its success callback starts a
     * reconnect.
     */
    private void sendReboot() {
        state = 3;
        dispatchState();
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                writeControl((byte) 0x03);
            }
        }, 2000L);
    }

    /**
     * Builds the packet at offset and writes it; the next call comes from writeDataCallback, so
     * packets go out one at a time.
     */
    private synchronized void writeNextPacket() {
        byte[] packet;

        // With length 1000 and packetSize 244, offsets 0, 244, 488 and 732 give full packets; at
        // 976, 976+244 > 999, so the last 24 bytes go through buildLastPacket.
        if (offset + packetSize > firmware.length - 1) {
            packet = buildLastPacket();
        }
        else {
            // 分包写入数据
            packet = new byte[packetSize];

            int p = 0;

            for (int i = offset; i < offset + packetSize; i++) {
                byte byt = firmware[i];
                packet[p] = byt;
                p++;
            }
            // Percent of the file sent once this packet is through: at offset 0 that is
            // 244*100/999, truncated to 24.
            progress = (int)((offset + packetSize) * 100f / (firmware.length - 1));
        }
        Debug.a(TAG, "writeOtaData + pack "
                + offset);
        BleManager.getInstance().write(InstrumentConnector.getInstance().getDevice(),
                "1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0", "984227f3-34fc-4045-a5d0-2c581f81a153", packet, false, writeDataCallback);

        // offset is the number of bytes sent since lastTime; bytes*8 over the elapsed span is
        // labelled kbit/s, e.g. 24400 bytes over a span of 2000 gives 97.60kbit/s.
        long span = DateUtil.currentTimeMillis() - lastTime;
        float speed = offset * 8f / span;
        // The first packet only starts the clock, so no progress is reported for it.
        if (offset == 0) {
            lastTime = DateUtil.currentTimeMillis();
        }
        else {
            speedText = String.format(Locale.CHINA,
                    "%.2fkbit/s", speed);
            state = 7;
            dispatchState();
        }
    }

    /**
     * length2 is the remaining count plus 0, 1, 2, … in turn until it is a multiple of 4; for example, 21 remaining
     * bytes become 24. Positions past the end of the firmware are filled with 0xff.
     */
    private byte[] buildLastPacket() {
        int length2 = firmware.length - offset;

        int i = 0;

        do {
            length2 = firmware.length - offset + i;
            i++;
        } while (length2 % 4 != 0);

        byte[] packet;
        packet = new byte[length2];
        int p = 0;
        for (int i1 = offset; i1 < offset + length2; i1++) {
            if (firmware.length - 1 < i1) {
                byte init = (byte)0xff;
                packet[p] = init;
            }
            else {
                byte valueFirm = firmware[i1];
                packet[p] = valueFirm;
            }
            p++;
        }
        // Padding counts too: with 21 bytes left at offset 980 of 1001 this is (980+24)*100/1000,
        // truncated to 100.
        progress = (int)((offset + length2) * 100f / (firmware.length - 1));
        return packet;
    }

    /**
     * Called from BLE callbacks on any thread; off the UI thread stateNotifier is posted, and it
     * reads state when it runs, so any assignment made before then is what the listener sees.
     */
    private void dispatchState() {
        if (!ThreadUtils.isMainThread()) {
            ThreadUtils.runOnUiThread(stateNotifier);
        } else {
            notifyListener();
        }
    }

    private Runnable stateNotifier = new Runnable() {
        @Override
        public void run() {
            notifyListener();
        }
    };

    private void notifyListener() {
        // Without a listener, states are dropped, not queued.
        if (listener == null) return;
        switch (state) {
            case STATE_ERROR:
                notifyError(errorMessage);
                break;
            case STATE_START:
                listener.onStart();
                break;
            case STATE_DONE:
                // 下载结束
                listener.onTransferDone();
                break;
            case STATE_PROGRESS:
                listener.onProgress(progress, speedText);
                break;
            case STATE_PAUSE:
                listener.onPause();
                break;
            case STATE_REBOOT:
                listener.onRebooting();
                break;
            case STATE_NOT_CONNECT:
                listener.onNotConnected();
                break;
            case STATE_MTU_SET:
                listener.onMtuSet();
                break;
        }
    }

    /**
     * Needed when an updater is discarded before finishOta, which otherwise does the unregistering
     * itself.
     */
    public void release() {
        InstrumentConnector.getInstance().removeStateListener(connectionListener);
    }

    public void startWithFile(String filePath) {
        // The file is only checked for existence here; it is read after the MTU is set, so its
        // content at that later moment is what gets sent.
        if (!TextUtils.isEmpty(filePath) && (otaFile = new File(filePath)).exists()) {
            startOta();
        } else {
            errorMessage = "ota file error";
            state = STATE_ERROR;
            dispatchState();
        }
    }

    /**
     * Unregistering first keeps the reboot's disconnect and reconnect away from
     * connectionListener; STATE_REBOOT is dispatched inside sendReboot before STATE_DONE, while
     * the 0x03 write comes 2000 later.
     */
    public void finishOta() {
        InstrumentConnector.getInstance().removeStateListener(connectionListener);
        sendReboot();
        state = STATE_DONE;
        dispatchState();
    }

    /**
     * Delays passed to rebootAfterDelay: after a 0x00 write outside OTA mode, and after the 0x03
     * reboot.
     */
    private final static int BLE_TRY_SPAN_2 = 4000;
    private final static int BLE_TRY_SPAN_3 = 6000;

    /**
     * Codes stored in state and mapped to OtaListener calls by notifyListener.
     */
    private static final int STATE_ERROR = 1;
    private static final int STATE_DONE = 2;
    private static final int STATE_REBOOT = 3;
    private static final int STATE_START = 4;
    private static final int STATE_PAUSE = 5;
    private static final int STATE_MTU_SET = 6;
    private static final int STATE_PROGRESS = 7;
    private static final int STATE_NOT_CONNECT = 8;
}
