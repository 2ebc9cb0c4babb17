/*
 * Builds a square focus component inside the given parent view, registers it with the camera
 * builder and lets callers turn it on or off later.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.component.focusmanager.a_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util.ScreenMetrics;

public class FocusController {
    private a_2 focusManager;
    public FocusController(@NonNull MTCamera.d builder, @IdRes int parentId, int focusSize) {
        // Width and height both take focusSize, so the region is square; FOCUS_ONLY is passed with
        // false and FOCUS_AND_METERING with true.
        focusManager = new a_2.a_3(focusSize, focusSize)
                .a(parentId)
                .a("FOCUS_ONLY", false)
                .b("FOCUS_AND_METERING", true).a();

        builder.a(focusManager);
    }

    public FocusController(@NonNull MTCamera.d builder,@IdRes int parentId,@NonNull Context context) {
        // The default size is 80 dp converted to pixels for this device's screen.
        this(builder, parentId, ScreenMetrics.dpToPx(context, 80.0F));
    }

    public void setFocusEnabled(boolean enabled) {
        focusManager.a(enabled);
    }
}
