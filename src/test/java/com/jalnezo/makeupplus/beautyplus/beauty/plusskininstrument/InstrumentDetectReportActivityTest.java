/*
 * Follows one meter reading from the simulated SkinMeterDevice through the app.
 * InstrumentManagerActivity starts InstrumentDetectingActivity with the reading under "data". That
 * screen uploads the reading to the local AppServer and starts InstrumentDetectReportActivity,
 * whose list shows the server's report. Each test starts from freshConnector and a newly started
 * server, which is stopped afterwards. The second test stops the server to force one failed upload
 * and then checks that a later reading is the one reported.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentManagerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentReportVO2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.device.SkinMeterDevice;
import stubs.server.AppServer;

/** J51: a measurement from the connected meter is uploaded and its report rows are shown. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentDetectReportActivityTest {

    /**
     * Reassigned when a test restarts the server, so tearDown always stops the current instance.
     */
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
    public void measurementIsUploadedAndReported() throws Exception {
        SkinMeterDevice meter = new SkinMeterDevice("AA:BB:CC:DD:EE:01", "SkinMeter", "v1.0.2");
        InstrumentManagerActivity manager = Robolectric.buildActivity(InstrumentManagerActivity.class,
                new Intent()).setup().get();
        // The probe on the skin: moisture 0x40, oil 0x60, elasticity 0xc0, 34 °C, 55 % air humidity.
        assertTrue(waitFor(() -> meter.measure("01", "22", "37", "4060c0")));
        // A one-element array lets the lambda passed to waitFor store the intent it finds.
        Intent[] detecting = new Intent[1];
        assertTrue(waitFor(() -> {
            // Each pass drains every recorded start and keeps one that carries a "data" extra,
            // skipping any other screens the manager starts.
            for (Intent i; (i = shadowOf(manager).getNextStartedActivity()) != null; ) {
                if (i.getSerializableExtra("data") != null) detecting[0] = i;
            }
            return detecting[0] != null;
        }));
        InstrumentDetectingActivity guide = Robolectric.buildActivity(InstrumentDetectingActivity.class, detecting[0]).setup().get();
        Intent[] report = new Intent[1];
        assertTrue(waitFor(() -> (report[0] = shadowOf(guide).getNextStartedActivity()) != null));
        assertEquals(InstrumentDetectReportActivity.class.getName(), report[0].getComponent().getClassName());
        RecyclerView rows = Robolectric.buildActivity(InstrumentDetectReportActivity.class, report[0]).setup().get()
                .findViewById(R.id.instrument_report_rv);
        // Rows are read as views, so the test first waits until at least one has been laid out.
        assertTrue(waitFor(() -> rows.getChildCount() > 0));
        assertEquals(5, rows.getAdapter().getItemCount());
        View moisture = rows.getChildAt(0);
        assertEquals("Moisture", text(moisture, R.id.tVName));
        // The score and tag come from the server's report rather than from the raw moisture byte.
        assertEquals("25", text(moisture, R.id.tVScore));
        assertEquals("Dry", text(moisture, R.id.tVTag));
    }

    /** J51: on the guide opened at the first connection, a measurement taken after a failed upload is the one reported. */
    @Test
    public void measurementAfterFailedUploadIsReported() throws Exception {
        SkinMeterDevice meter = new SkinMeterDevice("AA:BB:CC:DD:EE:01", "SkinMeter", "v1.0.2");
        InstrumentManagerActivity manager = Robolectric.buildActivity(InstrumentManagerActivity.class,
                new Intent()).setup().get();
        Intent[] first = new Intent[1];
        assertTrue(waitFor(() -> (first[0] = shadowOf(manager).getNextStartedActivity()) != null));
        assertEquals(InstrumentDetectingActivity.class.getName(), first[0].getComponent().getClassName());
        InstrumentDetectingActivity guide = Robolectric.buildActivity(InstrumentDetectingActivity.class, first[0]).setup().get();
        // With the server stopped, the upload of the next reading fails, and the upload-failure
        // toast appears.
        server.stop();
        assertTrue(waitFor(() -> meter.measure("01", "22", "37", "c0c0c0")));
        assertTrue(waitFor(() -> "上传出现了一丢丢问题，请重试".equals(ShadowToast.getTextOfLatestToast())));
        // The new server instance goes into the field so that tearDown stops it and not the
        // already stopped one.
        server = AppServer.start();
        // The earlier measures are retried under waitFor until they succeed, but this one must
        // succeed on its first call.
        assertTrue(meter.measure("01", "22", "37", "4060c0"));
        // The manager, which listens too, and the guide each upload it and open a report.
        List<Intent> reports = new ArrayList<>();
        assertTrue(waitFor(() -> {
            // Both the manager and the guide start a report, so the wait ends only once two
            // intents have been collected from the guide.
            for (Intent i; (i = shadowOf(guide).getNextStartedActivity()) != null; ) reports.add(i);
            return reports.size() == 2;
        }));
        // Every report must carry this second reading's moisture of 25, not a result for the
        // c0c0c0 reading whose upload failed.
        for (Intent report : reports) {
            InstrumentReportVO2.QuestionModel.ResultBean moisture =
                    ((InstrumentReportVO2) report.getSerializableExtra("reportId")).getData().get(0).getResult();
            assertEquals("Moisture", moisture.getTitle());
            assertEquals(25, moisture.getValue());
        }
    }

    /**
     * Throws ClassCastException when the view with this id is not a TextView, and
     * NullPointerException when the row lacks that id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
