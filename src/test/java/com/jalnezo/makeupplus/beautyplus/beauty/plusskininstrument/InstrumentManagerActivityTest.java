/*
 * Tests the skin meter manager under Robolectric, with SkinMeterDevice as the meter and an
 * AppServer for each test. Before each test, setUp resets the InstrumentConnector singleton and
 * grants BLUETOOTH_ADMIN. waitFor pumps the main looper with real sleeps, and settle lets the
 * double-tap guard pass. The first test goes from the settings hub to the manager and turns
 * Bluetooth on. It then picks the meter in the connect flow and expects a connected status and a
 * low-battery toast. The second test checks that a brand-specific dialog appears again after the
 * app's versionName changes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;
import com.obtelio.usercenter.setting.activity.UCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.device.SkinMeterDevice;
import stubs.server.AppServer;

/** J50: from the settings hub the manager turns Bluetooth on, the picker connects the meter, its battery is read. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentManagerActivityTest {

    /** Runs posted work, BLE and HTTP threads for up to 25 s of looper time (10 s real) until done holds once. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // 500 passes of 50 ms of looper time and 20 ms of real time give 25 s and about 10 s. done
        // is checked before each step, so a condition that already holds returns at once without
        // idling. A false result means done never held within the budget.
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets more than the 500 ms pass in which every button here ignores a second tap. */
    public static void settle() {
        // 600 ms is more than the 500 ms guard, so the next performClick is not treated as a
        // repeat tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        // The connector is cleared before the server starts, so each test begins with no
        // remembered meter.
        freshConnector();
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A new process builds the connector from this test's empty prefs; Robolectric keeps the last test's one. */
    public static void freshConnector() throws Exception {
        InstrumentConnector connector = InstrumentConnector.getInstance();
        connector.reset();
        // Besides reset(), the private device field is set to null through reflection, so no
        // device from an earlier test is left in the singleton.
        Field device = InstrumentConnector.class.getDeclaredField("device");
        device.setAccessible(true);
        device.set(connector, null);
        // BluetoothAdapter.enable needs BLUETOOTH_ADMIN, and the status row's tap is expected to
        // turn the adapter on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_ADMIN);
    }

    @Test
    public void turnsBluetoothOnConnectsPickedMeterAndReadsBattery() throws Exception {
        UCenterActivity hub = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        // A settle() call comes after each screen opens and before each tap, so no tap lands
        // within 500 ms of the one before it.
        settle();
        hub.findViewById(R.id.rlayout_skin_instrument_setting).performClick();
        InstrumentManagerActivity manager = Robolectric.buildActivity(InstrumentManagerActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        TextView status = manager.findViewById(R.id.instrument_status_tv);
        // Bluetooth starts off, so the status shows the off-state prompt. Tapping its row must
        // enable the default adapter.
        assertEquals("你的手机未开启蓝牙，去开启", status.getText().toString());
        settle();
        manager.findViewById(R.id.instrument_status_ll).performClick();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        settle();
        manager.findViewById(R.id.instrument_change_tv).performClick();
        InstrumentConnectFlowActivity picker = Robolectric.buildActivity(InstrumentConnectFlowActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        RecyclerView list = picker.findViewById(R.id.instrument_scan_rv);
        // Three seconds of looper time pass before the meter exists, so it has to be found by a
        // scan that is already running. This waitFor ends as soon as uptime reaches the mark.
        long scanning = SystemClock.uptimeMillis() + 3000;
        waitFor(() -> SystemClock.uptimeMillis() >= scanning);
        // The meter is switched on while the picker scans.
        new SkinMeterDevice("AA:BB:CC:DD:EE:01", "SkinMeter", "v1.0.2").setBatteryLevel(10);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("SkinMeter", ((TextView) list.getChildAt(0).findViewById(R.id.instrument_device_name_tv)).getText().toString());
        list.getChildAt(0).performClick();
        // Picking the meter must finish the picker. The manager's status and then the latest toast
        // are each polled for up to the full waitFor budget.
        assertTrue(waitFor(picker::isFinishing));
        assertTrue(waitFor(() -> "已连接".contentEquals(status.getText())));
        assertTrue(waitFor(() -> "您的检测仪电量不足，请及时充电~".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void oppoLocationTipShowsAgainAfterAnUpdate() throws Exception {
        // The brand is set before the first manager opens, so its tip dialog shows.
        // ShadowDialog.reset() then clears it, so the second check can only pass on a new dialog.
        ShadowBuild.setBrand("OPPO");
        Robolectric.buildActivity(InstrumentManagerActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
        ShadowDialog.reset();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The versionName in the package info is changed between the two opens. The second open is
        // therefore made after an update, and it must show the tip again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "1.1.0";
        Robolectric.buildActivity(InstrumentManagerActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
