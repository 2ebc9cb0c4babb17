/*
 * Hosts the selfie camera. The static helpers build a launch Intent that carries a CameraExtra
 * under its class's simple name, with CLEAR_TOP and SINGLE_TOP set so a running instance gets
 * onNewIntent instead of a second copy. onCreate installs SelfieCameraFragment under a fixed tag,
 * or reuses the one the fragment manager restored. Key events, back presses and new extras go to
 * that fragment first.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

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
import com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.R;

@TeemoPage("selfie_view")
public class SfCameraActivity extends BaseCameraActivity {

    private static final String logTag = "Debug_" + SfCameraActivity.class.getSimpleName();

    private BaseCameraFragment cameraFragment;

    public static void start(Activity act, CameraExtra cameraExtra) {
        startForResult(act, cameraExtra, -1);
    }

    public static void startForResult(Activity act, CameraExtra cameraExtra, int code) {
        final Intent intent = createIntent(act, cameraExtra);
        // A negative code, such as the -1 from start, launches without asking for a result.
        if (code >= 0) {
            act.startActivityForResult(intent, code);
        } else {
            act.startActivity(intent);
        }
    }

    public static Intent createIntent(Activity act, CameraExtra cameraExtra) {
        final Intent intent = new Intent(act, SfCameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The key must match the one read in onCreate and onNewIntent, which is the class's simple
        // name.
        intent.putExtra(CameraExtra.class.getSimpleName(), cameraExtra);
        return intent;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment gets first claim on each key event, and only keys it leaves unhandled reach
        // the default dispatch.
        return ((this.cameraFragment != null && this.cameraFragment.onKeyEvent(event)) || super.dispatchKeyEvent(event))
                ? true : false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 8, an OK result with data is passed on to this activity's caller and
        // the camera closes. Any other outcome keeps the camera open.
        if (requestCode == 8) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a capture holds the lock, and the fragment may take it first.
        if (cameraFragment.isOrientationLocked() || ((SelfieCameraFragment) cameraFragment).onBackPressed()) {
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
            // A launch without an extra still gets a camera with a default CameraExtra.
            cameraExtra = new CameraExtra();
        }
        final String tag = BaseCameraFragment.class.getSimpleName();
        // After recreation the fragment manager has already restored the tagged fragment, so
        // reusing it avoids stacking a second camera fragment.
        cameraFragment = (BaseCameraFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (cameraFragment == null) {
            cameraFragment = SelfieCameraFragment.newInstance(cameraExtra);
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.root_view, cameraFragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.c(logTag, "onNewIntent:" + intent);
        // Replacing the stored intent makes later getIntent calls see the new extras.
        setIntent(intent);
        if (cameraFragment != null) {
            // No default is supplied here, so a new intent without an extra passes null to the
            // fragment.
            final CameraExtra cameraExtra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
            cameraFragment.setCameraExtra(cameraExtra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
