package com.jalnezo.makeupplus.beautyplus.beauty.plustry.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter.BasePresenter;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ImageSaver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.MediaScanUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Saves the try-on photo to the pictures folder, with the product card drawn along its bottom.
 */
public class SavePresenter extends BasePresenter<SaveContract.SaveView> {

    public SavePresenter(SaveContract.SaveView view) {
        super(view);
    }

    public void save(Bitmap photo, View infoView, boolean withInfo) {
        SaveContract.SaveView view = getView();
        if (view != null) {
            view.onSaveStart();
        }
        Bitmap info = withInfo && infoView != null && infoView.isShown() ? ImageSaver.captureView(infoView) : null;
        new SaveTask(view, photo, info).executeOnExecutor(ThreadPools.getExecutor());
    }

    /**
     * The product page's QR code: the build has no QR encoder, so no code is drawn and the view
     * keeps its placeholder.
     */
    public void loadQrCode(String url, Bitmap logo, int width, int height) {
    }

    private static class SaveTask extends BaseAsyncTask<SaveContract.SaveView, Void, Void, String> {
        private final Bitmap photo;
        private final Bitmap info;

        SaveTask(SaveContract.SaveView view, Bitmap photo, Bitmap info) {
            super(view);
            this.photo = photo;
            this.info = info;
        }

        @Override
        protected String doInBackground(Void... params) {
            if (photo == null || photo.isRecycled()) {
                return null;
            }
            Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
            if (info != null) {
                int h = info.getHeight() * out.getWidth() / info.getWidth();
                new Canvas(out).drawBitmap(info, null, new Rect(0, out.getHeight() - h, out.getWidth(), out.getHeight()), null);
                info.recycle();
            }
            String path = AppSettings.getSaveDirectory() + FileNameUtil.createPhotoName();
            try (OutputStream stream = new FileOutputStream(path)) {
                out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                out.recycle();
            }
            MediaScanUtil.insertImage(path, BaseApplication.getApplication());
            MediaScanUtil.scanFile(path, BaseApplication.getApplication());
            return path;
        }

        @Override
        protected void onPostExecute(@NonNull SaveContract.SaveView view, String path) {
            view.onSaveEnd();
            view.onSaveResult(path, path != null);
        }
    }
}
