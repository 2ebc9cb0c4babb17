/*
 * Hosts the assistant camera screen by inflating its layout and attaching one
 * AssistantCameraFragment under root_view. Key events go to that fragment first, before the
 * activity's default handling.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.renvozo.library.analytics.annotation.TeemoPage;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraFragment;

@TeemoPage("ai_faceanalypage")
public class AssistantCameraActivity extends BaseCameraActivity {
    private BaseCameraFragment cameraFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity);

        String tag = BaseCameraFragment.class.getName();
        // Looking the fragment up by tag first means that after recreation the instance restored
        // by the FragmentManager is reused, instead of a second one being added on top.
        cameraFragment = (BaseCameraFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (cameraFragment == null) {
            cameraFragment = new AssistantCameraFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.root_view, cameraFragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If the fragment reports the key as handled, dispatch ends here; otherwise the activity
        // processes it normally.
        if (cameraFragment != null && cameraFragment.onKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
