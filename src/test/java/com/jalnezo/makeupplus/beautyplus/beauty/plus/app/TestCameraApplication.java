package com.jalnezo.makeupplus.beautyplus.beauty.plus.app;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.click.FastClickChecker;

import java.lang.reflect.Field;

/**
 * The app's own Application for tests. A device starts the process, and so CameraApplication,
 * once; Robolectric creates it again for each test in one JVM, where Glide's one-time view tag
 * from the previous test would refuse the next one, the last tap's time would drop the next test's
 * taps and the event bus would still deliver to its screens. Only that state is cleared.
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
            // The last tap's time, which a clock restarted for the next test would read as recent.
            Field lastClick = FastClickChecker.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
