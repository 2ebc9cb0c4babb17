/*
 * Prepares share content for a chosen platform and hands it to that platform's ShareProcessor,
 * with a non-cancelable loading dialog while work is pending. The public entry points fall back in
 * a chain when the title is empty, append a platform suffix to the text, then share a local path
 * directly, reuse an image cached under a URL-derived key, or download the image and share from
 * the download callback. Each share that goes ahead ends in share(), which runs on the UI thread
 * and wires processor loading events to showLoading/hideLoading. onCreate reads the module
 * argument and registers an EventBus subscriber that onDestroy unregisters.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.obtelio.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.fragment.BaseFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.ConfirmDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.HttpDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.UrlUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.event.MeipaiShareEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.DialogShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareProcessor;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享页面，负责准备分享图片并调用各平台分享
 */
public class ShareFragment extends BaseFragment {

    private static final String logTag = "Debug_" + ShareFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the module and readModuleArgument reads it back;
     * both must use this same key.
     */
    private static final String ARGUMENT_MODULE = "module";
    /**
     * Optional hook: when the host activity implements it, showLoading and hideLoading forward to
     * it as well as driving the fragment's own dialog.
     */
    public interface ShareLoadingListener {
        void showLoading();
        void hideLoading();
    }
    /**
     * Null until onCreate reads the arguments, and stays null when none were set; callers go
     * through getModule for the UNDEFINE fallback.
     */
    private SharePlatformStatistics.Module module;   //分享的模块
    /**
     * Created on the first showLoading and reused afterwards, so at most one dialog instance
     * exists per fragment.
     */
    private LoadingDialog progressDialog;
    /**
     * Registered with the default EventBus in onCreate and unregistered in onDestroy; it is one
     * instance so both calls see the same object.
     */
    private ShareEventSubscriber eventSubscriber = new ShareEventSubscriber();
    /**
     * Path of the cached or downloaded image. Each share method writes it before starting a
     * download, and the download callbacks read it when they finish, so a later share call
     * overwrites the value an earlier download will read.
     */
    String imagePath=null;

