/*
 * Runs the startup screen's background work for a StartupCallback view. It works out the user's
 * country, reads launch URIs and deferred app links, loads inner push, banner and material data,
 * and starts various SDK, analytics and module initialisers. Most public methods are separate
 * entry points called by the view, and several of them finish in asynchronous callbacks that
 * report back through getView(). That view may be null once it has gone, so the code that uses it
 * checks first. Country, coordinates, SIM status and the app-update flag live in the AppConfig and
 * AppConfigChecker stores, which the location methods read and write.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.obtelio.countrylocation.Localizer;
import com.obtelio.countrylocation.LocationBean;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.country.CountryLocator;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.ServiceRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.ginsight.GInsightHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.license.LicenseManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MaterialCodeConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.data.SchemeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.MaterialPreloader;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.preload.StartupDataLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.scheme.SchemeLaunchHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.AudioConfigs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfigChecker;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.CoreConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.EnvironmentStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.SchemeProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.ThemeMakeupConcreteStore;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.data.db.CustomMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust.CameraActionCenter;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareManager;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Presenter bound to a StartupCallback view through BasePresenter; every call back into the view
 * goes through getView() rather than a held reference.
 */
public class StartupPresenter extends BasePresenter<StartupContract.StartupCallback> {

    private static final String tag = "Debug_" + StartupPresenter.class.getSimpleName();

    /**
     * Application context, so location and app-link lookups do not depend on any one activity's
     * lifetime.
     */
    private Context context = BaseApplication.getApplication();
    /**
     * Single preloader shared by reloadStartupData and enableStartup, so both act on the same
     * material loading state.
     */
    private MaterialPreloader startupHelper = new MaterialPreloader();

    public StartupPresenter(StartupContract.StartupCallback view) {
        super(view);
    }

    /**
     * Refreshes materials and then banners; called from the push start callback or directly when
     * push is not started.
     */
    private void reloadStartupData(){
        startupHelper.requestAllMaterials();
        loadBannerData();

    }
    //加载最新Banner数据
    public static void loadBannerData() {
        if (!com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
            return ;
        }
        // The response is only logged; nothing is stored or passed back to the view.
        new ServiceRequest().fetch(new BaseApiCallback<Object>() {
            @Override
            public void handleResponse(int responseCode, String text) {
                super.handleResponse(responseCode, text);
                Debug.c("hsl_", "loadBannerData=====text====" + text);
            }

            @Override
            public void onResponse(int responseCode, Object result) {
                // Assumes the result is a String; any other type fails the cast here.
                handleResponse(responseCode, (String) result);
            }
        });
    }

    /**
     * Compares the SIM country now with the stored SIM status and returns true on any change.
     * Cases: had SIM, now none, so the flag is cleared; had SIM, code differs from the stored
     * country code, so the flag is left as it is; no SIM before, one now, so the flag is set. No
     * SIM before and none now returns false.
     */
    private boolean hasSimChanged() {
        String countryCode =  com.obtelio.countrylocation.a.b_2.e(context);
        boolean hasSimStatus = AppConfig.isSimStatus();
        if (countryCode == null && hasSimStatus) {
            Debug.a(tag, "之前有Sim卡，现在无Sim卡");
            AppConfig.setSimStatus(false);
            return true;
        } else if (hasSimStatus) {
            if (!countryCode.equalsIgnoreCase(AppConfigChecker.getCountryCode())) {
                Debug.a(tag, "之前有Sim卡，现在有Sim卡" + " 现在code " + countryCode + " 原code " + AppConfigChecker.getCountryCode());
                return true;
            }
        } else if (countryCode != null) {
            Debug.a(tag, "之前无Sim卡，现在有Sim卡");
            AppConfig.setSimStatus(true);
            return true;
        }
        return false;
    }

    /**
     * Material codes are set up before the view is told to continue, so the view's prepareStartup
     * sees them. If the view has detached, only the setup runs.
     */
    private void notifyStartupDone() {
        MaterialCodeConfig.initMaterialCode();
        StartupContract.StartupCallback receiver = getView();
        if (receiver != null) {
            receiver.prepareStartup();
        }
    }

    /**
     * Returns null when there is no intent or no data URI. Otherwise it fills the extra from the
     * URI and push extras; for example, an intent without a "type" extra gives outerPushType -1.
     */
    public SchemeExtra parseSchemeExtra(Intent data) {
        if(data == null) {
            return null;
        }
        Uri uri = data.getData();
        if(uri == null) {
            return null;
        }
        SchemeExtra schemeExtra = new SchemeExtra();
        if (SchemeProtocol.isOuterScheme(uri.toString())) {
            schemeExtra.isFromOuterScheme = true;
        }

        schemeExtra.isFromOuterPush = data.getBooleanExtra("PARAM_FROM_OUTER_PUSH", false);
        schemeExtra.outerPushType = data.getIntExtra("type", -1);
        Debug.c("hsl","=== schemeExtra.isFromOuterPush =="+schemeExtra.isFromOuterPush+"=="+"schemeExtra.outerPushType="+schemeExtra.outerPushType);
        schemeExtra.url = uri.toString();
        return schemeExtra;
    }

