/*
 * Forwards calls to static methods of the SeniorMakeupModule class, which is loaded by name at run
 * time instead of being linked directly. Each method resolves its Method once and keeps it in a
 * per-class cache keyed by name and parameter types. It then invokes the Method with a null
 * receiver. Every method returns void, so a failure only prints a stack trace and shows a toast
 * when on the main thread.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls into the senior makeup module through reflection, caching the looked-up methods.
 */
public class SeniorMakeupBridge {

    /**
     * For methods with parameters, the key appends each parameter type's name, as in
     * setShowEcommerce_boolean; no-argument methods use the bare name.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    
    public static void loadMaterialCourseAdData() {
        try {
            Method meth = methodCache.get("loadMaterialCourseAdData");
            if (meth == null) {
                // The target class here is SeniorMakeupModule, not a ModuleInterface class as in
                // the other bridges. Every call in this file resolves against this one name.
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plussenior.SeniorMakeupModule").getMethod("loadMaterialCourseAdData");
                meth.setAccessible(true);

                methodCache.put("loadMaterialCourseAdData", meth);
            }

            meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * Both the key and the getMethod lookup depend on BeautyMakeupExtra being the exact declared
     * parameter type of the target.
     */
    public static void start(Activity activity, BeautyMakeupExtra extra, int requestCode) {
        try {
            Method meth = methodCache.get("start_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra_int");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plussenior.SeniorMakeupModule")
                        .getMethod("start", Activity.class, BeautyMakeupExtra.class, int.class);
                meth.setAccessible(true);

                methodCache.put("start_android.app.Activity_com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra_int", meth);
            }

            // requestCode is boxed for invoke. If the module is absent, nothing starts and the
            // failure is only reported.
            meth.invoke(null, activity, extra, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    public static void setShowEcommerce(boolean open) {
        try {
            Method meth = methodCache.get("setShowEcommerce_boolean");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plussenior.SeniorMakeupModule").getMethod("setShowEcommerce", boolean.class);
                meth.setAccessible(true);

                methodCache.put("setShowEcommerce_boolean", meth);
            }

            // open is boxed to Boolean for invoke and unboxed for the target's boolean parameter.
            meth.invoke(null, open);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    /**
     * No-argument call keyed by its bare name. Any exception thrown inside it reaches the catch
     * wrapped in InvocationTargetException.
     */
    public static void uploadPicData() {
        try {
            Method meth = methodCache.get("uploadPicData");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plussenior.SeniorMakeupModule").getMethod("uploadPicData");
                meth.setAccessible(true);

                methodCache.put("uploadPicData", meth);
            }

            meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SeniorMakeup ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

}
