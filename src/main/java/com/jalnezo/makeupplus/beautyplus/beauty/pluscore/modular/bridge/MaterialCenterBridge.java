/*
 * Forwards calls to static methods of a material center module class that is loaded by name at run
 * time. The calls cover Intent builders, activity launches from a fragment, logging calls and
 * tab-type queries. Every method follows the same steps: look up a cached Method by a key made
 * from its name and parameter type names, resolve and cache it if absent, then invoke it
 * statically. Any exception ends in a printed stack trace and a toast shown only on the main
 * thread. The method then returns a fallback of null, false or nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls into the material center module through reflection, caching the looked-up methods.
 */
public class MaterialCenterBridge {

    /**
     * One cache per bridge class, shared by all threads. Two threads that miss at the same time
     * each resolve the method, and the later put replaces the entry with a Method for the same
     * target.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    
    /**
     * Returns the Intent the module builds for the given extra. It returns null if the class or
     * method cannot be found, the target throws, or its result is not an Intent, so callers must
     * check for null before using it.
     */
    public static Intent getCenterIntent(Activity activity, MaterialCenterExtra materialCenterExtra) {
        try {
            Method meth = methodCache.get("getCenterIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra");
            if (meth == null) {
                meth =
                        Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface").getMethod("getCenterIntent", Activity.class, MaterialCenterExtra.class);
                meth.setAccessible(true);
                methodCache.put("getCenterIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra", meth);
            }

            // A result that is not an Intent fails this cast with ClassCastException, which the
            // catch below also handles.
            return (Intent) meth.invoke(null, activity, materialCenterExtra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        // Reached only after the catch block, because the try returns on success.
        return null;
    }

    
    /**
     * Same steps as getCenterIntent, but with a MaterialDetailExtra argument and its own cache
     * key; it also falls back to null.
     */
    public static Intent getDetailIntent(Activity activity, MaterialDetailExtra materialDetailExtra) {
        try {
            Method meth = methodCache.get("getDetailIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra");
            if (meth == null) {
                meth =
                        Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface").getMethod("getDetailIntent", Activity.class, MaterialDetailExtra.class);
                meth.setAccessible(true);
                methodCache.put("getDetailIntent_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialDetailExtra", meth);
            }

            return (Intent) meth.invoke(null, activity, materialDetailExtra);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    
    /**
     * No-argument call, so its cache key is just the method name.
     */
    public static void logConcreteStartDownloadFromCamera() {
        try {
            Method meth = methodCache.get("logConcreteStartDownloadFromCamera");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface").getMethod("logConcreteStartDownloadFromCamera");
                meth.setAccessible(true);

                methodCache.put("logConcreteStartDownloadFromCamera", meth);
            }

            meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * materialId is boxed to Long for invoke and unboxed back to long. The key suffix _long names
     * the primitive parameter type.
     */
    public static void logDetailEnterFromScheme(long materialId) {
        try {
            Method meth = methodCache.get("logDetailEnterFromScheme_long");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface").getMethod("logDetailEnterFromScheme", long.class);
                meth.setAccessible(true);

                methodCache.put("logDetailEnterFromScheme_long", meth);
            }

            meth.invoke(null, materialId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Asks the module to start its activity with the given fragment as the result target. If any
     * step fails, this call starts nothing, so no result for requestCode comes from it.
     */
    public static void startCenterActivityForResult(Fragment fragment, MaterialCenterExtra extra, int requestCode) {
        try {
            // The key names the support-library Fragment type, and the lookup below must use that
            // same class for the match to succeed.
            Method meth = methodCache.get("startCenterActivityForResult_android.support.v4.app.Fragment_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra_int");
            if (meth == null) {
                meth =
                        Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface")
                                .getMethod("startCenterActivityForResult", Fragment.class, MaterialCenterExtra.class, int.class);
                meth.setAccessible(true);

                methodCache.put("startCenterActivityForResult_android.support.v4.app.Fragment_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialCenterExtra_int", meth);
            }

            meth.invoke(null, fragment, extra, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Same steps as startCenterActivityForResult, but with a MaterialManageExtra argument and a
     * separate cache entry.
     */
    public static void startManagerActivityForResult(Fragment fragment, MaterialManageExtra materialManageExtra, int requestCode) {
        try {
            Method meth = methodCache.get("startManagerActivityForResult_android.support.v4.app.Fragment_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra_int");
            if (meth == null) {
                meth =
                        Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface")
                                .getMethod("startManagerActivityForResult", Fragment.class, MaterialManageExtra.class, int.class);
                meth.setAccessible(true);

                methodCache.put("startManagerActivityForResult_android.support.v4.app.Fragment_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.MaterialManageExtra_int", meth);
            }

            meth.invoke(null, fragment, materialManageExtra, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Asks the module whether typeId is a recommend tab. False also comes back when the module is
     * unavailable, so callers cannot tell the two cases apart.
     */
    public static boolean isRecommendTab(int typeId) {
        try {
            Method meth = methodCache.get("isRecommendTab_int");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface").getMethod("isRecommendTab", int.class);
                meth.setAccessible(true);

                methodCache.put("isRecommendTab_int", meth);
            }

            // If the target returns null, the unboxing throws and the catch returns false.
            return (boolean) meth.invoke(null, typeId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    
    /**
     * Counterpart of logConcreteStartDownloadFromCamera with its own cache entry; both resolve on
     * the same module class.
     */
    public static void logConcreteStartDownloadFromBeauty() {
        try {
            Method meth = methodCache.get("logConcreteStartDownloadFromBeauty");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface").getMethod("logConcreteStartDownloadFromBeauty");
                meth.setAccessible(true);

                methodCache.put("logConcreteStartDownloadFromBeauty", meth);
            }

            meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Same shape as isRecommendTab, with its own entry keyed isGridStyleTab_int. If the module is
     * missing, every tab reads as not grid-style.
     */
    public static boolean isGridStyleTab(int typeId) {
        try {
            Method meth = methodCache.get("isGridStyleTab_int");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusmaterialcenter.ModuleInterface").getMethod("isGridStyleTab", int.class);
                meth.setAccessible(true);

                methodCache.put("isGridStyleTab_int", meth);
            }

            return (boolean) meth.invoke(null, typeId);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ MaterialCenter ] not fount", Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

}
