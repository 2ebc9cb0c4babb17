/*
 * Saves the captured face and skin bitmaps: each save records the bitmap and a fresh file path in
 * the shared ImageCache, then writes the bitmap as JPEG on a ThreadPools executor. When the write
 * finishes, the result goes to the view, the camera fragment's ResultListener, through
 * onCaptureRequested, but only if getView is not null. The face save fills the primary bitmap and
 * front path, and the skin save fills the secondary bitmap and back path.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.renvozo.library.util.b.a_2;
import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis.ImageFileNames;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.ImageCache;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

/**
 * Presenter处理抓拍图像的保存.
 */

public class AssistantCameraPresenter extends BasePresenter<AssistantCameraContract.ResultListener> {

    /**
     * Save bitmap to path.
     */
    private static class SaveBitmapTask extends BaseAsyncTask<AssistantCameraPresenter, Void, Void, Boolean> {

        private String path;

        private Bitmap image;

        private SaveBitmapTask(AssistantCameraPresenter presenter, String path, Bitmap image) {
            super(presenter);
            this.image = image;
            this.path = path;
        }

        @Override
        protected Boolean doInBackground(Void... v) {
            boolean cacheSuccess = false;
            // The write is tried only when the bitmap check passes; otherwise, and on any
            // exception, the result stays false.
            if (a_2.a(image)) {
                try {
                    //需要确认文件夹存在
                    b_2.b(path);
                    cacheSuccess = a_2.a(image, path, Bitmap.CompressFormat.JPEG);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return cacheSuccess;
        }

        @Override
        protected void onPostExecute(@NonNull AssistantCameraPresenter target, Boolean result) {
            // When getView returns null, the result is dropped and no callback runs.
            AssistantCameraContract.ResultListener listener = target.getView();
            if (listener != null) {
                listener.onCaptureRequested(CategoryUtil.getValue(result));
            }
        }
    }


    AssistantCameraPresenter(AssistantCameraContract.ResultListener View) {
        super(View);
    }

    public void saveFaceImage(Bitmap image) {
        // The cache entries are set before the async write, so the path is recorded even if
        // writing later fails.
        ImageCache.getInstance().setPrimaryBitmap(image);
        String path = ImageFileNames.newPicturePath();
        ImageCache.getInstance().setFrontPath(path);
        new SaveBitmapTask(this, path, image).executeOnExecutor(ThreadPools.getExecutor());
    }

    public void saveSkinImage(Bitmap image) {
        ImageCache.getInstance().setSecondaryBitmap(image);
        String path = ImageFileNames.newPicturePath();
        ImageCache.getInstance().setBackPath(path);
        new SaveBitmapTask(this, path, image).executeOnExecutor(ThreadPools.getExecutor());
    }
}
