/*
 * Forwards calls to static methods of a selfie module class that is found by name at run time. The
 * calls cover device setup, camera launches and lookups of a camera Intent and activity class.
 * Each method checks the shared Method cache, resolves and caches on a miss, and invokes with a
 * null receiver. Failures are caught, printed and toasted only on the main thread. After a
 * failure, void methods return quietly and the others return null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls into the selfie module through reflection, caching the looked-up methods.
 */
public class SelfieBridge {

    /**
     * Entries stay for the life of the process. A class that cannot be loaded is never cached, so
     * the lookup repeats on every call.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    
    /**
     * No-argument call. An exception from the module's own setup arrives wrapped in
     * InvocationTargetException and goes to the same catch.
     */
    public static void initDeviceAdapt() {
        try {
            Method meth = methodCache.get("initDeviceAdapt");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.ModuleInterface").getMethod("initDeviceAdapt");

                meth.setAccessible(true);

                methodCache.put("initDeviceAdapt", meth);
            }

            meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Passes h5Param and requestCode through unchanged. The key and the getMethod name must match
     * the target's declared name character for character.
     */
    public static void starOperatingCamera(Activity activity, H5Param h5Param, int requestCode) {
        try {
            Method meth = methodCache.get("starOperatingCamera_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param_int");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.ModuleInterface").getMethod("starOperatingCamera", Activity.class, H5Param.class, int.class);

                meth.setAccessible(true);

                methodCache.put("starOperatingCamera_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param_int", meth);
            }

            // If the module is absent, this call starts nothing, and the caller gets only the
            // toast or the printed trace.
            meth.invoke(null, activity, h5Param, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Returns nothing, so a failure shows only as the toast or the printed trace.
     */
    public static void startSelfieCamera(Activity activity, CameraExtra cameraExtra) {
        try {
            Method meth = methodCache.get("startSelfieCamera_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.ModuleInterface").getMethod("startSelfieCamera", Activity.class, CameraExtra.class);

                meth.setAccessible(true);

                methodCache.put("startSelfieCamera_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra", meth);
            }

            meth.invoke(null, activity, cameraExtra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Returns the module's Intent, or null if the lookup, the call or the cast fails.
     */
    public static Intent getSelfieCameraIntent(Activity activity, CameraExtra cameraExtra) {
        try {
            Method meth = methodCache.get("getSelfieCameraIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.ModuleInterface").getMethod("getSelfieCameraIntent", Activity.class, CameraExtra.class);

                meth.setAccessible(true);

                methodCache.put("getSelfieCameraIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra", meth);
            }

            return (Intent) meth.invoke(null, activity, cameraExtra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        // Reached only after an exception, because the try returns directly on success.
        return null;
    }

    
    /**
     * Returns a raw Class from the module, or null on failure. A result that is not a Class fails
     * the cast and also ends as null.
     */
    public static Class getSelfCameraActCls() {
        try {
            Method meth = methodCache.get("getSelfCameraActCls");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.ModuleInterface").getMethod("getSelfCameraActCls");

                meth.setAccessible(true);

                methodCache.put("getSelfCameraActCls", meth);
            }

            return (Class) meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Selfie ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        // Reached only after an exception, because the try returns directly on success.
        return null;
    }

}
