/*
 * Sends Instagram shares through a crop screen. From any other activity it starts
 * ShareInstagramActivity, passing the content, the image path and the statistics module as extras.
 * Called from that activity, it shares directly through the parent class.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.libmtsns.Instagram.PlatformInstagram;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.activity.ShareInstagramActivity;

/**
 * Instagram takes square pictures: the picture is cropped in ShareInstagramActivity first, which
 * then shares the crop through this processor.
 */
public class InstagramShareProcessor extends DialogShareProcessor {

    public InstagramShareProcessor() {
        super(PlatformInstagram.class);
    }

    @Override
    protected void onShare(Activity activity, ShareParams params) {
        // This check keeps the crop screen's own call from starting the crop screen again.
        if (activity instanceof ShareInstagramActivity) {
            super.onShare(activity, params);
            return;
        }
        Intent intent = new Intent(activity, ShareInstagramActivity.class);
        intent.putExtra("EXTRA_SHARE_CONTENT", params.getContent());
        intent.putExtra("EXTRA_SHARE_PATH", params.getImagePath());
        intent.putExtra("EXTRA_SHARE_FROM_MODULE", module);
        activity.startActivity(intent);
    }
}
