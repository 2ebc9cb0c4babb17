/*
 * Runs the share flow end to end. A face is analysed through AssistantFacialReportActivityTest's
 * helper, and the report screen is built from the resulting home activity. Its share icon starts
 * AssistantAnalysisShareActivity, and tapping the first platform must end in a chooser whose
 * wrapped ACTION_SEND carries an image that decodes. AppServer is started before each test and
 * stopped after it. The AssistantHomeActivityTest.run calls between steps let the work started by
 * one step finish before the next step reads its result.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantFacialReportActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantFacialReportActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AppServer;

/** J49: sharing the facial report saves it as a picture and hands that to the chosen platform. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistantAnalysisShareActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reportSavedAndShared() throws Exception {
        AssistantHomeActivity home = AssistantFacialReportActivityTest.analyse();
        AssistantFacialReportActivity facial = Robolectric.buildActivity(AssistantFacialReportActivity.class,
                new Intent(home, AssistantFacialReportActivity.class)).setup().get();
        AssistantHomeActivityTest.run(500);
        facial.findViewById(R.id.assistant_facial_report_share_iv).performClick();
        // getNextStartedActivity returns the intent that the share click started, so the share
        // screen is built with exactly the extras the report passed.
        AssistantAnalysisShareActivity share = Robolectric.buildActivity(AssistantAnalysisShareActivity.class,
                shadowOf(facial).getNextStartedActivity()).setup().get();
        AssistantHomeActivityTest.run(1000);
        RecyclerView platforms = share.findViewById(R.id.beauty_selfie_share_list);
        platforms.getChildAt(0).performClick();
        Intent sent = null;
        // Polls up to 100 rounds of run(100), taking the next started activity each round. Each
        // intent is consumed as it is read, so any non-chooser launch is skipped, and the loop
        // stops at the first ACTION_CHOOSER. If none arrives, sent stays null or non-chooser and
        // the next line fails.
        for (int i = 0; i < 100 && (sent == null || !Intent.ACTION_CHOOSER.equals(sent.getAction())); i++) {
            AssistantHomeActivityTest.run(100);
            sent = shadowOf(share).getNextStartedActivity();
        }
        // The chooser wraps the real share intent in EXTRA_INTENT, so the checks apply to the
        // inner intent.
        Intent send = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is opened through the share activity's ContentResolver, which proves the URI
        // is readable there. A positive width proves the bytes decode to a picture.
        assertTrue(BitmapFactory.decodeStream(share.getContentResolver().openInputStream(image)).getWidth() > 0);
    }
}
