package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.count;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.TryMakeupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AppServer;

/** J36: the server's switch turns the entrance on; the home shows banners, hot, brands, subjects and category pages. */
@RunWith(RobolectricTestRunner.class)
public class TryMakeupHomeActivityTest {

    @Test
    public void switchOnThenHomeShowsServerData() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupModuleBridge.getTryMakeupSwitch(false);
            waitFor(TryMakeupModuleBridge::isShowTryMakeup);
            assertTrue(TryMakeupModuleBridge.isShowTryMakeup());
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            TryMakeupModuleBridge.startTryMakeupHomeActivity(host);
            TryMakeupHomeActivity home = Robolectric.buildActivity(TryMakeupHomeActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            View category = home.findViewById(R.id.try_makeup_home_category_vp);
            waitFor(() -> shows(category, "Velvet Lip"));
            assertTrue(shows(category, "Velvet Lip"));
            assertEquals(4, ((ViewPager) category).getAdapter().getCount());
            assertEquals(View.VISIBLE, home.findViewById(R.id.try_makeup_home_banner).getVisibility());
            assertEquals(4, count(home, R.id.try_makeup_home_hot_list));
            assertEquals(2, count(home, R.id.try_makeup_home_brand_list));
            assertEquals(View.VISIBLE, home.findViewById(R.id.try_makeup_home_header_subject_root).getVisibility());
            home.findViewById(R.id.tv_try_makeup_all_brand).performClick();
            assertEquals(TryMakeupListActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
