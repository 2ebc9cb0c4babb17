/*
 * Gates entry to the main activity behind four runtime permissions: storage write, camera, audio
 * recording and coarse location. On create it forwards straight to the main screen when running
 * below Marshmallow or when all four are already granted; otherwise it shows a layout whose button
 * asks for them. onRequestPermissionsResult narrows permissionList to the denied ones and opens an
 * AppMinixDialog. When the system will no longer show its own prompt, that dialog sends the user
 * to the app's settings page, and onResume checks on return whether the denied permissions are now
 * granted.
 */
package com.zenberix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.permission.AppMinixCompat;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.permission.AppMinixDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.permission.AppMinixDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MixAppActivity extends Activity implements View.OnClickListener ,AppMinixDialogListener{

    private AppMinixDialog appMinixOpneSettingDialog;
    /**
     * Permissions still needed: all four at start, then only those denied in the last request.
     */
    private List<String> permissionList = new ArrayList<>();
    /**
     * True only while the dialog is in go-to-settings mode; onResume and onGrant both branch on
     * it.
     */
    private boolean isOpenSetting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the isOpenSetting guard keeps it away from
        // appMinixOpneSettingDialog, which is only assigned in settings mode.
        if (isOpenSetting && AppMinixCompat.isGrantedPermission(this, permissionList)) {
           appMinixOpneSettingDialog.dismiss();
            nextPage();
        }
    }

    private void initView() {
        permissionList.clear();
        permissionList.addAll(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppMinixCompat.isGrantedPermission(this, permissionList)) {
            nextPage();
        }else {
            // Layout and view ids are looked up by name at run time, so these resource names must
            // exist in the host package.
            setContentView(getResources().getIdentifier("appmix_activity", "layout", getPackageName()));
            findViewById("appmix_accept_permission").setOnClickListener(this);
        }
    }

    private void nextPage(){
        // The main activity is named by string and started with NEW_TASK; finish takes this screen
        // off the back stack.
        startActivity(new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName(this, "com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity"));
        finish();
    }

    private <T extends View> T findViewById(String idName) {
        return (T)findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
    }

    @Override
    public void onClick(View view) {
        //回调 openAcceptPermissions 也会做 此次检查代
        openAcceptPermissions();
    }

    private void openAcceptPermissions() {
        try {
            if (permissionList==null || permissionList.isEmpty()) {
                nextPage();
                return;
            }
            // Request code 200 must match the check in onRequestPermissionsResult. Any exception
            // during the request skips the permissions and goes on to the main screen.
            AppMinixCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]), 200);
        } catch (Exception e) {
            e.printStackTrace();
            nextPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 200) {
            permissionList.clear();
            // Example: results {GRANTED, DENIED, GRANTED, DENIED} leave the second and fourth
            // permissions in the list, so only those are asked again or checked in onResume. An
            // empty result array leaves the list empty and also leads to nextPage.
            for(int i=0;i<grantResults.length;i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    permissionList.add(permissions[i]);
                }
            }
            if (permissionList.isEmpty())
                nextPage();
            else {//拒绝权限
                // If a rationale can still be shown, the system prompt is still available, so the
                // dialog's grant button retries the request; otherwise the dialog leads to the
                // settings page.
                if (AppMinixCompat.shouldShowRequestPermissionRationale(this, permissionList)){
                    isOpenSetting = false;
                    new AppMinixDialog(this).setListener(this).show();
                }else {
                    isOpenSetting = true;
                    appMinixOpneSettingDialog = new AppMinixDialog(this).setListener(this);
                    appMinixOpneSettingDialog.show();
                    // The text is changed after show(), on the dialog that is already on screen.
                    appMinixOpneSettingDialog.setTextMessage("If you reject permission, you cannot use this function\\nPlease turn on permissions at [Setting] > [Permission]" )
                            .setGrantButtonMessage("Go to Setting");
                }
            }
        }
    }

    @Override
    public void onGrant(Dialog dialog) {
        // In settings mode the dialog stays open so onResume can dismiss it once the permissions
        // are granted; in retry mode it is dismissed and the request is made again.
        if(isOpenSetting){
            Intent localIntent = new Intent();
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.addCategory("android.intent.category.DEFAULT");
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(localIntent);
        }else {
            dialog.dismiss();
            openAcceptPermissions();
        }
    }

    @Override
    public void onLater(Dialog dialog) {
        // Choosing later closes this activity without opening the main screen.
        dialog.dismiss();
        finish();
    }
}
