// Stand-in for the maker's network utility: connectivity state and type from ConnectivityManager.
package com.renvozo.library.util.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class a_2 {
    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean a(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** ConnectivityManager.TYPE_* of the connected network, -1 when offline. */
    public static int b(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    /** Type name of the connected network ("WIFI", "MOBILE"...), empty when offline. */
    public static String c(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    public static boolean d(Context context) {
        return b(context) == ConnectivityManager.TYPE_WIFI;
    }

    /** Tells the user why a download waits: offline, or not on Wi-Fi. */
    public static void a(Activity activity, int netType) {
        new AlertDialog.Builder(activity)
                .setMessage(netType < 0 ? "No network connection." : "You are not on Wi-Fi. Connect to Wi-Fi to download.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
