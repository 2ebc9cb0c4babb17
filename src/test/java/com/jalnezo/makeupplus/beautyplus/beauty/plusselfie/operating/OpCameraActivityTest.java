/*
 * Tests the operating camera that a web page opens by script. An mtcommand openCamera URL carrying
 * a bag id and a type name is run through MTScriptExecutor, and the intent it starts is replayed
 * into OpCameraActivity. The test follows the looks through the renderer's plist list, shoots, and
 * saves on OpCameraSaveActivity. That screen's result is handed back by hand so the camera can
 * return it to the page. A local AppServer supplies the bag's materials and is stopped after the
 * test.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating;

import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.click;
import static com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.SfCameraActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.ArCameraKit;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript.MTScriptExecutor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.webview.H5CommandHandler;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpCameraActivityTest {

    private final AppServer server = AppServer.start();

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    /** A page's openCamera with a bag lists the bag's looks, applies one, and the shot comes back as a written file. */
    public void bagLookAppliedAndShotReturned() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Only one camera, front-facing at id 0, and only the camera permission are set up for
        // this screen.
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The JSON is URL-encoded into the data parameter, so its quotes and braces survive as a
        // single query value.
        MTScriptExecutor.execute(page, null, "mtcommand://openCamera?data=" + Uri.encode("{\"bagId\":\"101\",\"typeName\":\"Daily\"}"),
                new H5CommandHandler());
        // The page starts the camera for a result, which is how the shot's file gets back to it.
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        OpCameraActivity camera = Robolectric.buildActivity(OpCameraActivity.class, intent).setup().get();
        View root = camera.getWindow().getDecorView();
        // This fragment is registered under BaseCameraFragment's full class name, not the simple
        // name the selfie camera uses. Its private arCameraKit is read directly.
        ArCameraKit kit = ReflectionHelpers.getField(camera.getSupportFragmentManager()
                .findFragmentByTag(BaseCameraFragment.class.getName()), "arCameraKit");
        waitFor(() -> applied(kit).contains("BlusherPlist/3000101")); // the first look is applied
        click(root, "Natural brows"); // downloads it; once there, a tap applies it
        // The first tap only starts the download, so the wait taps again on every round until a
        // tap lands after the files arrive and the brows plist is applied.
        waitFor(() -> {
            click(root, "Natural brows");
            return applied(kit).contains("/4000101.mtdata");
        });
        // Applying the brows look removed the first look's blusher, so looks replace each other
        // rather than add up.
        assertFalse(applied(kit).contains("BlusherPlist"));

        click(root, "Shoot");
        Intent next = shadowOf(camera).getNextStartedActivityForResult().intent;
        OpCameraSaveActivity save = Robolectric.buildActivity(OpCameraSaveActivity.class, next).setup().get();
        save.findViewById(R.id.operating_camera_save_iv).performClick();
        // The save button writes the shot and finishes the screen with a result, and the wait
        // covers that write. The file at FILE_PATH must decode as an image, and materialId must
        // carry the expected id.
        waitFor(save::isFinishing);
        Intent result = shadowOf(save).getResultIntent();
        assertEquals("8103", result.getStringExtra("materialId"));
        assertNotNull(BitmapFactory.decodeFile(result.getStringExtra("FILE_PATH")));
        // Robolectric does not route results between activities, so the save screen's result is
        // delivered to the camera. The camera must pass the same intent on as its own result.
        shadowOf(camera).receiveResult(next, Activity.RESULT_OK, result);
        assertEquals(result, shadowOf(camera).getResultIntent());
    }

    /**
     * Unlike SfCameraActivityTest.applied, this lists every plist path in the editor, applied or
     * not, unsorted and each followed by a space. Checks therefore use contains on whole paths or
     * parts of them.
     */
    private static String applied(ArCameraKit kit) {
        StringBuilder out = new StringBuilder();
        for (ARPlistDataBase d : kit.getArEditor().getPlistDataList()) {
            out.append(d.getDataPath()).append(' ');
        }
        return out.toString();
    }
}
