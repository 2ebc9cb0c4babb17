/*
 * Runs the full update path. The meter reports v1.0.0 with image revision v1.0.2, and a first
 * manager screen connects and downloads firmware.bin in the background. A second manager screen
 * then shows OtaDialog. Confirming it writes the image to the meter, whose firmware revision and
 * stored bytes must match the server's file, and the dialog title changes to the success text.
 * read loads the expected bytes from the test classpath.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentManagerActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentManagerActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentManagerActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import stubs.device.SkinMeterDevice;
import stubs.server.AppServer;

/** J52: a newer firmware on the server is downloaded, offered by the OTA dialog and written to the meter. */
@RunWith(RobolectricTestRunner.class)
public class OtaUpdaterTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        InstrumentManagerActivityTest.freshConnector();
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newerFirmwareIsOfferedAndWrittenToTheMeter() throws Exception {
        SkinMeterDevice meter = new SkinMeterDevice("AA:BB:CC:DD:EE:01", "SkinMeter", "v1.0.0");
        meter.setImageRevision("v1.0.2");
        // The first connection fetches the firmware in the background; the next one offers it.
        ActivityController<InstrumentManagerActivity> first = Robolectric.buildActivity(InstrumentManagerActivity.class, new Intent()).setup();
        OtaVO offered = new OtaVO();
        offered.setFileName("firmware.bin");
        // An OtaVO holding only the file name is enough to ask OtaManager for the local path the
        // download writes to.
        File image = new File(OtaManager.getInstance().getLocalPath(offered));
        assertTrue(waitFor(image::isFile));
        // The first screen is finished and taken through pause, stop and destroy, so only the
        // second screen is live when the offer appears.
        first.get().finish();
        first.pause().stop().destroy();
        // The dialog shown before the second screen is kept, so the wait below accepts only an
        // OtaDialog shown after it.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(InstrumentManagerActivity.class, new Intent()).setup();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof OtaDialog));
        Dialog ota = ShadowDialog.getLatestDialog();
        // settle lets the repeated-tap window pass so the confirm tap is not ignored.
        InstrumentManagerActivityTest.settle();
        ota.findViewById(R.id.tvConfirm).performClick();
        assertTrue(waitFor(() -> "v1.0.2".equals(meter.getFirmwareRevision())));
        // The bytes written to the meter must equal the server's firmware resource exactly.
        assertArrayEquals(read("/server/firmware.bin"), meter.getImage());
        assertTrue(waitFor(() -> "升级成功".contentEquals(((TextView) ota.findViewById(R.id.tvTitle)).getText())));
    }

    private static byte[] read(String resource) throws Exception {
        try (InputStream in = OtaUpdaterTest.class.getResourceAsStream(resource)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies one byte at a time until read returns -1. A missing resource leaves in null,
            // so this call throws NullPointerException.
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toByteArray();
        }
    }
}
