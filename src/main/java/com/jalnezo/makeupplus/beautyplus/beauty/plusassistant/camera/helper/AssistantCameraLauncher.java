/*
 * Opens AssistantCameraActivity from a live, non-finishing activity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.helper;

import android.app.Activity;
import android.content.Intent;

import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.camera.AssistantCameraActivity;

public class AssistantCameraLauncher {

    public static void launch(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, AssistantCameraActivity.class);
        // If the camera activity is already in the task, the activities above it are cleared and
        // that instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Zero or negative: the activity is started without expecting a result.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
