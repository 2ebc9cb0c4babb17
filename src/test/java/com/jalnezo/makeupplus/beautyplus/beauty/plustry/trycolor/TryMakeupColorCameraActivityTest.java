package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.count;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tapItem;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.AppServer;

/** J42: makeup://trycolor opens try colour: materials, a texture, the matching products. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryMakeupColorCameraActivityTest {

    public static TryMakeupColorCameraActivity openTryColor() {
        Activity host = TryTests.cameraHost();
        PushProtocol.process(host, Uri.parse("makeup://trycolor"));
        Intent intent;
        do {
            // Other activities may be started first, so intents are taken in order until the
            // try-colour screen's is found.
            intent = shadowOf(host).getNextStartedActivity();
        } while (!TryMakeupColorCameraActivity.class.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(TryMakeupColorCameraActivity.class, intent).setup().get();
    }

    public static String applied(TryMakeupColorCameraActivity a) throws Exception {
        // The result pairs a material and a texture, for example "MouthPlist/9001.mtdata:MOIST"
        // for the first material with the moist texture.
        return TryTests.applied(a.getSupportFragmentManager().getFragments().get(0), "previewRenderer");
    }

    @Test
    public void materialTextureAndMatchingProducts() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupColorCameraActivity color = openTryColor();
            int thumbs = R.id.try_makeup_color_top_product_thumbnail_rv;
            // One thumbnail means the products matching the default material and texture have
            // loaded.
            waitFor(() -> count(color, thumbs) == 1);
            assertEquals(3, count(color, R.id.try_makeup_color_material_list_rv));
            // The first of the three materials is applied by default, together with the MOIST
            // texture.
            assertEquals("MouthPlist/9001.mtdata:MOIST", applied(color));
            // Nude is downloaded by a first tap and chosen by the next; it has no moist product here.
            waitFor(() -> {
                // The tap is repeated on every poll, so the downloading tap and the choosing tap
                // both happen without counting them. The condition needs material 9003 and an
                // empty thumbnail list, because the list empties only once Nude is chosen.
                tapItem(color, R.id.try_makeup_color_material_list_rv, 2);
                return applied(color).startsWith("MouthPlist/9003") && count(color, thumbs) == 0;
            });
            assertEquals(0, count(color, thumbs));
            // The toggle opens the extra texture list. Index 1 there switches the texture to MATT
            // while keeping material 9003.
            tap(color.findViewById(R.id.try_makeup_color_material_additional_toggle_btn));
            tapItem(color, R.id.try_makeup_color_material_additional_list_rv, 1);
            // With MATT chosen, one matching product appears again.
            waitFor(() -> count(color, thumbs) == 1);
            assertEquals("MouthPlist/9003.mtdata:MATT", applied(color));
            // Tapping the thumbnail selects that product, and its name then shows in the top
            // detail area.
            tapItem(color, thumbs, 0);
            waitFor(() -> shows(color, "Matte Velvet"));
            assertTrue(shows(color, "Matte Velvet"));
            tap(color.findViewById(R.id.try_makeup_color_top_detail_detail_tv));
            Intent detail = shadowOf(color).getNextStartedActivity();
            // The detail link opens the product page with the selected product's id, carried as
            // the string "104" in TryMakeupDetailExtra.
            assertEquals("104", detail.<TryMakeupDetailExtra>getParcelableExtra(TryMakeupDetailExtra.TAG).productId);
        } finally {
            server.stop();
        }
    }
}