    /**
     * Completes startup through notifyStartupDone exactly once per path: at once if a location is
     * already stored, otherwise on lookup failure, success or timeout.
     */
    public void requestLocation() {
        if (AppConfigChecker.hasLocation()) {
            notifyStartupDone();
            return;
        }
        String countryIso =com.obtelio.countrylocation.a.b_2.e(context);
        if (countryIso != null && TextUtils.isEmpty(countryIso)) {
            AppConfig.setSimStatus(true);
        }
        String timeZoneId = TimeZone.getDefault().getID();
        Debug.c(tag, "countryIso=" + countryIso + ",timeZoneId=" + timeZoneId);

        Debug.c("Debug_", "startGetLocation");

        CountryLocator.locateCountry(new com.obtelio.countrylocation.c_2() {

            @Override
            public void a() {
                Debug.c(tag, "getSimOrTimezoneLocation onFailed()");
                notifyStartupDone();
            }

            @Override
            public void a(double longitude, double latitude) {
                Debug.a(tag, "longitude:"+longitude+"  latitude:"+latitude);
                AppConfigChecker.setLongitude(longitude);
                AppConfigChecker.setLatitude(latitude);
            }

            @Override
            public void a(com.obtelio.countrylocation.Localizer.Type type, String content, LocationBean locationBean) {
                Debug.c(tag, "onSuccessed() called with: type = [" + type + "], content = [" + content + "], locationBean = [" + locationBean + "]");
                // The country code is saved whenever a bean arrives, but area and area code only
                // when they are non-empty, so earlier stored values survive blank replies.
                if (locationBean != null) {
                    AppConfigChecker.setLocation(locationBean);
                    AppConfigChecker.setCountryCode(locationBean.getCountry_code());

                    String area = locationBean.getArea();
                    String areaCode = locationBean.getArea_code();

                    if (!TextUtils.isEmpty(area)) {
                        AppConfigChecker.setArea(area);
                    }

                    if (!TextUtils.isEmpty(areaCode)) {
                        AppConfigChecker.setAreaCode(areaCode);
                    }
                }
                notifyStartupDone();
            }

            @Override
            public void b() {
                Debug.c(tag, "getSimOrTimezoneLocation onTimeOut()");
                notifyStartupDone();
            }
        });

    }

    public void initBusiness(Activity activity){
        AdHelper.init(activity);
    }

    public void handleSchemeUri(Activity activity, Uri uri) {
        SchemeLaunchHandler schemeLaunchHandler = new SchemeLaunchHandler();
        schemeLaunchHandler.handleUri(activity, uri);
    }

    /**
     * Runs on every resume; the Activity cast is guarded because the view is typed as a callback
     * interface.
     */
    public void onAppResumed(){
        if(getView() != null && getView() instanceof Activity){
            com.obtelio.b.b_2.a((Activity)getView());
        }
        // The Facebook activation needs both the preference and device support.
        if (MakeupPrefs.isFacebookSdkAd()) {
            if (DeviceUtil.isSupported()) {
                AppEventsLogger.activateApp(CameraApplication.getApplication(), "YOUR_FACEBOOK_APP_ID");
            }
        }

        com.obtelio.c.b_2.a();
        com.renvozo.library.abtesting.c_2.a(CameraApplication.getApplication(), false);
    }

    public void enableStartup() {
        startupHelper.prepareMaterials(true);
    }

    /**
     * Returns early when the application-level check fails. A view in launch mode 1, or no view at
     * all, skips the push listener and reloads data at once. Otherwise the reload waits for the
     * push's start callback.
     */
    public void loadInnerPush() {
        if (!com.renvozo.library.util.e.a_2.a(context)) {
            return;
        }

        if(getView() != null && getView().getLaunchMode() != 1) {
            PushManager.startPush(CameraApplication.getApplication(), new PushManager.PushListener() {

                @Override
                public void onPushFailed() {
                }

                @Override
                public void onNoPush() {
                }

                @Override
                public void onPushReady(PushData pushData) {
                }


                @Override
                public void onShareData(JSONObject object) {
                }

                @Override
                public void onForceUpdate(PushData pushData) {
                    PushManager.recordPushed(CameraApplication.getApplication(), pushData);
                }


                @Override
                public void onPushStart() {
                    Debug.c("hsl","====loadOnlineThemeMakeupCategory==onPushStart");
                    reloadStartupData();
                }

                @Override
                public void onRawResponse(String rawData) {
                }

                @Override
                public void onUpdateFound(PushData pushData) {
                }
            }, CoreConfig.getInnerPushConfig());
        } else {
            PushManager.fetchConfig(CoreConfig.getInnerPushConfig());
            reloadStartupData();
        }
    }

    public void prepareStartup() {
        StartupDataLoader.requestMainPop();
    }

    public void releaseStartup() {
        StartupDataLoader.requestOnlineModel();
    }

