/*
 * Home screen activity that launches the camera, album, settings and try-makeup screens. A
 * pull-down gesture on the home container scales a camera icon and opens the selfie camera when
 * the pull completes. It opens a link read from the clipboard at most once. Dialog requests from
 * HomePresenter2 go out through HomeDialogManager. onCreate asks for storage permission before
 * super.onCreate, then builds the helpers before the views and fragment that use them. Two inner
 * EventBus subscribers are registered in onCreate and unregistered in onDestroy, and the first
 * window focus posts StartupFinishEvent and marks the fragment ready for layout.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtelio.usercenter.setting.activity.UCenterActivity;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.analytics.EventType;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.FactoryAds;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.analytics.HomeAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.HalloweenFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.HomeContainerLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.FactoryMain;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.MoreApps;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.PushManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushTokenEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity.StartupFinishEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity.AlbumActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.HomeReloadEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.TipShowEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.TryMakeupStateEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.NetWorkChangeReceiver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.NetworkStateEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder.IntValue;
import com.jalnezo.makeupplus.beautyplus.beauty.plusoperation.OperationHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tags the activity with the page name given to the analytics annotation.
 */
@TeemoPage("homepage")
public class MMainActivity extends MTBaseActivity implements HomeDialogView, HomeContainerLayout.ScrollListener {
    /**
     * Guards onWindowFocusChanged so StartupFinishEvent is posted and onHomeExtra is tried once
     * per activity instance.
     */
    private boolean startupEventSent;
    /**
     * Read once in onCreate before initHomeContainer and initFragment, because it picks the
     * fragment class and the pull background, icon and scale.
     */
    private boolean isHalloween;
    private HomePresenter2 startupHelper;
    private OperationHelper operationManager;
    private HomeDialogManager dialogManager;

    /**
     * selfieSize is the pull icon's intrinsic width set by initPullViews; lastHeight of 0 means no
     * layout has been measured yet, so the first global layout only records a height.
     */
    private int selfieSize, lastHeight = 0;
    /**
     * Upper bound for the pull icon's scale, computed in initPullViews and applied in
     * adjustPullImage.
     */
    private float selfieScale;
    private ImageView pullCameraView;
    private Matrix pullMatrix;
    private HomeExtra homeExtra;
    private RelativeLayout.LayoutParams pullLayoutParams;
    /**
     * Created with the activity so that register in onCreate and unregister in onDestroy use the
     * same instances.
     */
    private HomeEventSubscriber homeEventSubscriber = new HomeEventSubscriber();
    private OuterPushSubscriber outerPushSubscriber = new OuterPushSubscriber();
    private NetWorkChangeReceiver networkReceiver;

    /**
     * Its pending messages are cleared in onDestroy.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Set when a completed pull opens the camera; the next onResume resets the pull state and
     * unlocks the container, then clears it.
     */
    private boolean pendingUnlock = false;

    @Override
    public void onBackPressed() {
        MoreApps.showMoreApp(this, true);
    }

    /**
     * Methods taking a single View match the signature the platform requires for click handlers
     * bound from a layout.
     */
    public void startAds(View view){
       FactoryAds.loadAndRunads(this,"gift_ads_main");
    }
    public void startCamera(View view){
        CameraExtra cameraExtra = new CameraExtra();
        // Same extras as startSelfieCamera, but this path calls SfCameraActivity.start directly
        // instead of going through SelfieBridge.
        cameraExtra.mWhat = 7;
        cameraExtra.mStatisticFrom = "MAIN_TO_SELFIE";
        SfCameraActivity.start(this, cameraExtra);
    }
    public void startEdit(View view){
        Intent intent7 = new Intent(this, AlbumActivity.class);
        startActivity(intent7);
    }
    public void startSetting(View view){
        Intent intent5 = new Intent(this, UCenterActivity.class);
        startActivity(intent5);
    }
    public void startTry(View view){
        TryMakeupModuleBridge.startTryMakeupHomeActivity(this);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // Request code 100 is the one dismissAll uses; onRequestPermissionsResult only forwards
        // here once the first result is granted.
        if (requestCode == 100) {
            onResume2();
        }
    }

