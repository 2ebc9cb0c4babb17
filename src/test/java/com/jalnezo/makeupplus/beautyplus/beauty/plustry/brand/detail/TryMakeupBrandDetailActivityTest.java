package com.jalnezo.makeupplus.beautyplus.beauty.plustry.brand.detail;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

/** J38: makeup://brandDetail opens the brand page with its header over its products; a product opens the mirror. */
@RunWith(RobolectricTestRunner.class)
public class TryMakeupBrandDetailActivityTest {

    @Test
    public void deepLinkShowsBrandAndProductOpensMirror() throws Exception {
        AppServer server = AppServer.start();
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PushProtocol.process(host, Uri.parse("makeup://brandDetail?brandid=2"));
            Intent intent;
            // PushProtocol may start other activities before the brand page, so started intents
            // are taken in order until one targets TryMakeupBrandDetailActivity.
            do {
                intent = shadowOf(host).getNextStartedActivity();
            } while (!TryMakeupBrandDetailActivity.class.getName().equals(intent.getComponent().getClassName()));
            TryMakeupBrandDetailActivity brand = Robolectric.buildActivity(TryMakeupBrandDetailActivity.class, intent).setup().get();
            // Products load asynchronously; this name appearing means the list has been filled, so
            // the checks that follow see the full page.
            waitFor(() -> shows(brand, "Brow Pencil"));
            assertTrue(shows(brand, "Lumen"));
            assertTrue(shows(brand, "Gloss Shine"));
            // This name must not appear on this brand's page, which shows the list is limited to
            // the brand given by brandid.
            assertFalse(shows(brand, "Velvet Lip"));
            RecyclerView list = brand.findViewById(R.id.rv_try_makeup_brand_detail);
            // Child 0 is the header and child 1 the first product. The product starting at or
            // below the header's bottom shows the header takes a whole row rather than sharing
            // one.
            assertTrue("the brand header spans the row", list.getChildAt(1).getTop() >= list.getChildAt(0).getBottom());
            // findViewById on the list returns the first matching button, so this taps the first
            // product shown.
            tap(list.findViewById(R.id.btn_item_try_makeup_brand_detail));
            Intent mirror = shadowOf(brand).getNextStartedActivity();
            assertEquals(TryMakeupCameraActivity.class.getName(), mirror.getComponent().getClassName());
            CameraExtra extra = mirror.getParcelableExtra(CameraExtra.class.getSimpleName());
            // The "2" from the deep link must travel through the product row into the CameraExtra
            // the mirror receives.
            assertEquals("2", extra.mTryMakeupProductExtra.brandId);
        } finally {
            server.stop();
        }
    }
}
