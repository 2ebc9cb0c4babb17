// Stand-in for the maker's base Application: static access to the application and a count of started activities.
package com.renvozo.library.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The constructor records the instance; otherwise getApplication() tries reflection and may return
 * null. The started count tracks activities only after onCreate registers its callbacks.
 */
public class BaseApplication extends Application {
    private static Application app;
    private static int started;

    public BaseApplication() {
        app = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
            }

            public void onActivityStarted(Activity a) {
                started++;
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
                started--;
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    public static Application getApplication() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return app;
    }

    /** True while at least one activity of the app is started (visible). */
    public static boolean isForeground() {
        return started > 0;
    }
}
