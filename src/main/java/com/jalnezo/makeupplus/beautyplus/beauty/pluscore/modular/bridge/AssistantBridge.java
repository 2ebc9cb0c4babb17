/*
 * Forwards calls to static methods of an assistant module class that is found by name at run time,
 * so this code compiles without linking to it. Each public method first checks the shared cache
 * for its Method. On a miss it resolves the Method and stores it, then invokes it with a null
 * receiver. Any failure is caught, printed, shown as a toast when on the main thread, and turned
 * into a default result. Failures include a missing class and an exception thrown inside the
 * target.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls into the assistant module through reflection, caching the looked-up methods.
 */
public class AssistantBridge {

    /**
     * The key is the method name followed by each parameter type's fully qualified name, joined
     * with underscores; no-argument methods use the bare name. A failed lookup stores nothing, so
     * the next call tries the whole lookup again.
     */
    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    
    public static void startAssistantHome(Activity activity, String enterFrom, int requestCode) {
        try {
            Method meth = methodCache.get("startAssistantHome_android.app.Activity_java.lang.String_int");
            if (meth == null) {
                meth =
                        Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.ModuleInterface").getMethod("startAssistantHome", Activity.class, String.class, int.class);
                // Lets later invoke calls skip Java access checks on the resolved method.
                meth.setAccessible(true);
                methodCache.put("startAssistantHome_android.app.Activity_java.lang.String_int", meth);
            }

            // A null receiver works only for a static target. requestCode is boxed to Integer for
            // invoke and unboxed back to int for the target's parameter.
            meth.invoke(null, activity, enterFrom, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            // Toast.makeText needs a thread with a Looper, so the toast is attempted only on the
            // main thread. On other threads the failure is only printed.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    public static boolean isExperienceAIAssistant() {
        try {
            Method meth = methodCache.get("isExperienceAIAssistant");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.ModuleInterface").getMethod("isExperienceAIAssistant");
                meth.setAccessible(true);

                methodCache.put("isExperienceAIAssistant", meth);
            }

            // The returned Boolean is unboxed here. If the target returned null, the unboxing
            // throws and the catch below turns it into false.
            return (boolean) meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
            }
            // False also stands for "module unavailable", so callers cannot tell that case from a
            // real false answer.
            return false;
        }
    }

    
    /**
     * No-argument call keyed by its bare name. An exception thrown inside the target arrives
     * wrapped in InvocationTargetException and ends in the same catch.
     */
    public static void initAssistantData() {
        try {
            Method meth = methodCache.get("initAssistantData");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.ModuleInterface").getMethod("initAssistantData");
                meth.setAccessible(true);

                methodCache.put("initAssistantData", meth);
            }

            meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

    
    public static void clearAssistantData() {
        try {
            Method meth = methodCache.get("clearAssistantData");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.ModuleInterface").getMethod("clearAssistantData");
                meth.setAccessible(true);

                methodCache.put("clearAssistantData", meth);
            }

            meth.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ Assistant ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

}
