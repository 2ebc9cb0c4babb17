/*
 * Checks that showing OtaDialog does not by itself start an update. With the dialog open but
 * unconfirmed, the meter is reconnected twice and OtaManager must stay out of OTA mode. Tapping
 * tvNext then closes the dialog, and a further checkOtaUpdate must add no offer within two
 * seconds. The server starts at field initialization, once per test instance, and is stopped after
 * each test.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentManagerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentManagerActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.connector.InstrumentConnector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.device.SkinMeterDevice;
import stubs.server.AppServer;

/** An unconfirmed firmware offer leaves the meter alone when it reconnects; "Next time" holds it back for today. */
@RunWith(RobolectricTestRunner.class)
public class OtaDialogTest {

    private final AppServer server = AppServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unconfirmedOfferLeavesMeterAloneAndNextTimeHoldsItBack() throws Exception {
        InstrumentManagerActivityTest.freshConnector();
        new SkinMeterDevice("AA:BB:CC:DD:EE:01", "SkinMeter", "v1.0.0");
        InstrumentConnector connector = InstrumentConnector.getInstance();
        connector.connectLast();
        // connectLast must reach the meter built just above, or this wait fails the test.
        assertTrue(waitFor(() -> connector.isDeviceConnected(connector.getDevice())));
        OtaManager ota = OtaManager.getInstance();
        OtaVO firmware = new OtaVO();
        firmware.setFileName("firmware.bin");
        File image = new File(ota.getLocalPath(firmware));
        // Whether the image is already on disk decides how many checks are needed, since an
        // earlier test in the same run may have downloaded it.
        boolean fetched = image.isFile();
        // A CopyOnWriteArrayList is used so the offer callback can add from another thread while
        // the test thread reads the list.
        List<OtaVO> offers = new CopyOnWriteArrayList<>();
        ota.checkOtaUpdate(offers::add, connector.getDevice());
        if (!fetched) {
            // A check without the firmware here only fetches it; the next one offers it.
            assertTrue(waitFor(image::isFile));
            ota.checkOtaUpdate(offers::add, connector.getDevice());
        }
        assertTrue(waitFor(() -> !offers.isEmpty()));

        OtaDialog dialog = new OtaDialog(Robolectric.buildActivity(Activity.class).setup().get(), offers.get(0));
        dialog.show();
        InstrumentManagerActivityTest.settle();
        for (int i = 0; i < 2; i++) {
            // The current GATT is kept so that the wait passes only once a new connection object
            // has replaced it and is connected.
            BluetoothGatt link = connector.getGatt();
            connector.connectLast();
            assertTrue(waitFor(() -> connector.getGatt() != link && connector.isDeviceConnected(connector.getDevice())));
        }
        assertFalse(ota.isInOtaMode());
        dialog.findViewById(R.id.tvNext).performClick();
        assertTrue(waitFor(() -> !dialog.isShowing()));
        int offered = offers.size();
        ota.checkOtaUpdate(offers::add, connector.getDevice());
        // Allows up to two seconds of wall-clock time for a late offer. The wait's result is
        // discarded, and only the unchanged count is asserted.
        long checked = System.currentTimeMillis() + 2000;
        waitFor(() -> offers.size() > offered || System.currentTimeMillis() > checked);
        assertEquals(offered, offers.size());
    }
}
