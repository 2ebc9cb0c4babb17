/*
 * Tests the material center's package detail page under Robolectric. Each test starts its own
 * AppServer and runs MaterialPreloader before opening the page with a MaterialDetailExtra. The
 * first test taps one look's download icon and waits until the store shows that look finished and
 * the download manager is idle. It then taps again and expects the page to finish with RESULT_OK
 * and a ThemeMakeupExtra naming the look and its package. The second test marks two looks as not
 * supporting the live camera, then checks that a page opened for live-only looks still shows the
 * package. waitFor and textView come from MaterialCenterActivityTest.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.detail;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivityTest.textView;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center.MaterialCenterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.ThemeMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import stubs.server.AppServer;

/** A package's detail page downloads one look, and "use" hands it back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class MaterialDetailActivityTest {

    /**
     * The walk from the look's name climbs to the direct child of the RecyclerView, which is the
     * item root. The download icon is therefore searched for only within that one item, not in
     * neighbouring items.
     */
    private static void tapLook(Activity detail, String name) {
        View item = textView(detail.getWindow().getDecorView(), name);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        // FastClickChecker keeps lastClickTime in a static field. It is set to 0 before every tap
        // so that the time of the earlier tap does not carry over to this one; tapLook runs twice
        // within one test.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        item.findViewById(R.id.package_download_iv).performClick();
        // 400 ms of looper time let the work posted by the click run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void downloadsALookAndUseReturnsIt() throws Exception {
        AppServer server = AppServer.start();
        // prepareMaterials(true) runs before the page exists. The wait that follows needs both
        // package 101 in ThemeMakeupCategoryStore and no pending download tasks, so preloading has
        // settled before the page opens.
        new MaterialPreloader().prepareMaterials(true);
        waitFor(() -> ThemeMakeupCategoryStore.findById(101) != null && !DownloadTaskManager.getInstance().hasTasks());
        MaterialDetailExtra extra = new MaterialDetailExtra();
        extra.mPackageId = 101;
        extra.mGridStyle = true;
        // The expected result on the second tap is a finished page returning RESULT_OK and the
        // look, as asserted below.
        extra.mStartWithFutureResult = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class)
                .putExtra(MaterialDetailExtra.class.getSimpleName(), extra);
        ActivityController<MaterialDetailActivity> controller = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup();
        MaterialDetailActivity detail = controller.get();
        waitFor(() -> textView(detail.getWindow().getDecorView(), "Natural brows") != null);
        tapLook(detail, "Natural brows");
        // The first tap should download look 8103. The wait requires both the FINISH state and an
        // idle task manager, so the second tap finds the look ready rather than starting another
        // download.
        waitFor(() -> DownloadStateHelper.getDownloadState(ThemeMakeupConcreteStore.findByName("8103")) == DownloadState.FINISH
                && !DownloadTaskManager.getInstance().hasTasks());
        tapLook(detail, "Natural brows");
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        ThemeMakeupExtra look = shadowOf(detail).getResultIntent().getParcelableExtra(ThemeMakeupExtra.class.getSimpleName());
        assertEquals("8103", look.mMakeupId);
        assertEquals(101, look.mCategoryId);
        // Runs the page through the rest of its lifecycle before the server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Opened from the live camera, a pager-style package with no live looks shows its page. */
    @Test
    public void packageWithNoLiveLooksOpensFromTheCamera() throws Exception {
        AppServer server = AppServer.start();
        new MaterialPreloader().prepareMaterials(true);
        // Waits for package 102 and an idle download manager, as the first test does for 101.
        waitFor(() -> ThemeMakeupCategoryStore.findById(102) != null && !DownloadTaskManager.getInstance().hasTasks());
        // Looks 8102 and 8107 are marked as not supporting the live camera and written back to the
        // store. With mOnlySupportReal set, those looks do not count as live, yet the package's
        // Party text is still expected.
        for (String id : new String[]{"8102", "8107"}) {
            ThemeMakeupConcrete look = ThemeMakeupConcreteStore.findByName(id);
            look.setIsSupportReal(false);
            ThemeMakeupConcreteStore.updateConcrete(look);
        }
        MaterialDetailExtra extra = new MaterialDetailExtra();
        extra.mPackageId = 102;
        extra.mOnlySupportReal = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaterialDetailActivity.class)
                .putExtra(MaterialDetailExtra.class.getSimpleName(), extra);
        MaterialDetailActivity detail = Robolectric.buildActivity(MaterialDetailActivity.class, intent).setup().get();
        // No looper time passes between setup() and this check, so the text must already be on
        // screen when creation ends.
        assertTrue(textView(detail.getWindow().getDecorView(), "Party") != null);
        server.stop();
    }
}