    public static void start(Activity activity) {
        start(activity, null);
    }

    public static void start(Activity activity, HomeExtra extra) {
        start(activity, extra, true);
    }

    public static void start(Activity activity, HomeExtra extra, boolean finish) {
        // Posts ClassMatcher before launching; finishing the caller is optional, but
        // ActivityFinisher.afterStart runs either way.
        EventBus.getDefault().post(new ClassMatcher());
        activity.startActivity(createIntent(activity, extra));
        if (finish) {
            activity.finish();
        }
        ActivityFinisher.afterStart(activity);
    }

    public static Intent createIntent(Activity activity, HomeExtra extra) {
        Intent intent = new Intent(activity, MMainActivity.class);
        // The extra is keyed by HomeExtra's simple name, the same key onResume2 and onNewIntent
        // read back; a null extra is stored as null and onNewIntent replaces it with a new
        // HomeExtra.
        intent.putExtra(HomeExtra.class.getSimpleName(), extra);
        return intent;
    }

    private void addGlobalLayoutListener() {
        final View view = findViewById(android.R.id.content);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: heights 0 then 1920 only record 1920; a later 1800 nudges the container
                // by -1 px and refreshes it; a repeated 1800 does nothing. homeContainer must
                // already be set, which onCreate ensures by calling initHomeContainer before
                // setupWindow.
                int currentHeight = view.getHeight();
                if (lastHeight != 0 && lastHeight != currentHeight && !isStopped) {
                    homeContainer.scrollBy(0, -1);
                    homeContainer.refreshLayout();
                }
                lastHeight = currentHeight;
            }
        });
    }

    private void registerNetworkReceiver() {
        // Registers only on API 24 and above, and only once; the same null check lets onDestroy
        // unregister only what was registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && networkReceiver == null) {
            networkReceiver = new NetWorkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkReceiver, filter);
        }
    }

    /**
     * Set once the clipboard link is opened: onCreate, initHomeContainer and the synced categories
     * (IntValue 2) all hand it here, and one home launch opens it once.
     */
    private boolean clipboardLinkOpened;

    /**
     * Reached from stast before super.onCreate, from initHomeContainer when versionCode is 2, and
     * from an IntValue event of 2. It returns early if a link was already opened or the clipboard
     * text is null, then views it as a URI.
     */
    private void handleDeepLink() {
        Log.d("iSDK:", "mes");
        if (clipboardLinkOpened) {
            return;
        }
        // Refreshes AppConfig.clipboardText, which the null check below reads.
        AppConfig.readClipboardText();

        if (null != AppConfig.clipboardText)
            Debug.c("hsl_", "动用协议处理===" + AppConfig.clipboardText);
        else {
            Debug.c("hsl_", "f非协议===" + AppConfig.clipboardText);
            return;
        }

        Uri uri = Uri.parse(AppConfig.clipboardText);

        try {
            // If no activity can handle the URI, startActivity throws, the catch logs it and the
            // flag stays false, so a later call can try again.
            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent1);
            // Set only after startActivity returns, so a failed launch does not count as opened.
            clipboardLinkOpened = true;

            //打开了
            String countrystr = uri.getQueryParameter("country");
            String makeupIdstr = uri.getQueryParameter("makeupid");

            // Both query values must be non-empty: a link with only country produces no analytics
            // event.
            if(!TextUtils.isEmpty(countrystr)&&!TextUtils.isEmpty(makeupIdstr)){

                Map<String, String> param = new HashMap<>(2);

                param.put("country", countrystr);
                param.put("makeupid", makeupIdstr);

                AnalyticsAgent.logEvent("UD_QRcode_download", EventType.ACTION,param);
            }
        } catch (Exception e) {
            Debug.b("hsl_", "--url:" + uri + "--ex:" + e.getMessage());
        }
    }

    @Override
    public void showUserPlanDialog() {
        if (operationManager != null) {
            operationManager.showDialog();
        }
    }

    // Scales and moves the pull-down camera icon with the pulled height
    @Override
    public void adjustPullImage(int height, int maxHeight) {
        // Clamps the pulled height, then scales the icon by height / selfieSize up to selfieScale.
        // Example with selfieSize 100 and selfieScale 1.5: height 80 gives scale 0.8, height 200
        // gives 2.0, which is capped at 1.5, and a negative height gives scale 0.
        height = height > maxHeight ? maxHeight : height;
        float pro = height * 1.0f / selfieSize;
        pullMatrix.reset();

        if (pro < selfieScale) {
            // The pivot uses integer halves of selfieSize, so the icon scales about its centre.
            pullMatrix.postScale(pro < 0 ? 0 : pro, pro < 0 ? 0 : pro, selfieSize / 2, selfieSize / 2);
        } else {
            pullMatrix.postScale(selfieScale, selfieScale, selfieSize / 2, selfieSize / 2);
        }

        // The pull background never gets a negative height.
        pullLayoutParams.height = height > 0 ? height : 0;
        pullCameraView.setImageMatrix(pullMatrix);

        RelativeLayout.LayoutParams cameraParams = (RelativeLayout.LayoutParams) pullCameraView.getLayoutParams();
        // Centres the icon vertically in the pulled area: height 80 with selfieSize 100 gives a
        // top margin of -10.
        cameraParams.topMargin = (height - selfieSize) / 2;
        pullCameraView.setLayoutParams(cameraParams);
    }

    @Override
    public void showBackgroundUpdateDialog(DialogInterface.OnClickListener onClickListener) {
        dialogManager.showBackgroundUpdateDialog(onClickListener);
    }

    @Override
    public void showBetaDialog(DialogInterface.OnDismissListener onDismissListener) {
        dialogManager.showBetaDialog(onDismissListener);
    }

    @Override
    public void showUpdateDialog(PushData pushData, DialogInterface.OnClickListener onClickListener) {
        dialogManager.showUpdateDialog(pushData, onClickListener);
    }

    @Override
    public void showInnerPushDialog(final PushData pushData, final PushDialog.PushDialogListener listener) {
        // Skips the dialog while stopped; the rest is posted to the UI thread because this can be
        // called off the main thread.
        if (isStopped) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PushManager.showPushDialog(MMainActivity.this, pushData, listener);
            }
        });
    }

    @Override
    public void showTip(String url) {
        dialogManager.showTip(url);
    }

    @Override
    public void setTipVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // homeFragment is null until initFragment has run.
                if (homeFragment != null) {
                    homeFragment.setTipVisible(visible);
                }
            }
        });
    }

    @Override
    public void showPermissionDialog() {
        // The permission request maps onto the dialog manager's user-plan dialog.
        dialogManager.showUserPlanDialog();
    }

    public void startSelfieCamera(boolean anim) {
        CameraExtra cameraExtra = new CameraExtra();
        cameraExtra.mWhat = 7;
        cameraExtra.mStatisticFrom = "MAIN_TO_SELFIE";
        // Launches through SelfieBridge, then ActivityFinisher.afterStart; this activity is not
        // finished here.
        SelfieBridge.startSelfieCamera(this, cameraExtra);
        ActivityFinisher.afterStart(this);
    }

    @Override
    public void dismissAll() {
        // Requests WRITE_EXTERNAL_STORAGE with request code 100 whatever the rationale check
        // returns; a grant is routed through onRequestPermissionsResult to onResume2. Called
        // before super.onCreate and on every HomeRefreshEvent.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 100);
        }
    }

    public void setHomeLock(boolean lock) {
        homeContainer.setLock(lock);
    }

    @Override
    public void onResume2() {
        // Does nothing unless the presenter allows a refresh; it re-reads the extra from the
        // current intent, which onNewIntent may have replaced, before checking for an update.
        if (!startupHelper.canRefresh()) {
            return;
        }
        homeExtra = getIntent().getParcelableExtra(HomeExtra.class.getSimpleName());
        startupHelper.checkUpdate();
    }

    public void initHomeContainer() {
        homeContainer = (HomeContainerLayout) findViewById(R.id.home_container);
        homeContainer.setLayoutScrollListener(this);
        initPullViews();

        // The clipboard link is handled here only when clipboard text exists and versionCode is 2.
        if (null != AppConfig.clipboardText&&AppConfig.versionCode==2)
            handleDeepLink();
    }

    public void setupWindow() {
        addGlobalLayoutListener();
        registerNetworkReceiver();
    }

    public void initFragment() {
        homeFragment = isHalloween ? new HalloweenHomeFragment() : new DefaultHomeFragment();
        // replace swaps any earlier fragment in home_one_container; commit is asynchronous, so the
        // fragment is not attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_one_container, homeFragment).commit();
    }

    public void initPullViews() {
        RelativeLayout viewGroup = (RelativeLayout) findViewById(R.id.home_pull_bg);
        pullLayoutParams = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        pullCameraView = (ImageView) findViewById(R.id.home_pull_camera);

        if (isHalloween) {
            viewGroup.setBackgroundColor(ContextCompat.getColor(this, R.color.color070707));
            pullCameraView.setImageResource(R.drawable.home_halloween_selfie_ic);
        }

        pullCameraView.setVisibility(View.VISIBLE);
        pullMatrix = new Matrix();
        float selfieDefWidth = com.renvozo.library.util.a.b_2.b(isHalloween ? R.dimen.home_halloween_tab_selfie_size : R.dimen.home_selfie_btn_size);
        // The local variable shadows the field until it is copied back below; getDrawable must be
        // non-null here.
        int selfieSize = pullCameraView.getDrawable().getIntrinsicWidth();
        // Example: a default width of 60 and an intrinsic width of 40 give 60 × 1.5 / 40 = 2.25,
        // or 60 / 40 = 1.5 when isHalloween is set.
        selfieScale = selfieDefWidth * (isHalloween ? 1 : 1.5f) / selfieSize;
        this.selfieSize = selfieSize;
    }

    public boolean isOperationActive() {
        return operationManager != null && operationManager.isDialogShowing();
    }

    @Override
    public void onPullCompleted() {
        // The container is locked first. Without storage it stays locked; otherwise the camera
        // opens and pendingUnlock lets the next onResume release the lock.
        homeContainer.setLock(true);
        if (!AppPaths.isStorageAvailable()) {
            setHomeLock(true);
        } else {
            startSelfieCamera(true);
            pendingUnlock = true;
            HomeAnalytics.logDownCamera();
        }
    }

    public void checkDialogState() {
        if (dialogManager != null) {
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (homeFragment != null) {
            homeFragment.onActive();

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (homeFragment == null) {
            return;
        }
        // Before the first window focus, the layout update is left to onWindowFocusChanged.
        if (fragmentReady) {
            homeFragment.updateLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // stast and dismissAll run before super.onCreate, so the clipboard link, ad start and
        // permission request come before any view exists.
        stast();
        dismissAll();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_act_home);
        showNative();
        // Must be read before initHomeContainer, which calls initPullViews, and before
        // initFragment.
        isHalloween = HalloweenFlag.getInstance().isHalloween();
        operationManager = new OperationHelper(this, "MakeupCameraMainActivity");

        // Presenter and dialog manager are built before any later step that may call back into
        // them.
        startupHelper = new HomePresenter2(this);
        dialogManager = new HomeDialogManager(this);
        initHomeContainer();
        setupWindow();
        initFragment();
        // Registered after initFragment, so handlers that touch homeFragment find it set.
        EventBus.getDefault().register(homeEventSubscriber);
        EventBus.getDefault().register(outerPushSubscriber);
        startupHelper.checkStoragePermission();
       AdHelper.load(getString(R.string.id_album_banner));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in onCreate; the receiver is unregistered only if
        // registerNetworkReceiver created it.
        EventBus.getDefault().unregister(homeEventSubscriber);
        EventBus.getDefault().unregister(outerPushSubscriber);
        handler.removeCallbacksAndMessages(null);
        if (dialogManager != null) {
            dialogManager.dismissAll();
        }
        if (operationManager != null) {
            operationManager.release();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes onResume2 read the new extra. A non-empty outer-push URL shows a tip;
        // otherwise onHomeExtra runs only when mOpenExtraDialog is set.
        setIntent(intent);
        isStopped = false;
        homeExtra = getIntent().getParcelableExtra(HomeExtra.class.getSimpleName());
        if (homeExtra == null) {
            homeExtra = new HomeExtra();
        }
        if (TextUtils.isEmpty(homeExtra.mOuterPushOperateDialogUrl)) {
            if (homeExtra.mOpenExtraDialog) {
                startupHelper.onHomeExtra(homeExtra);
            }
        } else {
            showTip(homeExtra.mOuterPushOperateDialogUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // A denied or empty result does nothing; only a grant for code 100 reaches onResume2.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handlePermissionResult(requestCode, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlocks the pull only after returning from the camera launched by onPullCompleted.
        if (pendingUnlock) {
            homeContainer.resetPullState();
            homeContainer.setLock(false);
            pendingUnlock = false;
        }
        startupHelper.refreshAdStatus();
        startupHelper.checkErrorUpload();
        if (operationManager != null) {
            // The operation dialog is offered on every resume.
            operationManager.showDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page-show event is logged only when isFastClick(300) returns false.
        if (!isFastClick(300)) {
            HomeAnalytics.logPageShow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!startupEventSent) {
            EventBus.getDefault().post(new StartupFinishEvent());
            startupEventSent = true;
            // onHomeExtra is skipped when the home guide is due.
            if (!HomePreferences.isShowHomeGuide()) {
                startupHelper.onHomeExtra(homeExtra);
            }
        }

        // HomeReloadEvent and TryMakeupStateEvent reset this flag, so the next focus change calls
        // updateLayout again.
        if (!fragmentReady) {
            fragmentReady = true;

            if (homeFragment != null) {
                homeFragment.updateLayout();
            }
        }

        if (homeFragment != null) {
            homeFragment.onHostWindowFocusChanged(hasFocus);
        }
    }

    /**
     * True once a window focus has triggered updateLayout since the last invalidation;
     * onConfigurationChanged relies on it.
     */
    private boolean fragmentReady = false;
    private HomeContainerLayout homeContainer;
    private BaseHomeFragment homeFragment;

    /**
     * Kept as a separate object so the activity itself is not an EventBus subscriber.
     */
    public class HomeEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HomeRefreshEvent event) {
            if (event == null) return;
            dismissAll();
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(HomeReloadEvent event) {

            // Clearing the flag makes the next window focus re-run updateLayout after
            // invalidation.
            fragmentReady = false;
            if (homeFragment != null) {
                homeFragment.invalidateLayout();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TipShowEvent event) {
            setTipVisible(true);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(TryMakeupStateEvent event) {
            fragmentReady = false;
            if (homeFragment != null) {
                homeFragment.updateTryMakeup(TryMakeupModuleBridge.isShowTryMakeup());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(NetworkStateEvent ne) {
            if (ne.state != NetworkStateEvent.STATE_DISCONNECTED) {
                if (ne.state == NetworkStateEvent.STATE_CONNECTED) {
                } else {
                }
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(final IntValue event) {
            if (event != null) {
                AppConfig.readClipboardText();
                // Refreshes the clipboard text for any IntValue event, but only value 2 opens the
                // link; handleDeepLink still returns early once a link was opened.
                if (event.value == 2) {
                    handleDeepLink();
                }
            }
        }
    }

    public void showNative() {
        FactoryMain.showNativeWithNameView("native_demo", this, "fl_native_main");
    }

    public void stast() {
        handleDeepLink();
        FactoryAds.start(this);

    }

    public class OuterPushSubscriber {
        /**
         * Sticky delivery hands over a token posted before registration; removing it stops it from
         * being delivered again when a subscriber registers later.
         */
        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void onEventMainThread(PushTokenEvent event) {
            EventBus.getDefault().removeStickyEvent(event);
            PushPreferences.setDeviceToken(CameraApplication.getApplication(), event.getToken());
        }
    }
}
