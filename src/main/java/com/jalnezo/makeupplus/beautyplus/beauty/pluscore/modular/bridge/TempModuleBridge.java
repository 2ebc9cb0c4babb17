/*
 * Forwards calls to static methods of a stub class in another module, which is named only as a
 * string and loaded through reflection, so this package holds no compile-time reference to it.
 * Each method first checks the shared methodCache under a key made of the method name and its
 * fully qualified parameter types. On a miss it loads the class, resolves the public method by its
 * exact parameter types and stores it. Any failure, whether the class is absent or the stub itself
 * throws, is printed, shown as a long toast when on the main thread, and turned into null, false
 * or no action.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ModelAlbumBean;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/*
Bridge to the Temp module: calls the module's stub through reflection and
caches each looked-up method under a key built from its name and parameter types.
*/
public class TempModuleBridge {
    /**
     * Shared by every method of this class and safe for concurrent access. Keys look like
     * "gotoFeedback_android.app.Activity_java.lang.String", and a key must be spelled identically
     * in get and put, or every call misses and resolves the method again. Entries are never
     * removed.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns the list from the stub's no-argument parseModelXml through an unchecked cast, so a
     * wrong element type would only show up when callers read the elements; returns null on any
     * failure.
     */
    public static List<ModelAlbumBean> getModelAlbums() {
        try {
            Method method = methodCache.get("parseModelXml");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.stub.TempModuleStub");
                method = clazz.getMethod("parseModelXml");
                method.setAccessible(true);
                // If two threads miss at once, both resolve the method and the later put replaces
                // an equivalent Method, so no lock is needed.
                methodCache.put("parseModelXml", method);
            }
            // The null receiver works only because the target is static. Exceptions thrown inside
            // the stub arrive wrapped in InvocationTargetException and are caught below like a
            // missing class.
            return (List<ModelAlbumBean>) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            // Toast.makeText needs a Looper thread, so the message appears only on the main
            // thread; failures on background threads leave just the stack trace.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    public static void gotoCheckUpdate(Activity activity) {
        try {
            Method method = methodCache.get("gotoCheckUpdate_android.app.Activity");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.stub.TempModuleStub");
                method = clazz.getMethod("gotoCheckUpdate", Activity.class);
                method.setAccessible(true);
                methodCache.put("gotoCheckUpdate_android.app.Activity", method);
            }
            method.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void gotoFeedback(Activity activity, String message) {
        try {
            Method method = methodCache.get("gotoFeedback_android.app.Activity_java.lang.String");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.stub.TempModuleStub");
                // The Class arguments here and the parameter names in the cache key must describe
                // the same signature; message is passed through unchanged.
                method = clazz.getMethod("gotoFeedback", Activity.class, String.class);
                method.setAccessible(true);
                methodCache.put("gotoFeedback_android.app.Activity_java.lang.String", method);
            }
            method.invoke(null, activity, message);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void changeCountrySetting(Country country) {
        try {
            Method method = methodCache.get("changeCountrySetting_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.stub.TempModuleStub");
                method = clazz.getMethod("changeCountrySetting", Country.class);
                method.setAccessible(true);
                methodCache.put("changeCountrySetting_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.Country", method);
            }
            method.invoke(null, country);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void changeEnviromentAction() {
        try {
            Method method = methodCache.get("changeEnviromentAction");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.stub.TempModuleStub");
                method = clazz.getMethod("changeEnviromentAction");
                method.setAccessible(true);
                methodCache.put("changeEnviromentAction", method);
            }
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean isShowPreEnviromentSetting() {
        try {
            Method method = methodCache.get("isShowPreEnviromentSetting");
            if (method == null) {
                Class<?> clazz = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plus.modular.stub.TempModuleStub");
                method = clazz.getMethod("isShowPreEnviromentSetting");
                method.setAccessible(true);
                methodCache.put("isShowPreEnviromentSetting", method);
            }
            // If the stub returns null, unboxing the Boolean throws NullPointerException, which
            // the catch turns into false and reports with the toast.
            return (Boolean) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Temp ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }
}
