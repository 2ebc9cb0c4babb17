/*
 * Main startup work for the main process: CameraApplication calls initAccountData, initArCore,
 * then initAllModules on one instance. initAllModules runs its private steps in a fixed order,
 * from analytics setup to crash reporting, and most steps forward to a module's own init call.
 * Device level detection and face detector setup are posted to ThreadPools and run beside the
 * rest. The teemoHolder field is the one piece of instance state. The nested static classes each
 * keep an initializer reference, and two of them route download and banner share events to
 * DownloadService and ShareManager.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.tencent.bugly.crashreport.CrashReport;
import com.obtelio.webcore.MTWebSdk;
import com.obtelio.webview.core.CommonWebView;
import com.renvozo.core.MteApplication;
import com.renvozo.library.analytics.ITeemoHolder;
import com.renvozo.library.analytics.LogLevel;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.analytics.extend.TeemoExtend;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.mtpicturecollection.core.f;
import com.renvozo.library.mtpicturecollection.core.g;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.dataanalysis.BannerDeserializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.api.dataanalysis.MainPopDeserializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.AppInitializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.ARCoreKit;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.BusinessModule;
import com.jalnezo.makeupplus.beautyplus.beauty.plusfacedetector.FaceAttributeDetectors;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BannerResultEntity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.MainPopBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.GsonConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript.MTScriptCommand;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript.MTScriptExecutor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceLevel;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.VersionUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.api.ShareOnlineBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.api.SharePlatformDeserializer;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.ShareManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import com.google.gson.GsonBuilder;

public class MainInitializer implements AppInitializer {
    /**
     * Created with the initializer and given to the analytics config in initTeemoAnalytics, so it
     * lives as long as this object.
     */
    private ITeemoHolder.SimpleTeemoHolder teemoHolder = new ITeemoHolder.SimpleTeemoHolder();

    public MainInitializer() {
    }

    private void initCrashReport() {
        // The strategy carries the channel from AppConfig, and AppConfig.isDebug is passed to
        // initCrashReport; this step runs last in initAllModules.
        CrashReport.UserStrategy crashReportStrategy = new CrashReport.UserStrategy(BaseApplication.getApplication());
        crashReportStrategy.setAppChannel(AppConfig.getChannelId());
        CrashReport.initCrashReport(BaseApplication.getApplication(), "YOUR_BUGLY_APP_ID", AppConfig.isDebug(), crashReportStrategy);
    }

    private void initJobsPrimary() {
        AccountUtil.startPrimaryJobs();
    }

    private void initJobsSecondary() {
        AccountUtil.startSecondaryJobs();
    }

    private void initActivityTracking() {
        CameraApplication.getApplication();
    }

    private void initGsonAndRunner() {
        // DeviceLevel.init runs on a pool thread, so it may finish after initAllModules returns.
        ThreadPools.execute(new Runnable() {
            public void run() {
                DeviceLevel.init();
            }
        });
        // The configurer adds custom deserializers for MainPopBean, ShareOnlineBean and
        // BannerResultEntity to whichever GsonBuilder GsonConfig applies it to.
        GsonConfig.register(new GsonConfig.Configurer() {
            @Override
            public void configure(GsonBuilder builder) {
                builder.registerTypeAdapter(MainPopBean.class, new MainPopDeserializer());
                builder.registerTypeAdapter(ShareOnlineBean.class, new SharePlatformDeserializer());
                builder.registerTypeAdapter(BannerResultEntity.class, new BannerDeserializer());
            }
        });
    }

    private void initGlideTags() {
        // Glide then keeps its request on a view under this resource id instead of the view's
        // default tag, leaving setTag free for app code.
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.tag_glide);
    }

    private void initReservedSlot() {
    }

    private void initDataModule() {
        AdHelper.init();
    }

    private void initEventModule() {
        SelfieBridge.initDeviceAdapt();
    }

    private void initBusinessModule() {
        BusinessModule.init();
    }

    private void initReservedHook() {
    }

    private void initPrivacyConsent() {
        // The config loads only if not yet loaded, so repeated calls do nothing.
        if (!AppConfig.isConfigLoaded()) {
            AppConfig.loadConfig();
        }

    }

    private void initFacebookSdk() {
        FacebookSdk.sdkInitialize(CameraApplication.getApplication());
        AppEventsLogger.activateApp(CameraApplication.getApplication());
    }

    private void initTeemoAnalytics() {
        // One builder chain configures analytics with the shared teemoHolder; the in-debug flag
        // follows AppConfig.isDebug, and console logging goes to DEBUG while file logging goes to
        // INFO.
        Teemo.Config teemoConfig = Teemo.setup(CameraApplication.getApplication()).setDefaultNetworkSwitcher(true).setInDebug(AppConfig.isDebug()).setLogConsoleLevel(LogLevel.DEBUG).setLogFileLevel(LogLevel.INFO).setActivityPageRecordTag(17).setTeemoHolder(this.teemoHolder);
        // All privacy controls are enabled when PrivacyUtil reports agreement and all are disabled
        // otherwise; this is decided once, before start.
        if (PrivacyUtil.isAgreed()) {
            teemoConfig.enableAllPrivacyControlls();
        } else {
            teemoConfig.disableAllPrivacyControlls();
        }

        teemoConfig.start();
        // The channel, and the user id for a logged-in user, are set only after start; receivers
        // start last.
        Teemo.setChannel(AppConfig.getChannelId());
        if (AccountUtil.isLogin()) {
            Teemo.setUserId(AccountUtil.getUserId());
        }

        this.startTeemoReceivers();
    }

    private void startTeemoReceivers() {
        TeemoExtend.startReceiverBroadcast();
        TeemoExtend.startABSDK(true, (String) null);
    }

    private void initWebViews() {
        // Devices for which DeviceUtil requires the system web view set MTWebSdk to SYSTEM; others
        // initialize CommonWebView's own environment.
        if (DeviceUtil.isSystemWebRequired()) {
            MTWebSdk.b(CameraApplication.getApplication(), MTWebSdk.WebType.SYSTEM);
        } else {
            CommonWebView.initEnvironment(CameraApplication.getApplication());
        }

        // These settings apply after either branch: logging is on for internal or debug builds,
        // test mode only for debug, and the provider authority is the app's own file provider.
        CommonWebView.setSoftId(2);
        CommonWebView.setWriteLog(AppConfig.isInternalVersion() || AppConfig.isDebug());
        CommonWebView.setIsForTest(AppConfig.isDebug());
        CommonWebView.setAppProviderAuthority("com.jalnezo.makeupplus.beautyplus.beauty.plus.ownfileprovider");
        MTScriptExecutor.setResolver(new MTScriptExecutor.CommandResolver() {
            @Override
            @Nullable
            public Class<? extends MTScriptCommand> findCommand(@NonNull String command) {
                return null;
            }
        });
    }

    private void initShareSdk() {
        // The share manager's cache is reset on each start of the main process.
        com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareManager.getInstance().resetCache();
    }

    private void initAccountModule() {
        AccountUtil.initAccountModule();
    }

    private void initPictureCollection() {
        // The builder is made and applied only when the check on the shared instance returns
        // false; AppConfig.isDebug feeds both chained setters.
        f collection = f.a();
        if (!collection.b()) {
            g.a_2 builder = (new g.a_2(BaseApplication.getApplication().getApplicationContext(), 4, 2, "YOUR_PICTURE_COLLECTION_APP_KEY")).b(AppConfig.isDebug()).a(AppConfig.isDebug());
            collection.a(builder.a());
        }

    }

    private void initAccountSettings() {
        AccountUtil.initAccountSettings();
    }

    @Override
    public void initAccountData() {
        // A DaoProvider failure is caught here, so CameraApplication still goes on to initArCore
        // and initAllModules.
        try {
            DaoProvider.init(CameraApplication.getApplication());
        } catch (Exception e) {
            Debug.b(e);
        }

    }

    @Override
    public void initAllModules() {
        this.initTeemoAnalytics();
        this.initPrivacyConsent();
        this.initReservedSlot();
        this.initReservedHook();
        this.initWebViews();
        this.initShareSdk();
        this.initFacebookSdk();
        this.initAccountModule();
        this.initDataModule();
        this.initBusinessModule();
        this.initEventModule();
        this.initGlideTags();
        this.initGsonAndRunner();
        this.initPictureCollection();
        this.initAccountSettings();
        this.initJobsPrimary();
        this.initJobsSecondary();
        this.initActivityTracking();
        this.initCrashReport();
    }

    @Override
    public void initArCore() {
        ARCoreKit.init(CameraApplication.getApplication());
        // ARCoreKit's debug output follows AppConfig.isVerbose, the same flag that picks the log
        // level in CameraApplication.onCreate.
        ARCoreKit.setDebugEnabled(AppConfig.isVerbose());
        MteApplication.getInstance().init(CameraApplication.getApplication());
        // The race and multi-attribute detectors are created and initialized one after the other
        // on a pool thread, so onCreate does not wait for them.
        ThreadPools.execute(new Runnable() {
            public void run() {
                FaceAttributeDetectors.createRaceDetector().init();
                FaceAttributeDetectors.createMultiAttributeDetector().init();
            }
        });
    }

    static class FirstInitializerHolder {
        final MainInitializer initializer;

        FirstInitializerHolder(MainInitializer initializer) {
            this.initializer = initializer;
        }
    }

    static class SecondInitializerHolder {
        final MainInitializer initializer;

        SecondInitializerHolder(MainInitializer initializer) {
            this.initializer = initializer;
        }
    }

    static class ThirdInitializerHolder {
        final MainInitializer initializer;

        ThirdInitializerHolder(MainInitializer initializer) {
            this.initializer = initializer;
        }
    }

    static class UpdateDownloadCallback {
        final MainInitializer initializer;

        UpdateDownloadCallback(MainInitializer initializer) {
            this.initializer = initializer;
        }

        /**
         * When the check on the context fails, a network error toast is shown and nothing is
         * downloaded. Otherwise, devices that require the system web view open the url through
         * AppRater, and all others start DownloadService into AppPaths.DOWNLOAD_DIR.
         */
        public void download(Context context, String url, Uri downloadUri) {
            if (!com.renvozo.library.util.e.a_2.a(context)) {
                ToastUtils.show(R.string.error_network);
            } else if (DeviceUtil.isSystemWebRequired()) {
                AppRater.openUrl(context, url, "");
            } else {
                DownloadService.startDownload(context, url, AppPaths.DOWNLOAD_DIR);
            }

        }
    }

    /**
     * Each method casts the context to Activity and looks up the ShareManager for the BANNER
     * module. onDestroy releases it, activity results and SSO intents are forwarded to it, and
     * onCreate does nothing.
     */
    static class BannerShareCallback {
        final MainInitializer initializer;

        BannerShareCallback(MainInitializer initializer) {
            this.initializer = initializer;
        }

        public void onCreate(Context context, Intent savedInstanceState) {
        }

        public void onDestroy(Context context) {
            ShareManager.getInstance((Activity) context, SharePlatformStatistics.Module.BANNER).release();
        }

        public void onActivityResultCallback(Context context, int requestCode, int resultCode, Intent data) {
            ShareManager.getInstance((Activity) context, SharePlatformStatistics.Module.BANNER).onActivityResult(requestCode, resultCode, data);
        }

        public void onNewIntent(Context context, Intent intent) {
            ShareManager.getInstance((Activity) context, SharePlatformStatistics.Module.BANNER).handleSsoResult(intent);
        }
    }
}
