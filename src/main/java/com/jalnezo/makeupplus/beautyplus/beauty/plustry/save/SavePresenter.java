/*
 * save captures the product card on the calling thread. SaveTask then builds the composite, writes
 * the JPEG, registers the file with the media store and reports the path on the executor's
 * callback. loadQrCode follows the same pattern with QrCodeTask. Both tasks take the view at start
 * and hand it to onPostExecute.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.save;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Saves the try-on photo to the pictures folder, with the product card drawn along its bottom.
 */
public class SavePresenter extends BasePresenter<SaveContract.SaveView> {

    public SavePresenter(SaveContract.SaveView view) {
        super(view);
    }

    public void save(Bitmap photo, View infoView, boolean withInfo) {
        // Read once. The same view goes to SaveTask, so the result reaches the view that got
        // onSaveStart.
        SaveContract.SaveView view = getView();
        if (view != null) {
            view.onSaveStart();
        }
        // The card is captured here because this reads the live View. If withInfo is false, or the
        // card is missing or hidden, only the photo is saved.
        Bitmap info = withInfo && infoView != null && infoView.isShown() ? ImageSaver.captureView(infoView) : null;
        new SaveTask(view, photo, info).executeOnExecutor(ThreadPools.getExecutor());
    }

    /**
     * The product page's QR code, drawn off the main thread with the logo (when given) in its
     * middle; a url that can't be encoded leaves the view's placeholder.
     */
    public void loadQrCode(String url, Bitmap logo, int width, int height) {
        new QrCodeTask(getView(), url, logo, width, height).executeOnExecutor(ThreadPools.getExecutor());
    }

    private static class QrCodeTask extends BaseAsyncTask<SaveContract.SaveView, Void, Void, Bitmap> {
        private final String url;
        private final Bitmap logo;
        private final int width;
        private final int height;

        QrCodeTask(SaveContract.SaveView view, String url, Bitmap logo, int width, int height) {
            super(view);
            this.url = url;
            this.logo = logo;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // A logo covers the middle, and level H still decodes with about a third of the
            // modules lost.
            if (logo != null) {
                // the logo hides the middle, so the code carries the most error correction
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            }
            BitMatrix matrix;
            try {
                // width and height are minimum sizes. An empty url or a negative size throws
                // IllegalArgumentException, which is caught here together with WriterException and
                // turned into null.
                matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hints);
            } catch (WriterException | IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
            // the matrix is never smaller than the code, so it may exceed the size asked for
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            // Row-major order: pixel (x, y) sits at y * w + x, which matches setPixels with a
            // stride of w.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap code = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            code.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null && !logo.isRecycled()) {
                // The logo is scaled into the middle fifth in each direction. For a 250 by 250
                // code the rect runs from 100 to 150, which is 50 pixels square. A recycled logo
                // is skipped.
                new Canvas(code).drawBitmap(logo, null, new Rect(w * 2 / 5, h * 2 / 5, w * 3 / 5, h * 3 / 5), null);
            }
            return code;
        }

        @Override
        protected void onPostExecute(@NonNull SaveContract.SaveView view, Bitmap qrCode) {
            // qrCode is null after an encoding failure, and the view receives it either way.
            view.showQrCode(qrCode);
        }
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
            // A missing or recycled photo makes the task report failure.
            if (photo == null || photo.isRecycled()) {
                return null;
            }
            // The drawing goes onto a mutable copy, so the caller's photo is never changed.
            Bitmap out = photo.copy(Bitmap.Config.ARGB_8888, true);
            if (info != null) {
                // The card height is scaled to the photo's width so it keeps its aspect ratio. A
                // 1080 by 300 card on a 720-wide photo gives 300 * 720 / 1080 = 200 pixels along
                // the bottom.
                int h = info.getHeight() * out.getWidth() / info.getWidth();
                new Canvas(out).drawBitmap(info, null, new Rect(0, out.getHeight() - h, out.getWidth(), out.getHeight()), null);
                // The card was captured for this save alone, so it is recycled right after it is
                // drawn.
                info.recycle();
            }
            String path = AppSettings.getSaveDirectory() + FileNameUtil.createPhotoName();
            try (OutputStream stream = new FileOutputStream(path)) {
                // JPEG at quality 95. Any write exception returns null, and the finally recycles
                // the copy on both paths.
                out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                out.recycle();
            }
            // This is reached only after try-with-resources has closed the stream, so the media
            // store sees the finished file.
            MediaScanUtil.insertImage(path, BaseApplication.getApplication());
            MediaScanUtil.scanFile(path, BaseApplication.getApplication());
            return path;
        }

        @Override
        protected void onPostExecute(@NonNull SaveContract.SaveView view, String path) {
            // onSaveEnd comes before onSaveResult. A null path reports success as false.
            view.onSaveEnd();
            view.onSaveResult(path, path != null);
        }
    }
}
