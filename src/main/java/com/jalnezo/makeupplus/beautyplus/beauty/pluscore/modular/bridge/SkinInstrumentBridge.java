/*
 * Launches the skin instrument module's entry point by reflection. It looks up the static
 * startSkinInstrument(Activity) on SkinInstrumentModule by name once, caches it, and invokes it
 * with the given activity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls into the skin instrument module through reflection, caching the looked-up method.
 */
public class SkinInstrumentBridge {

    private static ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    
    public static void startSkinInstrument(Activity activity) {
        try {
            // On a miss the method is looked up. If that fails, nothing is cached, a stack trace
            // is printed, and a toast appears only on the main thread.
            Method meth = methodCache.get("startSkinInstrument_android.app.Activity");
            if (meth == null) {
                meth = Class.forName("com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.SkinInstrumentModule")
                        .getMethod("startSkinInstrument", Activity.class);
                meth.setAccessible(true);

                methodCache.put("startSkinInstrument_android.app.Activity", meth);
            }

            meth.invoke(null, activity);
        } catch (Exception e) {
            e.printStackTrace();
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(BaseApplication.getApplication(), "module[ SkinInstrument ] not fount", Toast.LENGTH_LONG).show();
            }
        }
    }

}
