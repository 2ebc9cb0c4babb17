/*
 * Base screen for the makeup editors: it takes the source bitmap from the shared AppConfigManager
 * in onCreate, owns the progress, wait and unsaved-changes dialogs, and frees bitmaps when the
 * screen finishes. Work that runs off the main thread posts numbered messages to
 * ActivityMessageHandler, which calls the matching show, hide or progress method on the main
 * thread. Material loading is gated by prepareLocalMaterials, and theme and recent makeup data are
 * prepared by LoadMakeupDataTask, which ends in the onDataLoaded hook. Leaving goes through
 * confirmExit and then exitEditor, which either finishes or returns to the main screen.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.util.CameraPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.LoadingDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyCommonExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.SoundPlayer;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.LocalMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local.part.LocalMaterialParseUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.helper.ThemeMakeupLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.ThemeMakeupDownloadUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.EditorProgressDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

public abstract class BeautyMakeupCommonActivity extends MTBaseActivity {
    /**
     * Holds the activity only through a WeakReference, so queued or delayed messages do not keep a
     * finished activity in memory.
     */
    protected static class ActivityMessageHandler extends Handler {
        private final WeakReference<BeautyMakeupCommonActivity> activityRef;

        private ActivityMessageHandler(BeautyMakeupCommonActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BeautyMakeupCommonActivity activity = this.activityRef.get();
            // The activity may already have been collected while a delayed message waited, such as
            // the 2000 ms hide posted by showAnimationView.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    activity.hideAnimationView();
                    return;
                case 5:
                    activity.resumeProgress();
                    return;
                case 6:
                    int p = EditorProgressDialog.PROGRESS_LOADING;
                    activity.updateProgress(p);
                    return;
                case 7:
                    p = EditorProgressDialog.PROGRESS_SAVING;
                    activity.updateProgress(p);
                    return;
                case 8:
                    activity.dismissProgress();
                    return;
                case 9:
                    activity.showAnimationView();
                    return;
                case 17:
                    activity.showWaitDialog();
                    return;
                case 18:
                    activity.dismissWaitDialog();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Runs prepareMakeupData on a pool thread, then calls the activity's onDataLoaded through
     * onPostExecute on the main thread.
     */
    private static class LoadMakeupDataTask extends BaseAsyncTask {
        private LoadMakeupDataTask(BeautyMakeupCommonActivity activity) {
            super(activity);
        }

        protected Boolean prepareMakeupData(Void... params) {
            // The local cache is loaded synchronously first so the theme and recent makeup read
            // from FaceMakeupCache below are based on it.
            LocalMakeupCache.loadSync();
            ThemeMakeupConcrete themeMakeup = FaceMakeupCache.getInstance().getTheme();
            RecentMakeupConcrete recentMakeup = FaceMakeupCache.getInstance().getRecentMakeup();
            if (themeMakeup != null) {
                ThemeMakeupDownloadUtil.removeThemeMakeup(themeMakeup);
            }
            if (recentMakeup != null) {
                ThemeMakeupDownloadUtil.downloadRecentMakeup(recentMakeup);
            }
            // The result is always true, so onDataLoaded runs whenever the task completes.
            return Boolean.valueOf(true);
        }

        protected void notifyDataLoaded(@NonNull BeautyMakeupCommonActivity activity, Boolean result) {
            activity.onDataLoaded();
        }

        // Untyped callbacks of the base task, forwarded to the typed ones above
        @Override
        protected void onPostExecute(@NonNull Object target, Object result) {
            notifyDataLoaded((BeautyMakeupCommonActivity) target, (Boolean) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return prepareMakeupData((Void[]) params);
        }
    }

    protected BeautyCommonExtra commonExtra;
    protected Bitmap originalBitmap;

    /**
     * Shared engine from AppConfigManager.getInstance(); onCreate reads the source bitmap from it
     * and releaseEngineBitmap clears its image data.
     */
    protected AppConfigManager makeupEngine = null;

    protected ImageView animationView;

    /**
     * Starts as the same object as originalBitmap; releaseEngineBitmap compares the engine's
     * source against it before releasing the engine's copy.
     */
    protected Bitmap cachedBitmap = null;

    /**
     * Only read by confirmExit: a value above zero, with checkUnsavedChanges true, makes leaving
     * ask for confirmation first.
     */
    protected int unsavedChangeCount = 0;

    protected int selectedPosition = -1;

    protected boolean checkUnsavedChanges = true;
    protected EditorProgressDialog progressDialog;
    protected LoadingDialog waitDialog;

    protected boolean isSaving = false;
    protected boolean isProcessing = false;
    protected boolean isBackEnabled = true;
    protected boolean isShareEnabled = true;
    protected boolean isDataLoaded = false;
    protected boolean isFinishOnly = false;

    /**
     * When false, releaseEngineBitmap leaves the engine's image data and bitmaps untouched.
     */
    protected boolean recycleEngineBitmap = true;

    protected ActivityMessageHandler messageHandler = new ActivityMessageHandler(this);
    protected AnimationDrawable frameAnimation;
    private SoundPlayer animationHelper = null;

    protected CommonAlertDialog unsaveAlertDialog;

    /**
     * While true, dismissWaitDialog does nothing, so the wait dialog stays up until resumeProgress
     * clears the flag.
     */
    protected boolean isLoadingMaterial = false;

    /**
     * Both dialogs cannot be cancelled by back or an outside touch, so they go away only when the
     * code dismisses them.
     */
    private void initDialogs() {
        this.progressDialog = new EditorProgressDialog(this, R.style.FaceDialog);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.waitDialog = new LoadingDialog.DialogBuilder(this).setCancelable(false).setStyle(R.style.FaceDialog)
                .setCanceledOnTouchOutside(false).create();
    }

    protected void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Opens the main activity and then finishes this one through ActivityFinisher.afterStart.
     */
    private void clearCache() {
        AppModuleBridge.launchMainActivity(this);
        ActivityFinisher.afterStart(this);
    }

    private void showAnimationView() {
        if (this.animationView != null) {
            this.animationView.setVisibility(View.VISIBLE);
            if (this.frameAnimation != null) {
                this.animationView.setBackgroundDrawable(this.frameAnimation);
                this.frameAnimation.start();
            }
            // The sound plays only when the screen is not paused and the beauty sound preference
            // is on; the frame animation runs in either case.
            if (!isPaused && CameraPrefs.isBeautySoundEnabled()) {
                this.animationHelper.play();
            }
            // Schedules message 2, which the handler routes to hideAnimationView, so the animation
            // is shown for about two seconds.
            this.messageHandler.sendEmptyMessageDelayed(2, 2000);
        }
    }

    private void hideAnimationView() {
        if (this.animationView != null) {
            this.animationView.setBackgroundDrawable(null);
            this.animationView.setVisibility(View.GONE);
            if (this.frameAnimation != null) {
                this.frameAnimation = null;
            }
        }
    }

    protected void showWaitDialog() {
        // The wait dialog is not stacked on top of a progress dialog that is already visible.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        if (this.waitDialog != null) {
            this.waitDialog.show();
        }
    }

    protected void dismissWaitDialog() {
        if(isLoadingMaterial)return;
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
        }
    }

    /**
     * Requires commonExtra to be set unless isFinishOnly is true; when the editor was opened from
     * another app it posts a ClassMatcher event and goes back to the main screen instead of only
     * finishing.
     */
    public void exitEditor() {
        if (isFinishOnly) {
            finish();
        } else if (commonExtra.mFromOtherAppExtra.mFromOtherApp) {
            EventBus.getDefault().post(new ClassMatcher());
            clearCache();
        } else {
            finish();
        }
    }


    // Returns true while the local materials are still being prepared
    public boolean prepareLocalMaterials() {
        int status = LocalMakeupCache.getState();
        if (status == 1) {
            isLoadingMaterial = true;
            showWaitDialog();
            return true;
        }
        if (status == 2) {
            return false;
        }
        if (status == 0) {
            isLoadingMaterial = true;
            showWaitDialog();
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    LocalMaterialParseUtil.parseLocalMaterials();
                    ThemeMakeupLoader.loadMakeupJson();
                    LocalMakeupCache.markLoaded();
                }
            });
            return true;
        }
        return false;
    }



    protected void loadMakeupData() {
        (new LoadMakeupDataTask(this)).executeOnExecutor(ThreadPools.getExecutor(), new Void[0]);
    }

    protected void onDataLoaded() {
    }

    protected void updateProgress(int progressType) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.setProgress(progressType);
        }
    }

    /**
     * super.finish runs first, then the bitmap holder is released, both bitmap fields are handed
     * off and cleared, and the engine bitmaps are released last.
     */
    @Override
    public void finish() {
        super.finish();
        MakeupBitmapHolder.getInstance().release();
        com.renvozo.library.util.b.a_2.b(this.cachedBitmap);
        com.renvozo.library.util.b.a_2.b(this.originalBitmap);
        this.cachedBitmap = null;
        this.originalBitmap = null;
        // By this point cachedBitmap is null, so in releaseEngineBitmap any non-null engine source
        // bitmap takes the release branch.
        releaseEngineBitmap();
    }

    protected void confirmExit() {
        // Exits at once when checking is off or no unsaved change was counted.
        if (!this.checkUnsavedChanges || this.unsavedChangeCount <= 0) {
            exitEditor();
            return;
        }


        // The alert is built once and reused; only its positive button goes on to exitEditor.
        if (this.unsaveAlertDialog == null) {
            this.unsaveAlertDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this).setCancelable(false).setMessage(R.string.makeup_unsave_tip).setMessageTextSize(17.0f).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitEditor();
                }
            }).setNegativeButton(R.string.cancel, null).create();
        }
        this.unsaveAlertDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity is being recreated: the user is told that data was lost
        // and the main activity is launched, but setup below still runs.
        if (savedInstanceState != null) {
            ToastUtils.show(R.string.data_lost);
            AppModuleBridge.launchMainActivity(this);
        }
        initDialogs();
        this.makeupEngine = AppConfigManager.getInstance();
        this.originalBitmap = this.makeupEngine.getSourceBitmap();
        this.cachedBitmap = this.originalBitmap;
        this.animationHelper = new SoundPlayer(R.raw.beauty);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed before teardown so none can reach the dialogs after they
        // are set to null below.
        if (this.messageHandler != null) {
            this.messageHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (this.progressDialog != null) {
            this.progressDialog.release();
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (this.waitDialog != null) {
            this.waitDialog.dismiss();
            this.waitDialog = null;
        }

        if (this.animationHelper != null) {
            this.animationHelper.release();
        }
        if (this.unsaveAlertDialog != null) {
            this.unsaveAlertDialog.dismiss();
            this.unsaveAlertDialog = null;
        }
    }

    protected void releaseEngineBitmap() {
        if (this.makeupEngine != null && this.recycleEngineBitmap) {
            this.makeupEngine.setImageData(null);
            Bitmap temp = this.makeupEngine.getSourceBitmap();
            // The engine's source bitmap is released only when it is not the bitmap this activity
            // keeps in cachedBitmap.
            if (temp != this.cachedBitmap) {
                this.makeupEngine.setOriginalBitmap(null);
                com.renvozo.library.util.b.a_2.b(temp);
            }
        }
    }

    protected void resumeProgress() {
        // Clears the loading flag first, which allows dismissWaitDialog to close the wait dialog
        // again.
        isLoadingMaterial = false;
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

}
