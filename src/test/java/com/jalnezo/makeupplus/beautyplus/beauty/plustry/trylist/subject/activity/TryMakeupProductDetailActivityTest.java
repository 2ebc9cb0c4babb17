/*
 * Robolectric tests of the subject and product detail web pages, each run against a stub
 * AppServer. Messages posted from the page's WebView ("detail", "detail_tryon", "buy",
 * "detail_delete") must reach the app as native actions. These actions include a camera intent
 * with the product and color ids, a shop web page for the product, and removal of a product from
 * ProductCache. The last test recreates the subject page before sharing it and reads the logged
 * analytics event to check that the subject id survived.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.subject.activity;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.page;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.post;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.cache.ProductCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivity;
import com.renvozo.library.analytics.sdk.db.EventStoreManager;
import com.renvozo.library.analytics.sdk.entry.EventInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AppServer;

/** J39: the subject and product web pages; the product page's posts reach the app. */
@RunWith(RobolectricTestRunner.class)
public class TryMakeupProductDetailActivityTest {

    /**
     * Ids are passed as strings in TryMakeupDetailExtra, and the module bridge builds the detail
     * intent. colorId may be null for a product with no color.
     */
    private TryMakeupProductDetailActivity open(Activity host, String productId, String colorId) {
        TryMakeupDetailExtra extra = new TryMakeupDetailExtra();
        extra.productId = productId;
        extra.colorId = colorId;
        return Robolectric.buildActivity(TryMakeupProductDetailActivity.class,
                TryMakeupModuleBridge.getProductDetailIntent(host, extra)).setup().get();
    }

    @Test
    public void subjectPageThenProductPageTriesOnAndBuys() throws Exception {
        AppServer server = AppServer.start();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Activity subject = Robolectric.buildActivity(SubjectDetailActivity.class,
                    SubjectDetailActivity.createIntent(host, "1")).setup().get();
            assertTrue(page(webView(subject.getWindow().getDecorView())).contains("Velvet Lip"));

            TryMakeupProductDetailActivity product = open(host, "101", "1012");
            WebView web = webView(product.getWindow().getDecorView());
            // The "detail" post hands the product to the native side, and the product name shows
            // up only after it is handled, hence the wait.
            post(web, "detail");
            waitFor(() -> shows(product, "Velvet Lip"));
            assertTrue(shows(product, "Velvet Lip"));
            post(web, "detail_tryon");
            Intent mirror = shadowOf(product).getNextStartedActivity();
            assertEquals(TryMakeupCameraActivity.class.getName(), mirror.getComponent().getClassName());
            CameraExtra camera = mirror.getParcelableExtra(CameraExtra.class.getSimpleName());
            assertEquals(101L, camera.mTryMakeupProductExtra.productId);
            // The string ids "101" and "1012" arrive in the camera extra as the longs 101 and
            // 1012.
            assertEquals(1012L, camera.mTryMakeupProductExtra.colorId);
            post(web, "buy");
            // The shop page opens in a web activity whose CommonWebViewExtra URL must carry the
            // product id.
            CommonWebViewExtra shop = shadowOf(product).getNextStartedActivity()
                    .getParcelableExtra(CommonWebViewExtra.class.getSimpleName());
            assertTrue(shop.mUrl.contains("tryon/h5/buy?product_id=101"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineProductPageDeletesCachedProduct() throws Exception {
        AppServer server = AppServer.start();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Product cached = new Product();
            cached.setId(103);
            // The product is cached first so that the null lookup at the end shows that the page's
            // delete post removed it.
            ProductCache.saveProduct(cached);
            WebView offline = webView(open(host, "103", null).getWindow().getDecorView());
            // Not sold in this country: the page says so and posts the delete.
            assertTrue(page(offline).contains("Product not found"));
            post(offline, "detail_delete");
            assertNull(ProductCache.getProduct(103));
        } finally {
            server.stop();
        }
    }

    @Test
    public void subjectPageSharedAfterRotationLogsItsSubject() throws Exception {
        AppServer server = AppServer.start();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            ActivityController<SubjectDetailActivity> page = Robolectric.buildActivity(SubjectDetailActivity.class,
                    SubjectDetailActivity.createIntent(host, "1")).setup();
            // recreate destroys and rebuilds the activity as on rotation, so the share below runs
            // on the new instance and must still know subject "1".
            page.recreate();
            page.get().findViewById(MDTopBarView.RIGHT_BUTTON_ID).performClick();
            String subject = null;
            // The loop keeps the subject of the last matching share event; if none was logged,
            // subject stays null and the assertion fails.
            for (EventInfo e : EventStoreManager.getEvents()) {
                if ("tryon_subject_share".equals(e.eventId)) {
                    subject = e.params.get("subject");
                }
            }
            assertEquals("1", subject);
        } finally {
            server.stop();
        }
    }
}
