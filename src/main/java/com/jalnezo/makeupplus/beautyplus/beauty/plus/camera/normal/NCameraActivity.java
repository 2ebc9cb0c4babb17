/*
 * Hosts a camera screen around a single camera fragment. Static helpers build a launch intent that
 * carries a CameraExtra under its class's simple name, with clear-top and single-top flags, and
 * then start it either for a result or forwarding the caller's result. onCreate reads that extra,
 * or uses an empty one, and attaches a NormalCameraFragment under a fixed tag unless one was
 * restored. Key events, back presses and extras from later intents are routed to that fragment. A
 * successful result for request code 8 is handed back to the caller, and the screen closes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.camera.normal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;

public class NCameraActivity extends BaseCameraActivity {
    private static final String TAG = "Debug_" + NCameraActivity.class.getSimpleName();

    public static Intent createIntent(Activity activity, CameraExtra cameraExtra) {
        Intent newIntent = new Intent(activity, NCameraActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newIntent.putExtra(CameraExtra.class.getSimpleName(), cameraExtra);
        return newIntent;
    }


    public static void start(Activity startActivity, CameraExtra cameraExtra,
                             boolean forwardResult, int requestCode) {
        Intent newIntent = createIntent(startActivity, cameraExtra);

        // Forwarding takes precedence and ignores requestCode, since Android rejects
        // FLAG_ACTIVITY_FORWARD_RESULT combined with startActivityForResult. A negative
        // requestCode without forwarding also falls through to a plain start.
        if (forwardResult)
            newIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        else if (requestCode >= 0) {
            startActivity.startActivityForResult(newIntent, requestCode);
            return;
        }
        startActivity.startActivity(newIntent);
    }

    private BaseCameraFragment cameraFragment;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment gets the first chance at every key event, and the default dispatch runs
        // only when there is no fragment or it does not consume the event.
        if ((cameraFragment == null || !cameraFragment.onKeyEvent(event))) {
            return super.dispatchKeyEvent(event);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with non-null data is relayed. Other codes, or cancelled results,
        // leave this screen open.
        if (8 == requestCode) {
            if (Activity.RESULT_OK == resultCode && data != null) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // the fragment may consume the back press
        boolean isLock = cameraFragment.isOrientationLocked();
        // While the orientation is locked, the back press is swallowed entirely.
        if (isLock){
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity);

        CameraExtra cameraExtra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
        if (cameraExtra == null) {
            cameraExtra = new CameraExtra();
        }

        String tag = BaseCameraFragment.class.getSimpleName();
        // Looking the fragment up by tag reuses one restored after recreation, so a duplicate is
        // not added on top.
        cameraFragment = (BaseCameraFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (cameraFragment == null) {
            cameraFragment = NormalCameraFragment.newInstance(cameraExtra);

            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.root_view, cameraFragment, tag);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.c(TAG, "onNewIntent:" + intent);
        // Replacing the stored intent lets later getIntent calls see the new extras.
        setIntent(intent);
        // 刷新CameraExtra
        if (cameraFragment != null) {
            // 刷新
            CameraExtra cameraExtra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
            // Unlike in onCreate, a missing extra is not defaulted here, so null can be passed to
            // the fragment.
            cameraFragment.setCameraExtra(cameraExtra);
        }
    }
}
