/*
 * Tests the material center against AppServer and provides waitFor and textView, which other test
 * classes import statically. tapDownload runs the startup sync, opens the center, shows a tab,
 * finds a package row by its visible name and taps that row's download button. The tests check
 * three outcomes: a finished download the plist loader can read, the update dialog with no queued
 * task for a package needing a newer app, and the Manage button opening MaterialManagerActivity.
 * @After drains the download queue before destroying the activity and stopping the server.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadState;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download.DownloadStateHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.manager.MaterialManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/** The material center lists the synced packages by tab, downloads one, refuses one made for a newer app, and opens the manager. */
@RunWith(RobolectricTestRunner.class)
public class MaterialCenterActivityTest {
    /**
     * A field initialiser runs for each test instance. JUnit makes one instance per test, so every
     * test starts its own server, which stop() shuts down.
     */
    private final AppServer server = AppServer.start();
    private ActivityController<MaterialCenterActivity> controller;

    @After
    public void stop() throws InterruptedException {
        // Draining the queue first stops a running download from outliving the activity and the
        // server.
        waitFor(() -> !DownloadTaskManager.getInstance().hasTasks());
        controller.pause().stop().destroy();
        server.stop();
    }

    /**
     * Idles the main looper and sleeps 20 ms per round, for up to 500 rounds, about 10 s.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never became true fails here
        // instead of at a later, less clear line.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the center on a tab after the startup sync and taps the download button of the named package. */
    private void tapDownload(MaterialCenterTab tab, String name) throws InterruptedException {
        // Runs the same material sync as app startup. The wait then needs category 104 stored and
        // no download task left.
        new MaterialPreloader().prepareMaterials(true);
        waitFor(() -> ThemeMakeupCategoryStore.findById(104) != null && !DownloadTaskManager.getInstance().hasTasks());
        controller = Robolectric.buildActivity(MaterialCenterActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.material_center_vp);
        // The tab's ordinal is used as the pager position, so MaterialCenterTab's order must match
        // the pager's pages.
        pager.setCurrentItem(tab.ordinal());
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab.ordinal());
        // The list fills asynchronously, so the name is awaited before it is used. textView
        // returns null while the page has no view yet.
        waitFor(() -> textView(page.getView(), name) != null);
        View item = textView(page.getView(), name);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        // Zeroing FastClickChecker's lastClickTime prevents this click from being rejected as too
        // soon after an earlier one.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        item.findViewById(R.id.package_download_iv).performClick();
        // Advances the main looper by 400 ms, so delayed work posted by the click runs before the
        // caller checks anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Depth-first search that returns the first shown TextView whose text matches exactly.
     * contentEquals compares CharSequence contents, so styled text still matches. isShown skips
     * views on hidden pages or under hidden parents. A null or non-group view ends the search with
     * null.
     */
    public static TextView textView(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = textView(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void downloadsAPackageWhereThePlistLoaderReadsIt() throws Exception {
        tapDownload(MaterialCenterTab.FILM, "Party");
        // Tapping the package "Party" is expected to download the concrete named "8107". The wait
        // lasts until its state is FINISH.
        waitFor(() -> DownloadStateHelper.getDownloadState(ThemeMakeupConcreteStore.findByName("8107")) == DownloadState.FINISH);
        // The loaded plist shows that the files landed at the path MakeupPathUtil builds for
        // EYE_PUPIL part 9000101, where PlistLoader reads them.
        assertNotNull(PlistLoader.loadPlist(ARPlistDataType.EYE_PUPIL, MakeupPathUtil.getRealtimePartPath(PartPosition.EYE_PUPIL, 9000101)));
    }

    @Test
    public void topBarShowsTheTitleAndItsManageButtonOpensTheManager() {
        // No sync is run here, because the title and Manage button come from the layout alone.
        controller = Robolectric.buildActivity(MaterialCenterActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        assertNotNull(textView(root, "Makeup store"));
        // The click only starts an activity, and getNextStartedActivity reports which class it
        // targeted.
        textView(root, "Manage").performClick();
        assertEquals(MaterialManagerActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packageForANewerAppShowsTheUpdateDialog() throws Exception {
        tapDownload(MaterialCenterTab.FILM, "Next");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be showing, not merely created.
        assertTrue(dialog != null && dialog.isShowing());
        assertNotNull(textView(dialog.getWindow().getDecorView(), "This look needs a newer version of the app. Update now?"));
        // The empty queue shows the refusal happens before any download is queued.
        assertFalse(DownloadTaskManager.getInstance().hasTasks());
    }
}
