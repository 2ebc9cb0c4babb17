/*
 * Exercises the try-on mirror against the stub server. openMirror fills a CameraExtra the way the
 * app's screens do and starts TryMakeupCameraActivity through TryMakeupModuleBridge. applied reads
 * the material the mirror's first fragment last handed to its "makeupProcessor", and every test
 * observes the effect of a tap this way. Each test waits for a first material, taps a colour or a
 * shape, then waits until applied reports the new material path. openMirror and applied are
 * package-visible so that the save page test reuses them.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.click;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.count;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tapItem;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.TryOnSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AppServer;

/** J40: the mirror downloads the product, lists colours and shapes, applies the choice and captures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryMakeupCameraActivityTest {

    /** Opens the mirror for a product as the app's screens do, on a device with a front camera. */
    static TryMakeupCameraActivity openMirror(String brandId, long productId, String categoryId, long colorId) {
        Activity host = TryTests.cameraHost();
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 2;
        extra.mTryMakeupProductExtra.brandId = brandId;
        extra.mTryMakeupProductExtra.productId = productId;
        extra.mTryMakeupProductExtra.categoryId = categoryId;
        extra.mTryMakeupProductExtra.colorId = colorId;
        return Robolectric.buildActivity(TryMakeupCameraActivity.class,
                TryMakeupModuleBridge.getTryMakeupCameraIntent(host, extra)).setup().get();
    }

    static String applied(TryMakeupCameraActivity mirror) throws Exception {
        // Only the first fragment is read, so this relies on the camera fragment being the first
        // one the activity adds.
        return TryTests.applied(mirror.getSupportFragmentManager().getFragments().get(0), "makeupProcessor");
    }

    @Test
    public void downloadsAppliesColoursAndCaptures() throws Exception {
        AppServer server = AppServer.start();
        try {
            // Product 101 in category 1 is opened on colour 1012. The checks below expect two
            // colours, with MouthPlist/1012 applied first.
            TryMakeupCameraActivity mirror = openMirror("1", 101, "1", 1012);
            // A material is applied only once the product is ready, so a non-empty result also
            // lets the download state be asserted next.
            waitFor(() -> applied(mirror).length() > 0);
            assertTrue(TryMakeupModuleBridge.checkProductDownloadState(101));
            assertEquals(2, count(mirror, R.id.try_makeup_product_list_series_color_rv));
            assertEquals("MouthPlist/1012.mtdata", applied(mirror));
            // Index 0 holds colour 1011: tapping it replaces the 1012 material with 1011, as the
            // wait below shows.
            tapItem(mirror, R.id.try_makeup_product_list_series_color_rv, 0);
            waitFor(() -> applied(mirror).equals("MouthPlist/1011.mtdata"));
            assertEquals("MouthPlist/1011.mtdata", applied(mirror));
            tap(mirror.findViewById(R.id.try_makeup_take_photo_ibtn));
            // Capture completes asynchronously. peekNextStartedActivity checks for the intent
            // without consuming it, so the assertion below can still take it.
            waitFor(() -> shadowOf(mirror).peekNextStartedActivity() != null);
            assertEquals(TryMakeupSaveActivity.class.getName(),
                    shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
            // The TryOnSession singleton keeps the colour chosen last, so it holds 1011 after the
            // tap rather than the 1012 the mirror opened on.
            assertEquals(1011L, TryOnSession.getInstance().getColor().getId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void shapeTabAppliesTheChosenShape() throws Exception {
        AppServer server = AppServer.start();
        try {
            // Product 201 in category 2 is opened on colour 2014, yet the blush applied first is
            // BlusherPlist/2011. The initial material path is therefore not the colour id.
            TryMakeupCameraActivity mirror = openMirror("1", 201, "2", 2014);
            waitFor(() -> applied(mirror).length() > 0);
            assertEquals("BlusherPlist/2011.mtdata", applied(mirror));
            // Clicks the view that shows "Style" anywhere in the window, switching to the shape
            // list.
            click(mirror.getWindow().getDecorView(), "Style");
            assertEquals(2, count(mirror, R.id.try_makeup_product_list_series_shape_rv));
            // The second shape, index 1, maps to BlusherPlist/2012.
            tapItem(mirror, R.id.try_makeup_product_list_series_shape_rv, 1);
            waitFor(() -> applied(mirror).equals("BlusherPlist/2012.mtdata"));
            assertEquals("BlusherPlist/2012.mtdata", applied(mirror));
        } finally {
            server.stop();
        }
    }
}
