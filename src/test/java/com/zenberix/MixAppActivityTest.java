/*
 * Drives MixAppActivity's permission gate under Robolectric, with views found by resource name. A
 * click on the accept button must request four permissions, and onRequestPermissionsResult is then
 * called by hand to decide the way out. When all four are granted, the next started activity must
 * be MMainActivity and the gate must finish. When one is refused, the dialog's later button must
 * finish the gate, and no started intent may name a component.
 */
package com.zenberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The permission gate opens home only once storage, camera, audio and location are granted. */
@RunWith(RobolectricTestRunner.class)
public class MixAppActivityTest {

    /**
     * The grant results passed below are read by index against this array, so its order must match
     * them.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Looks the id up by name at run time; an unknown name gives 0, findViewById then returns
     * null, and the click throws.
     */
    private int id(Application app, String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    @Test
    public void grantedPermissionsOpenHome() {
        Application app = RuntimeEnvironment.getApplication();
        MixAppActivity activity = Robolectric.buildActivity(MixAppActivity.class).setup().get();
        activity.findViewById(id(app, "appmix_accept_permission")).performClick();
        // Only the count is checked, not which permissions were asked for.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // Grants go onto the shadow application too, so a later checkSelfPermission by the
        // activity agrees with the result array.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // 0 is PackageManager.PERMISSION_GRANTED; 200 is the request code the activity is expected
        // to accept.
        activity.onRequestPermissionsResult(200, PERMISSIONS, new int[]{0, 0, 0, 0});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity",
                next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionCloseTheGateWithoutHome() {
        Application app = RuntimeEnvironment.getApplication();
        MixAppActivity activity = Robolectric.buildActivity(MixAppActivity.class).setup().get();
        activity.findViewById(id(app, "appmix_accept_permission")).performClick();
        activity.onRequestPermissionsResult(200, PERMISSIONS,
                new int[]{0, PackageManager.PERMISSION_DENIED, 0, 0});
        // getLatestDialog returns null if the refusal opened no dialog, which makes this line
        // throw.
        ShadowDialog.getLatestDialog().findViewById(id(app, "later_button")).performClick();
        assertTrue(activity.isFinishing());
        // Drains every started intent; implicit ones with no component are allowed, but any
        // explicit launch fails the test.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }
}
