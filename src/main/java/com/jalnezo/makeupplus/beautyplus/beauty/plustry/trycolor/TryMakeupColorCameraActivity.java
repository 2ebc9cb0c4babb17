/*
 * Hosts the try-colour camera screen. Static helpers build the launch intent carrying the
 * CameraExtra. onCreate places a TryColorCameraFragment under root_view, or reuses the one already
 * attached, and onNewIntent passes a fresh CameraExtra to that fragment. Key events reach the
 * fragment first. A successful result for request 8 is passed back to this activity's caller
 * before it finishes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

@TeemoPage("trycolor_trycolorpage")
public class TryMakeupColorCameraActivity extends BaseCameraActivity {
    private BaseCameraFragment cameraFragment;
    private static final String TAG = "Debug_" + TryMakeupColorCameraActivity.class.getSimpleName();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment gets the first chance at each key; only keys it does not handle reach the
        // normal dispatch.
        if (cameraFragment == null || !cameraFragment.onKeyEvent(event)) {
            return super.dispatchKeyEvent(event);
        } else {
            return true;
        }
    }

    public static void start(Activity activity, CameraExtra cameraExtra) {
        startWithOptions(activity, cameraExtra, false, -1);
    }

    /**
     * forwardResult takes priority over requestCode: the intent carries
     * FLAG_ACTIVITY_FORWARD_RESULT, so this activity's result goes to the caller's own caller, and
     * requestCode is ignored. Otherwise a requestCode of 0 or more starts for a result. start
     * passes false and -1, which gives a plain startActivity.
     */
    public static void startWithOptions(Activity activity, CameraExtra cameraExtra, boolean forwardResult, int requestCode) {
        Intent intent = createIntent(activity, cameraExtra);
        if (forwardResult) {
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        activity.startActivity(intent);
    }

    public static Intent createIntent(Activity activity, CameraExtra cameraExtra) {
        Intent intent = new Intent(activity, TryMakeupColorCameraActivity.class);
        // SINGLE_TOP together with CLEAR_TOP makes a launch onto an existing instance deliver
        // onNewIntent instead of stacking another copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(CameraExtra.class.getSimpleName(), cameraExtra);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 8 with RESULT_OK and non-null data is relayed upward. Any other result
        // leaves the screen open.
        if (requestCode == 8) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);
        CameraExtra cameraExtra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
        String tag = BaseCameraFragment.class.getName();
        // After recreation the fragment manager restores the fragment under this tag, so a new one
        // is created only when none is found.
        cameraFragment = (BaseCameraFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (cameraFragment == null){
            cameraFragment = TryColorCameraFragment.newInstance(cameraExtra);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.root_view, cameraFragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.log(TAG, "onNewIntent:" + intent);
        // setIntent runs first so that getIntent() below reads the new extra rather than the
        // launch intent.
        setIntent(intent);
        if (cameraFragment != null){
            CameraExtra cameraExtra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
            cameraFragment.setCameraExtra(cameraExtra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
