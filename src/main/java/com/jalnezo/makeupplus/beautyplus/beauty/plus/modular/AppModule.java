/*
 * Collects app-level operations behind static methods marked @ExportedMethod. None of them holds
 * state, and most forward in a single call to the class that owns the feature, such as
 * preferences, the web view and home screens, hot-start ads, update dialogs, push, downloads and
 * the camera. The three home selfie getters all read the same Halloween flag, so the button size,
 * icon and icon scale switch together and stay consistent with one another.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.modular;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.obtelio.modular.annotation.ExportedMethod;
import com.obtelio.pushkit.sdk.MeituPush;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.camera.normal.NCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.common.webview.CommonWebViewActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.image.HalloweenFlag;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush.PushPreferences;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.MakeupPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.ad.HotAdManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.update.UpdateDialogs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.abtesting.AbTestingManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;

public class AppModule {

    @ExportedMethod
    public static boolean isUpdateUser() {
        return AppConfig.isUpdateUser();
    }

    @ExportedMethod
    public static Boolean getIsShowGuidePage() {
        return MakeupPrefs.isShowGuidePage();
    }

    @ExportedMethod
    public static void setIsShowGuidePage(boolean v) {
        MakeupPrefs.setShowGuidePage(v);
    }

    @ExportedMethod
    public static void updateABTestingCode() {
        AbTestingManager.updateABTestingCode();
    }

    /**
     * Builds the web view intent through the same factory as getCommonWebIntent and starts it at
     * once from the given activity. Use getCommonWebIntent instead when the caller needs to adjust
     * the intent or start it itself.
     */
    @ExportedMethod
    public static void startCommonWebViewActivity(Activity activity, CommonWebViewExtra extra) {
        activity.startActivity(CommonWebViewActivity.createIntent(activity, extra));
    }

    @ExportedMethod
    public static Intent getCommonWebIntent(Context context, CommonWebViewExtra extra) {
        return CommonWebViewActivity.createIntent(context, extra);
    }

    /**
     * Opens the home screen with no extra. The three-argument overload further down passes a
     * HomeExtra and the needAppStart flag through to MMainActivity.
     */
    @ExportedMethod
    public static void startMainActivity(Activity activity) {
        MMainActivity.start(activity);
    }

    @ExportedMethod
    public static void showHotAd(Activity activity) {
        HotAdManager.getInstance().showHotAd(activity);
    }

    /**
     * Shows the update dialog for the given source and returns it, so the caller keeps a handle to
     * it. The overload that takes btnOk routes to the variant with a cancel option and passes
     * btnOk along unchanged.
     */
    @ExportedMethod
    public static CommonAlertDialog showUpdateDialog(Activity activity, String source) {
        return UpdateDialogs.showUpdateDialog(activity, source);
    }

    @ExportedMethod
    public static CommonAlertDialog showUpdateDialog(Activity activity, String source, String btnOk) {
        return UpdateDialogs.showUpdateDialogWithCancel(activity, source, btnOk);
    }

    @ExportedMethod
    public static void registerPush(Application application, long switchTime) {
        MeituPush.register(application);
    }

    @ExportedMethod
    public static String readDeviceToken(Application application) {
        return PushPreferences.getDeviceToken(application);
    }

    @ExportedMethod
    public static void unbindPush() {
        // Intentionally a no-op.
    }

    /**
     * Hands the download to DownloadService with a fixed -1 as its third argument. The url,
     * fileName and autoInstall values are forwarded unchanged.
     */
    @ExportedMethod
    public static void download(Context context, String url, String fileName, boolean autoInstall) {
        DownloadService.startDownload(context, url, -1, fileName, autoInstall);
    }

    @ExportedMethod
    public static Intent getHomeIntent(Activity activity, HomeExtra extra) {
        return MMainActivity.createIntent(activity, extra);
    }

    @ExportedMethod
    public static void startMainActivity(Activity activity, HomeExtra extra, boolean needAppStart) {
        MMainActivity.start(activity, extra, needAppStart);
    }

    @ExportedMethod
    public static boolean isHalloween() {
        return HalloweenFlag.getInstance().isHalloween();
    }

    /**
     * Both branches read a dimension from the application's resources rather than from an
     * activity. getDimensionPixelSize converts it to whole pixels. The
     * home_halloween_tab_selfie_size dimension is used whenever isHalloween returns true, and
     * home_selfie_btn_size otherwise.
     */
    @ExportedMethod
    public static int getHomeSelfieBtnSize() {
        if (isHalloween()) {
            return BaseApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.home_halloween_tab_selfie_size);
        } else {
            return BaseApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.home_selfie_btn_size);
        }
    }

    /**
     * Picks the drawable that matches the current Halloween state. It queries HalloweenFlag
     * directly, which gives the same answer as isHalloween above.
     */
    @ExportedMethod
    public static int getHomeSelfieIconRes() {
        return HalloweenFlag.getInstance().isHalloween() ? R.drawable.home_halloween_selfie_ic_1_2 : R.drawable.home_icon_selfie_x1_5;
    }

    /**
     * Scale paired with the icon from getHomeSelfieIconRes: 1.0 while the Halloween icon is in use
     * and 1.5 for the normal icon.
     */
    @ExportedMethod
    public static float getHomeSelfieIconEnlargeScale() {
        return AppModule.isHalloween() ? 1f : 1.5f;
    }

    /**
     * Forwards straight to NCameraActivity.start, passing totalNewTask and requestCode through
     * unchanged for that activity to apply.
     */
    @ExportedMethod
    public static void startNormalCamera(Activity activity, CameraExtra extra, boolean totalNewTask, int requestCode) {
        NCameraActivity.start(activity, extra, totalNewTask, requestCode);
    }
}
