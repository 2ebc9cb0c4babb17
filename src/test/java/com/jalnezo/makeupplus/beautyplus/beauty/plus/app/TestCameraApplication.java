package com.jalnezo.makeupplus.beautyplus.beauty.plus.app;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import java.lang.reflect.Field;

/**
 * The app's own Application for tests. A device starts the process, and so CameraApplication,
 * once; Robolectric creates it again for each test in one JVM, where Glide's one-time view tag
 * from the previous test would refuse the next one. Only that state is cleared.
 */
public class TestCameraApplication extends CameraApplication {

    @Override
    public void onCreate() {
        Glide.tearDown();
        try {
            for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
                Field f = ViewTarget.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("tagId") ? null : Boolean.FALSE);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
