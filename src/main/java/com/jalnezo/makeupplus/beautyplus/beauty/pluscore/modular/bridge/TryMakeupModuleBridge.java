/*
 * Forwards calls to static methods of the try-makeup module's entry class, which is named only as
 * a string and loaded through reflection on first use. Every method takes the same path. It looks
 * up methodCache with a key of the method name plus parameter type names, and on a miss loads the
 * class with Class.forName, resolves the public method by its exact parameter types and stores it.
 * It then invokes the method with a null receiver. On any failure, Intent and Product results come
 * back as null, boolean results as false, and void calls do nothing; each failure prints a stack
 * trace and, on the main thread, shows a long toast.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Product;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/*
Bridge to the TryMakeup module: calls the module's entry class through reflection and
caches each looked-up method under a key built from its name and parameter types.
*/
public class TryMakeupModuleBridge {

    /**
     * A separate map from the Temp bridge's cache, so equal keys in the two classes never collide.
     * Primitive parameters appear in keys as long, boolean or int, matching the Class objects
     * passed to getMethod. Entries are never cleared.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns the Intent the module builds for brandId without starting it; callers must check for
     * null before passing it to startActivity.
     */
    public static Intent getBrandDetailIntent(Activity activity, long brandId) {
        try {
            Method method = methodCache.get("getBrandDetailIntent_android.app.Activity_long");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                // getMethod matches parameter types exactly, with no widening or boxing, so
                // long.class finds only a target declared with a primitive long; a target taking
                // Long would not be found and every call would end in the catch.
                method = clazz.getMethod("getBrandDetailIntent", Activity.class, long.class);
                method.setAccessible(true);
                methodCache.put("getBrandDetailIntent_android.app.Activity_long", method);
            }
            // brandId is boxed to Long for invoke and unboxed again by reflection before the
            // target runs.
            return (Intent) method.invoke(null, activity, brandId);
        } catch (Exception e) {
            e.printStackTrace();
            // All exceptions reach this block, so the same not-found toast appears when the class
            // is missing and when the module was found but its method threw.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * Same contract as getBrandDetailIntent: the Intent is built, not started, and null means the
     * lookup or the call failed.
     */
    public static Intent getProductDetailIntent(Activity activity, TryMakeupDetailExtra extra) {
        try {
            Method method = methodCache.get("getProductDetailIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("getProductDetailIntent", Activity.class, TryMakeupDetailExtra.class);
                method.setAccessible(true);
                methodCache.put("getProductDetailIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.trymakeup.TryMakeupDetailExtra", method);
            }
            return (Intent) method.invoke(null, activity, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    public static Intent getTryMakeupCameraIntent(Activity activity, CameraExtra extra) {
        try {
            Method method = methodCache.get("getTryMakeupCameraIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("getTryMakeupCameraIntent", Activity.class, CameraExtra.class);
                method.setAccessible(true);
                methodCache.put("getTryMakeupCameraIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra", method);
            }
            return (Intent) method.invoke(null, activity, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * Returns null both when the lookup or the call fails and when the module itself returns null,
     * so the return value alone cannot tell these cases apart.
     */
    public static Product getProduct(long productId) {
        try {
            Method method = methodCache.get("getProduct_long");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("getProduct", long.class);
                method.setAccessible(true);
                methodCache.put("getProduct_long", method);
            }
            return (Product) method.invoke(null, productId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * Takes no arguments, so its cache key is the bare method name.
     */
    public static void reLoadTryMakeupData() {
        try {
            Method method = methodCache.get("reLoadTryMakeupData");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("reLoadTryMakeupData");
                method.setAccessible(true);
                methodCache.put("reLoadTryMakeupData", method);
            }
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The module starts the screen itself from activity. If anything fails, the caller stays on
     * its current screen with only the toast and stack trace.
     */
    public static void startTryMakeupHomeActivity(Activity activity) {
        try {
            Method method = methodCache.get("startTryMakeupHomeActivity_android.app.Activity");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("startTryMakeupHomeActivity", Activity.class);
                method.setAccessible(true);
                methodCache.put("startTryMakeupHomeActivity_android.app.Activity", method);
            }
            method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void startTryMakeupCameraActivity(Activity activity, CameraExtra extra, boolean flag, int requestCode) {
        try {
            Method method = methodCache.get("startTryMakeupCameraActivity_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra_boolean_int");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                // Boolean.TYPE and Integer.TYPE are the same Class objects as boolean.class and
                // int.class, so this resolves (Activity, CameraExtra, boolean, int), matching the
                // cache key. flag and requestCode are boxed for invoke and unboxed by reflection.
                method = clazz.getMethod("startTryMakeupCameraActivity", Activity.class, CameraExtra.class, Boolean.TYPE, Integer.TYPE);
                method.setAccessible(true);
                methodCache.put("startTryMakeupCameraActivity_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra_boolean_int", method);
            }
            method.invoke(null, activity, extra, flag, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * productId and colorId are strings here, unlike the long ids taken by getProduct and
     * checkProductDownloadState; they are passed through without parsing or checks.
     */
    public static void cosmeticProductTry(Activity activity, String productId, String colorId) {
        try {
            Method method = methodCache.get("cosmeticProductTry_android.app.Activity_java.lang.String_java.lang.String");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("cosmeticProductTry", Activity.class, String.class, String.class);
                method.setAccessible(true);
                methodCache.put("cosmeticProductTry_android.app.Activity_java.lang.String_java.lang.String", method);
            }
            method.invoke(null, activity, productId, colorId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread like every bridge call. Any exception from the
     * module stops here, so a failed statistics call never propagates to the caller.
     */
    public static void gotoTryMakeupStatistics(String event) {
        try {
            Method method = methodCache.get("gotoTryMakeupStatistics_java.lang.String");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("gotoTryMakeupStatistics", String.class);
                method.setAccessible(true);
                methodCache.put("gotoTryMakeupStatistics_java.lang.String", method);
            }
            method.invoke(null, event);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns nothing: enabled is only handed to the module, and whatever invoke returns is
     * discarded.
     */
    public static void getTryMakeupSwitch(boolean enabled) {
        try {
            Method method = methodCache.get("getTryMakeupSwitch_boolean");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("getTryMakeupSwitch", Boolean.TYPE);
                method.setAccessible(true);
                methodCache.put("getTryMakeupSwitch_boolean", method);
            }
            method.invoke(null, enabled);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Arguments come in the order flag, uri, activity, unlike the activity-first order elsewhere.
     * The cache key and the getMethod list follow the same order, and changing one without the
     * other breaks the lookup.
     */
    public static void processTryOn(boolean flag, Uri uri, Activity activity) {
        try {
            Method method = methodCache.get("processTryOn_boolean_android.net.Uri_android.app.Activity");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("processTryOn", Boolean.TYPE, Uri.class, Activity.class);
                method.setAccessible(true);
                methodCache.put("processTryOn_boolean_android.net.Uri_android.app.Activity", method);
            }
            method.invoke(null, flag, uri, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the home Intent without starting it; null on failure, as with the other Intent
     * getters.
     */
    public static Intent getTryHomeIntent(Activity activity) {
        try {
            Method method = methodCache.get("getTryHomeIntent_android.app.Activity");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("getTryHomeIntent", Activity.class);
                method.setAccessible(true);
                methodCache.put("getTryHomeIntent_android.app.Activity", method);
            }
            return (Intent) method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    /**
     * Has the same parameter list as processTryOn but resolves a different target name, so it gets
     * its own cache entry.
     */
    public static void processTryColor(boolean flag, Uri uri, Activity activity) {
        try {
            Method method = methodCache.get("processTryColor_boolean_android.net.Uri_android.app.Activity");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("processTryColor", Boolean.TYPE, Uri.class, Activity.class);
                method.setAccessible(true);
                methodCache.put("processTryColor_boolean_android.net.Uri_android.app.Activity", method);
            }
            method.invoke(null, flag, uri, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isShowTryMakeup() {
        try {
            Method method = methodCache.get("isShowTryMakeup");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("isShowTryMakeup");
                method.setAccessible(true);
                methodCache.put("isShowTryMakeup", method);
            }
            // false comes back both when the module answers false and when it cannot be reached or
            // returns null, so callers see a missing module as a negative answer.
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * productId is passed as a primitive long, matching long.class in the lookup.
     */
    public static boolean checkProductDownloadState(long productId) {
        try {
            Method method = methodCache.get("checkProductDownloadState_long");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryMakeupModule");
                method = clazz.getMethod("checkProductDownloadState", long.class);
                method.setAccessible(true);
                methodCache.put("checkProductDownloadState_long", method);
            }
            // A null result from the module makes the Boolean unboxing throw NullPointerException,
            // which is caught here and reported as false together with the toast.
            return (Boolean) method.invoke(null, productId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ TryMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

}
