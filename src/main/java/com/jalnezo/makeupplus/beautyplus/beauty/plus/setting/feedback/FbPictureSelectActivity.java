/*
 * Lets the user pick a feedback picture from the album or the camera, hands it to
 * FbPictureSendActivity, and passes that screen's answer back to its own caller. onCreate builds a
 * two-item chooser and shows it. Picking an item starts the album or the camera for a result.
 * onActivityResult routes by request code: a returned FILE_PATH is checked and forwarded to the
 * send screen under request 0x067. That screen's result is then either copied back with RESULT_OK
 * or, when it asks for reselection, turned into a fresh album pick.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvozo.library.util.d.d;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.camera.normal.NCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.io.File;

public class FbPictureSelectActivity extends MTBaseActivity {
    private final String TAG = FbPictureSelectActivity.class.getSimpleName();

    private String[] items;
    private CommonAlertDialog alertDialog;

    /**
     * Builds the chooser, where position 0 opens the album and position 1 opens the camera; it
     * only creates the dialog, so onCreate must call show afterwards.
     */
    private void showPickerDialog() {
        items = new String[2];
        items[0] = this.getString(R.string.select_from_album);
        items[1] = this.getString(R.string.take_photo);
        alertDialog = new CommonAlertDialog.CommonAlertDialogBuilder(this).setItems(items, new CommonAlertDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position, boolean isChange) {
                if (position == 0) {
                    openAlbum();
                } else if (position == 1) {
                    openCamera();
                }
            }
        }).create();
        // Dismissing the chooser ends this screen with RESULT_CANCELED.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                FbPictureSelectActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /**
     * Returns false when d.c() returns false, the path is empty or no file exists at it; the
     * caller then shows the read-failure toast. Otherwise it starts the send screen with the path
     * and its source tag and returns true.
     */
    private boolean openPictureSend(String oriPath, String from) {
        if (!d.c()) {
            return false;
        }
        if (TextUtils.isEmpty(oriPath)) {
            return false;
        } else {
            File file = new File(oriPath);
            if (!file.exists()) {
                return false;
            }
        }
        Intent intent = new Intent(FbPictureSelectActivity.this, FbPictureSendActivity.class);
        intent.putExtra("ori_path", oriPath);
        intent.putExtra("photo_from", from);
        // onActivityResult matches 0x067 to read the send screen's answer.
        startActivityForResult(intent, 0x067);
        ActivityFinisher.afterStart(this);
        return true;
    }

    private void openAlbum() {
        AlbumExtra albumExtra = new AlbumExtra();
        albumExtra.mFrom = 5;
        // onActivityResult matches request code 102 and reads the album's FILE_PATH extra.
        AlbumModuleBridge.startAlbumForResultWithCount(this, albumExtra, 102, 134217728);
        ActivityFinisher.afterStart(this);
    }

    private void openCamera() {
        CameraExtra cameraExtra = new CameraExtra();
        cameraExtra.mWhat = 8;
        // onActivityResult handles 0x064 together with 102; the two differ only in the photo_from
        // tag passed on.
        NCameraActivity.start(this, cameraExtra, false, 0x064);
        ActivityFinisher.afterStart(this);
    }

    @Override
    public void finish() {
        // ActivityFinisher.afterFinish runs after each finish routed through this override,
        // including those from the dialog and from onActivityResult.
        super.finish();
        ActivityFinisher.afterFinish(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as a cancelled album, camera or send screen, closes this screen
        // as well.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case 0x064://拍照返回
            case 102://sdk相册选择照片返回
                // A usable path returns early because the send screen is now open. An empty path
                // or a rejected file falls through to the failure toast and finish. A null Intent
                // returns without finishing.
                if (data != null) {
                    //拍照或者sdk相册选择返回一张照片
                    String filePath = data.getStringExtra("FILE_PATH");
                    if (!TextUtils.isEmpty(filePath)) {
                        // Request 102 is tagged photo_from_album and 0x064 photo_from_camera; the
                        // send screen uses the album tag to decide whether back means reselect.
                        if (openPictureSend(filePath, requestCode == 102 ? "photo_from_album" : "photo_from_camera")) {
                            return;
                        }
                    }
                } else {
                    return;
                }
                ToastUtils.show(this.getString(R.string.picture_read_fail));
                break;
            case 0x067://图片预览选中图片返回
                if (data != null) {
                    // The send screen sets this flag when the user backs out of an album picture,
                    // so the album is reopened instead of finishing.
                    boolean is_reselect = data.getBooleanExtra("need_to_reselect_from_album", false);
                    if (is_reselect) {
                        openAlbum();
                        return;
                    }
                    // Otherwise the send screen's Intent, carrying send_path, becomes this
                    // activity's result before the finish below.
                    setResult(RESULT_OK, data);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // showPickerDialog must run before show, since it is what creates alertDialog.
        showPickerDialog();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the chooser so its window does not outlive the activity.
        if (alertDialog != null){
            alertDialog.dismiss();
        }
    }
}