    public void initShare() {
        ShareManager.getInstance().loadShareOnline(new ShareCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    public void initModules() {
        AccountUtil.init();
    }

    public void initFeatures() {
        SeniorMakeupBridge.uploadPicData();
    }

    /**
     * Each outcome ends in exactly one view call: a missing link, a missing target URI or a URL
     * that fails the scheme check goes to the main page, and a valid scheme is opened. If the view
     * has gone, the result is dropped.
     */
    public void fetchDeferredLink() {
        AppLinkData.fetchDeferredAppLinkData(context,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        StartupContract.StartupCallback receiver = getView();
                        if(receiver == null) {
                            return;
                        }

                        if (appLinkData == null) {
                            receiver.goToMainPage();
                            return;
                        }

                        final Uri targetUri = appLinkData.getTargetUri();
                        if (targetUri == null) {
                            receiver.goToMainPage();
                            return;
                        }
                        String url = targetUri.toString();
                        if (SchemeProtocol.isValidScheme(url)) {
                            receiver.openUrl(url);
                        } else {
                            receiver.goToMainPage();
                        }
                    }
                });
    }

    public void preloadFeatures() {
        SeniorMakeupBridge.loadMaterialCourseAdData();
    }

    /**
     * Acts only while the pass is pending and its expiry has passed. It then clears activation,
     * sets the expiry to -1 and empties the code together, so the three fields stay consistent.
     */
    public void clearPendingState() {
        if (EnvironmentStore.isPending()) {
            long expireTime = EnvironmentStore.getExpiration();
            if(LicenseManager.isExpired(expireTime)) {
                EnvironmentStore.setPassActivated(false);
                EnvironmentStore.setExpiration(-1L);
                EnvironmentStore.setPassCode("");
            }
        }
    }

    public void startLocationService(){
        CountryLocator.detectCountryByIp();
    }

    /**
     * Logs only for a wake-up launch; logging exceptions are printed and swallowed so startup
     * carries on.
     */
    public void logRetentionEvent(){
        if(getView() != null && getView().isWakeUp()) {
            try {
                AnalyticsAgent.logEvent("7daycallup");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStageOne(){

    }

    public void onStageTwo(){

    }

    public void onStageThree(){

    }

    /**
     * Needs privacy consent and the feature not being switched off. The upload fires only when
     * more than one day has passed: 25 hours since the last upload triggers it, while exactly 24
     * hours does not, because the test is strict.
     */
    public void updateGinsightDaily() {
        if(!PrivacyUtil.isAgreed()) {
            return;
        }

        if(FeatureSwitch.isGinsightDisabled()) {
            return;
        }

        boolean needUpload = System.currentTimeMillis() - GInsightHelper.getLastUploadTime() > TimeUnit.DAYS.toMillis(1);
        if(needUpload){
            GInsightHelper.uploadIfNeeded();
        }
    }

    /**
     * hasSimChanged is always evaluated, even when an update is already pending, so its SIM-status
     * writes happen on every call.
     */
    public void relocateOnSimChange(){
        boolean isUpdate = AppConfig.isAppUpdate();
        boolean simChange = hasSimChanged();
        if (simChange || isUpdate) {
            Debug.a(tag, "re-Locate Because simChange " + simChange + " or  Update  " + isUpdate);
            CountryLocator.locateCountry(new com.obtelio.countrylocation.c_2() {
                @Override
                public void a(Localizer.Type type, String content, LocationBean locationBean) {
                    // The update flag is cleared only on a successful location, so after a failure
                    // or timeout the next call relocates again.
                    if (locationBean != null) {
                        Debug.a(tag, "getBusinessCode success " + locationBean.getCountry_code());
                        AppConfigChecker.setCountryCode(locationBean.getCountry_code());
                        AppConfig.setAppUpdate(false);
                    }

                }

                @Override
                public void a(double longitude, double latitude) {
                    Debug.a(tag, "longitude:"+longitude+"  latitude:"+latitude);
                    AppConfigChecker.setLongitude(longitude);
                    AppConfigChecker.setLatitude(latitude);
                }

                @Override
                public void a() {
                    Debug.a(tag, "re-Locate failed");
                }

                @Override
                public void b() {
                    Debug.a(tag, "re-Locate timeout");
                }
            });

        }
    }

    /**
     * Runs on a pool thread so the store and cache reads stay off the caller's thread; both counts
     * are logged as decimal strings.
     */
    public void reportSelfieStats() {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                CameraActionCenter.themeMakeupCount.log(String.valueOf(ThemeMakeupConcreteStore.listVisible(false).size()));
                CameraActionCenter.customMakeupCount.log(String.valueOf(CustomMakeupCache.loadAll().size()));
            }
        });
    }

    /**
     * Reads the same app-update flag that relocateOnSimChange clears after a successful lookup, so
     * whether audio is reset can depend on which finishes first. The audio reset comes before
     * assistant data is initialised.
     */
    public void refreshAssistant() {
        if (AppConfig.isAppUpdate()) {
            AudioConfigs.setAudioState(false);
        }
        AssistantBridge.initAssistantData();
    }
}
