/*
 * Points the app at a server address that no longer answers by setting AppServer.PROPERTY, then
 * opens InstrumentDetectingActivity with a reading. The test checks that an
 * InstrumentDetectingDialog is shown, the upload-failure toast appears, the dialog is dismissed
 * and no report screen is started. tearDown clears the property so later tests reach a live
 * server.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentManagerActivityTest.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.InstrumentDetectingActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.bean.InstrumentUploadParam;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.AppServer;

/** A failed upload tells the user and closes the dialog, without a report. */
@RunWith(RobolectricTestRunner.class)
public class InstrumentDetectingDialogTest {

    @After
    public void tearDown() {
        System.clearProperty(AppServer.PROPERTY);
    }

    @Test
    public void failedUploadClosesTheDialogWithoutReport() throws Exception {
        // Starting a server and then stopping it yields the base URL of a port where nothing
        // answers any more.
        AppServer gone = AppServer.start();
        gone.stop();
        System.setProperty(AppServer.PROPERTY, gone.baseUrl());
        InstrumentUploadParam measured = new InstrumentUploadParam();
        // Only the measurement field is set, because the failure comes from the unreachable server
        // rather than from the data.
        measured.setPS_DATA("4060c0");
        InstrumentDetectingActivity page = Robolectric.buildActivity(InstrumentDetectingActivity.class,
                new Intent().putExtra("data", measured)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstrumentDetectingDialog);
        assertTrue(waitFor(() -> "上传出现了一丢丢问题，请重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(dialog.isShowing());
        // null means that no activity at all was started after the failure.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
