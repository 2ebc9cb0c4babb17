// Stand-in for the maker's share-platform manager: one platform object per kind, tied to its activity, and activity results passed on to them.
package com.obtelio.libmtsns.framwork;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.libmtsns.framwork.core.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final Map<Class<?>, Platform> PLATFORMS = new HashMap<>();

    public static synchronized <T extends Platform> T a(Activity activity, Class<T> type) {
        Platform platform = PLATFORMS.get(type);
        if (platform == null || platform.h() != activity) {
            try {
                platform = type.getConstructor(Activity.class).newInstance(activity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            PLATFORMS.put(type, platform);
        }
        return type.cast(platform);
    }

    /** The platform of this kind made last, or null. */
    public static synchronized <T extends Platform> T a(Class<T> type) {
        return type.cast(PLATFORMS.get(type));
    }

    public static void a(int requestCode, int resultCode, Intent data) {
        for (Platform platform : all()) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    static synchronized ArrayList<Platform> all() {
        return new ArrayList<>(PLATFORMS.values());
    }
}
