/*
 * Runs a share on a chosen platform from an Activity and shows a non-cancelable loading dialog
 * while work is in progress. getInstance lazily creates one process-wide instance and rebinds it
 * to the caller's activity and statistics module on every call; the activity is held only weakly,
 * so it may be gone when a callback runs. share hands parameters to the platform's ShareProcessor
 * on the UI thread. shareWithUrl and shareWithDetails first append platform endings to the text,
 * then, inside a ConfirmDialog's process override, either reuse a cached image file or download it
 * before calling share. onActivityResult, handleSsoResult and release pass on SSO results and tear
 * state down.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obtelio.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.ConfirmDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.HttpDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.UrlUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

public class ShareManager {

    /**
     * The single shared instance; every getInstance call overwrites its activity and module, so
     * the latest caller decides the context for later shares.
     */
    private static ShareManager sInstance;
    private static final String TAG = "Debug_" + ShareManager.class.getSimpleName();

    /**
     * Weak, so the singleton does not keep a finished activity alive; each use re-reads get() and
     * returns early on null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Created lazily for the first live activity that showLoading sees, then reused even after
     * setActivity switches to another activity.
     */
    private LoadingDialog loadingDialog;
    /**
     * May be null; getModule substitutes UNDEFINE before it reaches a processor.
     */
    private SharePlatformStatistics.Module module;
    private PlatformListener listener;
    /**
     * Cache file path chosen by the most recent shareWithUrl or shareWithDetails image request;
     * the download callbacks read this field, not a local copy.
     */
    String imagePath=null;

    private ShareManager() {
    }

    public interface PlatformListener {
        void onPlatformSelected(SharePlatform platform);
    }

    /**
     * An activity that implements this is told each time this manager shows or hides its loading
     * dialog.
     */
    public interface LoadingCallback {
        void onShowLoading();

        void onHideLoading();
    }

    /**
     * Double-checked lazy creation under the class lock; after that, the activity and module are
     * replaced on every call, including the first.
     */
    public static ShareManager getInstance(Activity activity, SharePlatformStatistics.Module module) {
        if (sInstance == null) {
            synchronized (ShareManager.class) {
                if (sInstance == null) {
                    sInstance = new ShareManager();
                }
            }
        }
        sInstance.setActivity(activity);
        sInstance.setModule(module);
        return sInstance;
    }

    static String getTag() {
        return TAG;
    }

    private SharePlatformStatistics.Module getModule() {
        return module == null ? SharePlatformStatistics.Module.UNDEFINE : module;
    }

    /**
     * Does nothing when the activity is gone or finishing, because a dialog cannot be shown on it;
     * exceptions from show() are swallowed.
     */
    private void showLoading() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.DialogBuilder(activity).setCancelable(false).create();
        }
        if (!loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The callback fires even when the dialog was already showing or show() threw.
        if (activity instanceof LoadingCallback) {
            ((LoadingCallback) activity).onShowLoading();
        }
    }

    private void hideLoading() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The callback fires before dismissal, and even when no dialog is showing.
        if (activity instanceof LoadingCallback) {
            ((LoadingCallback) activity).onHideLoading();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases the platform manager, unregisters from the default EventBus and hides any loading
     * dialog; the singleton itself survives for the next getInstance.
     */
    public void release() {
        SharePlatformManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        hideLoading();
    }

    /**
     * Passes request code, result code and data on to a_2.a, then hides any loading dialog a share
     * may have left up.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.obtelio.libmtsns.framwork.a_2.a(requestCode, resultCode, data);
        hideLoading();
        Debug.c(TAG, ">>>onActivityResult ShareManager.ssoAuthorizeCallBack");
    }

    public void setActivity(Activity activity) {
        // Each call wraps the new activity in a fresh weak reference and drops the previous one.
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns silently when the activity is gone. The processor work is posted with runOnUiThread,
     * so this may be called off the main thread; on the main thread it runs at once.
     */
    public void share(final SharePlatform platform, final ShareParams params) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Platforms without a processor are logged and ignored.
                ShareProcessor shareProcessor = platform.getShareProcessor();
                if (shareProcessor == null) {
                    Debug.c(TAG, "share: shareProcessor is null;sharePlatform=" + platform);
                    return;
                }
                // Ties the processor's loading start and end to this manager's dialog, and reports
                // a successful end through listener when one is set.
                shareProcessor.setCallback(new ShareProcessor.ShareProcessorCallback() {
                    @Override
                    public void onLoadingStart() {
                        showLoading();
                    }

                    @Override
                    public void onLoadingEnd(boolean isSuccess) {
                        hideLoading();
                        if (isSuccess && listener != null) {
                            listener.onPlatformSelected(platform);
                        }
                    }
                });
                // Module and callback are set before share so the processor has them during the
                // call.
                shareProcessor.setModule(getModule());
                // Re-read, because the posted runnable may run after the activity was collected.
                if (activityRef.get() != null) {
                    shareProcessor.share(activityRef.get(), params);
                }
            }
        });
    }

    /**
     * Shares text with an image, used directly or through shareWithDetails when it has no link.
     * Sina, Facebook and QQ get a platform ending; for example, on SINA the content "abc" becomes
     * "abc" followed by the miji_share_end_sina string.
     */
    public void shareWithUrl(final SharePlatform platform,  String content, final String url) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (platform == SharePlatform.SINA){
            content = content + activity.getString(R.string.miji_share_end_sina);
        }else if (platform == SharePlatform.FACEBOOK){
            content = content + activity.getString(R.string.miji_share_end_fb);
        }else if (platform == SharePlatform.QQ_FRIEND || platform == SharePlatform.QQ_ZONE){
            content = content + activity.getString(R.string.miji_share_end_qq);
        }
        final String text = content;
        // LINK stops here with nothing shared, after the ending has already been computed.
        if (platform == SharePlatform.LINK) {
            return;
        }
        // All image handling runs inside the dialog's process override; any exception there is
        // caught and logged instead of propagating.
        new ConfirmDialog(activity) {
            @Override
            public void process() {
                try {
                    // a non-http url is a local image path and is shared directly
                    if (!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
                        share(platform, ShareParams.Builder.create(text, url));
                        return;
                    }
                    // The test on the string literal always passes, so only a non-empty url enters
                    // this branch; an empty url shares nothing.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty("qzone")) {
                        File file = com.renvozo.library.util.d.d.a(BaseApplication.getApplication());
                        // The cache name is the url's file key plus ".jpg", so a repeat share of
                        // the same url finds the existing file and skips the download.
                        String filename = UrlUtils.toFileKey(url) +".jpg";
                        File loadFile = new File(file, filename);
                        if (loadFile.exists()) {
                            imagePath = loadFile.getAbsolutePath();
                            // With a cached file the share starts at once, with no loading dialog.
                            share(platform, ShareParams.Builder.create(text, imagePath));
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showLoading();
                                }
                            });
                            imagePath = loadFile.getAbsolutePath();
                            com.renvozo.library.util.d.b_2.b(imagePath);
                            Debug.c("dev_", "imagePath===" + imagePath);
                            // When a_2.a(activity) is false a network-error toast is posted, but
                            // the download below still starts.
                            if (!com.renvozo.library.util.e.a_2.a(activity)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(R.string.error_network);
                                    }
                                });
                            }
                            // The callback is built with imagePath; each override that acts
                            // re-reads the activity from activityRef because the captured one may
                            // be gone.
                            HttpDownloader.getInstance().download(url, new com.obtelio.grace.http.a.a_2(imagePath) {
                                @Override
                                public void a(long value, long total) {

                                }

                                @Override
                                public void a(com.obtelio.grace.http.c_2 request, int code, Exception error) {
                                    // Only hides loading here; no error toast is shown on this
                                    // path.
                                    final Activity activity = activityRef.get();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });
                                }

                                @Override
                                public void b(long done, long total, long speed) {

                                }

                                @Override
                                public void c(long done, long total, long speed) {
                                    final Activity activity = activityRef.get();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });
                                    // After the hide, j(imagePath) picks between a network-error
                                    // toast and sharing the file; both are posted to the UI thread
                                    // behind the hide.
                                    activity.runOnUiThread(!com.renvozo.library.util.d.b_2.j(imagePath) ? new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(R.string.error_network);
                                        }
                                    } : new Runnable() {
                                        @Override
                                        public void run() {
                                            share(platform, ShareParams.Builder.create(text, imagePath));
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Debug.b(">>>error");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * With an empty link this defers fully to shareWithUrl. Otherwise LINK shares the trimmed link
     * alone, QQ shares title, text, remote image url and link directly, and other platforms reuse
     * or download the cached image and share a web page with its local path.
     */
    public void shareWithDetails(final SharePlatform platform, final String title, String content, final String link, final String url) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(link)) {
            shareWithUrl(platform, content, url);
            return;
        }

        if (platform == SharePlatform.SINA){
            content = content + activity.getString(R.string.miji_share_end_sina);
        }else if (platform == SharePlatform.FACEBOOK){
            content = content + activity.getString(R.string.miji_share_end_fb);
        }else if (platform == SharePlatform.QQ_FRIEND || platform == SharePlatform.QQ_ZONE){
            content = content + activity.getString(R.string.miji_share_end_qq);
        }
        final String text = content;

        // LINK gets empty text and the trimmed link; the inner check always passes here because
        // empty links returned earlier.
        if (platform == SharePlatform.LINK) {
            if (!TextUtils.isEmpty(link)) {
                share(platform, ShareParams.Builder.createLink("", link.trim()));
            }
            return;
        }
        // QQ receives the remote image url as is, so no cache lookup or download happens for it.
        if (platform == SharePlatform.QQ_FRIEND || platform == SharePlatform.QQ_ZONE) {
            share(platform, ShareParams.Builder.create(title, text, url, link));
        } else {
            new ConfirmDialog(activity) {
                @Override
                public void process() {
                    try {
                        // Without an image url, nothing is shared for these platforms.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // The literal test always passes, so the cache lookup always runs once url
                        // is non-empty.
                        if (!TextUtils.isEmpty("qzone")) {

                            File file = com.renvozo.library.util.d.d.a(BaseApplication.getApplication());
                            String filename = UrlUtils.toFileKey(url) +".jpg";
                            File loadFile = new File(file,filename);
                            if (loadFile.exists()) {
                                imagePath = loadFile.getAbsolutePath();
                                // Unlike shareWithUrl, the cached case posts share to the UI
                                // thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        share(platform, ShareParams.Builder.createWebWithImagePath(title, text, link, imagePath));
                                    }
                                });
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                    }
                                });
                                imagePath = loadFile.getAbsolutePath();
                                com.renvozo.library.util.d.b_2.b(imagePath);
                                Debug.c("dev_", "imagePath===" + imagePath);
                                if (!com.renvozo.library.util.e.a_2.a(activity)) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(R.string.error_network);
                                        }
                                    });
                                }
                                // Unlike the shareWithUrl callbacks, these use the activity
                                // captured when shareWithDetails was called instead of re-reading
                                // activityRef.
                                HttpDownloader.getInstance().download(url, new com.obtelio.grace.http.a.a_2(imagePath) {
                                    @Override
                                    public void a(long value, long total) {

                                    }

                                    @Override
                                    public void a(com.obtelio.grace.http.c_2 request, int code, Exception error) {
                                        error.printStackTrace();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                    }

                                    @Override
                                    public void b(long done, long total, long speed) {

                                    }

                                    @Override
                                    public void c(long done, long total, long speed) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                        // As in shareWithUrl, j(imagePath) picks between the error
                                        // toast and sharing a web page with the downloaded image
                                        // path, after loading is hidden.
                                        activity.runOnUiThread(!com.renvozo.library.util.d.b_2.j(imagePath) ? new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils.show(R.string.error_network);
                                            }
                                        } : new Runnable() {
                                            @Override
                                            public void run() {
                                                share(platform, ShareParams.Builder.createWebWithImagePath(title, text, link, imagePath));
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        Debug.b(">>>error");
                        e.printStackTrace();
                    }
                }
            }.start();
        }

    }

    public void setModule(SharePlatformStatistics.Module module) {
        this.module = module;
    }

    /**
     * Passes SSO result data to the Weibo SSO share only when it belongs to the current,
     * unfinished activity. Every path returns false, so the result never reports that the data was
     * passed on.
     */
    public boolean handleSsoResult(Intent data) {
        if (data == null) {
            return false;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        com.obtelio.libmtsns.framwork.i.d ssoShare = com.obtelio.libmtsns.framwork.a_2.a(PlatformWeiboSSOShare.class);
        if (ssoShare == null) {
            return false;
        }
        // Compared by reference, so a share object tied to another activity is not given this
        // data.
        if (ssoShare.h() != activity) {
            return false;
        }
        ssoShare.a(data);
        return false;
    }
}
