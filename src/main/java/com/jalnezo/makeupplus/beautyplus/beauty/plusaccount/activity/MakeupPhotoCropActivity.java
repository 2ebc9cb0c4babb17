/*
 * Shows a photo chosen elsewhere in a crop view and saves the framed area as a JPEG. On create,
 * LoadPhotoTask decodes the path from the intent on a worker thread, bounded to 720 pixels, and
 * hands the bitmap to the crop view. Tapping confirm starts CropTask, which redraws the framed
 * part of that bitmap into a new one no wider than 720 pixels, saves it through saveBitmap, sets
 * the result code and finishes. Both tasks share the decoded bitmap, savePath and loadingDialog,
 * so the crop can only succeed after loading has succeeded.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.library.account.widget.AccountLoadingDialog;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.storage.FileUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.CropPathUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.widget.MakeupPhotoCropView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import java.io.File;

public class MakeupPhotoCropActivity extends MTBaseActivity implements View.OnClickListener {
    private MakeupPhotoCropView cropView;//裁剪框组件框
    private String photoPath = "";
    private LoadPhotoTask loadTask;
    private CropTask cropTask;
    /**
     * Decoded source image, written by LoadPhotoTask on a worker thread and read by CropTask; it
     * stays null if loading fails, and then cropping reports failure.
     */
    private Bitmap bitmap;
    /**
     * Where the cropped JPEG goes; LoadPhotoTask assigns a fresh path, and saveBitmap makes one
     * itself only if the field is still empty.
     */
    private String savePath = "";
    private String tempPath = "";
    /**
     * Optional crop box settings from the intent; start() does not add one, so an activity
     * launched that way keeps the crop view's own defaults.
     */
    private MakeupCropExtra cropExtra;
    private AccountLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_account_photo_crop_activity);
        cropExtra = getIntent().getParcelableExtra(MakeupCropExtra.class.getSimpleName());
        // initViews has to run before the load task starts, because the task's onPreExecute shows
        // loadingDialog, which initViews creates.
        initViews();
        photoPath = getIntent().getStringExtra("ACCOUNT_PATH_ORI");
        loadTask = new LoadPhotoTask();
        loadTask.executeOnExecutor(ThreadPools.getExecutor(), photoPath);
    }


    /**
     * init Views
     */
    private void initViews() {
        findViewById(R.id.account_crop_cancel).setOnClickListener(this);
        findViewById(R.id.account_crop_sure).setOnClickListener(this);
        cropView = findViewById(R.id.pcv_crop_photo);
        if (null != cropExtra) {
            cropView.setClipBoxPadding(cropExtra.mClipBoxPadding);
            cropView.setClipBoxRadius(cropExtra.mClipBoxRadius);
            cropView.setClipBoxRatio(cropExtra.mClipBoxRatio);
            cropView.setClipBoxWidth(cropExtra.mClipBoxWidth);
        }
        loadingDialog = new AccountLoadingDialog.Builder(this).setCancelable(false).setIndeterminate(true).create();
    }

    /**
     * start at outside
     */
    public static void start(Activity activity, String filePath, int requestCode) {
        Intent intent = new Intent(activity, MakeupPhotoCropActivity.class);
        intent.putExtra("ACCOUNT_PATH_ORI", filePath);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Removes any file already at the destination and writes the bitmap there as JPEG, returning
     * BitmapUtil's success flag.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        if (TextUtils.isEmpty(savePath)) {
            savePath = CropPathUtil.createCropImagePath();
        }
        FileUtil.deleteFile(savePath);
        final boolean isSuccess = BitmapUtil.saveBitmap(bitmap, savePath, Bitmap.CompressFormat.JPEG);
        return isSuccess;
    }

    /**
     * 加载图片的任务
     */
    private class LoadPhotoTask extends AsyncTask<String, Void, Boolean> {
        String path;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean loadSuccess = false;
            // Clears earlier crop output and recreates an empty temp file before decoding, so each
            // session starts from fresh paths.
            FileUtil.deleteDirectory(new File(CropPathUtil.cropDir), false);
            savePath = CropPathUtil.createCropImagePath();
            tempPath = CropPathUtil.getTempImagePath();
            if (new File(tempPath).exists()) {
                FileUtil.deleteFile(tempPath);
            }
            FileUtil.createNewFile(tempPath);
            path = params[0];
            try {
                // Both bounds are 720, the same limit CropTask uses for the output width.
                int criticalValue = 720;
                bitmap = BitmapUtil.loadBitmap(path, criticalValue, criticalValue);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            loadSuccess = BitmapUtil.isAvailable(bitmap);
            return loadSuccess;
        }

        @Override
        protected void onPostExecute(Boolean loadSuccess) {
            super.onPostExecute(loadSuccess);
            if (loadSuccess) {
                cropView.setBitmap(bitmap);
                loadingDialog.dismiss();
            } else {
                loadingDialog.dismiss();
                // No result is set on this path, so the caller receives the default
                // RESULT_CANCELED.
                finish();//加载失败，退出
            }
        }
    }

    /**
     * crop image
     */
    private class CropTask extends AsyncTask<String, Void, Boolean> {
        private RectF cropRect;
        private float scale = 1.0f;
        private Matrix bitmapMatrix;

        CropTask(RectF cropRect, float scale, Matrix bitmapMatrix) {
            this.cropRect = cropRect;
            this.bitmapMatrix = bitmapMatrix;
            this.scale = scale;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return cropImage(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onCropFinished(aBoolean);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        protected Boolean cropImage(String... params) {
            boolean cropSuccess;
            if (null != cropRect && null != bitmapMatrix && BitmapUtil.isAvailable(bitmap)) {
                // The names are crossed: height holds the frame's width and width its height, and
                // createBitmap takes them in that order, so the output keeps the frame's shape.
                int height = (int) cropRect.width();
                int width = (int) cropRect.height();
                int criticalValue = 720;
                // Example: a 1080×810 frame gives width = 720/1080·810 + 0.5 = 540.5, truncated to
                // 540, and height = 720, so the output bitmap is 720×540.
                if (height > criticalValue) {
                    width = (int) (((float) criticalValue / cropRect.width()) * cropRect.height() + 0.5f);
                    height = criticalValue;
                }
                Bitmap cropBitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);//裁剪框的宽和高
                Canvas canvas = new Canvas(cropBitmap);//capture from canvas
                Matrix matrix = new Matrix();
                matrix.reset();
                // The source is scaled by the view's bitmap scale, then moved by where
                // bitmapMatrix places the bitmap's origin (an empty rect mapped gives that point)
                // minus the frame's origin, which puts the frame's top-left at canvas (0,0).
                matrix.postScale(scale, scale);
                RectF rectF = new RectF();
                bitmapMatrix.mapRect(rectF);
                matrix.postTranslate(rectF.left - cropRect.left, rectF.top - cropRect.top);

                // The downscale comes after the translation so that offsets and size shrink
                // together; in the 1080-wide example fixScale is 0.667 and the frame fits the
                // 720×540 canvas.
                if (cropRect.width() > criticalValue) {
                    float fixScale = (float) criticalValue / cropRect.width();
                    matrix.postScale(fixScale, fixScale);
                }
                canvas.drawBitmap(bitmap, matrix, null);
                cropSuccess = saveBitmap(cropBitmap);
            } else {
                cropSuccess = false;
            }
            return cropSuccess;
        }

        /**
         * Only a result code is returned, with no data intent, and the activity closes whether or
         * not saving worked.
         */
        protected void onCropFinished(Boolean cropSuccess) {
            super.onPostExecute(cropSuccess);
            loadingDialog.dismiss();
            setResult(cropSuccess ? RESULT_OK : RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that the base class's isFastClick(500L) flags is ignored.
        if (isFastClick(500L)) {
            return;
        }
        if (v.getId() == R.id.account_crop_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.account_crop_sure) {
            if (null != cropView) {
                cropTask = new CropTask(cropView.getCropRect(), cropView.getBitmapScale(), cropView.getBitmapMatrix());
                // cropImage does not read its params, so an empty array is passed.
                cropTask.executeOnExecutor(ThreadPools.getExecutor(), new String[0]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tasks are inner classes holding this activity, so they are cancelled here and the
        // dialog dismissed so that neither is left tied to a destroyed activity.
        if (null != loadTask) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (null != cropTask) {
            cropTask.cancel(true);
            cropTask = null;
        }
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }
}
