/*
 * Shows a preview of the chosen feedback picture and returns a copy of it for sending: either a
 * compressed JPEG or the full-size file. onCreate reads ori_path and photo_from from the Intent,
 * sets up the views and runs CompressTask on a pool thread. The task first re-saves pictures with
 * an edge over 2500 pixels into FEEDBACK_DIR. It then passes 1280 limits to a_2.b and writes a
 * quality-70 JPEG to compressedPath, which the main thread shows at screen size. The send button
 * copies one of the two files into TMP_SEND_DIR and returns its path as send_path. Back either
 * asks the caller to reselect from the album or just finishes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.b.a_2;
import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.ProgressDialogFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.bar.MDTopBarView;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 反馈图片查看
 */
public class FbPictureSendActivity extends MTBaseActivity implements View.OnClickListener {
    /**
     * CompressTask re-saves oversize pictures here as ORG_2500X_<millis>.feedback files.
     */
    public static final String FEEDBACK_DIR = AppPaths.FILES_DIR + "/.feedback";
    /**
     * Each send writes a new <millis>.feedback copy here, and its path is what the caller receives
     * as send_path.
     */
    public static final String TMP_SEND_DIR = FEEDBACK_DIR + "/.tmpsend";

    private MDTopBarView topBar;
    private Button sendButton;
    private ImageView previewImage;
    private CheckBox originalCheckBox;

    /**
     * A fixed cache location, so each run of CompressTask overwrites the previous compressed copy.
     */
    private String compressedPath = AppPaths.CACHE_DIR + "/compressed.feedback";
    /**
     * Starts as the picked file's path. CompressTask replaces it with the re-saved copy when the
     * picture is oversize, so the size label and the original-copy send both use that copy.
     */
    private String originalPath = null;
    private String photoFrom = null;
    private final int maxEdge = 2500;
    /**
     * Becomes true only once originalPath points at a file this screen wrote in FEEDBACK_DIR;
     * onDestroy checks it before passing that path to b_2.c.
     */
    private boolean originalSaved = false;

    @Override
    public void onClick(View v) {
        // Repeated taps are filtered through isFastClick with a 300 window before the click is
        // routed to back or send.
        if (isFastClick(300)) {
            return;
        }

        //topbar
        if (v.getId() == MDTopBarView.LEFT_BUTTON_ID) {
            handleBack();
        }
        //send
        else if (v.getId() == R.id.btn_send_pic) {
            copyAndReturn();
        }
    }

    /**
     * Runs the two-step compression off the main thread. The constructor shows a progress dialog
     * on the calling thread, so the task must be created on the UI thread; onPostExecute dismisses
     * the dialog.
     */
    private class CompressTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();
        String sourcePath;

