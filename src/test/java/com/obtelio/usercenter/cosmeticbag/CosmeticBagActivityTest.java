/*
 * Robolectric tests for the cosmetic bag screen. The first test starts a stub app server and signs
 * in through the account activity. It then walks from home to the settings hub to the bag by
 * feeding each started intent into the next built activity. It checks that history rows appear
 * grouped by date and that trying a product launches the try-on camera with product and colour
 * ids. The second test removes the active network so the bag shows its retry view, then restores
 * the network and clicks retry.
 */
package com.obtelio.usercenter.cosmeticbag;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.find;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.banner.BannerView;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.TryMakeupCameraActivity;
import com.obtelio.usercenter.R;
import com.obtelio.usercenter.setting.activity.UCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.AppServer;

/** A signed-in user's cosmetic bag shows the server's try-on history by date and tries a product. */
@RunWith(RobolectricTestRunner.class)
public class CosmeticBagActivityTest {

    @Test
    public void showsHistoryByDateAndTriesAProduct() throws Exception {
        // FastClickChecker keeps its timestamp in a static field that outlives a single test in
        // the same JVM. Zeroing it keeps clicks from earlier tests from affecting the clicks
        // below.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", 0L);
        // Sign-in, banners and history are all served by this stub, so it must run before any
        // screen loads. The finally block stops it even when an assertion fails.
        AppServer server = AppServer.start();
        try {
            // Privacy must be agreed before the account activity is built. UserPlanActivityTest
            // shows that without consent the session stays invalid.
            PrivacyUtil.setPrivacyAgreed(true);
            Robolectric.buildActivity(UserAccountActivity.class).setup();
            // Sign-in completes asynchronously, so the test polls until an account user exists
            // before opening screens that show that user's data.
            waitFor(() -> AccountManager.getAccountUser() != null);
            // Home stores the server's banners of every group, then its settings entry opens the hub.
            MMainActivity home = Robolectric.buildActivity(MMainActivity.class).setup().get();
            BannerView homeBanner = home.findViewById(com.jalnezo.makeupplus.beautyplus.beauty.plus.R.id.home_top_banner);
            // The test waits for at least one banner item, so home has received the server's
            // banners before the hub and bag are opened.
            waitFor(() -> homeBanner.getAdapter().getCount() > 0);
            home.findViewById(com.jalnezo.makeupplus.beautyplus.beauty.plus.R.id.home_entry_setting).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue. Each screen's
            // intent is therefore read once and replayed into buildActivity to continue the chain.
            Intent toHub = shadowOf(home).getNextStartedActivity();
            assertEquals(UCenterActivity.class.getName(), toHub.getComponent().getClassName());
            UCenterActivity hub = Robolectric.buildActivity(UCenterActivity.class, toHub).setup().get();
            View entry = hub.findViewById(R.id.rlayout_cosmetic_bag_setting);
            // The entry is not necessarily visible right after setup, so the test polls for
            // visibility before clicking it.
            waitFor(() -> entry.getVisibility() == View.VISIBLE);
            entry.performClick();
            CosmeticBagActivity bag = Robolectric.buildActivity(CosmeticBagActivity.class,
                    shadowOf(hub).getNextStartedActivity()).setup().get();
            View root = bag.getWindow().getDecorView();
            // History loads asynchronously. Rows are matched by text formatted through the same
            // string resources, so a change to those formats affects the screen and the test
            // alike.
            waitFor(() -> find(root, bag.getString(R.string.cosmetic_bag_try_history, "Makeup Tester", "12 Market Street")) != null);
            assertNotNull(find(root, bag.getString(R.string.cosmetic_bag_mirror_try_history, "2024", "05", "12")));
            RecyclerView dates = bag.findViewById(R.id.cosmetic_bag_activity_list_rv);
            assertEquals(3, dates.getAdapter().getItemCount()); // the banner header and two dates
            // Exactly one banner item must reach the bag's own banner view.
            assertEquals(1, bag.<BannerView>findViewById(R.id.cosmetic_bag_banner).getAdapter().getCount());
            // Position 2 is the second date, because position 0 is the banner header. Its row may
            // not be bound until scrolled to, so the wait looks for it afterwards.
            dates.scrollToPosition(2);
            waitFor(() -> find(root, bag.getString(R.string.cosmetic_bag_try_history, "Makeup Tester", "8 Harbour Road")) != null);
            assertNotNull(find(root, bag.getString(R.string.cosmetic_bag_mirror_try_history, "2024", "03", "02")));
            // root.findViewById returns the first match in the hierarchy. Scrolling back puts the
            // first date's product on screen, so the click below hits product 101.
            dates.scrollToPosition(0);

            root.findViewById(R.id.cosmetic_bag_product_item_try_tv).performClick();
            // The launch may happen after the click returns. peekNextStartedActivity waits without
            // consuming, and the intent is then taken once.
            waitFor(() -> shadowOf(bag).peekNextStartedActivity() != null);
            Intent tryOn = shadowOf(bag).getNextStartedActivity();
            assertEquals(TryMakeupCameraActivity.class.getName(), tryOn.getComponent().getClassName());
            // The product id 101 and colour id 1011 travel inside the parcelled CameraExtra stored
            // under the key "CameraExtra".
            CameraExtra extra = tryOn.getParcelableExtra("CameraExtra");
            assertEquals(101, extra.mTryMakeupProductExtra.productId);
            assertEquals(1011, extra.mTryMakeupProductExtra.colorId);
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineShowsRetryAndRetriesOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current active network is kept so it can be put back. With null, the bag sees no
        // connection when it is created below.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CosmeticBagActivity bag = Robolectric.buildActivity(CosmeticBagActivity.class).setup().get();
        View retry = bag.findViewById(R.id.cosmetic_bag_net_error);
        // Building the bag offline must show the retry view and hide the date list.
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, bag.findViewById(R.id.cosmetic_bag_activity_list_rv).getVisibility());
        // The network is restored before the click so the retry sees a connection. The visibility
        // swap is asserted at once, with no waitFor.
        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, bag.findViewById(R.id.cosmetic_bag_activity_list_rv).getVisibility());
    }
}
