/*
 * Checks the face defect screen reached from the skin report's original photo by comparing renders
 * of the photo view as indicator tabs are tapped. defectsFromSkinReport analyses a face, opens the
 * skin report and returns the intent from the original-photo tap without building the defect
 * screen, so a test can change the cached skin result first. withText finds a tab by its label,
 * and draw renders a view into a new bitmap. One test expects the three tab renders to differ
 * pairwise; the other keeps only acne marks and expects acne and original to still differ.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.facedefect;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.AssistantHomeActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.SkinAnalysisNativeResult;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.AssistantFacialReportActivityTest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.report.ReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AppServer;

/** J48: the skin report's original photo opens with one defect overlay per tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceDefectActivityTest {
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
     * Depth-first search that returns the first TextView whose text equals text, or null.
     * contentEquals compares characters, so styled text still matches, and a null result makes the
     * caller's performClick throw.
     */
    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Bitmap draw(View v) {
        // Uses the view's laid-out size; createBitmap throws on a zero width or height, so the
        // view must already be measured.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Analyses a face, opens its skin report and taps the original photo: the defect screen's intent. */
    static Intent defectsFromSkinReport() throws Exception {
        AssistantHomeActivity home = AssistantFacialReportActivityTest.analyse();
        // The report is started straight from the home screen, and the intent it records is read
        // back and built.
        ReportActivity.start(home, true);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // 300 ms of looper time before the original-photo view is clicked.
        AssistantHomeActivityTest.run(300);
        report.findViewById(R.id.skin_report_ori_tv).performClick();
        Intent intent = shadowOf(report).getNextStartedActivity();
        return intent;
    }

    @Test
    public void overlaysDrawnPerTab() throws Exception {
        Intent intent = defectsFromSkinReport();
        FaceDefectActivity defects = Robolectric.buildActivity(FaceDefectActivity.class, intent).setup().get();
        AssistantHomeActivityTest.run(1000);
        View photo = defects.findViewById(R.id.face_defect_bmv);
        View indicator = defects.findViewById(R.id.face_defect_part_indicator);
        // The first render is taken before any tab is tapped, so it shows the tab selected on
        // opening, which the test calls acne.
        Bitmap acne = draw(photo);
        withText(indicator, DefectPartPosition.BLACK_HEAD.getName()).performClick();
        Bitmap blackheads = draw(photo);
        withText(indicator, DefectPartPosition.SKIN_ORIGINAL.getName()).performClick();
        Bitmap original = draw(photo);
        // Each pair must differ; sameAs is true only when size, config and every pixel match.
        assertFalse(acne.sameAs(original));
        assertFalse(blackheads.sameAs(original));
        assertFalse(acne.sameAs(blackheads));
    }

    @Test
    public void singleDefectPartDrawn() throws Exception {
        Intent intent = defectsFromSkinReport();
        // Only acne found: the tabs are acne and the original photo.
        SkinAnalysisNativeResult acneOnly = new SkinAnalysisNativeResult();
        // A new result that carries only the acne mark rects from the analysis replaces the cached
        // one before the screen is built from the saved intent.
        acneOnly.setAcneAcneMarkRects(FacialAnalysisCache.getInstance().getSkinResult().getAcneAcneMarkRects());
        FacialAnalysisCache.getInstance().setSkinResult(acneOnly);
        FaceDefectActivity defects = Robolectric.buildActivity(FaceDefectActivity.class, intent).setup().get();
        AssistantHomeActivityTest.run(1000);
        View photo = defects.findViewById(R.id.face_defect_bmv);
        Bitmap acne = draw(photo);
        withText(defects.findViewById(R.id.face_defect_part_indicator), DefectPartPosition.SKIN_ORIGINAL.getName()).performClick();
        // With a single defect part, switching to the original tab must still change the render.
        assertFalse(acne.sameAs(draw(photo)));
    }
}
