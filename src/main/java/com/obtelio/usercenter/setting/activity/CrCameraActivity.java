/*
 * Hosts CorrectCameraFragment inside the camera layout and builds the intents that open it.
 * createIntent stores a CameraExtra under the simple name of its class, and onCreate reads it back
 * with that same key to build the fragment. start chooses between a plain launch and a launch
 * awaiting a result.
 */
package com.obtelio.usercenter.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.obtelio.usercenter.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscamera.BaseCameraActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;

public class CrCameraActivity extends BaseCameraActivity {

    public static Intent createIntent(Activity activity, CameraExtra extra) {
        Intent intent = new Intent(activity, CrCameraActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task has the activities above
        // it cleared and receives this intent instead of a new instance being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CameraExtra.class.getSimpleName(), extra);
        return intent;
    }

    /**
     * requestCode小于0时不等待结果
     */
    public static void start(Activity activity, CameraExtra extra, int requestCode) {
        Intent intent = CrCameraActivity.createIntent(activity, extra);
        // Zero counts as a valid request code. Only negative values launch without awaiting a
        // result.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A fragment already restored under the tag is reused, so the intent extra is read only
        // when none exists.
        CorrectCameraFragment fragment = (CorrectCameraFragment) getSupportFragmentManager().findFragmentByTag(CorrectCameraFragment.TAG);
        if (fragment == null) {
            fragment = CorrectCameraFragment.newInstance((CameraExtra) getIntent().getParcelableExtra(CameraExtra.class.getSimpleName()));
        }
        transaction.replace(R.id.root_view, fragment, CorrectCameraFragment.TAG).commitAllowingStateLoss();
        // Executing pending transactions attaches the fragment before onCreate returns.
        getSupportFragmentManager().executePendingTransactions();
    }
}
