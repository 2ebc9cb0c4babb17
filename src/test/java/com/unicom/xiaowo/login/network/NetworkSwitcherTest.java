/*
 * Checks under Robolectric that TaskOwner.start asks ConnectivityManager for a network and reports
 * the outcome through a NetworkResultCallback. The test offers a network by calling onAvailable on
 * every registered callback, then expects success true with that same Network. It then expects the
 * callback to be unregistered. A second start gets no network and must report false once the main
 * looper has run four seconds ahead. The Resolving shadow is installed for the whole class through
 * @Config, so every Network in the test resolves hosts with the JVM resolver.
 */
package com.unicom.xiaowo.login.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;

import com.unicom.xiaowo.login.task.TaskOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** J17: a carrier request brings up the mobile network for its host, reports, and releases it; no network times out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkSwitcherTest.Resolving.class)
public class NetworkSwitcherTest {

    /** The device resolves names on the network it was given; the JVM has no per-network resolver. */
    @Implements(Network.class)
    public static class Resolving extends ShadowNetwork {
        @Implementation
        protected InetAddress getByName(String host) throws UnknownHostException {
            return InetAddress.getByName(host);
        }
    }

    @Test
    public void mobileNetworkIsRequestedReportedAndReleased() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each start reports once, so two slots hold both results; add throws
        // IllegalStateException if a third result ever arrives.
        final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(2);
        // The report may come from a thread other than the test's, so results are handed over
        // through the blocking queue.
        NetworkResultCallback report = (success, network) -> results.add(new Object[]{success, network});

        new TaskOwner().start(app, "127.0.0.1", report);
        Network cellular = ShadowNetwork.newInstance(7);
        // Iterates a copy so a callback that unregisters itself inside onAvailable does not change
        // the list being walked.
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            cb.onAvailable(cellular);
        }
        // poll gives null after three seconds with no report, and result[0] then throws, which
        // fails the test.
        Object[] result = results.poll(3, TimeUnit.SECONDS);
        assertEquals(true, result[0]);
        assertEquals(cellular, result[1]);
        // Release may happen off the test thread, so this waits up to 100 × 20 ms = 2 s for the
        // callback list to empty.
        for (int i = 0; i < 100 && !shadowOf(cm).getNetworkCallbacks().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());

        new TaskOwner().start(app, "127.0.0.1", report);
        // Advances the main looper clock four seconds with no network offered, so a timeout posted
        // there within that span fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The first result was already taken, so this poll can only see the second start's report.
        assertEquals(false, results.poll(3, TimeUnit.SECONDS)[0]);
    }
}
