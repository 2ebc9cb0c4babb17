/*
 * Routes a launch Uri by its scheme, and the first branch that matches wins. File and content Uris
 * take an action and an image path from the intent and open the makeup editor. URIs that
 * PushProtocol recognizes, and the "makeupfb" scheme, are handed to PushProtocol. "makeups" opens
 * the editor with a path, or the selfie camera when there is no path. Anything else opens the main
 * activity. makeupManager is assigned in handleUri before the helpers that dereference it are
 * called, so those helpers depend on handleUri running first. Image paths that resolve inside the
 * app's data directory are refused with a toast.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.startup.scheme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.IntentParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BitmapSizeUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SchemeLaunchHandler {
    private static final String TAG = "Debug_" + SchemeLaunchHandler.class.getSimpleName();
    /**
     * Stays null until handleUri assigns it; handleLaunchIntent and startMakeupWithPath both use
     * it without checking.
     */
    private AppConfigManager makeupManager;

    /**
     * An action of -1 or a null path returns without doing anything. Action 1 opens the editor
     * through startMakeupWithPath without asking for a result. Action 2 loads the bitmap here and
     * then calls startMakeupPage. Any other action value matches no case, so nothing happens.
     */
    private void handleLaunchIntent(Activity activity) {
        Intent launchIntent = activity.getIntent();
        //解析命令
        int action = IntentParser.getActionType(launchIntent);
        //解析路径参数
        String mUri = IntentParser.getMakeupUri(launchIntent);
        if (action == -1 || mUri == null) {
            return;
        }

        switch (action) {
            case 1:
                HashMap<String, String> map = new HashMap<>(1);
                map.put("美颜相机调起美妆相机", "自拍分享页");
                AnalyticsAgent.logEvent("dsfapp_pz", map);
                startMakeupWithPath(activity, mUri, false);
                return;
            case 2:
                HashMap<String, String> map1 = new HashMap<>(1);
                map1.put("美颜相机调起美妆相机", "高级美颜分享页");
                AnalyticsAgent.logEvent("dsfapp_pz", map1);
                // Case 2 loads the bitmap itself instead of calling startMakeupWithPath, so it
                // repeats the data-directory check.
                if (isInAppDataDir(activity, mUri)) {
                    ToastUtils.show(R.string.picture_read_fail);
                    return;
                }
                makeupManager.setImagePath(mUri);
                makeupManager.setUseImagePath(true);
                int targetSize = BitmapSizeUtil.getMaxSize();
                // The bitmap is decoded within BitmapSizeUtil's maximum for both dimensions, and
                // it is used only if a_2.a accepts it.
                Bitmap photo = com.renvozo.library.util.b.a_2.b(mUri, targetSize, targetSize);
                if (com.renvozo.library.util.b.a_2.a(photo)) {
                    makeupManager.setOriginalBitmap(photo);
                    startMakeupPage(activity, false);
                } else
                    ToastUtils.show(R.string.picture_read_fail);
        }
    }

    /**
     * 指定照片进入妆容
     *
     * @param mPath      照片路径
     * @param hasResult  是否需要返回图片
     */
    private void startMakeupWithPath(Activity activity, String mPath, boolean hasResult) {
        Debug.c("qzt", "startMakeupBeautyMainActivity() called with: path = [" + mPath + "], hasResult = [" + hasResult + "]");
        if (isInAppDataDir(activity, mPath)) {
            ToastUtils.show(R.string.picture_read_fail);
            return;
        }
        makeupManager.setImagePath(mPath);
        makeupManager.setUseImagePath(true);
        // The bounds here are a fixed 1280 by 1280, not BitmapSizeUtil's size as in action 2.
        Bitmap photo = com.renvozo.library.util.b.a_2.b(mPath, 1280, 1280);
        if (com.renvozo.library.util.b.a_2.a(photo)) {
            makeupManager.setOriginalBitmap(photo);
            EventBus.getDefault().post(new ClassMatcher());
            BeautyMakeupExtra extra = new BeautyMakeupExtra();
            extra.mFromAlbum = true;
            extra.mFromOtherAppExtra.mFromOtherApp = true;
            extra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;
            // Request code 8 is used when the caller wants a result back, and -1 otherwise.
            SeniorMakeupBridge.start(activity, extra, hasResult ? 8 : -1);
        } else
            ToastUtils.show(R.string.picture_read_fail);
    }

    /**
     * Canonical paths resolve ".." and symlinks before comparing. For example, with dataDir
     * "/data/user/0/app", "/data/user/0/app/files/a.jpg" matches, but "/data/user/0/appx/a.jpg"
     * does not, because a separator is appended before the prefix test. An IOException counts as
     * inside, so that image is refused.
     */
    private static boolean isInAppDataDir(Activity activity, String path) {
        try {
            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * 开启精细直达美妆页面
     */
    private void startMakeupPage(Activity activity, boolean hasResult) {
        // Expects the original bitmap to be set on makeupManager already, as action 2 does before
        // calling this.
        EventBus.getDefault().post(new ClassMatcher());
        BeautyMakeupExtra extra = new BeautyMakeupExtra();
        extra.mFromAlbum = true;
        extra.mFromOtherAppExtra.mFromOtherApp = true;
        extra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;
        SeniorMakeupBridge.start(activity, extra, hasResult ? 8 : -1);
    }

    private void startCameraMakeup(Activity activity, boolean hasResult) {
        CameraExtra mCameraExtra = new CameraExtra();
        mCameraExtra.mWhat = 7;
        mCameraExtra.mStatisticFrom = "0";
        mCameraExtra.mFromOtherAppExtra.mFromOtherApp = true;
        mCameraExtra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;
        // Both extras share the same FromOtherAppExtra object, so the camera extra and its makeup
        // extra see the same flags.
        mCameraExtra.mBeautyMakeupExtra.mFromOtherAppExtra = mCameraExtra.mFromOtherAppExtra;
        SelfieBridge.startSelfieCamera(activity, mCameraExtra);
        activity.finish();
        ActivityFinisher.afterFinish(activity);
    }

    public void handleUri(Activity activity, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme.startsWith("file") || scheme.startsWith("content")) {
            // init runs before getInstance, so makeupManager exists before handleLaunchIntent uses
            // it.
            AppConfigManager.init();
            makeupManager = AppConfigManager.getInstance();
            handleLaunchIntent(activity);
            // The activity is finished whether or not handleLaunchIntent started a screen.
            activity.finish();
            ActivityFinisher.afterFinish(activity);
        } else if (PushProtocol.isMakeupScheme(uri.toString())) {
            Debug.c("qzt", "======uri.toString()===" + uri.toString());
            PushProtocol.process(activity, uri);
        } else if (scheme.equals("makeups")) {
            EventBus.getDefault().post(new ClassMatcher());
            Intent launchIntent = activity.getIntent();
            String path = IntentParser.getPathParam(launchIntent);
            int resultCode = IntentParser.getResultCode(launchIntent);
            HashMap<String, String> map = new HashMap<>(1);
            map.put("migme调起美妆相机", "migme调起美妆相机");
            AnalyticsAgent.logEvent("dsfapp_pz", map);
            // Only a result code of exactly 1 asks for an image to be returned; any other value,
            // for example 0, does not.
            boolean hasResult = resultCode == 1;
            Debug.c("qzt", "mt===path=" + path + ",needResult=" + hasResult);
            if (!TextUtils.isEmpty(path)) {
                // makeupManager is fetched only on this branch, because startMakeupWithPath needs
                // it and the camera branch does not.
                makeupManager = AppConfigManager.getInstance();
                startMakeupWithPath(activity, path, hasResult);
            } else {
                startCameraMakeup(activity, hasResult);
            }
        } else if (scheme.equals("makeupfb")) {
            // 直接走makeup协议处理
            PushProtocol.process(activity, Uri.parse("makeup://" + uri.getHost()));
        } else {
            // Any Uri that no branch above handles opens the main activity and closes this one.
            MMainActivity.start(activity);
            activity.finish();
            ActivityFinisher.afterFinish(activity);
        }
    }
}
