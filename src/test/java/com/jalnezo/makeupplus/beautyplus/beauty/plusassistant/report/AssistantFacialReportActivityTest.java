/*
 * Covers the step from the two captured photos to the facial report and provides helpers other
 * tests build on. capture signs in and takes both photos, returnFromCamera delivers the camera's
 * result to the home screen, and analyse waits until the report bubble is the chat's last item.
 * capture stores the camera intent in a static field that returnFromCamera replays, so they must
 * be called in that order. The tests open the report screen and check its report id, tag cloud and
 * drawn radar, and also a report with its face and lip parts removed.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivityTest.run;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.makeup.MakeupReportResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.AssistantCameraActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.renvozo.library.account.open.d;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AppServer;

/** J46: the two photos are analysed, uploaded, and the facial report shows its tags and radar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssistantFacialReportActivityTest {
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
     * Set by capture and read by returnFromCamera. It is the camera screen's own intent, the one
     * home started for a result, so receiveResult can match it to that request.
     */
    private static Intent cameraIntent;

    /** Signs in, opens the assistant, starts the analysis and takes both photos. */
    public static AssistantHomeActivity capture() throws InterruptedException {
        PrivacyUtil.setPrivacyAgreed(true);
        FacialAnalysisCache.getInstance().reset();
        // d.login gets a throwaway host activity. The loop then waits up to 100 steps of 100 ms
        // for AccountManager to report a user, and a further 500 ms follows.
        d.login(Robolectric.buildActivity(Activity.class).setup().get());
        for (int i = 0; i < 100 && AccountManager.getAccountUser() == null; i++) {
            run(100);
        }
        run(500);
        AssistantHomeActivity home = AssistantHomeActivityTest.open();
        // Because the user is signed in, tapping the answer option after six seconds starts the
        // camera for a result rather than the account screen.
        run(6000);
        home.findViewById(R.id.assistant_home_answer_option_tv).performClick();
        run(600);
        // capture(home) picks the camera intent out of home's for-result starts.
        cameraIntent = AssistantCameraActivityTest.capture(home).getIntent();
        return home;
    }

    /** The camera's OK reaches the home screen, which analyses and uploads. */
    public static void returnFromCamera(AssistantHomeActivity home) {
        // Sends RESULT_OK with no data; called before capture, cameraIntent is still null.
        shadowOf(home).receiveResult(cameraIntent, Activity.RESULT_OK, null);
    }

    /** Analyses on the home screen and returns it with the report bubble shown last. */
    public static AssistantHomeActivity analyse() throws InterruptedException {
        AssistantHomeActivity home = capture();
        returnFromCamera(home);
        RecyclerView chat = home.findViewById(R.id.assistant_home_chat_rv);
        // Polls up to 300 steps of 100 ms, about 30 s of looper time, until the last chat item has
        // view type 2, the bubble that the tests click to open the facial report. On timeout the
        // screen is returned anyway.
        for (int i = 0; i < 300 && chat.getAdapter().getItemViewType(chat.getAdapter().getItemCount() - 1) != 2; i++) {
            run(100);
        }
        return home;
    }

    @Test
    public void analysisUploadedAndReportShown() throws Exception {
        AssistantHomeActivity home = analyse();
        RecyclerView chat = home.findViewById(R.id.assistant_home_chat_rv);
        int last = chat.getAdapter().getItemCount() - 1;
        chat.scrollToPosition(last);
        run(200);
        // The bubble starts the report for a result, and that intent builds the report screen.
        chat.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        AssistantFacialReportActivity report = Robolectric.buildActivity(AssistantFacialReportActivity.class, intent).setup().get();
        String id = FacialAnalysisCache.getInstance().getAssistantResult().getReport_id();
        assertEquals(id, ((TextView) report.findViewById(R.id.assistant_facial_report_user_report_tv)).getText().toString());
        ViewGroup tags = report.findViewById(R.id.assistant_facial_report_part_tfl);
        // Five tags with the face tag first; eyebrowTagShownWithoutFaceAndLip removes face and lip
        // and expects two.
        assertEquals(5, tags.getChildCount());
        assertEquals("Oval face", ((TextView) tags.getChildAt(0).findViewById(R.id.assistant_facial_report_face_tv)).getText().toString());
        View radar = report.findViewById(R.id.assistant_facial_report_analysis_dimension_view);
        // The radar is drawn into a bitmap of its laid-out size. A new ARGB_8888 bitmap starts all
        // transparent (0), so a non-zero centre pixel shows the radar painted there.
        Bitmap bitmap = Bitmap.createBitmap(radar.getWidth(), radar.getHeight(), Bitmap.Config.ARGB_8888);
        radar.draw(new Canvas(bitmap));
        assertNotEquals(0, bitmap.getPixel(radar.getWidth() / 2, radar.getHeight() / 2));
    }

    @Test
    public void eyebrowTagShownWithoutFaceAndLip() throws Exception {
        AssistantHomeActivity home = analyse();
        // A report that read neither the face nor the lips: only the eyebrow and eye tags remain.
        MakeupReportResult makeup = FacialAnalysisCache.getInstance().getAssistantResult().getMakeup_report();
        // The cached report is changed before the report screen is built, so the screen shows the
        // altered data.
        makeup.setFace(null);
        makeup.setLip(null);
        // A plain intent is enough, because the tags checked come from the cached result changed
        // above.
        AssistantFacialReportActivity report = Robolectric.buildActivity(AssistantFacialReportActivity.class,
                new Intent(home, AssistantFacialReportActivity.class)).setup().get();
        ViewGroup tags = report.findViewById(R.id.assistant_facial_report_part_tfl);
        assertEquals(2, tags.getChildCount());
        // The order is eyebrow then eye, and each chip shows the first tag of its part.
        assertEquals(makeup.getEyebrow().getTags().get(0), ((TextView) tags.getChildAt(0).findViewById(R.id.assistant_facial_report_face_tv)).getText().toString());
        assertEquals(makeup.getEye().getTags().get(0), ((TextView) tags.getChildAt(1).findViewById(R.id.assistant_facial_report_face_tv)).getText().toString());
    }
}
