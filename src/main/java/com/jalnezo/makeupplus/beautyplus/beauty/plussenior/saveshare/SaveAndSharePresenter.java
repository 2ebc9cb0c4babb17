/*
 * Runs the save step of the save-and-share page off the main thread and reports the outcome to the
 * view callback. startSave starts a SaveAndShareTask on the shared executor. The task writes the
 * display bitmap to the user's save directory and registers it with the media store. It then
 * writes a share copy capped at 1280 px, refreshes the recent-makeup entry for one scene type, and
 * queues face-data uploads. The result returns through onPostExecute to Callback.onFinished. The
 * task reads shared singletons (bitmap holder, face data, recent caches) and publishes the saved
 * and resized paths through static ShareConstants fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.storage.FileUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.RecentMakeupConcrete;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.facedata.FaceDataManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.store.RecentMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.state.store.RecentMakeupStore;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.CloudPictureCollectionUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.FaceMakeupCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.MakeupBitmapHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.model.RecentMakeupBuilder;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend.ShareConstants;

import java.io.File;
import java.io.IOException;

public class SaveAndSharePresenter extends BasePresenter<SaveAndShareCallbacks.Callback> {

    SaveAndSharePresenter(SaveAndShareCallbacks.Callback view) {
        super(view);
    }

    public void startSave(boolean needSave) {
        // With no view there is nobody to notify, so no task is started.
        if (getView() == null) {
            return;
        }
        // The current view is handed to the task, and the task's onPostExecute receives it back as
        // a parameter.
        new SaveAndShareTask(getView(), needSave).executeOnExecutor(ThreadPools.getExecutor());
    }

    /**
     * The first type argument is the view type and the last is the Boolean save result passed to
     * onFinished.
     */
    private static class SaveAndShareTask extends BaseAsyncTask<SaveAndShareCallbacks.Callback, Void, Void, Boolean> {

        /**
         * When false, doInBackground skips all file work and reports success.
         */
        private boolean shouldSave;

        private SaveAndShareTask(SaveAndShareCallbacks.Callback view, boolean shouldSave) {
            super(view);
            this.shouldSave = shouldSave;
        }

        // Crops a 180x180 thumbnail around the first face, keeping the picture edges inside the frame
        private String saveThumbnail(Bitmap bitmap) {
            if (!BitmapUtil.isAvailable(bitmap)) {
                return null;
            }
            // The face rectangle is treated as fractions of the bitmap size, which is why it is
            // multiplied by width and height below.
            RectF faceRect = FaceDataManager.getInstance().getFaceRect(0);
            if (faceRect == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float faceWidth = faceRect.width() * width;
            // A zero face width would make the scale below infinite, so such input yields no
            // thumbnail.
            if (faceWidth <= 0 || height <= 0) {
                return null;
            }
            float faceCenterX = faceRect.centerX() * width;
            float faceCenterY = faceRect.centerY() * height;
            int thumbSize = 180;
            // ARGB_4444 uses 2 bytes per pixel, so the thumbnail takes 180*180*2 = 64800 bytes.
            Bitmap thumbnail = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(thumbnail);
            Matrix matrix = new Matrix();
            // First moves the face centre onto the thumbnail centre (90, 90).
            matrix.postTranslate(thumbSize / 2f - faceCenterX, thumbSize / 2f - faceCenterY);
            // Scales so the face spans 80 of the 180 px; for example, a face 400 px wide gives a
            // scale of 0.2.
            float scale = 80f / faceWidth;
            // If that scale would leave the picture narrower or shorter than 180 px, the smallest
            // scale that still covers both axes is used; for example, a 600x900 bitmap gets
            // max(0.3, 0.2) = 0.3.
            if (scale * width < thumbSize || scale * height < thumbSize) {
                scale = Math.max(1.0f * thumbSize / width, 1.0f * thumbSize / height);
            }
            // Scaling about the thumbnail centre keeps the face centred after the earlier
            // translation.
            matrix.postScale(scale, scale, thumbSize / 2f, thumbSize / 2f);
            // The whole picture's bounds are mapped through the matrix to find any gap between a
            // picture edge and the 180x180 frame.
            RectF rectFScaled = new RectF(0, 0, width, height);
            matrix.mapRect(rectFScaled);
            // A positive left or top means a blank strip on that side, and a right or bottom below
            // 180 means a blank strip on the other side. Each branch shifts by exactly that gap.
            // For example, left 12, top -30 and bottom 200 shift by (-12, 0).
            if (rectFScaled.left > 0) {
                if (rectFScaled.top > 0) {
                    matrix.postTranslate(-rectFScaled.left, -rectFScaled.top);
                } else if (rectFScaled.bottom < thumbSize) {
                    matrix.postTranslate(-rectFScaled.left, thumbSize - rectFScaled.bottom);
                } else {
                    matrix.postTranslate(-rectFScaled.left, 0);
                }
            } else if (rectFScaled.right < thumbSize) {
                if (rectFScaled.top > 0) {
                    matrix.postTranslate(thumbSize - rectFScaled.right, -rectFScaled.top);
                } else if (rectFScaled.bottom < thumbSize) {
                    matrix.postTranslate(thumbSize - rectFScaled.right, thumbSize - rectFScaled.bottom);
                } else {
                    matrix.postTranslate(thumbSize - rectFScaled.right, 0);
                }
            } else {
                if (rectFScaled.top > 0) {
                    matrix.postTranslate(0, -rectFScaled.top);
                } else if (rectFScaled.bottom < thumbSize) {
                    matrix.postTranslate(0, thumbSize - rectFScaled.bottom);
                }
            }
            // Filtering and dithering smooth the downscaled drawing into the low-depth bitmap.
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, matrix, paint);
            // A millisecond timestamp keeps thumbnail names distinct between saves.
            String path = StoragePaths.thumbDir + "/Recent_thumb_" + System.currentTimeMillis() + ".jpg";
            FileUtil.prepareFile(path);
            // The JPEG is written on another thread, so the returned path may not exist on disk
            // yet. The runnable also recycles the thumbnail afterwards, so it must not be used
            // after this hand-off.
            ThreadPools.execute(new SaveBitmapRunnable(path, thumbnail));
            return path;
        }

        /**
         * Writes a bitmap to a path as JPEG and then recycles it; a write failure is printed and
         * the bitmap is still recycled.
         */
        private static class SaveBitmapRunnable implements Runnable {

            private String path;
            private Bitmap bitmap;

            private SaveBitmapRunnable(String path, Bitmap bitmap) {
                this.path = path;
                this.bitmap = bitmap;
            }

            @Override
            public void run() {
                // A bitmap that BitmapUtil judges unavailable is neither written nor recycled.
                if (BitmapUtil.isAvailable(bitmap)) {
                    try {
                        BitmapUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    BitmapUtil.recycle(bitmap);
                }
            }
        }


        /**
         * Keeps the recent-makeup list in step with this save. With no current entry, a thumbnail
         * is made and a new entry is cached only in FaceMakeupCache. With an existing entry, it is
         * either moved to the newest position or swapped in for the entry poll returns, then
         * written to both the recent cache and the store.
         */
        private void updateRecentMakeup() {
            RecentMakeupConcrete recentMakeup = FaceMakeupCache.getInstance().getRecentMakeup();
            if (recentMakeup == null) {
                // A null path (no face, or no usable effect bitmap) leaves every cache unchanged.
                String path = saveThumbnail(MakeupBitmapHolder.getInstance().getEffectBitmap());
                if (!TextUtils.isEmpty(path)) {
                    recentMakeup = new RecentMakeupBuilder().createRecentMakeup(path);
                    FaceMakeupCache.getInstance().setRecentMakeup(recentMakeup);
                }
            } else {
                // already cached: re-insert it with a fresh timestamp
                if (RecentMakeupCache.getInstance().contains(recentMakeup)) {
                    RecentMakeupCache.getInstance().remove(recentMakeup);
                    recentMakeup.setInsertOrder(System.currentTimeMillis());
                } else {
                    // An entry not yet in the cache takes the name of the entry poll removes, and
                    // that entry is deleted from the store; if poll returns null, nothing is added
                    // or saved.
                    RecentMakeupConcrete toBeRemove = RecentMakeupCache.getInstance().poll();
                    if (toBeRemove == null) {
                        return;
                    }
                    recentMakeup.setName(toBeRemove.getName());
                    recentMakeup.setInsertOrder(System.currentTimeMillis());
                    // A failed delete is printed, and the new entry is still added and saved.
                    try {
                        RecentMakeupStore.deleteRecent(toBeRemove);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both branches end here, so the cache and the persistent store receive the same
                // entry.
                RecentMakeupCache.getInstance().add(recentMakeup);
                RecentMakeupStore.saveRecent(recentMakeup);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts true, so a call with shouldSave false reports success.
            boolean success = true;
            if (shouldSave) {
                Bitmap displayBitmap = MakeupBitmapHolder.getInstance().getDisplayBitmap();
                // Without a usable display bitmap the whole save fails before any file is written.
                if (!BitmapUtil.isAvailable(displayBitmap)) {
                    return false;
                }
                String saveDir = AppSettings.getSaveDirectory();
                FileUtil.createDirs(saveDir);
                String path = saveDir + FileNameUtil.createPhotoName();
                try {
                    // saveBitmap can report failure either by returning false or by throwing; both
                    // end the task with false.
                    success = BitmapUtil.saveBitmap(displayBitmap, path, Bitmap.CompressFormat.JPEG);
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
                if (!success) {
                    return success;
                }
                // The saved path is published in the static labelAlt field.
                ShareConstants.labelAlt = path;
                // Inserting into the media store and scanning the file make the photo visible to
                // gallery apps.
                MediaScanUtil.insertImage(path, BaseApplication.getApplication());
                MediaScanUtil.scanFile(path, BaseApplication.getApplication());
                // The cache directory is cleared before the resized share copy is written.
                FileUtil.deleteDirectory(new File(FileNameUtil.cacheDir), false);
                String resizedFileName = FileNameUtil.getResizedFileName();
                ShareConstants.labelDefault = resizedFileName;
                int width = displayBitmap.getWidth();
                int height = displayBitmap.getHeight();
                // the shared copy is limited to 1280 px on each side
                if (width > 1280 || height > 1280) {
                    // Only images over 1280 px on some side are scaled: a 1300x900 image goes
                    // through getScaleRatio, while 1280x960 is copied as is.
                    float ratio = BitmapUtil.getScaleRatio(
                            1280f,
                            1280f,
                            width,
                            height,
                            false);
                    Bitmap shareBitmap = BitmapUtil.scaleBitmap(displayBitmap, ratio, false);
                    // If scaling yields no usable bitmap, no share copy is written and the save
                    // still counts as a success.
                    if (BitmapUtil.isAvailable(shareBitmap)) {
                        BitmapUtil.saveBitmap(shareBitmap, resizedFileName, Bitmap.CompressFormat.JPEG);
                    }
                } else {
                    // Smaller images are copied file to file; a copy failure is printed and not
                    // reported in the result.
                    try {
                        FileUtil.copyFile(path, resizedFileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Only scene type 1 updates the recent-makeup list.
                if (FaceDataManager.getInstance().getSceneType() == 1) {
                    updateRecentMakeup();
                }
                // Upload codes: scene is 1 for a logged-in paid user, 2 for logged-in free and 3
                // when logged out; fileType is 2 when logged in, else 1.
                boolean isPaidUser = AppConfigManager.getInstance().isPaidUser();
                boolean isLogin = AppConfigManager.getInstance().getLoginInfo() != null;
                int scene;
                int fileType;
                if (isLogin) {
                    scene = isPaidUser ? 1 : 2;
                    fileType = 2;
                } else {
                    scene = 3;
                    fileType = 1;
                }
                // Uploads the saved result with the last flag false; the upload of the original
                // below passes true.
                CloudPictureCollectionUtil.uploadFaceData(
                        CloudPictureCollectionUtil.Scene.Senior,
                        path,
                        scene,
                        FaceDataManager.getInstance().getFaceData(),
                        fileType,
                        false);
                Bitmap original = MakeupBitmapHolder.getInstance().getOriginalBitmap();
                if (BitmapUtil.isAvailable(original)) {
                    // Each condition returns early with success already true: the user plan is
                    // off, collection is switched off, both the user id and gid are empty, or
                    // there is no face data or zero faces. && binds tighter than ||, so the id
                    // check trips only when both ids are empty.
                    if (!AppSettings.isUserPlanEnabled() ||
                            FeatureSwitch.isCollectionDisabled() ||
                            TextUtils.isEmpty(AccountUtil.getUserId()) &&
                                    TextUtils.isEmpty(AnalyticsAgent.getGid()) ||
                            FaceDataManager.getInstance().getFaceData() == null ||
                            FaceDataManager.getInstance().getFaceData().getFaceCounts() == 0) {
                        return success;
                    }
                    // The original is written to a separate cloud file; if that write fails there
                    // is no second upload, and the result stays success.
                    String cloudFileName = FileNameUtil.getCloudFileName();
                    if (BitmapUtil.saveBitmap(original, cloudFileName, Bitmap.CompressFormat.JPEG)) {
                        // fileType becomes 3 when logged in and stays 1 otherwise, and the scene
                        // code from above is reused.
                        fileType = isLogin ? 3 : 1;
                        CloudPictureCollectionUtil.uploadFaceData(
                                CloudPictureCollectionUtil.Scene.Senior,
                                cloudFileName,
                                scene,
                                FaceDataManager.getInstance().getFaceData(),
                                fileType,
                                true);
                    }
                }
            }
            // Reached after all save steps, or directly when shouldSave is false.
            return success;
        }

        @Override
        protected void onPostExecute(@NonNull SaveAndShareCallbacks.Callback view, Boolean success) {
            // success is the doInBackground result, passed unchanged to the view.
            view.onFinished(success);
        }
    }
}
