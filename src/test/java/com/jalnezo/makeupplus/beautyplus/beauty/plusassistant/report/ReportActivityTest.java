/*
 * Starting from an analysed face, opens the facial report and follows it to the skin report, the
 * authority web page and the makeup plan, checking what each one shows. open taps a view on the
 * facial report, builds ReportActivity from the intent it started and gives it 500 ms. The tall
 * screen qualifier gives the report lists room to lay out their cards, since texts only reads
 * views that are shown.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.skin.SkinReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AppServer;

/** J47: from the facial report, the skin report and the makeup plan show their cards; the authority page opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp")
public class ReportActivityTest {
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * id must be a view on the facial screen that starts ReportActivity; otherwise the intent read
     * back is null or belongs to another screen.
     */
    static ReportActivity open(AssistantFacialReportActivity facial, int id) throws InterruptedException {
        facial.findViewById(id).performClick();
        Intent intent = shadowOf(facial).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        AssistantHomeActivityTest.run(500);
        return report;
    }

    @Test
    public void skinReportMakeupPlanAndAuthority() throws Exception {
        // Once analyse has filled the cache, the facial report is built straight from a plain
        // intent.
        AssistantHomeActivity home = AssistantFacialReportActivityTest.analyse();
        AssistantFacialReportActivity facial = Robolectric.buildActivity(AssistantFacialReportActivity.class,
                new Intent(home, AssistantFacialReportActivity.class)).setup().get();

        ReportActivity skin = open(facial, R.id.assistant_facial_report_skin_rl);
        String shown = AssistantHomeActivityTest.texts(skin.findViewById(R.id.assistant_report_rcv));
        // Every skin result name in the cache must appear in the skin report's visible text.
        for (SkinReportResult result : FacialAnalysisCache.getInstance().getAssistantResult().getSkin_report()) {
            assertTrue(shown, shown.contains(result.getName()));
        }
        skin.findViewById(R.id.report_titlebar_authority_ifv).performClick();
        AssistantAuthorityActivity authority = Robolectric.buildActivity(AssistantAuthorityActivity.class,
                shadowOf(skin).getNextStartedActivity()).setup().get();
        AssistantHomeActivityTest.run(500);
        // The WebView is the first child of the authority container. It must have loaded the test
        // server's makeup_artist path with country code CN.
        WebView web = (WebView) ((ViewGroup) authority.findViewById(R.id.assistant_authority_webview_fl)).getChildAt(0);
        assertEquals(server.baseUrl() + "/makeup_artist?country_code=CN", shadowOf(web).getLastLoadedUrl());

        // The same facial screen opens the makeup plan, which must list both named entries; the
        // shown text is the failure message.
        ReportActivity makeup = open(facial, R.id.assistant_facial_report_makeup_rl);
        shown = AssistantHomeActivityTest.texts(makeup.findViewById(R.id.assistant_report_rcv));
        assertTrue(shown, shown.contains("Almond eyes") && shown.contains("Everyday lip"));
    }
}
