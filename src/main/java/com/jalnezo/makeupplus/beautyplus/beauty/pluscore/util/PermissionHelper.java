/*
 * Checks storage read and write access for a fragment and calls back once both are held, either
 * right away or after the system dialog. The host fragment must forward its
 * onRequestPermissionsResult here, or the callback after the dialog never fires.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/** Asks a fragment's user for storage access and reports when it is granted. */
public class PermissionHelper {
    /**
     * Fits in the low 16 bits, as support-library fragment request codes must.
     */
    private static final int REQUEST_CODE = 0x5701;
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Fragment fragment;
    private final Callback callback;

    public interface Callback {
        void onPermissionGranted();
    }

    public PermissionHelper(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void requestPermission() {
        if (fragment.getContext() == null) {
            return;
        }
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // If even one permission is missing, both are requested together.
                fragment.requestPermissions(PERMISSIONS, REQUEST_CODE);
                return;
            }
        }
        if (callback != null) {
            callback.onPermissionGranted();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result means the request was interrupted, and it is ignored like any other
        // request code.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // A single denial ends the check without telling the callback.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (callback != null) {
            callback.onPermissionGranted();
        }
    }
}
