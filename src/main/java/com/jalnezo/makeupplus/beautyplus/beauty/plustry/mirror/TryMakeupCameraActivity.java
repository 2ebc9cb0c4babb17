/*
 * Hosts the try-on camera screen, which puts a TryMakeupCameraFragment2 built from a CameraExtra
 * into R.id.root_view and passes key events and later intents on to it. Callers build the launch
 * intent with createIntent, which stores the extra under the key
 * CameraExtra.class.getSimpleName(); onCreate and onNewIntent both read it back with that same
 * key. The cameraFragment field is shared by onCreate, onNewIntent and dispatchKeyEvent, and each
 * of them checks it for null. When the screen was launched for a result, a successful result for
 * request code 8 is passed back to the caller and the screen closes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support.AnalyticsEvents;

@TeemoPage("tryon_tryonpage")
public class TryMakeupCameraActivity extends BaseCameraActivity {
    private static final String TAG = "Debug_" + TryMakeupCameraActivity.class.getSimpleName();
    private BaseCameraFragment cameraFragment;

    public static void start(Activity activity, CameraExtra extra) {
        startWithOptions(activity, extra, false, -1);
    }

    /**
     * Three outcomes: with forwardResult the forward flag is added and requestCode is ignored;
     * without it, a requestCode of 0 or more starts the screen for a result; otherwise it is a
     * plain start.
     */
    public static void startWithOptions(Activity activity, CameraExtra extra, boolean forwardResult, int requestCode) {
        Intent intent = createIntent(activity, extra);
        if (forwardResult) {
            // With this flag, the result set by the new activity goes to the caller's own caller
            // instead of the caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment gets the first chance at each key event; the activity's default handling
        // runs only when the fragment is absent or returns false.
        return (cameraFragment != null && cameraFragment.onKeyEvent(event))
                || super.dispatchKeyEvent(event);
    }

    public static Intent createIntent(Activity activity, CameraExtra data) {
        Intent intent = new Intent(activity, TryMakeupCameraActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on the stack, so a repeat launch
        // arrives in onNewIntent instead of creating a second screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CameraExtra.class.getSimpleName(), data);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with non-null data for request 8 is forwarded; any other result leaves
        // this screen open.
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
        AnalyticsEvents.TryOnEvents.reportBrandTryOnImpression();
        Intent intent = getIntent();
        CameraExtra extra = intent.getParcelableExtra(CameraExtra.class.getSimpleName());
        FragmentManager fragmentManager = getSupportFragmentManager();
        String cameraFragmentTag = BaseCameraFragment.class.getName();
        // After the activity is recreated, the fragment manager restores the tagged fragment, so
        // it is looked up first to avoid adding a second camera fragment.
        cameraFragment = (BaseCameraFragment) fragmentManager.findFragmentByTag(cameraFragmentTag);
        if (cameraFragment == null) {
            cameraFragment = TryMakeupCameraFragment2.newInstance(extra);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.root_view, cameraFragment, cameraFragmentTag);
            // Commits even if the state has already been saved; the transaction can then be lost
            // if the activity is destroyed before it is restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.c(TAG, "onNewIntent:" + intent);
        // setIntent makes later getIntent calls return the new intent instead of the one that
        // first created the activity.
        setIntent(intent);
        if (cameraFragment != null) {
            CameraExtra extra = getIntent().getParcelableExtra(CameraExtra.class.getSimpleName());
            cameraFragment.setCameraExtra(extra);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
