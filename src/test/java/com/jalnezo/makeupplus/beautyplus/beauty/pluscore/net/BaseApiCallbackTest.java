/*
 * Sends a real request through ThemeMakeupApi to AppServer and checks that the makeup bag parses
 * into a non-empty list. The error handling of BaseApiCallback.handleResponse is then fed
 * directly, without a server. Recorder keeps whichever callback arrived in an AtomicReference, and
 * its await polls the main looper until something is stored. Each case's assertion casts the
 * stored object to the type its path should produce: the bean, an ErrorBean or an APIException.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.api.ThemeMakeupCategoryWrapperBean;
import com.renvozo.library.account.open.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.AppServer;

/** A request from the app's own API class reaches the server stand-in and parses; error paths. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiCallbackTest {

    /**
     * All three callbacks write one shared slot, so a cast of the value returned by await shows
     * which path ran. The reference is atomic because a callback may run on a thread other than
     * the one calling await.
     */
    static class Recorder extends BaseApiCallback<ThemeMakeupCategoryWrapperBean> {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onDataLoaded(int statusCode, ThemeMakeupCategoryWrapperBean data) {
            result.set(data);
        }

        @Override
        public void onError(ErrorBean errorBean) {
            result.set(errorBean);
        }

        @Override
        public void onApiException(APIException e) {
            result.set(e);
        }

        /**
         * Idles the main looper for up to 250 rounds of 20 ms, about 5 s. It returns null if no
         * callback came, and the caller's cast or method call then fails.
         */
        Object await() throws InterruptedException {
            for (int i = 0; i < 250 && result.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            return result.get();
        }
    }

    @Test
    public void makeupBagIsFetchedAndParsed() throws Exception {
        AppServer server = AppServer.start();
        try {
            Recorder callback = new Recorder();
            // The app's own API class is used, so its URL building and parsing are the real ones.
            new ThemeMakeupApi().loadMakeupBag(callback);
            ThemeMakeupCategoryWrapperBean bag = (ThemeMakeupCategoryWrapperBean) callback.await();
            assertFalse(bag.getData().isEmpty());
        } finally {
            server.stop();
        }
    }

    @Test
    public void errorsAreReported() throws Exception {
        Recorder net = new Recorder();
        // A 502 status is expected to end in onApiException with type ERROR_NET.
        net.handleResponse(502, "bad gateway");
        assertEquals(APIException.ERROR_NET, ((APIException) net.await()).getErrorType());

        Recorder body = new Recorder();
        // A 200 status whose body carries error and error_code is expected to go to onError with
        // the code parsed as 20001, not to onDataLoaded.
        body.handleResponse(200, "{\"error\":\"bad\",\"error_code\":20001}");
        assertEquals(20001, ((ErrorBean) body.await()).getError_code());

        // commit rather than apply writes the token synchronously before the next line runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("account_sdk", 0).edit()
                .putString("access_token", "t").commit();
        d.a(RuntimeEnvironment.getApplication(), null);
        Recorder session = new Recorder();
        session.handleResponse(200, "{\"error\":\"session\",\"error_code\":10109}");
        // The result of the session error is not inspected. await only ensures the response was
        // handled before the assertion on d.y().
        session.await();
        assertTrue(d.y() == null);
    }
}
