/*
 * Collects camera permission outcomes and reports them to registered PermissionCallbacks; it
 * registers itself on the builder in the constructor. A posted security-program list, a posted
 * no-permission event and a denied CAMERA result all end in notifyListeners. That method sets
 * permissionDenied and gives every callback either the filtered list or null. The flag goes back
 * to false only in the single-argument host callback. requestCameraPermission asks for CAMERA
 * through a fragment when it is not yet granted.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.a.t;
import com.renvozo.library.camera.b.a.v;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util.CallbackPoster;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraPermissionController implements com.renvozo.library.camera.b.a.j, t, v{
    /**
     * Used to post the two camera-side notifications; the permission-result path calls
     * notifyNoPermission directly without it.
     */
    private CallbackPoster handler = new CallbackPoster();
    /**
     * Stays null until the first addCallback, and notifyListeners returns early while it is null.
     */
    private List<PermissionCallback> listeners;
    /**
     * Set to true by every notification, including an empty program list, and reset only by
     * a(host).
     */
    private boolean permissionDenied;

    public CameraPermissionController(@NonNull MTCamera.d builder) {
        builder.a(this);
    }

    @Override
    public void a(@NonNull final List<MTCamera.SecurityProgram> list) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                filterAndDispatch(list);
            }
        });
    }

    private void filterAndDispatch(@NonNull List<MTCamera.SecurityProgram> list) {
        // Drop entries without a package name before notifying
        if (!list.isEmpty()) {
            // An explicit Iterator allows removal during the loop, which a for-each over the list
            // would reject with ConcurrentModificationException. Only entries with a non-empty
            // short package name survive, so callbacks may still get an empty list.
            for (Iterator<MTCamera.SecurityProgram> iterator = list.iterator(); iterator.hasNext(); ) {
                MTCamera.SecurityProgram next = iterator.next();
                if (TextUtils.isEmpty(next.getShortPackageName())) {
                    iterator.remove();
                }
            }
        }

        notifyListeners(list);
    }

    private void notifyListeners(List<MTCamera.SecurityProgram> list) {
        // The flag is set before the null check, so it turns true even with no callbacks
        // registered. A null list means no permission; a list, possibly empty, means programs were
        // reported.
        permissionDenied = true;
        if (listeners == null) {
            return;
        }

        // Callbacks run in the order they were added.
        for (PermissionCallback callback : listeners) {
            callback.onSecurityPrograms(list);
        }
    }

    @Override
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyNoPermission();
            }
        });
    }

    private void clearPermissionDenied() {
        permissionDenied = false;
    }

    private void notifyNoPermission() {
        notifyListeners(null);
    }

    @Override
    public void a(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first CAMERA entry counts; requestCode and other permissions are ignored.
        // Example: permissions [STORAGE, CAMERA] with results [GRANTED, DENIED] checks index 1 and
        // notifies. If CAMERA is absent nothing happens, and a grant does not clear
        // permissionDenied.
        int i = 0;
        while (i < permissions.length) {
            if (!Manifest.permission.CAMERA.equals(permissions[i])) {
                ++i;
                continue;
            }

            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                notifyNoPermission();
            }
            break;
        }
    }

    @Override
    public void a(com.renvozo.library.camera.a_2 host) {
        // This host callback is the only place permissionDenied returns to false.
        clearPermissionDenied();
    }

    public void requestCameraPermission(Fragment fragment) {
        // A null context or an API level below M leaves granted true, so no request is made; below
        // M the platform grants permissions at install time.
        Context context = fragment.getContext();
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            granted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }

        if (!granted) {
            // Uses request code 1; the permission-result method ignores the code and matches on
            // the CAMERA name instead.
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void b(com.renvozo.library.camera.a_2 host) {

    }

    @Override
    public void c(com.renvozo.library.camera.a_2 host) {

    }

    @Override
    public void d(com.renvozo.library.camera.a_2 host) {

    }

    @Override
    public void a(com.renvozo.library.camera.b.g session) {

    }

    @Override
    public void a(com.renvozo.library.camera.a_2 host, Bundle bundle) {

    }

    @Override
    public void b(com.renvozo.library.camera.a_2 host, Bundle bundle) {

    }

    @Override
    public void c(com.renvozo.library.camera.a_2 host, Bundle bundle) {

    }

    @Override
    public void e(com.renvozo.library.camera.a_2 host) {

    }

    public void addCallback(PermissionCallback callback) {
        // The list is created on first use, and a callback already present by equals is not added
        // twice.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * Reports the last notification, not the current system permission state.
     */
    public boolean isPermissionDenied() {
        return permissionDenied;
    }

    public interface PermissionCallback {
        /**
         * Gets null when permission was denied or missing, otherwise the filtered program list.
         */
        void onSecurityPrograms(@Nullable List<MTCamera.SecurityProgram> list);
    }
}
