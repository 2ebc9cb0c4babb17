/*
 * Broadcasts each postData link to every handler registered at that moment. The list is static, so
 * a handler receives posts from every page until it is unregistered.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript;

import android.app.Activity;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * mtcommand://postData?type=...&data=... hands type and data to the registered handlers.
 */
public class MakeupPostDataScript extends MTScriptCommand {
    /**
     * Copy-on-write lets execute iterate while other code registers or unregisters; each loop sees
     * the list as it was when the loop began.
     */
    private static final List<PostDataHandler> handlers = new CopyOnWriteArrayList<>();

    public static void register(PostDataHandler handler) {
        // Duplicates are not checked, so a handler registered twice runs twice per post.
        handlers.add(handler);
    }

    public static void unregister(PostDataHandler handler) {
        handlers.remove(handler);
    }

    @Override
    public void execute(Activity activity, Uri uri) {
        // The value process returns is ignored, so every handler sees every post whatever the
        // earlier handlers returned.
        for (PostDataHandler handler : handlers) {
            // The activity is set right before process, so getActivity inside process returns the
            // posting page's activity.
            handler.setActivity(activity);
            handler.process(uri.getQueryParameter("type"), uri.getQueryParameter("data"));
        }
    }
}
