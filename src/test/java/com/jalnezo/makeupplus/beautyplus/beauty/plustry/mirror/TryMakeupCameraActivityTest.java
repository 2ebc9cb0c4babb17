package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.count;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.shows;
import static com.jalnezo.makeupplus.beautyplus.beauty.plustry.TryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import stubs.server.AppServer;

/** J40: the mirror downloads the product, shows its colours, applies one and captures to the save page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryMakeupCameraActivityTest {

    /** Opens the mirror for a product the way the app's screens do, on a device with a front camera. */
    public static TryMakeupCameraActivity openMirror(String brandId, long productId, String categoryId, long colorId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 2;
        extra.mTryMakeupProductExtra.brandId = brandId;
        extra.mTryMakeupProductExtra.productId = productId;
        extra.mTryMakeupProductExtra.categoryId = categoryId;
        extra.mTryMakeupProductExtra.colorId = colorId;
        Intent intent = TryMakeupModuleBridge.getTryMakeupCameraIntent(host, extra);
        return Robolectric.buildActivity(TryMakeupCameraActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsAppliesAndCaptures() throws Exception {
        AppServer server = AppServer.start();
        try {
            TryMakeupCameraActivity mirror = openMirror("1", 101, "1", 1012);
            waitFor(() -> shows(mirror, "Coral") && count(mirror, R.id.try_makeup_product_list_series_color_rv) == 2);
            assertTrue(shows(mirror, "Coral"));
            assertEquals(2, count(mirror, R.id.try_makeup_product_list_series_color_rv));
            mirror.findViewById(R.id.try_makeup_take_photo_ibtn).performClick();
            waitFor(() -> shadowOf(mirror).peekNextStartedActivity() != null);
            assertEquals(TryMakeupSaveActivity.class.getName(),
                    shadowOf(mirror).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
