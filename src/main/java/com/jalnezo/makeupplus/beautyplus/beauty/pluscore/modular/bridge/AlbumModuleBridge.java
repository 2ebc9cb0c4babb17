/*
 * Forwards calls to static methods of an album module class that is named only by a string, so
 * nothing here links to it at compile time. Every public method follows one path: it looks up its
 * Method in the shared cache, resolves and stores it with Class.forName and getMethod on a miss,
 * then invokes it with a null receiver and the caller's arguments. Any exception on that path is
 * caught, printed, shown as a long toast on the main thread, and turned into null, false or a
 * silent no-op. This includes an exception thrown inside the target.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

public class AlbumModuleBridge {
    /**
     * Keys are the target method name followed by its parameter type names, joined by underscores,
     * so each overload gets its own entry. Entries are added after the first successful lookup and
     * never removed. If two threads miss at once, both resolve the method and the later put
     * replaces the earlier entry.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    /**
     * Returns the Intent built by the module's getSingleTopStartIntent. It returns null when the
     * class or method cannot be found, when the target throws, or when its result is not an
     * Intent.
     */
    public static Intent createSingleTopIntent(Activity activity, AlbumExtra extra) {
        try {
            Method origin = methodCache.get("getSingleTopStartIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra");
            // A missing class or method throws before the put, so nothing is cached and every
            // later call repeats the lookup and the toast.
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.ModuleInterface";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getSingleTopStartIntent", Activity.class, AlbumExtra.class);
                // getMethod only finds public methods, inherited ones included;
                // setAccessible(true) also lets each later invoke skip Java access checks.
                origin.setAccessible(true);
                methodCache.put("getSingleTopStartIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra", origin);
            }
            // The null receiver requires a static target; an instance method would throw
            // NullPointerException here, which the catch below absorbs.
            return (Intent) origin.invoke(null, activity, extra);
        } catch (Exception e) {
            e.printStackTrace();
            // The toast appears only on the main looper's thread; from any other thread the
            // exception is only printed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    /**
     * Returns the Class that the module's getCls hands back, or null on any failure.
     */
    public static Class getAlbumClass() {
        try {
            Method origin = methodCache.get("getCls");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.ModuleInterface";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("getCls");
                origin.setAccessible(true);
                methodCache.put("getCls", origin);
            }
            return (Class) origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
            }
            return null;
        }
    }

    /**
     * Returns nothing, so a failed launch shows only as the printed trace and, on the main thread,
     * the toast.
     */
    public static void startAlbum(Activity activity) {
        try {
            Method origin = methodCache.get("start_android.app.Activity");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.ModuleInterface";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("start", Activity.class);
                origin.setAccessible(true);
                methodCache.put("start_android.app.Activity", origin);
            }
            origin.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void startAlbumForResult(Activity activity, AlbumExtra extra, int requestCode) {
        try {
            // The key spells out the full signature so that it differs from the one-argument start
            // key. If two overloads shared a key, the wrong Method would come back and invoke
            // would throw IllegalArgumentException, which the catch below absorbs.
            Method origin = methodCache.get("start_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra_int");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.ModuleInterface";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("start", Activity.class, AlbumExtra.class, int.class);
                origin.setAccessible(true);
                methodCache.put("start_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra_int", origin);
            }
            // requestCode is boxed to Integer for invoke and unboxed back to the target's int
            // parameter.
            origin.invoke(null, activity, extra, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void startAlbumForResultWithCount(Activity activity, AlbumExtra extra, int requestCode, int count) {
        try {
            Method origin = methodCache.get("start_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra_int_int");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.ModuleInterface";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("start", Activity.class, AlbumExtra.class, int.class, int.class);
                origin.setAccessible(true);
                methodCache.put("start_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra_int_int", origin);
            }
            origin.invoke(null, activity, extra, requestCode, count);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    public static boolean hasMeizuMediaGalleryError() {
        try {
            Method origin = methodCache.get("isMeizuMediaGalleryError");
            if (origin == null) {
                String className = "com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.ModuleInterface";
                Class clazz = Class.forName(className);
                origin = clazz.getMethod("isMeizuMediaGalleryError");
                origin.setAccessible(true);
                methodCache.put("isMeizuMediaGalleryError", origin);
            }
            // A null result fails on unboxing with NullPointerException, which lands in the catch,
            // so the caller gets false plus, on the main thread, a toast.
            return (boolean) origin.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Album ] not fount", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }
}
