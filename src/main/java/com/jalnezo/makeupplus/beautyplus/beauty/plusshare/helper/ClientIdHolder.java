/*
 * Caches the MP_CLIENT_ID value from the app manifest's meta-data in a static field. getClientId
 * loads it through the application context whenever the cached value is null or empty, and reset
 * clears it so the next read loads it again.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

public class ClientIdHolder {
    private static String clientId;

    public static String getClientId() {
        if (TextUtils.isEmpty(clientId)) {
            loadClientId(BaseApplication.getApplication());
        }
        return clientId;
    }

    public static void loadClientId(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the exception that follows
            // is caught below, and clientId keeps its previous value.
            Object clientIdObj = appInfo.metaData.get("MP_CLIENT_ID");
            if (clientIdObj != null) {
                clientId = clientIdObj.toString();
            }
        } catch (Exception e) {
            Debug.b(e);
        }
    }

    /** Forgets the id, so the next getClientId reads the manifest again. */
    public static void reset() {
        clientId = null;
    }
}
