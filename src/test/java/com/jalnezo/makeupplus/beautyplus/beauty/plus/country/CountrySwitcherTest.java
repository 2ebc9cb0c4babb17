/*
 * Robolectric test of country handling against AppServer, with the test itself subscribed to the
 * default EventBus for CountryChangeEvent. It fakes a French SIM, waits for CountryLocator to
 * report the location, preloads materials, then applies China and waits until the stores and the
 * user country reflect it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.CountryChangeEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupCategoryStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.DownloadTaskManager;
import com.obtelio.countrylocation.Localizer;
import com.obtelio.countrylocation.LocationBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.AppServer;

/** J14: the country is located from the SIM; choosing another one reloads that country's materials. */
@RunWith(RobolectricTestRunner.class)
public class CountrySwitcherTest {
    private AppServer server;
    /**
     * Set on whichever thread posts the event and read by the test thread, hence atomic.
     */
    private final AtomicReference<String> changedTo = new AtomicReference<>();

    @Before
    public void setUp() {
        server = AppServer.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(CountryChangeEvent event) {
        // Records the country code as it stands when the event is delivered, so the later check
        // shows the change came first.
        changedTo.set(AppConfigChecker.getCountryCode());
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 250 polls, about 5 s of sleep, idling the main looper each time; it never fails by
        // itself, so the assertions after it decide.
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void simCountryIsFoundAndSwitchReloadsMaterials() throws Exception {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimCountryIso("fr");
        final AtomicReference<LocationBean> found = new AtomicReference<>();
        // Only the three-argument a keeps the bean; the other callbacks are left empty.
        CountryLocator.locateCountry(new com.obtelio.countrylocation.c_2() {
            public void a() { }
            public void a(double longitude, double latitude) { }
            public void a(Localizer.Type type, String content, LocationBean bean) {
                found.set(bean);
            }
            public void b() { }
        });
        waitFor(() -> found.get() != null);
        assertEquals("FR", found.get().getCountry_code());

        new MaterialPreloader().prepareMaterials(false);
        // Category 101 is expected after the preload while 103 stays absent, so 103 appearing
        // marks the switch having reloaded materials.
        waitFor(() -> ThemeMakeupCategoryStore.findById(101) != null);
        assertNull(ThemeMakeupCategoryStore.findById(103));
        // Waiting for the download queue to drain keeps the preload's tasks apart from those of
        // the switch.
        waitFor(() -> !DownloadTaskManager.getInstance().hasTasks());

        Country china = new Country();
        china.setCode("CN");
        china.setName("China");
        CountrySwitcher.applyCountry(china);
        // Both the new category and the stored user country must appear before the checks run.
        waitFor(() -> ThemeMakeupCategoryStore.findById(103) != null && "CN".equals(AppConfigChecker.getUserCountry()));
        assertEquals("CN", changedTo.get());
        assertNotNull(ThemeMakeupCategoryStore.findById(103));
        assertEquals("CN", AppConfigChecker.getUserCountry());
    }
}
