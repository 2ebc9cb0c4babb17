/*
 * Switches the app to a chosen country on a pool thread. It resets the feature switches and stores
 * the country's code and a location built from its continent and name. It then reloads
 * country-dependent data such as material codes, pop-up texts, online models and makeup materials.
 * Finally it posts a CountryChangeEvent and starts an IP lookup, which runs because the looked-up
 * flag was cleared at the start.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.country;

import com.obtelio.countrylocation.LocationBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MaterialCodeConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.StartupDataLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.CountryChangeEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download.MaterialManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalPartParseFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.settings.EditorSettings;

import org.greenrobot.eventbus.EventBus;

public class CountrySwitcher {

    public static void applyCountry(final Country country) {
        // All work runs on ThreadPools, so the caller returns at once and the CountryChangeEvent
        // is posted from the pool thread.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                FeatureSwitch.reset();
                // Clearing the flag makes the detectCountryByIp call at the end do a new lookup
                // instead of returning early.
                AppConfigChecker.setCountryLookedUp(false);
                AppConfigChecker.setCountryCode(country.getCode());
                AppConfigChecker.setCountryLookedUp(false);
                // The location takes the continent code, continent, code and name from the
                // country, with empty strings in the other fields. detectCountryByIp falls back to
                // this country code.
                AppConfigChecker.setLocation(new LocationBean(country.getContinentCode(), "",
                        country.getContinent(), country.getCode(), "", country.getName(), ""));
                MaterialCodeConfig.updateMaterialCode();
                HomePreferences.clearPopTexts();

                StartupDataLoader.requestMainPop();
                EditorSettings.setEditorMode(0);

                StartupDataLoader.requestOnlineModel();

                ThemeMakeupManager.getInstance().clearPending();

                MaterialPreloader preloader = new MaterialPreloader();
                // The parse flag is cleared before listeners are notified and before the preloader
                // prepares and requests materials.
                LocalPartParseFlag.setLocalPartParsed(false);
                MaterialManager.getInstance().notifyListeners();
                preloader.prepareMaterials(false);
                preloader.requestAllMaterials();

                SeniorMakeupBridge.loadMaterialCourseAdData();
                TryMakeupModuleBridge.reLoadTryMakeupData();
                CameraApplication.getApplication();

                country.getCode();
                // The event is posted only after the reloads above have been started, and before
                // the IP lookup.
                EventBus.getDefault().post(new CountryChangeEvent());

                CountryLocator.detectCountryByIp();
            }
        });
    }
}
