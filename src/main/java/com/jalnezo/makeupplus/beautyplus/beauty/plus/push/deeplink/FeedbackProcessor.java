/*
 * Opens the feedback screen, with "push" as its source, from a link. When needStartHome reports
 * that home must be started, home is launched beneath it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.FbActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;

import org.greenrobot.eventbus.EventBus;

/** makeup://feedback opens the feedback chat (a support reply was pushed). */
public class FeedbackProcessor extends DeepLinkHandler {
    @Override
    public boolean process(Uri uri, Activity activity) {
        Intent feedback = FbActivity.createIntent(activity, "push");
        if (needStartHome(activity)) {
            EventBus.getDefault().post(new ClassMatcher());
            // startActivities builds the back stack in array order, so home sits under feedback
            // and Back from feedback returns to home.
            activity.startActivities(new Intent[]{MMainActivity.createIntent(activity, null), feedback});
        } else {
            activity.startActivity(feedback);
        }
        return true;
    }
}
