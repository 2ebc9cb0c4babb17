/*
 * Shows a poster layout driven by the PosterController singleton, with a horizontal list of share
 * platforms below it. PosterController calls back onPosterPrepare, which reads posters from
 * PosterManager and saves them with PosterSaver inside a ConfirmDialog process. The outcome is
 * posted to the handler, which either stores the posters and hides loading, or toasts and
 * finishes. Tapping a platform runs PlatformShareTask: it shows loading, renders posterLayout to
 * an image file off the UI thread, then hands the file to a headless ShareFragment. Activity
 * results and new intents are forwarded to that fragment. PosterController is initialised in
 * onCreate and released in onDestroy.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.BaseRecyclerAdapter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.adapter.ViewHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.ConfirmDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ImageSaver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ViewUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.Poster;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterController;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterItemView;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterLayout;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.compare.pic.PosterSaver;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.ShareFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.ShareContentHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

import java.util.ArrayList;
import java.util.List;

public class ShareCompareActivity extends MTBaseActivity implements PosterController.PosterListener {

    private MTLinearLayoutManager layoutManager;
    private PosterLayout posterLayout;

    private RecyclerView platformList;
    private PlatformAdapter platformAdapter;
    private List<SharePlatform> platforms;
    private String savedPicPath;
    private LoadingDialog loadingDialog;
    private ShareFragment shareFragment = null;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity. It
     * reacts only to what == 1, whose obj is the Boolean from PosterSaver.save. A null or false
     * obj ends in onPictureReadFailed, which closes the screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Boolean isShared = (Boolean) msg.obj;
                if (isShared != null && isShared) {
                    PosterManager.getInstance().updatePosters(posterItems);
                    onPosterSaved();
                } else {
                    onPictureReadFailed();
                }
            }
        }
    };
    /**
     * Holds the posters for this screen. loadAndSavePosters replaces it with PosterManager's list,
     * and after a successful save the handler writes the same list back to PosterManager.
     */
    private ArrayList<Poster> posterItems = new ArrayList<Poster>();

    /**
     * Called only when poster setup in onCreate throws a Throwable that is not an Exception, so
     * the user is sent to the main activity instead of left on a broken screen.
     */
    private void initModule() {
        AppModuleBridge.launchMainActivity(this);
    }

    /**
     * 加载分享的照片
     */
    private void loadAndSavePosters() {
        // On a null or empty list the method returns before any save, so no message reaches the
        // handler and neither onPosterSaved nor onPictureReadFailed runs.
        posterItems = PosterManager.getInstance().getPosters();
        if (null == posterItems || posterItems.size() == 0) {
            return;
        }
        // process does the save and only posts a what=1 message carrying the result. All UI
        // reaction happens in the handler, not inside process.
        new ConfirmDialog(ShareCompareActivity.this) {
            @Override
            public void process() {
                boolean isShared = PosterSaver.save(posterItems);
                Message message = handler.obtainMessage();
                message.obj = isShared;
                message.what = 1;
                message.sendToTarget();
            }
        }.start();
    }

    /**
     * Shows only while the activity is not finishing, the dialog exists and is not already up.
     * loadingDialog stays null if onCreate returned early, and this check covers that case.
     */
    public void showLoading() {
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Binds each SharePlatform to a share_compare_item row that shows only its getTryShareIcon
     * image. Row clicks are wired in onCreate.
     */
    private class PlatformAdapter extends BaseRecyclerAdapter<SharePlatform> {
        public PlatformAdapter(List<SharePlatform> list) {
            super(list);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.share_compare_item;
        }

        @Override
        public void convert(ViewHolder holder, int position, SharePlatform item) {
            holder.setImageResource(R.id.imgView_share_icon, item.getTryShareIcon());
        }
    }

    public void onPosterItemClick(PosterItemView item) {

    }

    /**
     * Mirrors showLoading: dismisses only when the dialog exists, is showing and the activity is
     * not finishing.
     */
    public void hideLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reached from the handler when the poster save result is false or null. It shows the
     * picture_read_fail message and closes this screen.
     */
    public void onPictureReadFailed() {
        com.renvozo.library.util.ui.b.a_2.a(getString(R.string.picture_read_fail), Toast.LENGTH_SHORT);
        finish();
    }

    public void onPosterSaved() {
        hideLoading();

    }


    /**
     * PosterListener callback from PosterController. It is the only trigger for loadAndSavePosters
     * in this class.
     */
    @Override
    public void onPosterPrepare() {
        /**
         * 准备分享图片
         */
        loadAndSavePosters();

    }


    /**
     * Passes a null item, so onPosterItemClick must accept null.
     */
    @Override
    public void onPosterSelect() {
        onPosterItemClick(null);

    }


    /**
     * onPreExecute shows loading on the UI thread. doInBackground renders posterLayout to a new
     * image file when the controller is dirty. onPostExecute hides loading and shares the file
     * only if the render succeeded.
     */
    private class PlatformShareTask extends android.os.AsyncTask<String, Void, Boolean> {

        private SharePlatform platform;

        public PlatformShareTask(SharePlatform platform) {
            this.platform = platform;
        }

        @Override
        protected Boolean doInBackground(String... param) {

            // When nothing has changed, no file is written and true is returned. onPostExecute
            // then shares whatever savedPicPath an earlier run of this task left.
            if (!PosterController.getInstance().isDirty()) {
                return true;
            }

            // A fresh path is taken on every dirty share. The field is written on the worker
            // thread and read in onPostExecute on the UI thread.
            savedPicPath = FileNameUtil.createImagePath();
            com.renvozo.library.util.d.b_2.c(savedPicPath);
            boolean isLoadSuccess = false;
            try {
                // Any exception from saveView is logged and counts as failure, so onPostExecute
                // skips sharing.
                isLoadSuccess = ImageSaver.saveView(posterLayout, savedPicPath);
            } catch (Exception e) {
                Debug.b(e);
            }
            return isLoadSuccess;

        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            hideLoading();

            // On failure the task only hides loading; the user gets no message.
            if (isSuccess) {
                // The share text is built per platform. If shareFragment is null the share is
                // skipped silently, and exceptions from share are logged, not rethrown.
                String shareContent = ShareContentHelper.getCompareContent(ShareCompareActivity.this, platform);
                try {
                    if ( shareFragment != null ) {
                        shareFragment.share(platform, ShareParams.Builder.create(shareContent, savedPicPath));
                    }
                } catch (Exception e) {
                    Debug.b(e);
                }
            }

        }

        @Override
        protected void onPreExecute() {
            showLoading();
            super.onPreExecute();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results to the fragment so the share flow it started can receive its callbacks.
        // a_2.a gets them only when no fragment exists.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            com.obtelio.libmtsns.framwork.a_2.a(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        Debug.e("ShareCompareActivity", ">>>onActivityResult");
    }

    /**
     * Poster setup runs first because a failure there returns early. In that case the platform
     * list, loading dialog and ShareFragment are never created and fitStatusBar is skipped. A
     * plain Exception only shows data_lost. Any other Throwable also calls initModule.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       try {
            setContentView(R.layout.compare_puzzle_activity);
            // Measures how long PosterController init and start take; the elapsed milliseconds are
            // logged just after.
            long startTime = System.currentTimeMillis();

            try {
                posterLayout = (PosterLayout) findViewById(R.id.poster_layout);
                PosterController.getInstance().init(posterLayout, this);
                PosterController.getInstance().start();
            } catch (Exception e) {
                Debug.b(e);
                ToastUtils.show(R.string.data_lost);
                return;
            } catch (Throwable err) {
                Debug.b(err);
                ToastUtils.show(R.string.data_lost);
                initModule();
                return;
            }
            Debug.b("ShareCompareActivity", (System.currentTimeMillis() - startTime) + " -----");


            platformList = (RecyclerView) findViewById(R.id.share_platform_list);
            // This same list backs the adapter, so the position given to the click listener
            // indexes directly into it.
            platforms = SharePlatformManager.getInstance().getSharePlatforms(false);
            platformAdapter = new PlatformAdapter(platforms);
            platformList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            layoutManager = new MTLinearLayoutManager(this);
            layoutManager.setOrientation(MTLinearLayoutManager.HORIZONTAL);
            platformList.setLayoutManager(layoutManager);
            platformList.setAdapter(platformAdapter);
            final SharePlatformStatistics.Module module = SharePlatformStatistics.Module.PIC_COMPARE;
            platformAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Taps for which isFastClick(500) is true are dropped before any logging,
                    // prepareShare or task launch.
                    if (MTBaseActivity.isFastClick(500)) {
                        return;
                    }

                    SharePlatform platform = platforms.get(position);
                    SharePlatformStatistics.logPlatformClick(module, platform);
                    // prepareShare runs on the UI thread before the task starts. The task then
                    // reads isDirty on the worker thread to decide whether to render.
                    PosterController.getInstance().prepareShare();
                    // Runs on the ThreadPools executor rather than AsyncTask's default executor.
                    new PlatformShareTask(platform).executeOnExecutor(ThreadPools.getExecutor());
                }
            });

            // Neither back nor an outside touch can cancel this dialog, so it stays until
            // hideLoading dismisses it.
            loadingDialog = new LoadingDialog.DialogBuilder(this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();

            // Closing finishes the activity and then calls ActivityFinisher.afterFinish, the same
            // pair the back key uses.
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    ActivityFinisher.afterFinish(ShareCompareActivity.this);
                }
            });

            // 各平台share fragment，负责share及其相关回调类的处理
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Looking the fragment up by module name reuses one the FragmentManager already holds,
            // for example after recreation. A new fragment is added and committed only when none
            // is found, which avoids duplicate headless fragments.
            shareFragment = (ShareFragment) fm.findFragmentByTag(module.name());
            if (shareFragment == null) {
                shareFragment = ShareFragment.newInstance(module);
                transaction.add(shareFragment, module.name());
                transaction.commit();
            }
        } catch (Exception e) {
            Debug.b(e);
        }
        ViewUtils.fitStatusBar(findViewById(R.id.btn_close));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the init and start in onCreate so the singleton drops this activity's layout
        // and listener.
        PosterController.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and runs afterFinish, then the key still goes to super.onKeyDown.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {
            finish();
            ActivityFinisher.afterFinish(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New intents delivered to this activity are handed to the fragment's handleWeiboIntent.
        if ( shareFragment != null ) {
            shareFragment.handleWeiboIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
