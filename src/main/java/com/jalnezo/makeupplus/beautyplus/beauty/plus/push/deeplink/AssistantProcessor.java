/*
 * Starts the assistant's home, and first starts the app's home screen when the link opened a fresh
 * task.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AssistantBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;

import org.greenrobot.eventbus.EventBus;

/** makeup://assistant opens the AI makeup assistant. */
public class AssistantProcessor extends DeepLinkHandler {
    @Override
    public boolean process(Uri uri, Activity activity) {
        if (needStartHome(activity)) {
            // Posted before home starts, as the other deep-link handlers do whenever they start
            // home.
            EventBus.getDefault().post(new ClassMatcher());
            activity.startActivity(MMainActivity.createIntent(activity, null));
        }
        // Started after home so it lies on top of it. The handler always reports true.
        AssistantBridge.startAssistantHome(activity, "scheme", -1);
        return true;
    }
}
