/*
 * Glide target for a loaded File that keeps the notifier it was built with; its ready callback
 * takes no action on the file.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

class PushFileTarget extends SimpleTarget<File> {
    final PushNotifier notifier;

    PushFileTarget(PushNotifier arg3) {
        notifier = arg3;
    }

    @Override
    public void onResourceReady(File file, Transition<? super File> transition) {
    }
}