        CompressTask() {
            progressDialog.show(getSupportFragmentManager(), "CommonProgressDialogFragment");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            sourcePath = params[0];
            // Example: a 4000x3000 picture has an edge over 2500, so it is decoded with 2500
            // limits, rescaled if an edge still exceeds 2500, and written at quality 100. A
            // 2000x1500 picture skips this block and is read from the picked path directly.
            if (isOversize(sourcePath)) {
                Bitmap srcBitmap = a_2.b(sourcePath, maxEdge, maxEdge);
                if (!a_2.a(srcBitmap)) {
                    return false;
                }

                if (srcBitmap.getWidth() > maxEdge || srcBitmap.getHeight() > maxEdge) {
                    srcBitmap = a_2.a(srcBitmap, 2500.0F, 2500.0F, true, true);
                    if (!a_2.a(srcBitmap)) {
                        return false;
                    }
                }
                try {
                    File f = new File(FEEDBACK_DIR);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // The millisecond timestamp keeps each re-saved original distinct within the
                    // folder.
                    originalPath = FEEDBACK_DIR + "/ORG_" + maxEdge + "X_" + System.currentTimeMillis() + ".feedback";
                    f = new File(originalPath);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(f);
                    srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                    fos.close();
                    // Later steps, including the size label and the original-copy send, now read
                    // the re-saved file instead of the picked one.
                    sourcePath = originalPath;
                    originalSaved = true;
                    a_2.b(srcBitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Any failure to write the re-saved original fails the whole task, which then
                    // toasts and finishes in onPostExecute.
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // This second pass runs for every picture that got this far, on the picked file or the
            // re-saved copy, and produces both the preview and the default send file.
            Bitmap bitmap = a_2.b(sourcePath, 1280, 1280);
            if (a_2.a(bitmap)) {
                try {
                    File file = new File(compressedPath);
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.flush();
                    fos.close();
                    a_2.b(bitmap);
                    return true;
                } catch (IOException e) {
                    // A write error is logged and falls through to return false.
                    Debug.b(e);
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // Any exception from dismissing is logged so it cannot stop the result handling below.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Debug.b(e);
            }
            if (b) {
                showPicture(compressedPath);
            } else {
                ToastUtils.show(getString(R.string.picture_read_fail));
                finish();
            }
        }
    }

    /**
     * Decodes a file near the given bounds and turns it upright by its EXIF tag. The longer edge
     * picks the limit, and sampleSize is the integer quotient. Example: a 3000x2000 file with
     * maxWidth 1080 gives 3000/1080 = 2, so it decodes at 1500x1000; because of the truncation,
     * the result can still exceed the bound.
     */
    public static Bitmap decodeSampledBitmap(String pathName, float maxWidth, float maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and returns no pixels.
        options.inJustDecodeBounds = true;

        Bitmap bitmap = null;

        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;

        int sampleSize = 1;

        int outWidth = options.outWidth;
        int outHeihth = options.outHeight;
        if (outWidth >= outHeihth) {
            if (options.outWidth > maxWidth) {
                sampleSize = (int) (options.outWidth / maxWidth);
            }
        } else {
            if (outHeihth > maxHeight) {
                sampleSize = (int) (options.outHeight / maxHeight);
            }
        }

        // Guards against a non-positive sample size.
        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeFile(pathName, options);

        try {
            ExifInterface exifInterface = new ExifInterface(pathName);

            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            int rotate = 0;
            // Only the three rotation tags are applied; mirrored and transposed orientations fall
            // to default and are left as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_UNDEFINED:
                default:
                    break;
            }

            if (rotate != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // The rotated copy replaces the decoded bitmap; with a 90 or 270 rotation, width
                // and height swap.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            Debug.b(e);
        }
        return bitmap;
    }

    /**
     * Returns the display size in pixels from the resources' DisplayMetrics, which showPicture
     * uses as the preview's decode bounds.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return new Point(width, height);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_picture_send_activity);

        originalPath = getIntent().getStringExtra("ori_path");
        photoFrom = getIntent().getStringExtra("photo_from");

        initViews();

        // Compression starts only after initViews, because onPostExecute writes to previewImage
        // and originalCheckBox.
        new CompressTask().executeOnExecutor(ThreadPools.getExecutor(), originalPath);
    }

    @Override
    protected void onDestroy() {
        // Only a copy written by CompressTask is passed to b_2.c; a picked file that was not
        // oversize leaves the flag false.
        if (originalSaved) {
            b_2.c(originalPath);
            originalSaved = false;
        }
        super.onDestroy();
    }

    private void initViews() {
        topBar = (MDTopBarView) findViewById(R.id.feedback_top_bar);
        useImmersiveMode(topBar);
        topBar.setOnLeftClickListener(this);
        // An album picture gets the album title and a camera picture gets an empty title; a
        // missing tag leaves the layout's title.
        if (!TextUtils.isEmpty(photoFrom)) {
            if (photoFrom.equals("photo_from_album")) {
                topBar.setTitle(getResources().getString(R.string.system_camera_album));
            } else {
                topBar.setTitle("");
            }
        }

        sendButton = (Button) findViewById(R.id.btn_send_pic);
        sendButton.setOnClickListener(this);

        originalCheckBox = (CheckBox) findViewById(R.id.cbtn_orig_pic);
        originalCheckBox.setText(getString(R.string.original_image));
        // Pre-checks the original option when com.renvozo.library.util.e.a_2.d returns true for
        // this context.
        if (com.renvozo.library.util.e.a_2.d(this)) {
            originalCheckBox.setChecked(true);
        }
    }

    /**
     * Decodes the compressed file at screen size for the preview and relabels the checkbox with
     * the original's size. A missing file toasts and finishes; a null decode finishes without a
     * toast.
     */
    private void showPicture(String path) {
        File file = new File(path);
        if (file.exists()) {
            previewImage = (ImageView) findViewById(R.id.img_pic_selected);
            Point screenSize = getScreenSize(this);
            Bitmap bitmap = decodeSampledBitmap(file.getAbsolutePath(), screenSize.x, screenSize.y);
            if (bitmap == null) {
                finish();
            } else {
                previewImage.setImageBitmap(bitmap);
                originalCheckBox.setText(buildSizeLabel(originalPath));
            }
        } else {
            ToastUtils.show(getString(R.string.picture_read_fail));
            finish();
        }
    }

    /**
     * The checkbox decides which file is sent. Checked copies originalPath, which is the re-saved
     * copy for oversize pictures; unchecked copies the compressed file.
     */
    private void copyAndReturn() {
        Intent intent = new Intent();
        intent.putExtra("need_to_reselect_from_album", false);
        File dir = new File(TMP_SEND_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp name makes each send a new file; the existing-file branch only matters if
        // two sends fall in the same millisecond.
        String path = TMP_SEND_DIR + "/" + System.currentTimeMillis() + ".feedback";
        File file = new File(path);
        if (file.exists()) {
            b_2.a(file);
        }
        try {
            if (originalCheckBox.isChecked()) {
                Debug.c("Test", "====>copy original picture ：" + originalPath);
                b_2.a(new File(originalPath), new File(path));
            } else {
                Debug.c("Test", "====>copy compress picture ：" + compressedPath);
                b_2.a(new File(compressedPath), new File(path));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        intent.putExtra("send_path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reads only the image bounds and reports whether either edge exceeds maxEdge; an unreadable
     * file yields no bounds above 2500, so it counts as not oversize.
     */
    private boolean isOversize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > maxEdge || options.outHeight > maxEdge) {
            return true;
        }

        return false;
    }

    /**
     * Formats the file size with one decimal in megabytes above 1 MB, otherwise in whole
     * kilobytes. Example: 3,355,443 bytes is 3.2 MB and shows 3.2M, while 524,288 bytes shows
     * 512k. Exactly 1,048,576 bytes is not above 1, so it shows 1024k, and a missing file shows
     * 0k.
     */
    private String buildSizeLabel(String path) {
        File original = new File(path);

        boolean isK = true;
        float sizeNum = 0.0f;
        if (original.exists()) {
            sizeNum = original.length() / 1024f / 1024f;
            if (sizeNum - 1f > 0) {
                isK = false;
                sizeNum = Math.round(sizeNum * 10) / 10f;
            } else {
                isK = true;
                sizeNum = Math.round(original.length() / 1024f);
            }
        }

        return getString(R.string.original_image) + " " + (isK ? ((int) sizeNum + "k") : (sizeNum + "M"));
    }

    /**
     * Returns RESULT_OK with the reselect flag set, which FbPictureSelectActivity answers by
     * reopening the album.
     */
    private void returnForReselect() {
        Intent intent = new Intent();
        intent.putExtra("need_to_reselect_from_album", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Both the top-bar left button and the hardware back key end up here, so an album picture goes
     * back to the album and a camera picture just closes without setting a result.
     */
    private void handleBack() {
        if ("photo_from_album".equals(photoFrom)) {
            returnForReselect();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
