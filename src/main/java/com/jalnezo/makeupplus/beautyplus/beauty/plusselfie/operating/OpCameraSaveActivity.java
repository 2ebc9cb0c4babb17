/*
 * Shows the captured preview and lets the user save it or go back. The bitmap is read from
 * SelfieSaveState in onCreate, and save writes it as a JPEG on a pool thread through
 * SaveImageTask. On success, finishWithResult returns RESULT_OK with FILE_PATH and the materialId
 * received at start. Cancel finishes without setting a result, so the caller sees RESULT_CANCELED
 * and the camera stays open.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BaseAsyncTask;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.FileNameUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.text.MagicTextView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.BitmapRecycledImageView;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.SelfieSaveState;

public class OpCameraSaveActivity extends MTBaseActivity implements View.OnClickListener {
    private Bitmap bitmap;
    private String materialId;

    /**
     * Always uses request code 1. OpCameraActivity's onActivityResult does not check the code,
     * only RESULT_OK and non-null data.
     */
    public static void start(Activity activity, String materialId) {
        final Intent intent = new Intent(activity, OpCameraSaveActivity.class);
        intent.putExtra("materialId", materialId);
        activity.startActivityForResult(intent, 1);
    }

    private void finishWithResult(String filePath) {
        // Skips a second result if finishing is already under way.
        if (isFinishing()) {
            return;
        }
        final Intent intent = new Intent();
        intent.putExtra("FILE_PATH", filePath);
        intent.putExtra("materialId", materialId);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        findViewById(R.id.operating_camera_save_iv).setOnClickListener(this);
        findViewById(R.id.operating_camera_share_cancel_iv).setOnClickListener(this);
        // The cancel view gets the click listener above and is then styled as white stroked text
        // with the back icon on top.
        final MagicTextView cancelIv = (MagicTextView) findViewById(R.id.operating_camera_share_cancel_iv);
        cancelIv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selfie_camera_save_back_white_sel, 0, 0);
        cancelIv.setShowStroke(true);
        cancelIv.setTextColor(getResources().getColor(R.color.white));
    }

    private void setupPreview() {
        final BitmapRecycledImageView previewImageView = (BitmapRecycledImageView) findViewById(R.id.operating_camera_save_pic_iv);
        // 拿预览图
        bitmap = SelfieSaveState.getInstance().getPreviewBitmap();
        if (com.renvozo.library.util.b.a_2.a(bitmap)) {
            final int previewWidth = bitmap.getWidth();
            final int previewHeight = bitmap.getHeight();
            final float ratioHeight2Width = previewHeight * 1.0f / previewWidth;
            // A 1080x1440 preview has ratio 1.333 and gets the fixed height; a 1080x1920 preview
            // has ratio 1.78 and keeps its layout height.
            if (ratioHeight2Width <= 4f / 3f) {
                // 高宽比不超过 4:3 时，按屏幕宽度的 4:3 设置高度
                ViewGroup.LayoutParams layoutParams = previewImageView.getLayoutParams();
                // The +0.5 rounds to the nearest pixel: if j() returns 1080, the height is 1440.
                layoutParams.height = (int) (com.renvozo.library.util.c.a_2.j() * 4.0 / 3 + 0.5);
                previewImageView.setLayoutParams(layoutParams);
            }
            // If the bitmap fails the a_2.a check, nothing is shown, and a later save writes no
            // file.
            previewImageView.setImageBitmap(bitmap);
        }
    }

    public void saveImage() {
        final SaveImageTask task = new SaveImageTask(this, bitmap);
        task.executeOnExecutor(ThreadPools.getExecutor());
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick(500) flags are dropped, so rapid taps do not start two saves.
        if (isFastClick(500)) {
            return;
        }
        if (v.getId() == R.id.operating_camera_save_iv) {
            saveImage();
        } else if (v.getId() == R.id.operating_camera_share_cancel_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operating_camera_save_activity);
        final Intent intent = getIntent();
        materialId = intent.getStringExtra("materialId");
        bindViews();
        setupPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.renvozo.library.util.b.a_2.b(bitmap);
    }

    /**
     * Static, so it holds no implicit reference to the activity; BaseAsyncTask passes the host to
     * the pre and post callbacks.
     */
    private static class SaveImageTask extends BaseAsyncTask<OpCameraSaveActivity, Void, Void, String> {
        private Bitmap bitmap;

        private SaveImageTask(OpCameraSaveActivity host, Bitmap bitmap) {
            super(host);
            this.bitmap = bitmap;
        }

        @Override
        protected String doInBackground(Void... params) {
            // A path is returned only if the bitmap passes the check, a path is created and the
            // write call returns true. Otherwise the result is null, including when any step
            // throws.
            String filePath = null;
            try {
                String destPath = "";
                if (com.renvozo.library.util.b.a_2.a(bitmap)) {
                    destPath = FileNameUtil.createImagePath();
                    if (com.renvozo.library.util.b.a_2.a(bitmap, destPath,
                            Bitmap.CompressFormat.JPEG)) {
                        filePath = destPath;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                filePath = null;
            }
            return filePath;
        }

        @Override
        protected void onPreExecute(OpCameraSaveActivity host) {
            host.showLoading();
        }

        @Override
        protected void onPostExecute(@NonNull OpCameraSaveActivity host, String filePath) {
            // 隐藏正在保存对话框
            host.hideLoading();
            // On a null or empty path, only the dialog is hidden and the screen stays open, so the
            // user can try again.
            if (!TextUtils.isEmpty(filePath)) {
                host.finishWithResult(filePath);
            }
        }
    }
}
