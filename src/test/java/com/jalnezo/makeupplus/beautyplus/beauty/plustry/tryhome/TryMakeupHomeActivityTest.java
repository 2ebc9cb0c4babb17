package com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.count;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.tap;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.TryMakeupProductExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist.TryMakeupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.server.AppServer;

/** J36: the server's switch turns the entrance on; makeup://tryon opens the home with banners, hot, brands, subjects and category pages; a hot product opens the mirror on itself. */
@RunWith(RobolectricTestRunner.class)
public class TryMakeupHomeActivityTest {

    @Test
    public void switchOnThenDeepLinkHomeShowsServerData() throws Exception {
        AppServer server = AppServer.start();
        try {
            // The switch reply may not be in yet when this returns, so the next line polls until
            // the entrance flag turns true before the assertion.
            TryMakeupModuleBridge.getTryMakeupSwitch(false);
            waitFor(TryMakeupModuleBridge::isShowTryMakeup);
            assertTrue(TryMakeupModuleBridge.isShowTryMakeup());
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PushProtocol.process(host, Uri.parse("makeup://tryon"));
            Intent intent;
            // PushProtocol can start other activities on the host first, so queued intents are
            // drained until the home one appears; if the queue runs dry, getNextStartedActivity
            // returns null and getComponent throws, failing the test.
            do {
                intent = shadowOf(host).getNextStartedActivity();
            } while (!TryMakeupHomeActivity.class.getName().equals(intent.getComponent().getClassName()));
            // The home is built from the exact intent the deep link produced, so any extras the
            // link adds reach it.
            TryMakeupHomeActivity home = Robolectric.buildActivity(TryMakeupHomeActivity.class, intent).setup().get();
            View category = home.findViewById(R.id.try_makeup_home_category_vp);
            waitFor(() -> shows(category, "Velvet Lip"));
            assertTrue(shows(category, "Velvet Lip"));
            // The stub server's data gives four category pages; the count comes from the pager's
            // adapter, not from what is on screen.
            assertEquals(4, ((ViewPager) category).getAdapter().getCount());
            assertEquals(View.VISIBLE, home.findViewById(R.id.try_makeup_home_banner).getVisibility());
            assertEquals(4, count(home, R.id.try_makeup_home_hot_list));
            assertEquals(2, count(home, R.id.try_makeup_home_brand_list));
            assertEquals(View.VISIBLE, home.findViewById(R.id.try_makeup_home_header_subject_root).getVisibility());
            tap(home.findViewById(R.id.tv_try_makeup_all_brand));
            assertEquals(TryMakeupListActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // findViewById returns the first matching view in the hot list, so this taps the first
            // hot product, which the server data makes product 101 in category "1".
            tap(home.findViewById(R.id.try_makeup_home_hot_list).findViewById(R.id.try_home_header_recommend_root));
            Intent mirror = shadowOf(home).getNextStartedActivity();
            assertEquals(TryMakeupCameraActivity.class.getName(), mirror.getComponent().getClassName());
            // The camera intent stores its extra under CameraExtra's simple class name, and the
            // product data sits inside it.
            TryMakeupProductExtra tapped = ((CameraExtra) mirror.getParcelableExtra(CameraExtra.class.getSimpleName())).mTryMakeupProductExtra;
            assertEquals(101L, tapped.productId);
            assertEquals("1", tapped.categoryId);
        } finally {
            server.stop();
        }
    }

    @Test
    public void retryFromNetErrorShowsLoadedHome() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be put back once the server is up.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A fresh install: nothing kept from an earlier case in this process.
        Field kept = DaoProvider.class.getDeclaredField("daoSession");
        // daoSession is private and static, so it must be made accessible and is set with a null
        // receiver.
        kept.setAccessible(true);
        kept.set(null, null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TryMakeupHomeActivity home = Robolectric.buildActivity(TryMakeupHomeActivity.class,
                TryMakeupHomeActivity.createIntent(host)).setup().get();
        // Offline with nothing kept, a pull to refresh ends in the net error view.
        SwipeRefreshLayout refresh = home.findViewById(R.id.try_makeup_home_srl);
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling onRefresh
        // directly runs the app's refresh without a drag gesture.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
        View netError = home.findViewById(R.id.net_error_view);
        assertEquals(View.VISIBLE, netError.getVisibility());
        AppServer server = AppServer.start();
        try {
            // The network is restored before the tap so that the retry sees a connection and
            // reaches the server started just above.
            shadowOf(cm).setActiveNetworkInfo(online);
            tap(netError);
            waitFor(() -> shows(home, "Velvet Lip"));
            assertEquals(View.GONE, netError.getVisibility());
            // After a good load the error view is gone and the refresh layout is shown again.
            assertEquals(View.VISIBLE, refresh.getVisibility());
            // Offline again, a pull leaves the loaded home on screen.
            shadowOf(cm).setActiveNetworkInfo(null);
            ((SwipeRefreshLayout.OnRefreshListener) pull.get(refresh)).onRefresh();
            assertEquals(View.GONE, netError.getVisibility());
        } finally {
            server.stop();
        }
    }
}
