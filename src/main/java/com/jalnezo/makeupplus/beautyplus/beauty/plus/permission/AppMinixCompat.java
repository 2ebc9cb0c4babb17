/*
 * Checks and requests runtime permissions as a group: all granted, or any that still allows the
 * system prompt.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Runtime-permission helpers shared by the permission gate and MainActivity.
 */
public class AppMinixCompat {

    /** True when every permission in the list is granted. */
    public static boolean isGrantedPermission(Context context, List<String> permissions) {
        // An empty list counts as granted, and the first missing permission ends the check.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives in the activity's permission result callback, with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** True when the system prompt may still be shown again for one of the permissions. */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, List<String> permissions) {
        // An empty list gives false, and the first permission that allows a rationale ends the
        // search with true.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
