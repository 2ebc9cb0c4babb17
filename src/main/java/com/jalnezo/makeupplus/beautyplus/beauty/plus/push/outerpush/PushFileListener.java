/*
 * Glide request listener for file loads that holds a push protocol and a notifier. Both callbacks
 * only copy those fields into locals and return false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;

import java.io.File;

class PushFileListener implements RequestListener<File> {
    PushProtocol pushProtocol;
    PushNotifier notifier;

    @Override
    public boolean onResourceReady(File file, Object object, Target<File> target, DataSource dataSource, boolean isFirstResource) {
        PushNotifier pushNotifier = notifier;
        PushProtocol protocol = pushProtocol;
        // Returning false lets Glide go on to hand the loaded file to the request's target as
        // usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException exception, Object object, Target<File> target, boolean isFirstResource) {
        PushNotifier pushNotifier = notifier;
        PushProtocol protocol = pushProtocol;
        // Returning false lets Glide go on to report the failure to the target as usual.
        return false;
    }
}
