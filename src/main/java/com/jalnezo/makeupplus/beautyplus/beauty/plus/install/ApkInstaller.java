/*
 * Builds a view intent for the apk at apkPath from the application context, and returns silently
 * when no file exists there.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.install;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.renvozo.library.application.BaseApplication;

import java.io.File;

/** Opens the system installer for a downloaded apk, shared through the app's file provider. */
public class ApkInstaller {
    public static void install(String apkPath) {
        Context context = BaseApplication.getApplication();
        File apk = new File(apkPath);
        if (!apk.exists()) {
            return;
        }
        // The authority must match a FileProvider declared for this package. The new-task flag is
        // needed because an application context starts the activity, and the read grant lets the
        // installer open the content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".ownfileprovider", apk),
                        "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
