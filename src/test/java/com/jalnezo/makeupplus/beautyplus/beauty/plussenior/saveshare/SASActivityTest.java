/*
 * Tests the save-and-share screen on a 360x640 dp xhdpi configuration, either after a confirmed
 * look in the editor or opened directly by saved(). The first test confirms the Rose look from the
 * Classic theme. It checks the saved file in the save directory, the share copy, the recent-look
 * thumbnail and the compare control. saved() fills MakeupBitmapHolder and the extras the way the
 * editor would, and ShareInstagramActivityTest uses it too. With makeup id 2 and AppServer, the
 * tests check the product list, a product's detail screen and recreation. Id 100001 expects the
 * advert fragment in the business container instead.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.idle;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.open;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.photo;
import static com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.BtMakeupActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.ProductListFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.ecommerce.ShowPrdActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend.ShareConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

import stubs.server.AppServer;

/** Save and share: the saved photo, its share copy, the recent-look thumbnail, recommended products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SASActivityTest {

    @Test
    public void confirmedLookIsSavedWithShareCopyAndThumbnail() throws Exception {
        BtMakeupActivity a = open(photo(true));
        tap(a.findViewById(R.id.v3_beauty_theme_tv), "Themes");
        View theme = a.getSupportFragmentManager().findFragmentByTag("").getView();
        tap(theme, "Classic");
        tap(theme.findViewById(R.id.theme_makeup_concrete_rv), "Rose");
        // Robolectric records the started activity rather than launching it, so the save screen is
        // built from the intent taken off the editor's shadow.
        a.findViewById(R.id.v3_beauty_sure_iv).performClick();
        idle(10);
        SASActivity s = Robolectric.buildActivity(SASActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idle(20);

        // labelAlt and labelDefault are read after the save. The first must be a non-empty file
        // directly in the save directory, compared by canonical path so links and relative parts
        // do not matter. The second is the non-empty share copy.
        File saved = new File(ShareConstants.labelAlt);
        assertEquals(new File(AppSettings.getSaveDirectory()).getCanonicalPath(), saved.getParentFile().getCanonicalPath());
        assertTrue(saved.length() > 0);
        assertTrue(new File(ShareConstants.labelDefault).length() > 0);
        // The recent look's thumbnail must sit directly in StoragePaths.thumbDir, have a name
        // starting with Recent_thumb_, and have content.
        File thumb = new File(FaceMakeupCache.getInstance().getRecentMakeup().getThumbnail());
        assertEquals(new File(StoragePaths.thumbDir), thumb.getParentFile());
        assertTrue(thumb.getName().startsWith("Recent_thumb_") && thumb.length() > 0);
        assertEquals(View.VISIBLE, s.findViewById(R.id.save_and_share_compare_tv).getVisibility());
    }

    /** The share screen as the editor opens it for a saved look with this makeup id. */
    public static ActivityController<SASActivity> saved(String makeupId) throws Exception {
        // The app keeps its folders in static fields set in the first test of this JVM, while
        // Robolectric gives each test new ones: the file provider is shown the app's cache folder.
        Field cache = ShadowEnvironment.class.getDeclaredField("EXTERNAL_CACHE_DIR");
        // EXTERNAL_CACHE_DIR is a private static field, so it is made accessible and set with a
        // null target.
        cache.setAccessible(true);
        // Going up two parents from FileNameUtil.cacheDir gives the root that is set. For example,
        // a cacheDir of root/a/b yields root.
        cache.set(null, new File(FileNameUtil.cacheDir).getParentFile().getParentFile().toPath());
        Bitmap look = photo(true);
        // The unedited photo goes in as the original, and the made-up photo as both the effect and
        // the display bitmap, matching what the editor hands over after a confirmed look.
        MakeupBitmapHolder.getInstance().setOriginalBitmap(photo(false));
        MakeupBitmapHolder.getInstance().setEffectBitmap(look);
        MakeupBitmapHolder.getInstance().setDisplayBitmap(look);
        SaveAndShareExtra extra = new SaveAndShareExtra();
        extra.saveImage = true;
        // makeupId selects the business area. In these tests, 2 leads to a product list and 100001
        // to the advert fragment, while ShareInstagramActivityTest passes null.
        extra.makeupId = makeupId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SASActivity.class)
                .putExtra(SaveAndShareExtra.class.getSimpleName(), extra);
        ActivityController<SASActivity> c = Robolectric.buildActivity(SASActivity.class, intent).setup();
        // idle(20) runs before the controller is returned, so callers start from a screen whose
        // startup work has run.
        idle(20);
        return c;
    }

    @Test
    public void lookWithProductsListsThemFromTheServer() throws Exception {
        AppServer server = AppServer.start();
        try {
            // E-commerce display is switched on before saved() builds the screen, so the screen
            // sees the setting when it is created.
            SeniorMakeupBridge.setShowEcommerce(true);
            SASActivity s = saved("2").get();
            RecyclerView products = s.findViewById(R.id.save_and_share_product_list);
            // Polls up to 100 idles until the list has bound a child. Look 2 must then list
            // exactly three products, and the first must have a non-empty description.
            for (int i = 0; i < 100 && products.getChildCount() == 0; i++) {
                idle(1);
            }
            assertEquals(3, products.getAdapter().getItemCount());
            String name = ((TextView) products.getChildAt(0).findViewById(R.id.save_share_product_description_tv)).getText().toString();
            assertTrue(name, name.length() > 0);
            products.getChildAt(0).performClick();
            assertEquals(ShowPrdActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The server is stopped in finally, so it stops even when an assertion fails.
            server.stop();
        }
    }

    /** A configuration change recreates the screen: the restored product list still asks for its look's products. */
    @Test
    public void productListOutlivesRecreation() throws Exception {
        AppServer server = AppServer.start();
        try {
            SeniorMakeupBridge.setShowEcommerce(true);
            ActivityController<SASActivity> c = saved("2");
            // recreate() tears down and rebuilds the activity as a configuration change would. The
            // restored business container must still hold a ProductListFragment.
            c.recreate();
            idle(20);
            assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.save_and_share_business_container)
                    instanceof ProductListFragment);
        } finally {
            server.stop();
        }
    }

    @Test
    public void lookWithoutProductsKeepsTheCourseArea() throws Exception {
        // No AppServer is started here. Look 100001 must show SaveAndShareAdvertFragment in the
        // business container.
        SeniorMakeupBridge.setShowEcommerce(true);
        SASActivity s = saved("100001").get();
        assertTrue(s.getSupportFragmentManager().findFragmentById(R.id.save_and_share_business_container)
                instanceof SaveAndShareAdvertFragment);
    }
}
