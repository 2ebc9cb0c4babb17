/*
 * Robolectric tests of the "All" list screen, using list types 0, 1 and 3 for hot products, brands
 * and subjects. Each test starts the stub AppServer, requests the try-makeup switch and waits for
 * it, then opens lists through the open helper. The first test checks known names and a subject
 * count. The second loads the hot list online, cuts the network, reopens it, and scrolls to the
 * footer to check that the last item is still laid out.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trylist;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.count;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;

import stubs.server.AppServer;

/** J37: the "All" lists of hot products, brands and subjects. */
@RunWith(RobolectricTestRunner.class)
public class TryMakeupListActivityTest {

    /**
     * TryMakeupListActivity.start only records an intent on the host, so the helper takes that
     * intent back and builds the list activity from it; it must be called once per start, or a
     * queued intent goes to the wrong list.
     */
    private Activity open(Activity host, int type) {
        TryMakeupListActivity.start(host, type);
        return Robolectric.buildActivity(TryMakeupListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsShowHotBrandsAndSubjects() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupModuleBridge.getTryMakeupSwitch(true);
            waitFor(TryMakeupModuleBridge::isShowTryMakeup);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Activity hot = open(host, 0);
            waitFor(() -> shows(hot, "Gloss Shine"));
            assertTrue(shows(hot, "Gloss Shine"));
            Activity brands = open(host, 1);
            waitFor(() -> shows(brands, "Lumen"));
            assertTrue(shows(brands, "Rosa"));
            Activity subjects = open(host, 3);
            // It waits until at least three rows appear, then requires exactly three, so any extra
            // subject fails the test.
            waitFor(() -> count(subjects, R.id.try_makeup_list_lmrl) >= 3);
            assertEquals(3, count(subjects, R.id.try_makeup_list_lmrl));
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineLoadMoreKeepsTheListWhole() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupModuleBridge.getTryMakeupSwitch(true);
            waitFor(TryMakeupModuleBridge::isShowTryMakeup);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Activity online = open(host, 0);
            waitFor(() -> shows(online, "Gloss Shine")); // the hot list is cached
            // Setting the active network info to null on this shadow makes the app see no
            // connection for the activities opened after it.
            ShadowConnectivityManager network = shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE));
            network.setActiveNetworkInfo(null);
            Activity offline = open(host, 0); // shows the cached list
            RecyclerView list = offline.findViewById(R.id.try_makeup_list_lmrl);
            waitFor(() -> list.getChildCount() > 0);
            list.scrollBy(0, 5000); // reaches the footer: with no network the load ends and the footer hides
            waitFor(() -> false);
            // findViewByPosition returns non-null only when the item at that adapter position is
            // laid out, so this shows that the last row is still in place after the offline
            // load-more.
            int last = list.getAdapter().getItemCount() - 1;
            assertNotNull(list.getLayoutManager().findViewByPosition(last));
        } finally {
            server.stop();
        }
    }
}
