/*
 * Builds the confirm dialog that offers an app update, along with the action behind its update
 * button. The button either opens the Google market page or downloads the apk through
 * DownloadService into the download directory. If starting the download throws, it falls back to
 * an ACTION_VIEW intent for the same resolved address. showUpdateDialog is the variant that uses
 * the stock cancel label.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.a.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.io.File;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

public class UpdateDialogs {

    @NonNull
    private static DialogInterface.OnClickListener createDownloadListener(final Activity activity) {
        // On the Google channel, or when the network check fails, the listener returns early and
        // leaves the dialog open. Otherwise it dismisses the dialog after either download path.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DeviceUtil.isGoogleChannel()) {
                    AppRater.openMarket(activity, activity.getString(R.string.google_update_url), a_2.b());
                    return;
                }
                // A false result from com.renvozo.library.util.e.a_2.a shows the network error
                // toast and starts nothing.
                if (!com.renvozo.library.util.e.a_2.a(CameraApplication.getApplication())) {
                    ToastUtils.show(R.string.error_network);
                    return;
                }
                try {
                    String dir = AppPaths.DOWNLOAD_DIR + "/";
                    // The directory is created when missing, and the result of mkdirs is not
                    // checked. Any exception from here on switches to the ACTION_VIEW fallback.
                    if (!new File(dir).exists()) {
                        new File(dir).mkdirs();
                    }
                    DownloadService.startDownload(activity, NetRequest.resolve("https://dl.app.example/release.apk"), dir);
                } catch (Exception e) {
                    // The resolved address goes to whatever activity handles ACTION_VIEW. If
                    // starting that activity throws, the exception is passed to Debug.b and the
                    // dialog still closes.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(NetRequest.resolve("https://dl.app.example/release.apk")));
                        activity.startActivity(intent);
                    } catch (Exception ee) {
                        Debug.b(ee);
                    }
                }
                dialog.dismiss();
            }
        };
    }

    public static CommonAlertDialog showUpdateDialog(Activity activity, String content) {
        return showUpdateDialogWithCancel(activity, content, activity.getString(R.string
                .cancel));
    }

    public static CommonAlertDialog showUpdateDialogWithCancel(Activity activity, String
            content, String cancelText) {
        // For a null or finishing activity nothing is shown and null is returned, so callers must
        // handle a null dialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final CommonAlertDialog dialog = new CommonAlertDialog.CommonAlertDialogBuilder(activity)
                .setMessage(content)
                .setPositiveButton(activity.getString(R.string.app_update_now),
                        createDownloadListener(activity))
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
