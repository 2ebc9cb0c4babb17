/*
 * Runs the startup screen: it reads the launch link and upgrade mode, gets privacy consent, and
 * explains and requests the location, phone-state and storage permissions. It clears old data
 * while its flag is unset, runs background initialisation, then opens a link, an ad or the main
 * page. Control runs through onCreate, handleLaunchMode (directly or through onAgreed),
 * requestPermissions, onRequestPermissionsResult, startInitialization and onPermissionsReady.
 * prepareStartup, one of the StartupCallback methods, starts InitTask, whose completion fetches a
 * deferred link or calls navigateToNextScreen. The navigated flag guards against routing twice,
 * and a StartupFinishEvent finishes the screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.obtelio.bridge.UserCenterBridge;
import com.obtelio.usercenter.MTPrivacyDialogActivity;
import com.renvozo.library.analytics.Teemo;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.zenberix.MixAppActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.banner.BannerDrawableCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util.HomePreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush.RecommendHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushTools;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.NoMediaFileUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.ad.HotAdCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.ad.HotAdManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.bean.PermissionBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.data.SchemeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.widget.PermissionAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.wakeup.WakeupService;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.license.LicenseManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountCheckHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusbusiness.AdHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.environment.BuildFlags;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.EnvironmentStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.PrivacyUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.settings.EditorSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalPartParseFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.ThemeMakeupManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MakeupStartupBaseActivity extends MTPrivacyDialogActivity implements StartupContract.StartupCallback {

    /**
     * Values compared against AppConfig.checkVersionUpgrade's result. INIT_UPGRADE alone sets
     * isRecommendLogged and may fetch a deferred link. START_UPGRADE runs the gallery-state check
     * and account resync and shows the ad path before home. DEFAULT skips both first-launch
     * branches of navigateToNextScreen.
     */
    private static final int START_UPGRADE = 2;
    private static final int INIT_UPGRADE = 1;
    private static final int DEFAULT = 0;

    /**
     * Tags the one runtime request so that onRequestPermissionsResult continues startup only for
     * it; results with other codes still get the phone-state check.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;

    /**
     * Registered in onCreate and unregistered in onDestroy, so a StartupFinishEvent can close the
     * screen for that whole lifetime.
     */
    private FinishSubscriber finishSubscriber = new FinishSubscriber();

    /**
     * Held so onDestroy can cancel a running InitTask with interruption; a cancelled task skips
     * onPostExecute, so no routing follows destruction.
     */
    private InitTask initTask;

    /**
     * Created first in onCreate; every later presenter call, including onStageOne in onDestroy,
     * relies on that.
     */
    private StartupPresenter startupHelper;

    /**
     * Maps each checked permission to whether it was already granted. Keys are overwritten on each
     * check, so it holds at most the three names requestPermissions records, and all of them,
     * granted or not, go into the request.
     */
    private Map<String, Boolean> permissionResults = new HashMap<>(8);

    /**
     * Set in onCreate from AppConfig.checkVersionUpgrade; it stays DEFAULT before that.
     */
    private int launchMode = DEFAULT;

    /**
     * Makes the routing (a link, or the ad and main-page route) run at most once.
     */
    private boolean navigated = false;
    /**
     * 加载框
     */
    private Dialog loadingDialog;

    /**
     * Link data parsed from the launch intent and forced to null on first run; null also makes
     * isExternalLaunch report true.
     */
    private SchemeExtra schemeExtra = null;

    /**
     * Runs once consent is known: besides starting MixAppActivity and the upgrade housekeeping, it
     * decides whether the explanation dialog comes first. Example: with storage write already
     * granted the request goes out at once; without it, the dialog's button leads to the same
     * requestPermissions.
     */
    private void handleLaunchMode(int launchMode) {
        // The permission gate opens once privacy is agreed, on every launch that shows the
        // startup layout.
        startActivity(new Intent(this, MixAppActivity.class));
        // True only for INIT_UPGRADE; every other mode resets it to false.
        RecommendHelper.isRecommendLogged = launchMode == INIT_UPGRADE;

        if (launchMode == START_UPGRADE) {
            if (AlbumModuleBridge.hasMeizuMediaGalleryError()) {
                AppSettings.resetMeizuState();
            }
            //是否登陆状态
            if (FeatureSwitch.isAccountEnabled() && AccountUtil.isLogin()) {
                // Runs on the shared pool, so the permission step below does not wait for it;
                // clearLoginInfo precedes syncAccount within this one task.
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        AccountManager.clearLoginInfo();
                        AccountCheckHelper.syncAccount();
                    }
                });
            }
        }
        // Records whether storage write is granted right now; onPermissionsReady refreshes the
        // value after the request.
        AppConfig.versionUpgradeChecked = ContextCompat
                .checkSelfPermission(BaseApplication.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!AppConfig.versionUpgradeChecked) {
            showPermissionDialog();
        } else {
            requestPermissions();
        }
    }


    /**
     * Starts CameraSActivity without intent flags, so the caller stays on the back stack unless it
     * finishes itself; any Activity can call it, as LSplashActivity does.
     */
    public static void startCameraActivity(Activity startupBaseActivity) {
        startupBaseActivity.startActivity(new Intent(startupBaseActivity, CameraSActivity.class));
    }


    /**
     * Returns true when the permission still needs requesting. Example: a denied READ_PHONE_STATE
     * is stored as false and returns true, while a granted one is stored as true and returns
     * false. An empty name skips the check and is stored as granted.
     */
    private boolean recordPermissionState(String permission) {
        if (!TextUtils.isEmpty(permission)
                && ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            permissionResults.put(permission, false);
            return true;
        }
        permissionResults.put(permission, true);
        return false;
    }

    private void initViews() {
        // Loading the channel logo from assets is wrapped so that any exception is only logged,
        // leaving the view as the layout defines it.
        ImageView qudao = (ImageView) findViewById(R.id.qudao_logo);
        try {
            qudao.setImageBitmap(com.renvozo.library.util.b.a_2.a(this, "channel/icon_channel.png"));
        } catch (Exception e) {
            Debug.e("hsl", "assets/channel/icon_channel.png not exist");
        }

        // The beta marker stays hidden unless BuildFlags reports a beta build.
        if (BuildFlags.isBeta()) {
            View viewBeta = findViewById(R.id.startup_bate_iv);
            viewBeta.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示权限说明对话框
     */
    private void showPermissionDialog() {
        // Four items when com.renvozo.library.util.c.b_2.c() returns true, seven otherwise.
        List<PermissionBean> permission = new ArrayList<>();
        if (com.renvozo.library.util.c.b_2.c()) {
            permission.add(new PermissionBean(R.drawable.permission_sdcard_ic,
                    getString(R.string.permission_item1_title), getString(R.string.permission_item1_msg)));
            permission.add(new PermissionBean(R.drawable.permission_camera_ic,
                    getString(R.string.permission_item2_title), getString(R.string.permission_item2_msg)));
            permission.add(new PermissionBean(R.drawable.permission_audio_ic,
                    getString(R.string.permission_item3_title), getString(R.string.permission_item3_msg)));
            permission.add(new PermissionBean(R.drawable.permission_location_ic,
                    getString(R.string.permission_item4_title), getString(R.string.permission_item4_msg)));
        } else {
            permission.add(new PermissionBean(R.drawable.permission_readphone_state_ic,
                    getString(R.string.permission_item6_title), getString(R.string.permission_item6_msg)));
            permission.add(new PermissionBean(R.drawable.permission_sdcard_ic,
                    getString(R.string.permission_item1_title), getString(R.string.permission_item1_msg)));
            permission.add(new PermissionBean(R.drawable.permission_write_ic,
                    getString(R.string.permission_item2_title), getString(R.string.permission_item2_msg)));
            permission.add(new PermissionBean(R.drawable.permission_camera_ic,
                    getString(R.string.permission_item3_title), getString(R.string.permission_item3_msg)));
            permission.add(new PermissionBean(R.drawable.permission_audio_ic,
                    getString(R.string.permission_item4_title), getString(R.string.permission_item4_msg)));
            permission.add(new PermissionBean(R.drawable.permission_location_ic,
                    getString(R.string.permission_item5_title), getString(R.string.permission_item5_msg)));
            permission.add(new PermissionBean(R.drawable.permission_location_ic,
                    getString(R.string.permission_item7_title), getString(R.string.permission_item7_msg)));
        }

        // The dialog cannot be cancelled, so its one button is the only way on. The listed items
        // only explain; the request itself covers the three permissions checked in
        // requestPermissions.
        final PermissionAlertDialog.Builder builder = new PermissionAlertDialog.Builder(this);
        builder.setTitle(R.string.permission_dialog_title);
        builder.setSubtitle(R.string.permission_alert_subtitle);
        builder.setCancelable(false);
        builder.setItems(permission);
        builder.setShowDivider(false);
        builder.setPositiveButton(R.string.permission_btn_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击按钮的时候，明确要弹出权限窗，
                requestPermissions();
            }
        });
        builder.build().show();
    }

    private void requestPermissions() {
        // Each flag is true when its permission is missing. If a check throws, the flags for it
        // and for the later permissions stay false, so startup proceeds without a request unless
        // an earlier one was missing.
        boolean cordsion = false;
        boolean phone = false;
        boolean write = false;
        try {
            cordsion = recordPermissionState(Manifest.permission.ACCESS_COARSE_LOCATION);
            phone = recordPermissionState(Manifest.permission.READ_PHONE_STATE);
            write = recordPermissionState(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: location granted, phone denied and storage granted gives phone = true, so all
        // three recorded names are requested together. When none is missing, startup continues
        // without a system dialog.
        if ((cordsion || phone || write) && permissionResults.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionResults.keySet().toArray(new String[permissionResults.size()]), PERMISSIONS_REQUEST_CODE);
        } else {
            startInitialization();
        }
    }

    private void startInitialization() {
        // ClearDataTask runs until it has once set the clear flag; after that, startup goes
        // straight to onPermissionsReady.
        if (!AppConfig.isClearBelow3000()) {
            new ClearDataTask(this).executeOnExecutor(ThreadPools.getExecutor());
        } else {
            onPermissionsReady();
        }
    }

    private void onPermissionsReady() {
        // Re-reads the storage grant, since the request may have changed it after handleLaunchMode
        // stored it.
        AppConfig.versionUpgradeChecked = ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // The presenter hooks run in this fixed order once permissions are settled.
        startupHelper.onAppResumed();
        startupHelper.requestLocation();
        startupHelper.onStageThree();
    }

    private void navigateToNextScreen() {
        // The wake-up service is started on every routing, whichever branch follows.
        WakeupService.startWakeupService(this);
        // Example: START_UPGRADE without an outer-scheme link takes the ad path. INIT_UPGRADE
        // opens home with the true flag and clears the home guide without finishing this screen
        // here. DEFAULT, or any mode with an outer-scheme link, goes to proceedToNext.
        boolean firstLaunch = launchMode == INIT_UPGRADE || launchMode == START_UPGRADE;
        boolean fromOuter = schemeExtra != null && schemeExtra.isFromOuterScheme;

        if (firstLaunch && !fromOuter) {
            if (launchMode == START_UPGRADE) {
                showAdThenMain();
            } else {
                MMainActivity.start(this, null, true);
                HomePreferences.setShowHomeGuide(false);
            }
        } else {
            proceedToNext();
        }
    }

    private void openSchemeUrl() {
        if (schemeExtra != null) {
            // Set before the hand-off, so FinishSubscriber will not open the link a second time.
            navigated = true;
            // Surrounding whitespace is trimmed before parsing; the presenter decides where the
            // URI leads.
            final Uri uri = Uri.parse(schemeExtra.url.trim());
            startupHelper.handleSchemeUri(this, uri);
        }
    }


    /**
     * With a link, the link is always opened, and the home guide is cleared first except under
     * START_UPGRADE. Without a link, the ad-then-main route runs only if nothing has routed yet.
     */
    private void proceedToNext() {
        if (schemeExtra != null) {
            if (launchMode != START_UPGRADE) {
                HomePreferences.setShowHomeGuide(false);
            }
            openSchemeUrl();
        } else {
            if (!navigated) {
                navigated = true;
                showAdThenMain();
            }
        }
    }

    private void showAdThenMain() {
        // With ads enabled, only the finished callback leads on to enterMainPage; without ads,
        // home opens directly.
        if (AdHelper.isAdEnabled()) {
            HotAdManager.getInstance().showAd(this, new HotAdCallback() {
                @Override
                public void onAdFinished() {
                    enterMainPage();
                }

                @Override
                public void onAdSkipped() {

                }
            });
        } else {
            enterMainPage();
        }
    }

    private void enterMainPage() {
        // Opens home with the false flag, unlike the INIT_UPGRADE path, and then finishes startup.
        MMainActivity.start(this, null, false);
        closeActivity();
    }

    private void startInitTask() {
        // initModules is called right after the task is queued, so it may overlap the task's
        // background work.
        initTask = new InitTask(this);
        initTask.executeOnExecutor(ThreadPools.getExecutor());

        startupHelper.initModules();
    }

    public void showLoadingDialog() {
        // Built once and reused; it is not cancellable, so it stays until dismissLoadingDialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.DialogBuilder(this)
                    .setCancelable(false).create();
        }
        loadingDialog.show();
    }

    /**
     * After consent, this continues with the same step a user who already agreed reaches directly
     * from onCreate. Declining closes startup; the dismissal that follows either button reports
     * null and changes nothing.
     */
    @Override
    protected void onAgreed(Boolean agreed) {
        super.onAgreed(agreed);
        if (Boolean.TRUE.equals(agreed)) {
            handleLaunchMode(launchMode);
        } else if (Boolean.FALSE.equals(agreed)) {
            closeActivity();
        }
    }

    @Override
    public void openUrl(final String url) {
        // A null or empty url falls back to the normal routing instead of launching a viewer.
        if (TextUtils.isEmpty(url)) {
            goToMainPage();
            return;
        }
        // Posted to the UI thread so it can be called from any thread; this path does not finish
        // the startup screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //实例化Uri对象
                final Uri uri = Uri.parse(url);
                //创建Intent对象
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                //打开Activity
                startActivity(intent);
            }
        });
    }

    /**
     * Expects showLoadingDialog to have run first, which ClearDataTask's onPreExecute ensures.
     */
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public boolean isWakeUp() {
        // False when the launch intent lacks the WAKE_UP extra.
        return getIntent().getBooleanExtra("WAKE_UP", false);
    }

    @Override
    public int getLaunchMode() {
        return launchMode;
    }

    @Override
    public void goToMainPage() {
        // runOnUiThread runs the task at once when already on the main thread and queues it
        // otherwise, so callers on worker threads still route on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigateToNextScreen();
            }
        });
    }

    @Override
    public void prepareStartup() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a license key, InitTask starts after verification whether it succeeds or
                // fails, and a failure first clears the pass-activated flag. onError starts
                // nothing. Without a key, InitTask starts at once.
                String licenseKey = EnvironmentStore.getLicenseKey();
                if (!TextUtils.isEmpty(licenseKey)) {
                    LicenseManager.getInstance()
                            .verifyLicense(licenseKey, true, new LicenseManager.LicenseCallback() {
                                @Override
                                public void onSuccess() {
                                    startInitTask();
                                }

                                @Override
                                public void onFail() {
                                    EnvironmentStore.setPassActivated(false);
                                    startInitTask();
                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                } else {
                    startInitTask();
                }
            }
        });
    }

    public void closeActivity() {
        finish();
    }

    public boolean isExternalLaunch() {
        // False only for an internal link, which onCreate routes without showing the layout, so
        // the page tracking in onStart and onStop skips that case.
        return schemeExtra == null || schemeExtra.isFromOuterScheme || schemeExtra.isFromOuterPush;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.c("hsl", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // Whatever result comes back is passed on unchanged as this screen's own result before it
        // closes.
        setResult(resultCode, data);
        closeActivity();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so a StartupFinishEvent can close the screen even on the internal-link
        // path that returns early.
        EventBus.getDefault().register(finishSubscriber);

        startupHelper = new StartupPresenter(this);

        //获取intent
        schemeExtra = startupHelper.parseSchemeExtra(getIntent());

        if (schemeExtra != null) {
        }

        //第一次启动
        boolean firstRun = AppConfig.isFirstRun();
        // On first run any parsed link is dropped, so the first launch always shows the layout and
        // goes through consent and the permission step.
        if (firstRun) {
            schemeExtra = null;
            AppConfig.readClipboardText();
            Debug.b("hsl_", "第一次启动");
        }

        //外部启动
        if (getIntent() != null) {
            // source_type defaults to "0" when it is absent or empty, and the other three values
            // are passed as returned, possibly null. Example: a URI carrying only position_id=7
            // reports ("0", null, "7", null).
            Uri uri = getIntent().getData();
            if (uri != null) {
                String sourceType = uri.getQueryParameter("source_type");
                if (TextUtils.isEmpty(sourceType)) {
                    sourceType = "0";
                }
                String originAppKey = uri.getQueryParameter("origin_app_key");
                String positionId = uri.getQueryParameter("position_id");
                String creativeId = uri.getQueryParameter("creative_id");
                Teemo.setStartSource(sourceType, originAppKey, positionId, creativeId);
            }
        }

        // Computed after the first-run handling and before any branch, since the internal-link
        // path and all later routing read it.
        launchMode = AppConfig.checkVersionUpgrade(this);

        // An internal link (neither outer scheme nor outer push) is routed at once and the method
        // returns, with no layout, consent dialog or permission request.
        if (schemeExtra != null && !schemeExtra.isFromOuterScheme && !schemeExtra.isFromOuterPush) {
            Debug.c("hsl", "处理内部协议跳转=======" + schemeExtra.url);
            openSchemeUrl();
            return;
        }
        setContentView(R.layout.startup_activity);
        initViews();
        // Users who have already agreed go straight on; otherwise onAgreed resumes the flow from
        // the privacy dialog's answer.
        if (PrivacyUtil.isAgreed()) {
            handleLaunchMode(launchMode);
        } else {
            //首次启动先充分展示隐私条款。并且选择同意后继续使用
            showPrivacyDialog(getString(R.string.user_privacy_message));
        }
    }

    @Override
    public void onDestroy() {
        if (initTask != null) {
            initTask.cancel(true);
        }
        initTask = null;
        super.onDestroy();
        // onStageOne is called after super.onDestroy on every destroy, including after the early
        // internal-link exit.
        startupHelper.onStageOne();

        EventBus.getDefault().unregister(finishSubscriber);

        if (!AdHelper.isAdEnabled()) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed during startup so the user cannot leave mid-flow; other keys keep their
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
            return (true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Becomes true if any permission in this result was denied.
        boolean onPermission = false;
        for (int grantResult : grantResults) {
            Debug.b("hsl", "grantResults===" + grantResult);
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                onPermission = true;
            }
        }
        for (int i = 0; i < permissions.length; i++) {
            // Phone-state grants refresh the device info for any request code, before the
            // request-code check below.
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    AccountUtil.refreshDeviceInfo();
                }
            }
        }

        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            if (onPermission) {
                // Example: storage denied while the system would still show a rationale brings the
                // explanation dialog back. Storage denied with no rationale left continues startup
                // with what was granted, as does an empty result array.
                if (grantResults.length > 0) {
                    boolean showRationale = false;
                    for (String permission : permissions) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            showRationale = true;
                            break;
                        }
                    }
                    if (showRationale) {
                        showPermissionDialog();
                        return;
                    }
                }
            }
            startInitialization();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter logs retention on every resume.
        startupHelper.logRetentionEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isExternalLaunch()) {
            Teemo.trackPageStart("startuppage");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isExternalLaunch()) {
            Teemo.trackPageStop("startuppage");
        }
    }


    /**
     * Static and holding only a weak reference, so the clearing of editor, makeup, camera and push
     * data does not keep the activity alive.
     */
    private static class ClearDataTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<MakeupStartupBaseActivity> activityRef;

        ClearDataTask(MakeupStartupBaseActivity startupPresenter) {
            activityRef = new WeakReference<>(startupPresenter);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Debug.b("hsl", "====clearSP");
            //清除数据
            LocalPartParseFlag.clearPreferences();
            EditorSettings.clearSettings();
            RecommendHelper.startRecommendStats();

            PushTools.dropPushTable();

            MakeupPrefs.clearData();

            CameraPrefs.clearCameraData();

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // The flag is set before the activity check, so a screen closed mid-task still counts
            // the clearing as done.
            AppConfig.setClearBelow3000(true);
            MakeupStartupBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.dismissLoadingDialog();
            activity.onPermissionsReady();
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute runs synchronously inside executeOnExecutor on the calling thread,
            // while that activity is still strongly held, so the reference cannot yet be cleared.
            activityRef.get().showLoadingDialog();
        }
    }

    /**
     * Does file and preference housekeeping off the main thread. If the activity is still alive,
     * it then calls the presenter's initialisation steps in sequence on the worker thread.
     * onPostExecute picks the next route.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<MakeupStartupBaseActivity> activityRef;

        InitTask(MakeupStartupBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            NoMediaFileUtil.createNoMediaFile();
            // 启动时清空该目录内容
            com.renvozo.library.util.d.b_2.a(com.renvozo.library.util.d.b_2.a(FileNameUtil.getAppDirectory()), false);

            // 清除安装的商品推荐apk文件
            RecommendHelper.deleteApkFiles();

            // 记录已安装应用，用于过滤安装的推荐
            RecommendHelper.logInstalledApps();

            // The start count is capped: 9 becomes 10, and from 10 on it is left as it is.
            if (MakeupPrefs.getStartCount() < 10) {
                MakeupPrefs.setStartCount(MakeupPrefs.getStartCount() + 1);
            }


            //重置速开相机断崖检查标志
            CameraPrefs.setCameraStartupFlag(false);
            //重置是否记录商品推荐框是否弹出过
            MakeupPrefs.setCheckRecommendBox(false);

            // The last-report time moves to now only when a daily report is due.
            if (AppSettings.needDailyReport()) {
                AppSettings.setLastReportTime(new Date().getTime());
            }

            MakeupStartupBaseActivity startupPresenter = activityRef.get();

            // Skipping this block for a gone or finishing activity stops presenter work for a
            // closed screen; the housekeeping above has still run.
            if (startupPresenter != null && !startupPresenter.isFinishing()) {
                // 清除自身推送缓存
                startupPresenter.startupHelper.clearPendingState();

                startupPresenter.startupHelper.enableStartup();
                // These initialisers run only when no clipboard text was read at launch.
                if (AppConfig.clipboardText == null) {
                    startupPresenter.startupHelper.releaseStartup();
                    //获取欢迎页背景图
                    BannerDrawableCache.getInstance().fetchBanners();
                    //预启动
                    startupPresenter.startupHelper.prepareStartup();
                    //初始化分享平台
                    startupPresenter.startupHelper.initShare();
                    //初始化功能
                    startupPresenter.startupHelper.initFeatures();
                    //预加载相关功能
                    startupPresenter.startupHelper.preloadFeatures();
                }
                //预加载相关功能
                startupPresenter.startupHelper.preloadFeatures();
                //启动定位
                startupPresenter.startupHelper.startLocationService();
                startupPresenter.startupHelper.onStageTwo();
                //初始化业务模块
                startupPresenter.startupHelper.initBusiness(MakeupStartupBaseActivity.this);

                startupPresenter.startupHelper.refreshAssistant();

                startupPresenter.startupHelper.relocateOnSimChange();

                startupPresenter.startupHelper.updateGinsightDaily();

                startupPresenter.startupHelper.reportSelfieStats();
                // 缓存尝试美妆结果
                TryMakeupModuleBridge.getTryMakeupSwitch(false);
                // 清理主题妆容缓存
                ThemeMakeupManager.getInstance().clearPending();

                UserCenterBridge.init(MakeupStartupBaseActivity.this,
                        !FeatureSwitch.isAccountEnabled());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A finishing or collected activity gets no routing from here.
            MakeupStartupBaseActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // The deferred link is fetched only for INIT_UPGRADE when
            // com.renvozo.library.util.c.b_2.b() is false and the device is supported. Otherwise
            // routing happens directly.
            if (activity.launchMode == INIT_UPGRADE && !com.renvozo.library.util.c.b_2.b() && DeviceUtil.isSupported()) {
                activity.startupHelper.fetchDeferredLink();
            } else {
                activity.navigateToNextScreen();
            }
        }
    }

    /**
     * 事件接收处理类
     */
    public class FinishSubscriber {
        /**
         * Delivered on the main thread for each StartupFinishEvent posted while registered; a null
         * event is ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(StartupFinishEvent event) {
            if (event != null) {
                // Home opened by the permission gate closes startup; a link not yet routed opens first.
                if (!navigated && schemeExtra != null) {
                    openSchemeUrl();
                }
                // InitTask is cut short once startup closes, so what home needs of it is done here:
                // the guide flag cleared as navigateToNextScreen does, and the inner push requested
                // before home checks for it.
                if (launchMode != START_UPGRADE) {
                    HomePreferences.setShowHomeGuide(false);
                }
                if (AppConfig.clipboardText == null) {
                    //加载内部推送
                    startupHelper.loadInnerPush();
                }
                finish();
            }
        }
    }
}
