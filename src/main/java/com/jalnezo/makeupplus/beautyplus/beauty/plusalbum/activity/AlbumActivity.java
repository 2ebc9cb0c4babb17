/*
 * Hosts the album screen. It reads an AlbumExtra from the launching Intent, places an
 * AlbumBucketImageFragment in the layout and reacts when the user picks a photo or a model
 * picture. In model mode a pick returns the file path to the caller. Otherwise ReadImageTask
 * decodes the file on a thread pool, stores the bitmap and path in AppConfigManager and launches
 * the makeup screen through SeniorMakeupBridge. The navigating flag blocks further picks until the
 * activity resumes, and a CloseEventSubscriber registered on EventBus lets other screens close
 * this one.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.display.ScreenUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.FactoryMain;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.bucket.ImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.data.ImageItem;
import com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.util.AlbumAnalytics;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.GlideImageLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.PlaceholderOptions;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BitmapSizeUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TeemoPage("albumlist")
public class AlbumActivity extends MTBaseActivity implements ImageLoader {

    /**
     * Assigned by initExtra before super.onCreate and again on each new Intent, so it is non-null
     * from creation onward.
     */
    protected AlbumExtra extra;
    private AlbumBucketImageFragment fragment;
    private LoadingDialog loadingDialog;
    /**
     * One instance, so the object registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    private CloseEventSubscriber eventSubscriber = new CloseEventSubscriber();
    /**
     * Glide options shared by every thumbnail: a placeholder and a square size of one third of the
     * screen width, built in onCreate.
     */
    private RequestOptions options;
    /**
     * Set when the makeup screen is launched and cleared in onResume; while it is set, taps on
     * photos or models are ignored, so a quick second tap cannot start a second load.
     */
    private boolean navigating;
    /**
     * Keeps the entry analytics event to one per instance, although onStart runs every time the
     * screen returns.
     */
    private boolean entryReported = false;

    public static Intent buildSingleTopIntent(Activity from, AlbumExtra extra) {
        return buildIntent(from, extra, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    /**
     * A negative request code makes startActivityForResult behave like a plain start, with no
     * result delivered back.
     */
    public static void start(Activity from) {
        start(from,new AlbumExtra(),-1);
    }

    public static void start(Activity from, AlbumExtra extra, int requestCode) {
        Intent intent = buildSingleTopIntent(from, extra);
        from.startActivityForResult(intent, requestCode);
    }

    public static void start(Activity from, AlbumExtra extra, int requestCode, int flag) {
        Intent intent = AlbumActivity.buildIntent(from, extra, flag);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs on the main thread after decoding. A non-null model wins: its path and bean are stored
     * and isModel is true; otherwise the picked item's path is stored and isModel is false.
     */
    private void onImageReady(Bitmap source, final ModelAlbumBean model, final ImageItem item) {
        AppConfigManager manager = AppConfigManager.getInstance();
        manager.setOriginalBitmap(source);
        manager.setCameraFrontOpen(extra.mIsCameraFrontOpen);
        boolean isModel;
        if (model != null) {
            manager.setImagePath(model.getPath());
            manager.setModel(model);
            isModel = true;
        } else {
            manager.setImagePath(item.getPath());
            isModel = false;
        }
        startMakeup(isModel);
    }

    private void startMakeup(boolean isModel) {
        navigating = true;
        // Request code 8 is used only when the calling app expects a result, and onActivityResult
        // matches that same code to pass the makeup result back out.
        int reqCode = extra.mFromOtherAppExtra.mFromOtherAppNeedResult ? 8 : -1;
        extra.mBeautyMakeupExtra.mIsModel = isModel;
        extra.mBeautyMakeupExtra.mFromAlbum = true;
        SeniorMakeupBridge.start(this, extra.mBeautyMakeupExtra, reqCode);
    }

    public static Intent buildIntent(Activity from, AlbumExtra extra, int flags) {
        Intent intent = new Intent(from, AlbumActivity.class);
        intent.setFlags(flags);
        intent.putExtra(AlbumExtra.class.getSimpleName(), extra);
        return intent;
    }

    /**
     * Reads the extra under the same key that buildIntent writes, the simple name of AlbumExtra.
     */
    private void initExtra() {
        //保证extra不会为空 可以省略后续空值检测
        extra = getIntent().getParcelableExtra(AlbumExtra.class.getSimpleName());
        if (extra == null) {
            extra = new AlbumExtra();
        }
    }

    /**
     * Returns the path under FILE_PATH with RESULT_OK and closes; a null item leaves the screen
     * open.
     */
    private void finishWithImage(ImageItem item) {
        if (item == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("FILE_PATH", item.getPath());
        setResult(RESULT_OK, data);
        finish();
    }

    private void postCloseEvent() {
        ClassMatcher event = new ClassMatcher();
        EventBus.getDefault().post(event);
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.DialogBuilder(this)
                    .setCancelable(false)
                    .create();
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sends the entry event only when mFrom is 1 or 2, and at most once per instance.
     */
    private void reportEntry() {
        if (extra != null && (extra.mFrom == 1 || extra.mFrom == 2)) {
            if (!entryReported) {
                entryReported = true;
                AlbumAnalytics.reportEntry();
            }
        }
    }


    /**
     * In model mode the pick ends the screen with the path at once; otherwise the image is decoded
     * in the background at the size limit from BitmapSizeUtil and continues in onImageReady.
     */
    public void onImageSelected(ImageItem item) {
        if (navigating) {
            return;
        }

        if (isModelMode()) {
            finishWithImage(item);
        } else {
            int size = BitmapSizeUtil.getMaxSize();
            ReadImageTask task = new ReadImageTask(this, size);
            task.item = item;
            task.executeOnExecutor(ThreadPools.getExecutor());
        }
    }

    /**
     * Always decodes, because a model picture goes to the makeup screen rather than back to the
     * caller.
     */
    public void onModelSelected(ModelAlbumBean model) {
        if (navigating) {
            return;
        }
        int size = BitmapSizeUtil.getMaxSize();
        ReadImageTask task = new ReadImageTask(this, size);
        task.model = model;
        task.executeOnExecutor(ThreadPools.getExecutor());
    }

    @Override
    public void loadImage(String path, ImageView view) {
        GlideImageLoader.with(view).load(path, options);
    }

    /**
     * True only when mFrom is 5.
     */
    public boolean isModelMode() {
        return extra != null && extra.mFrom == 5;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8 && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Config and extra are set up before super.onCreate, so both exist before the base class's
        // creation runs.
        AppConfigManager.init();
        initExtra();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_activity);
        EventBus.getDefault().register(eventSubscriber);
        options = PlaceholderOptions.placeholder(R.drawable.album_default_drawable)
                .override(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3);

        // After recreation the fragment manager restores the old fragment, so it is looked up by
        // tag first and only added when absent, which avoids a duplicate.
        fragment = (AlbumBucketImageFragment) getSupportFragmentManager().findFragmentByTag(AlbumBucketImageFragment.TAG);
        if (fragment == null) {
            fragment = new AlbumBucketImageFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.album_content, fragment, AlbumBucketImageFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(eventSubscriber);
        hideLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the back key first, and normal handling runs only when the fragment
        // does not consume it.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            if (fragment.isVisible() && fragment.handleBackPressed()) {
                return true;
            }
        }
        boolean consumed = super.onKeyDown(keyCode, event);
        // With an empty fragment back stack, back closes the screen. If another app opened it
        // without wanting a result, a close event is posted first so the other listening screens
        // finish as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (extra.mFromOtherAppExtra.mFromOtherApp && !extra.mFromOtherAppExtra.mFromOtherAppNeedResult) {
                postCloseEvent();
            }
            finish();
            return consumed;
        }
        return consumed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initExtra, which reads getIntent(); without it a single-top
        // relaunch would keep the old extra.
        setIntent(intent);
        initExtra();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastUtils.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables picks when the user comes back from the makeup screen.
        navigating = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        reportEntry();
        FactoryMain.showBannerOverView("banner_demo", this, 0);
    }

    /**
     * Static, so it reaches the activity only as the host that BaseAsyncTask passes to
     * onPreExecute and onPostExecute. Either model or item must be set before execute, and model
     * takes priority.
     */
    private static class ReadImageTask extends BaseAsyncTask<AlbumActivity, Void, Void, Bitmap> {
        private ModelAlbumBean model;
        private ImageItem item;
        private int size;

        ReadImageTask(AlbumActivity activity, int size) {
            super(activity);
            this.size = size;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            String path = null;
            if (model != null) {
                path = model.getPath();
            } else {
                path = item.getPath();
            }
            Bitmap temp = null;
            Bitmap bitmap;
            try {
                // The image is decoded within size by size. A bitmap in any other config is copied
                // to a mutable ARGB_8888 bitmap and the source is recycled, so a successful result
                // is always ARGB_8888.
                bitmap = BitmapUtil.loadBitmap(path, size, size);
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    temp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    bitmap.recycle();
                    bitmap = temp;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                bitmap = temp;
            }
            return bitmap;
        }

        @Override
        protected void onPreExecute(AlbumActivity host) {
            host.showLoading();
        }

        @Override
        protected void onPostExecute(@NonNull AlbumActivity host, Bitmap result) {
            host.hideLoading();
            // On an unusable bitmap the user gets a read-failure toast and the album stays open.
            if (!BitmapUtil.isAvailable(result)) {
                ToastUtils.show(R.string.picture_read_fail);
                return;
            }
            host.onImageReady(result,model,item);
        }
    }

    /**
     * Finishes this activity when a null event arrives or when the ClassMatcher does not list this
     * activity's runtime class; it runs on the main thread.
     */
    public class CloseEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(ClassMatcher closeEvent) {
            if (closeEvent == null || !closeEvent.containsClass(AlbumActivity.this.getClass())) {
                finish();
            }
        }
    }
}
