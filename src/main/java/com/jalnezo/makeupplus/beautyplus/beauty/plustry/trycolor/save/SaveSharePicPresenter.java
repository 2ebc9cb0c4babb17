/*
 * Saves a try-on result in the background and hands back a share path. startSave runs a
 * SavePicTask on the ThreadPools executor. The task first writes the source bitmap as a JPEG temp
 * file and copies it into the save directory. It then captures the top view, stacks a capture of
 * the bottom view beneath it when one is usable, writes that image to the share temp path and
 * copies it as well. The callback gets onRetry before the work, then onDone followed by
 * onShareUrl, and the path is null when the share image could not be produced or saved.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.b.a_2;
import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ImageSaver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class SaveSharePicPresenter extends BasePresenter<ShareEvents.ShareCallback> {

    public SaveSharePicPresenter(ShareEvents.ShareCallback callback) {
        super(callback);
    }

    /**
     * 开始保存
     */
    public void startSave(Bitmap currentBitmap, View topView, View bottomView) {
        // Each call builds a new task; it runs on the shared pool rather than AsyncTask's default
        // serial executor.
        new SavePicTask(getView(), currentBitmap, topView, bottomView)
                .executeOnExecutor(ThreadPools.getExecutor());
    }

    private static class SavePicTask extends BaseAsyncTask<ShareEvents.ShareCallback, Void, Void, String> {

        private Bitmap sourceBitmap;
        /**
         * The views are held weakly so a pending save does not keep them alive; if they are
         * collected, doInBackground returns null or skips the bottom part.
         */
        private WeakReference<View> topViewRef;
        /**
         * Starts as the top view capture and is replaced by the merged image; mergeBitmaps reads
         * this field, so it must be set before the merge.
         */
        private Bitmap composedBitmap;
        private WeakReference<View> bottomViewRef;
        private Bitmap bottomBitmap;

        public SavePicTask(ShareEvents.ShareCallback callback, Bitmap sourceBitmap, View topView, View bottomView) {
            super(callback);
            this.sourceBitmap = sourceBitmap;
            topViewRef = new WeakReference<>(topView);
            bottomViewRef = new WeakReference<>(bottomView);
        }

        @Override
        protected void onPreExecute(ShareEvents.ShareCallback callback) {
            super.onPreExecute(callback);
            callback.onRetry();
        }

        @Override
        protected void onPostExecute(@NonNull ShareEvents.ShareCallback callback, String sharePath) {
            // onDone is sent before onShareUrl in every case, including a null path on failure.
            callback.onDone();
            callback.onShareUrl(sharePath);
        }

        @Override
        protected String doInBackground(Void... params) {
            //清空生成的图片
            b_2.a(new File(FileNameUtil.TEMP_DIR), false);
            // If a_2.a rejects the source bitmap, nothing is saved, not even the share image.
            if (!a_2.a(sourceBitmap)) {
                return null;
            }

                /*
                 *  first save the origin bitmap
                 */
            String originPath = FileNameUtil.getOriginTempPath();
            if (b_2.j(originPath)) {
                b_2.c(originPath);
            }

            if (a_2.a(sourceBitmap, originPath, Bitmap.CompressFormat.JPEG)) {
                String saveDir = AppSettings.getSaveDirectory();
                b_2.a(saveDir);
                // The result of the origin copy is only logged; a failed copy does not stop the
                // share image from being saved.
                boolean success = this.copyAndScan(originPath, saveDir + FileNameUtil.createOriginalName());
                Debug.a("SaveSharePicTask", "origin success:" + success);
            }

            // save the share bitmap
            View topView = topViewRef.get();
            if (topView == null) {
                return null;
            }
            composedBitmap = ImageSaver.captureView(topView);
            if (!a_2.a(composedBitmap)) {
                return null;
            }
            View bottomView = bottomViewRef.get();
            if (bottomView != null) {
                // If the bottom view was collected, bottomBitmap stays null, the merge is skipped
                // and the top capture alone is shared.
                bottomBitmap = ImageSaver.captureView(bottomView);
            }
            if (a_2.a(bottomBitmap)) {
                // Example: a 1080x1600 top capture and a 1080x300 bottom capture give a 1080x1900
                // image, with the bottom drawn at y = 1600.
                composedBitmap = mergeBitmaps();
            }
            // mergeBitmaps returns null if creating or drawing the bitmap threw, and this check
            // ends the task in that case.
            if (!a_2.a(composedBitmap)) {
                return null;
            }

            String sharePath = FileNameUtil.getShareTempPath();
            if (b_2.j(sharePath)) {
                b_2.c(sharePath);
            }

            boolean success = a_2.a(composedBitmap, sharePath, Bitmap.CompressFormat.JPEG);
            if (success) {
                String saveDir = AppSettings.getSaveDirectory();
                b_2.a(saveDir);

                // success now also covers the copy and media calls; the value returned is still
                // the temp path, not the copy in the save directory.
                success = this.copyAndScan(sharePath, saveDir + FileNameUtil.getShareFileName());
            }
            a_2.b(composedBitmap);
            return success ? sharePath : null;
        }


        /**
         * The width is taken from the top image only, so a wider bottom image is clipped on the
         * right. The finally block passes both inputs to a_2.b whether or not drawing succeeded,
         * and the caller replaces composedBitmap with the result.
         */
        private Bitmap mergeBitmaps() {
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(composedBitmap.getWidth(), composedBitmap.getHeight() + bottomBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                canvas.drawBitmap(composedBitmap, 0, 0, paint);
                int v = composedBitmap.getHeight();
                canvas.drawBitmap(bottomBitmap, 0, v, paint);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                a_2.b(bottomBitmap);
                a_2.b(composedBitmap);
            }
            return bitmap;
        }

        /**
         * Copies src to dest, then registers dest with the media store and triggers a media scan.
         * It returns true only if none of these threw an IOException; other exceptions are not
         * caught here.
         */
        private boolean copyAndScan(String src, String dest) {
            boolean success = false;
            try {
                b_2.a(src, dest);
                MediaScanUtil.insertImage(dest, BaseApplication.getApplication());
                MediaScanUtil.scanFile(dest, BaseApplication.getApplication());
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return success;
        }
    }
}
