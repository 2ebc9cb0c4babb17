/*
 * A lazily created singleton that offers to open an image in another app's image-edit activity,
 * identified by packageName and action. show builds a ShareDialog once and caches it. Depending on
 * a_2.b(packageName) and a one-time flag in SeniorMakeupFlags, it shows the dialog or goes
 * straight to shareImage. shareImage checks that the package resolves an image edit intent, then
 * launches a fixed component with a FileProvider URI on API 24 and above or a file URI below.
 * dismiss drops the cached dialog so the next show builds a fresh one.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare.recommend;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2.SeniorMakeupFlags;

import java.io.File;
import java.util.List;

public class ShareIntentHelper {

    /**
     * Volatile plus double-checked locking in getInstance means at most one instance is built and
     * other threads see it fully constructed.
     */
    private volatile static ShareIntentHelper instance;
    /**
     * The cached dialog's listener captures the activity and imagePath of the show call that built
     * it. Later show calls reuse those values until dismiss clears the cache.
     */
    private ShareDialog dialog;

    private String packageName = "com.obtelio.mtxx";
    private String action = Intent.ACTION_EDIT;
    private String downloadUrl = "";
    private String savePath = "";

    public static ShareIntentHelper getInstance() {
        if (instance == null) {
            synchronized (ShareIntentHelper.class) {
                if (instance == null) {
                    instance = new ShareIntentHelper();
                }
            }
        }
        return instance;
    }
    private boolean isPackageInstalled(Activity activity, String packageName, String action){
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = new Intent();
        intent.setPackage(packageName);
        intent.setAction(action);
        intent.setType("image/*");
        List<ResolveInfo> resolveinfo = packageManager.queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveinfo.size() > 0;
    }
    /**
     * The dialog click already runs on the UI thread, and in that case runOnUiThread executes
     * shareImage immediately rather than queueing it.
     */
    private void shareOnUiThread(final Activity activity, final String imagePath){
         activity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
                 shareImage(activity, imagePath);
             }
         });
    }

    private void shareImage(Activity activity, String imagePath){
        if(isPackageInstalled(activity, packageName, action)){
            try {
                Intent intent = new Intent();
                intent.setPackage(packageName);
                File f = new File(imagePath);
                // If the file does not exist, nothing is launched and no message is shown.
                if (f != null && f.exists()) {
                    Uri uri = null;
                    if(Build.VERSION.SDK_INT >= 24){
                        uri = FileProvider.getUriForFile(activity, "com.jalnezo.makeupplus.beautyplus.beauty.plus.ownfileprovider", f);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else{
                        uri = Uri.fromFile(f);
                    }
                    // An explicit component pins the target activity. Any launch failure, such as
                    // that activity being absent, is caught and logged.
                    String local = "com.obtelio.mtxx.img.IMGMainActivity";
                    intent.setComponent(new ComponentName(packageName, local));

                    intent.setDataAndType(uri, "image/*");
                    intent.setAction(action);
                    activity.startActivity(intent);
                }
            } catch (Exception e) {
                Debug.b(e);
            }
        }else {
            com.renvozo.library.util.a.a_2.a(activity, packageName);
        }
    }

    public void show(final Activity activity, final String imagePath){
        if(dialog == null){
            dialog = new ShareDialog.Builder(activity)
                    .setTouchOutsideCancelable(false)
                    .setButton(R.string.start_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // When a_2.b(packageName) is false, the button opens the store on the
                            // Google channel and otherwise starts a download into DOWNLOAD_DIR.
                            // The local savePath shadows the field, so openMarket receives the
                            // field's value rather than the download directory.
                            if(!com.renvozo.library.util.a.a_2.b(packageName)) {
                                if(activity == null){
                                    dialog.dismiss();
                                    return ;
                                }
                                if (DeviceUtil.isGoogleChannel()) {
                                    AppRater.openMarket(activity, savePath, packageName);
                                } else {
                                    try {
                                        String savePath = AppPaths.DOWNLOAD_DIR + "/";
                                        com.renvozo.library.util.d.b_2.b(savePath);
                                        Debug.a("Go_BeautyCam", "美妆相机/B+下载 downUrl=" + downloadUrl + " savePath=" + savePath);
                                        AppModuleBridge.download(activity, downloadUrl, savePath, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // This dismiss covers only the first branch. In both branches
                                // ShareDialog's own click handler also dismisses after this
                                // listener returns.
                                dialog.dismiss();
                            }else{
                                shareOnUiThread(activity, imagePath);
                            }
                        }
                    }).build();
        }

        // When a_2.b(packageName) is false, the dialog is shown on every call. Otherwise it is
        // shown only while SeniorMakeupFlags says it has not been shown, which is flipped to true
        // first. After that the image goes straight to shareImage.
        if(!com.renvozo.library.util.a.a_2.b(packageName)) {
            dialog.show();
        }else{
            if(!SeniorMakeupFlags.isShowGoMtxxDialog()){
                SeniorMakeupFlags.setShowGoMtxxDialog(true);
                dialog.show();
            }else{
                shareOnUiThread(activity, imagePath);
            }
        }
    }

    /**
     * Clearing the reference makes the next show build a new dialog bound to that call's activity
     * and image path.
     */
    public void dismiss(){
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
    }
}