    /**
     * Passes the module through the fragment arguments so it is still there when the system
     * recreates the fragment; setArguments runs before the fragment is attached.
     */
    public static ShareFragment newInstance(SharePlatformStatistics.Module module) {
        ShareFragment f = new ShareFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_MODULE, module);
        f.setArguments(args);
        return f;
    }

    /**
     * Called from onCreate; a missing Bundle leaves module null rather than failing.
     */
    private void readModuleArgument() {
        Bundle args = getArguments();
        if (args != null) {
            module = (SharePlatformStatistics.Module) args.getSerializable(ARGUMENT_MODULE);
        }
    }

    /**
     * For example, a fragment built without newInstance reports Module.UNDEFINE to the processor.
     */
    private SharePlatformStatistics.Module getModule() {
        return module == null ? SharePlatformStatistics.Module.UNDEFINE : module;
    }

    /**
     * Returns with no effect when the activity is gone or finishing. Otherwise it shows the shared
     * non-cancelable dialog and then notifies a ShareLoadingListener activity.
     */
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new LoadingDialog
                    .DialogBuilder(getActivity())
                    .setCancelable(false)
                    .create();
        }

        // Skipping show when the dialog is already visible matters because the download paths and
        // the processor's onLoadingStart can both call this for one share. Exceptions from show
        // are printed and swallowed.
        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener is notified even when the dialog was already showing, so it can receive
        // repeated showLoading calls.
        if (getActivity() instanceof ShareLoadingListener) {
            ((ShareLoadingListener) getActivity()).showLoading();
        }
    }

    /**
     * Notifies the listener first, then dismisses the dialog if it is visible. Calls made while
     * the activity is null or finishing do nothing, so the dialog stays as it is.
     */
    public void hideLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() instanceof ShareLoadingListener) {
            ((ShareLoadingListener) getActivity()).hideLoading();
        }
        // The dialog object is kept after dismissal so the next showLoading can reuse it.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Final step of every share path. All work is posted to the UI thread, which is why the
     * download callbacks can call it directly. runOnUiThread is invoked on getActivity() at call
     * time, so the fragment needs an activity then.
     */
    public void share(@NonNull final SharePlatform platform, @NonNull final ShareParams params) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ShareProcessor shareProcessor = platform.getShareProcessor();
                // Platforms without a processor are logged and skipped; the caller gets no signal.
                if (shareProcessor == null) {
                    Debug.c(logTag, "share: shareProcessor is null;sharePlatform=" + platform);
                    return;
                }
                // Maps the processor's loading events onto this fragment's dialog. The result flag
                // of onLoadingEnd is ignored, so success and failure both just hide the dialog.
                shareProcessor.setCallback(new ShareProcessor.ShareProcessorCallback() {
                    @Override
                    public void onLoadingStart() {
                        showLoading();
                    }

                    @Override
                    public void onLoadingEnd(boolean result) {
                        hideLoading();
                    }
                });
                // Tags the processor with the module, or UNDEFINE when none was given.
                shareProcessor.setModule(getModule());
                // Dialog-type processors run from the ConfirmDialog's process() override instead
                // of directly; other processors share at once.
                if (shareProcessor instanceof DialogShareProcessor) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()) {
                        @Override
                        public void process() {
                            // getActivity() is read again when process() runs; it is not captured
                            // earlier.
                            shareProcessor.share(getActivity(), params);
                        }
                    };
                    confirmDialog.start();
                } else {
                    shareProcessor.share(getActivity(), params);
                }
            }
        });
    }
    /***
     * shareText 分享的文字内容
     * url 本地图片路径或图片下载地址
     * **/
    public void shareWithUrl(final SharePlatform platform,final String shareText,final String url){

        // Appends a platform suffix string resource. SINA, FACEBOOK and both QQ targets each get
        // their own suffix, and other platforms keep the text unchanged. For example, SINA with
        // text Hi becomes Hi followed by the miji_share_end_sina string. A null shareText on a
        // suffixed platform becomes the text null plus the suffix.
        String tmpShareText = shareText;
        if(platform== SharePlatform.SINA){
            tmpShareText = shareText + getString(R.string.miji_share_end_sina);
        }else if(platform==SharePlatform.FACEBOOK){
            tmpShareText = shareText + getString(R.string.miji_share_end_fb);
        }else if(platform==SharePlatform.QQ_FRIEND||platform==SharePlatform.QQ_ZONE){
            tmpShareText = shareText + getString(R.string.miji_share_end_qq);
        }
        // LINK is not shared by this method; it returns before any dialog or download.
        if(platform==SharePlatform.LINK){
            return;
        }
        // Final copy so the anonymous classes below can capture the text with its suffix.
        final String hashShareText = tmpShareText;

            // All further work runs inside the ConfirmDialog's process() override. Any exception
            // there is printed and swallowed, so a failure leaves nothing but the log.
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()) {
                @Override
                public void process() {
                    try {
                        if(!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")){
                            if(getActivity()!=null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        share(platform, ShareParams.Builder.create(hashShareText, url));
                                    }
                                });
                            }
                            // Returns even when the activity is null, in which case nothing is
                            // shared.
                            return;
                        }

                        // Continues only for a non-empty url, because the other operand is a
                        // constant non-empty string. An empty or null url ends the method with
                        // nothing shared and no loading shown.
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty("qzone")) {
                            // The cache file is UrlUtils.toFileKey(url) plus .jpg inside the
                            // directory held in imageDirPath. The same url therefore maps to the
                            // same file, and a repeat share finds it and skips the download.
                            final File imageDirPath = com.renvozo.library.util.d.d.a(BaseApplication.getApplication());
                            String imageName = UrlUtils.toFileKey(url);
                            final String imageFileName = imageName + ".jpg";
                            File fileShare = new File(imageDirPath, imageFileName);
                            // 本地已有缓存图片
                            if (fileShare.exists()) {
                                // On a cache hit the existing file is shared directly with no
                                // loading dialog; share() itself moves to the UI thread.
                                imagePath = fileShare.getAbsolutePath();
                                share(platform, ShareParams.Builder.create(hashShareText, imagePath));

                            } else {
                                // On a cache miss, loading is shown before the download and hidden
                                // in either of the two download callbacks below.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                    }
                                });

                                // Set before the download because the callbacks read the imagePath
                                // field, not a local variable.
                                imagePath = fileShare.getAbsolutePath();
                                com.renvozo.library.util.d.b_2.b(imagePath);
                                Debug.c("hsl_", "imagePath===" + imagePath);
                                // When this returns false, only a network-error toast is posted;
                                // the download below starts either way.
                                if (!com.renvozo.library.util.e.a_2.a(getActivity())) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(R.string.error_network);
                                        }
                                    });
                                }

                                // Downloads url into imagePath. The a(long,long) and b overrides
                                // are empty and c finishes the share. The a(c_2, int, Exception)
                                // override only hides loading, so on that path nothing is shared
                                // and no toast is shown.
                                HttpDownloader.getInstance().download(url, new com.obtelio.grace.http.a.a_2(imagePath) {
                                    @Override
                                    public void a(long offset, long count) {

                                    }

                                    @Override
                                    public void b(long offset, long count, long duration) {

                                    }


                                    @Override
                                    public void c(long offset, long count, long duration) {
                                        FragmentActivity activity = getActivity();
                                        // Returns without hiding loading once the fragment has no
                                        // activity; hideLoading would do nothing then anyway.
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                        // When b_2.j(imagePath) is false, a network-error toast
                                        // takes the place of the share. Otherwise the downloaded
                                        // file is shared with the text and its suffix.
                                        if (!com.renvozo.library.util.d.b_2.j(imagePath)) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(R.string.error_network);
                                                }
                                            });

                                            return;
                                        }
                                        share( platform, ShareParams.Builder.create(hashShareText, imagePath));
                                    }

                                    @Override
                                    public void a(com.obtelio.grace.http.c_2 statusCode, int errorCode, Exception response) {
                                        // Same activity guard as the completion callback; this
                                        // path only hides loading.
                                        FragmentActivity activity = getActivity();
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

                                });
                            }
                        }
                    }catch (Exception e){
                        Debug.b(">>>error");
                        e.printStackTrace();
                    }
                }
            };
            confirmDialog.start();

    }
    /**
     * An empty title delegates to shareWithUrl, and LINK shares only the trimmed title as the
     * link. QQ targets receive the url untouched. All other platforms run the same local, cached
     * or downloaded flow as shareWithUrl, except that after a fresh download the params are built
     * with createWebWithImagePath.
     */
    public void shareWithImage(final SharePlatform platform,final String shareText,final String title,final String url) {
        /*** 标题为空时调用shareWithUrl*/
        if (TextUtils.isEmpty(title)) {
            shareWithUrl(platform, shareText, url);
            return;
        }

        String tmpShareText = shareText;
        if(platform== SharePlatform.SINA){
            tmpShareText = shareText + getString(R.string.miji_share_end_sina);
        }else if(platform==SharePlatform.FACEBOOK){
            tmpShareText = shareText + getString(R.string.miji_share_end_fb);
        }else if(platform==SharePlatform.QQ_FRIEND||platform==SharePlatform.QQ_ZONE){
            tmpShareText = shareText + getString(R.string.miji_share_end_qq);
        }
        // For LINK the title is the link content, with an empty first argument. The isEmpty check
        // passes here because an empty title already returned above.
        if(platform==SharePlatform.LINK){
            if (!TextUtils.isEmpty(title)) {
                share( platform, ShareParams.Builder.createLink("", title.trim()));
            }
            return;
        }
        final String hashShareText = tmpShareText;
        // QQ targets skip the confirm dialog and caching. The url goes to ShareParams unchanged,
        // and the text already carries the QQ suffix.
        if (platform == SharePlatform.QQ_FRIEND || platform == SharePlatform.QQ_ZONE) {
            share( platform, ShareParams.Builder.create(null, hashShareText, url, title));
        } else {

            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()) {
                @Override
                public void process() {
                    try {
                        // Unlike shareWithUrl, a local path is shared straight from process()
                        // without posting to the UI thread first; share() does the posting.
                        if(!TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://")){
                            share(platform, ShareParams.Builder.create(hashShareText, url));
                            return;
                        }

                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty("qzone")) {
                            final File imageDirPath = com.renvozo.library.util.d.d.a(BaseApplication.getApplication());
                            String imageName = UrlUtils.toFileKey(url);
                            final String imageFileName = imageName + ".jpg";
                            File fileShare = new File(imageDirPath, imageFileName);
                            // 本地已有缓存图片
                            if (fileShare.exists()) {
                                // A cached image is shared with the plain create builder, while a
                                // freshly downloaded one below uses createWebWithImagePath with
                                // the title, so the two cases send different params.
                                imagePath=fileShare.getAbsolutePath();
                                share(platform, ShareParams.Builder.create(hashShareText, imagePath));
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                    }
                                });
                                imagePath=fileShare.getAbsolutePath();
                                com.renvozo.library.util.d.b_2.b(imagePath);
                                Debug.c("hsl_","imagePath==="+imagePath);
                                if (!com.renvozo.library.util.e.a_2.a(getActivity())) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(R.string.error_network);
                                        }
                                    });
                                }
                                HttpDownloader.getInstance().download(url, new com.obtelio.grace.http.a.a_2(imagePath) {
                                    @Override
                                    public void a(long offset, long count) {

                                    }

                                    @Override
                                    public void b(long offset, long count, long duration) {

                                    }


                                    @Override
                                    public void c(long offset, long count, long duration) {
                                        FragmentActivity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                        if (!com.renvozo.library.util.d.b_2.j(imagePath)) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(R.string.error_network);
                                                }
                                            });
                                            return;
                                        }
                                        // After a successful download the title is included via
                                        // createWebWithImagePath, with null as the first argument.
                                        share( platform, ShareParams.Builder.createWebWithImagePath(null, hashShareText, title, imagePath));
                                    }

                                    @Override
                                    public void a(com.obtelio.grace.http.c_2 statusCode, int errorCode, Exception response) {
                                        FragmentActivity activity = getActivity();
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

                                });
                            }
                        }
                    }catch (Exception e){
                        Debug.b(">>>error");
                        e.printStackTrace();
                    }
                }
            };
            confirmDialog.start();
        }
    }

    /***
     * title具体分享的标题*/
    public void  shareWithImageAndTitle(final SharePlatform  platform,final  String title,final String shareText,final String shareUrl,final String imageUrl){
        /*** 如果图片分享标题为空调用shareWithImage*/
        if (TextUtils.isEmpty(title)) {
            // An empty title falls back to shareWithImage with imageUrl in its title slot and
            // shareUrl in its url slot. For example, an empty title and an empty imageUrl end in
            // shareWithUrl(platform, shareText, shareUrl).
            shareWithImage(platform, shareText, imageUrl, shareUrl);
            return;
        }
        String tmpShareText = shareText;
        if(platform== SharePlatform.SINA){
            tmpShareText = shareText + getString(R.string.miji_share_end_sina);
        }else if(platform==SharePlatform.FACEBOOK){
            tmpShareText = shareText + getString(R.string.miji_share_end_fb);
        }else if(platform==SharePlatform.QQ_FRIEND||platform==SharePlatform.QQ_ZONE){
            tmpShareText = shareText + getString(R.string.miji_share_end_qq);
        }
        // For LINK the trimmed imageUrl is what gets shared as the link; an empty imageUrl shares
        // nothing.
        if(platform==SharePlatform.LINK){
            if (!TextUtils.isEmpty(imageUrl)) {
                share( platform, ShareParams.Builder.createLink("", imageUrl.trim()));
            }
            return;
        }
        final String hashShareText = tmpShareText;

        // QQ targets get title, text, shareUrl and imageUrl directly, with no dialog or download.
        if (platform == SharePlatform.QQ_FRIEND || platform == SharePlatform.QQ_ZONE) {
            share( platform, ShareParams.Builder.create(title, hashShareText, shareUrl, imageUrl));
        } else {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()) {
                @Override
                public void process() {
                    try {
                        // Here shareUrl, not imageUrl, is tested as the image location. A non-http
                        // shareUrl is passed as the last argument to createWebWithImagePath,
                        // alongside imageUrl.
                        if(!TextUtils.isEmpty(shareUrl) && !shareUrl.startsWith("http://") && !shareUrl.startsWith("https://")){
                            share(platform, ShareParams.Builder.createWebWithImagePath(title, hashShareText, imageUrl, shareUrl));
                            return;
                        }

                        // Both the cache key and the download come from shareUrl. An empty or null
                        // shareUrl ends the method with nothing shared.
                        if (!TextUtils.isEmpty(shareUrl)) {
                            final File imageDirPath = com.renvozo.library.util.d.d.a(BaseApplication.getApplication());
                            String imageName = UrlUtils.toFileKey(shareUrl);
                            final String imageFileName = imageName + ".jpg";
                            File fileShare = new File(imageDirPath, imageFileName);
                            // Unlike the other two methods, a cache hit posts share() to the UI
                            // thread and reads the imagePath field inside the Runnable, when it
                            // runs rather than now.
                            if (fileShare.exists()) {
                                // 本地已有缓存图片
                                imagePath=fileShare.getAbsolutePath();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        share(platform, ShareParams.Builder.createWebWithImagePath(title,hashShareText, imageUrl, imagePath));
                                    }
                                });

                            } else {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoading();
                                    }
                                });
                                imagePath=fileShare.getAbsolutePath();
                                com.renvozo.library.util.d.b_2.b(imagePath);
                                Debug.c("hsl_","imagePath==="+imagePath);
                                if (!com.renvozo.library.util.e.a_2.a(getActivity())) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.show(R.string.error_network);
                                        }
                                    });
                                }

                                HttpDownloader.getInstance().download(shareUrl, new com.obtelio.grace.http.a.a_2(imagePath) {
                                    @Override
                                    public void a(long offset, long count) {

                                    }

                                    @Override
                                    public void b(long offset, long count, long duration) {

                                    }


                                    @Override
                                    public void c(long offset, long count, long duration) {

                                        FragmentActivity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                        if (!com.renvozo.library.util.d.b_2.j(imagePath)) {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.show(R.string.error_network);
                                                }
                                            });
                                            return;
                                        }
                                        // The downloaded file path fills the same argument slot
                                        // that shareUrl filled in the local-path branch above.
                                        share(platform, ShareParams.Builder.createWebWithImagePath(title, hashShareText, imageUrl, imagePath));
                                    }

                                    @Override
                                    public void a(com.obtelio.grace.http.c_2 statusCode, int errorCode, Exception response) {
                                        FragmentActivity activity = getActivity();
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

                                });
                            }
                        }
                    }catch (Exception e){
                        Debug.b(">>>error");
                        e.printStackTrace();
                    }
                }
            };
            confirmDialog.start();
        }

    }

    /***
     *微博增加调用，
     * */
    public boolean handleWeiboIntent(Intent intent) {
        // Forwards the intent to the object that a_2.a returns for PlatformWeiboSSOShare, but only
        // when its h() is the same activity instance as this fragment's. Every path, including the
        // forwarding one, returns false, so callers cannot tell whether the intent was used.
        if (intent == null) {
            return false;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        com.obtelio.libmtsns.framwork.i.d iShare = com.obtelio.libmtsns.framwork.a_2.a(PlatformWeiboSSOShare.class);
        if (iShare == null) {
            return false;
        }
        // Reference comparison: a different activity instance, even one of the same class, is
        // rejected.
        if (iShare.h() != activity) {
            return false;
        }
        iShare.a(intent);
        return false;
    }

    @Override
    public void onActivityResult(int requestCodeLocal, int resultCodeLocal, Intent responseIntent) {
        // Every result is first passed to a_2.a with its codes, then loading is hidden whatever
        // the request code; super runs last.
        com.obtelio.libmtsns.framwork.a_2.a(requestCodeLocal, resultCodeLocal, responseIntent);
        hideLoading();
        Debug.c(logTag, ">>>onActivityResult ShareManager.ssoAuthorizeCallBack");
        super.onActivityResult(requestCodeLocal, resultCodeLocal, responseIntent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads module here, before any share() call, because share() tags the processor with
        // getModule().
        readModuleArgument();
        // EventBus rejects a second register of the same subscriber, so each onCreate must pair
        // with exactly one onDestroy.
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SharePlatformManager instance, then unregisters. hideLoading runs last and
        // does nothing once the activity is finishing or gone.
        SharePlatformManager.getInstance().release();
        EventBus.getDefault().unregister(eventSubscriber);
        hideLoading();
    }

    /**
     * Receives MeipaiShareEvent on the main thread. Only a RESULT_SUCCESS code is logged, and any
     * other code is ignored.
     */
    public class ShareEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(MeipaiShareEvent event) {
            if (event == null) {
                return;
            }
            if (event.getResultCode() == MeipaiShareEvent.RESULT_SUCCESS) {
                Debug.c(logTag, "美拍分享成功");
            }
        }
    }
}
