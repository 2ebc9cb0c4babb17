/*
 * Hosts the operating camera. It starts itself from an H5Param, adds the camera fragment once and
 * reuses it after recreation, and gives that fragment the first look at key events. It passes a
 * successful result from an activity it started back to its own caller. The save activity is
 * launched for result from this activity, so its RESULT_OK with FILE_PATH and materialId leaves
 * through onActivityResult.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.operating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.H5Param;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

public class OpCameraActivity extends BaseCameraActivity {
    private static final String TAG = "Debug_" + OpCameraActivity.class.getSimpleName();

    private BaseCameraFragment cameraFragment;

    /**
     * Takes the path without a new task.
     */
    public static void start(final Activity activity, final H5Param h5Param,
                             final int requestCode) {
        start(activity, h5Param, false, requestCode);
    }

    /**
     * With newtask set, requestCode is ignored and FLAG_ACTIVITY_FORWARD_RESULT sends the result
     * to whoever started the calling activity. Otherwise a negative requestCode, such as -1,
     * starts it without expecting a result.
     */
    public static void start(final Activity activity, final H5Param h5Param,
                             boolean newtask, final int requestCode) {
        final Intent intent = createIntent(activity, h5Param);
        if (newtask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            activity.startActivity(intent);
        } else {
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    public static Intent createIntent(final Activity activity, H5Param h5Param) {
        final Intent intent = new Intent(activity, OpCameraActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a running instance, which then gets onNewIntent instead
        // of a second onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(H5Param.class.getSimpleName(), h5Param);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment's onKeyEvent runs first; only if it declines does normal dispatch run.
        if ((cameraFragment != null && cameraFragment.onKeyEvent(event))
                || super.dispatchKeyEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results and results without data leave this activity open, so the user returns
        // to the camera.
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        final Intent intent = getIntent();
        H5Param h5Param = (H5Param) intent.getSerializableExtra(H5Param.class.getSimpleName());

        // A fixed tag lets the restored fragment be found after recreation, so a second one is not
        // added on top.
        final String TAG = BaseCameraFragment.class.getName();
        cameraFragment = (BaseCameraFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (cameraFragment == null) {
            cameraFragment = OpCameraFragment.newInstance(h5Param);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.root_view, cameraFragment, TAG);
            // commitAllowingStateLoss lets the transaction go through even if state was already
            // saved.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.c(TAG, "onNewIntent:" + intent);
        // setIntent comes first so that getIntent below returns the new intent.
        setIntent(intent);
        if (cameraFragment == null) {
            return;
        }

        final Intent paramIntent = getIntent();
        // getParcelableExtra returns null when the intent has no CameraExtra, and that null is
        // passed on as is.
        final CameraExtra cameraExtra = paramIntent.getParcelableExtra(CameraExtra.class.getSimpleName());
        cameraFragment.setCameraExtra(cameraExtra);
    }
}
