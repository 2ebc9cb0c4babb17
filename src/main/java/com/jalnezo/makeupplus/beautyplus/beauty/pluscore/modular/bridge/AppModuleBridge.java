/*
 * Forwards calls to static methods of the app module class, which is named only by a string. They
 * cover home and web-view intents, an update dialog, push registration, downloads, activity
 * launches and home-screen values. Each method fetches its Method from the class-wide cache,
 * resolves and stores it with Class.forName and getMethod on a miss, then invokes it with a null
 * receiver. Any exception is caught, printed, shown as a long toast on the main thread, and turned
 * into null, false, 0 or nothing. This includes one from the target itself or from a failed cast
 * or unboxing of its result.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class AppModuleBridge {
    /**
     * This cache is separate from the album bridge's. Keys are the method name plus parameter type
     * names joined by underscores. That keeps the two startMainActivity overloads apart:
     * "startMainActivity_android.app.Activity" against the key ending in "HomeExtra_boolean".
     * Entries are never removed.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns the module's home Intent for this activity and extra, or null on failure. A null
     * returned by the target passes through unchanged, so callers must null-check either way.
     */
    public static Intent createHomeIntent(Activity activity, HomeExtra extra) {
        try {
            Method origin = methodCache.get("getHomeIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra");
            // On a miss the class is loaded by name; if it is absent, ClassNotFoundException jumps
            // straight to the catch before the put. Nothing is cached, so the next call tries
            // again and toasts again.
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getHomeIntent", Activity.class, HomeExtra.class);
                // getMethod already limits the search to public methods; setAccessible(true) lets
                // every later invoke skip Java access checks.
                origin.setAccessible(true);
                methodCache.put("getHomeIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra", origin);
            }
            // The cast throws ClassCastException if the target returns another type; that also
            // ends in the catch and a null result.
            return (Intent) origin.invoke(null, activity, extra);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the main looper's thread gets the toast; background callers see the failure
            // only in the printed stack trace.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    /**
     * getMethod matches declared parameter types exactly, so the lookup uses Context.class. The
     * argument passed at invoke time may be any Context, such as an Activity.
     */
    public static Intent createCommonWebIntent(Context context, CommonWebViewExtra extra) {
        try {
            Method origin = methodCache.get("getCommonWebIntent_android.content.Context_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getCommonWebIntent", Context.class, CommonWebViewExtra.class);
                origin.setAccessible(true);
                methodCache.put("getCommonWebIntent_android.content.Context_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra", origin);
            }
            return (Intent) origin.invoke(null, context, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    /**
     * Returns whatever the module's showUpdateDialog yields, cast to CommonAlertDialog, or null on
     * failure.
     */
    public static CommonAlertDialog buildUpdateDialog(Activity activity, String text) {
        try {
            Method origin = methodCache.get("showUpdateDialog_android.app.Activity_java.lang.String");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("showUpdateDialog", Activity.class, String.class);
                origin.setAccessible(true);
                methodCache.put("showUpdateDialog_android.app.Activity_java.lang.String", origin);
            }
            return (CommonAlertDialog) origin.invoke(null, activity, text);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    /**
     * Returns the module's token string for this application, or null on failure; a null from the
     * target looks the same to the caller.
     */
    public static String readDeviceToken(Application application) {
        try {
            Method origin = methodCache.get("readDeviceToken_android.app.Application");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("readDeviceToken", Application.class);
                origin.setAccessible(true);
                methodCache.put("readDeviceToken_android.app.Application", origin);
            }
            return (String) origin.invoke(null, application);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    /**
     * The target takes no arguments, so the cache key is the bare method name.
     */
    public static void unbindPush() {
        try {
            Method origin = methodCache.get("unbindPush");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("unbindPush");
                origin.setAccessible(true);
                methodCache.put("unbindPush", origin);
            }
            origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Calls the one-argument startMainActivity overload; launchHomeWithExtra reaches the
     * three-argument one under a different cache key.
     */
    public static void launchMainActivity(Activity activity) {
        try {
            Method origin = methodCache.get("startMainActivity_android.app.Activity");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("startMainActivity", Activity.class);
                origin.setAccessible(true);
                methodCache.put("startMainActivity_android.app.Activity", origin);
            }
            origin.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * flag and requestCode are boxed for invoke and unboxed back to the target's boolean and int
     * parameters.
     */
    public static void startNormalCamera(Activity activity, CameraExtra extra, boolean flag, int requestCode) {
        try {
            Method origin = methodCache.get("startNormalCamera_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra_boolean_int");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("startNormalCamera", Activity.class, CameraExtra.class, boolean.class, int.class);
                origin.setAccessible(true);
                methodCache.put("startNormalCamera_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra_boolean_int", origin);
            }
            origin.invoke(null, activity, extra, flag, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Passes the extra and flag straight through to startMainActivity; the target alone decides
     * what the flag does.
     */
    public static void launchHomeWithExtra(Activity activity, HomeExtra extra, boolean flag) {
        try {
            Method origin = methodCache.get("startMainActivity_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra_boolean");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("startMainActivity", Activity.class, HomeExtra.class, boolean.class);
                origin.setAccessible(true);
                methodCache.put("startMainActivity_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra_boolean", origin);
            }
            origin.invoke(null, activity, extra, flag);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Starts the module's web-view activity. Unlike createCommonWebIntent, it needs an Activity
     * and returns nothing.
     */
    public static void openCommonWebView(Activity activity, CommonWebViewExtra extra) {
        try {
            Method origin = methodCache.get("startCommonWebViewActivity_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("startCommonWebViewActivity", Activity.class, CommonWebViewExtra.class);
                origin.setAccessible(true);
                methodCache.put("startCommonWebViewActivity_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.CommonWebViewExtra", origin);
            }
            origin.invoke(null, activity, extra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * value is boxed to Long for invoke and unboxed back to the target's long parameter.
     */
    public static void registerPush(Application application, long value) {
        try {
            Method origin = methodCache.get("registerPush_android.app.Application_long");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("registerPush", Application.class, long.class);
                origin.setAccessible(true);
                methodCache.put("registerPush_android.app.Application_long", origin);
            }
            origin.invoke(null, application, value);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns nothing, so the caller cannot detect a failed download request except through the
     * printed trace and toast.
     */
    public static void download(Context context, String url, String path, boolean flag) {
        try {
            Method origin = methodCache.get("download_android.content.Context_java.lang.String_java.lang.String_boolean");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("download", Context.class, String.class, String.class, boolean.class);
                origin.setAccessible(true);
                methodCache.put("download_android.content.Context_java.lang.String_java.lang.String_boolean", origin);
            }
            origin.invoke(null, context, url, path, flag);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static int getHomeSelfieButtonSize() {
        try {
            Method origin = methodCache.get("getHomeSelfieBtnSize");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getHomeSelfieBtnSize");
                origin.setAccessible(true);
                methodCache.put("getHomeSelfieBtnSize", origin);
            }
            // A null result fails on unboxing, and a non-Integer result fails on the cast. Both
            // return 0, so 0 stands both for a real size and for failure.
            return (int) origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return 0;
        }
    }

    /**
     * Hands the activity to the module's showHotAd and returns nothing; failures are only printed
     * and toasted.
     */
    public static void showHotAd(Activity activity) {
        try {
            Method origin = methodCache.get("showHotAd_android.app.Activity");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("showHotAd", Activity.class);
                origin.setAccessible(true);
                methodCache.put("showHotAd_android.app.Activity", origin);
            }
            origin.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static float getHomeSelfieIconEnlargeScale() {
        try {
            Method origin = methodCache.get("getHomeSelfieIconEnlargeScale");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getHomeSelfieIconEnlargeScale");
                origin.setAccessible(true);
                methodCache.put("getHomeSelfieIconEnlargeScale", origin);
            }
            // Casting the Object result to float unboxes a Float. Any other boxed type, such as
            // Double, throws ClassCastException, and the method returns 0.0f.
            return (float) origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            // The int literal 0 widens to 0.0f for the float return type.
            return 0;
        }
    }

    public static int getHomeSelfieIconRes() {
        try {
            Method origin = methodCache.get("getHomeSelfieIconRes");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getHomeSelfieIconRes");
                origin.setAccessible(true);
                methodCache.put("getHomeSelfieIconRes", origin);
            }
            // Returns the module's icon resource id, or 0 when the lookup or call fails.
            return (int) origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return 0;
        }
    }

    public static boolean isUpdateUser() {
        try {
            Method origin = methodCache.get("isUpdateUser");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("isUpdateUser");
                origin.setAccessible(true);
                methodCache.put("isUpdateUser", origin);
            }
            // A null result throws NullPointerException on unboxing and reads as false after the
            // catch, together with a toast on the main thread.
            return (boolean) origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    public static boolean isHalloween() {
        try {
            Method origin = methodCache.get("isHalloween");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("isHalloween");
                origin.setAccessible(true);
                methodCache.put("isHalloween", origin);
            }
            // Returns false both when the target answers false and when the call fails.
            return (boolean) origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Whether the user is new and should see the guides. Failures read as false.
     */
    public static boolean getIsShowGuidePage() {
        try {
            Method origin = methodCache.get("getIsShowGuidePage");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.AppModule";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getIsShowGuidePage");
                origin.setAccessible(true);
                methodCache.put("getIsShowGuidePage", origin);
            }
            // Boolean.TRUE.equals returns false for a null or non-Boolean result without throwing.
            // Those cases skip the catch and its toast, unlike isUpdateUser and isHalloween.
            return Boolean.TRUE.equals(origin.invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ App ] not fount", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }
}
