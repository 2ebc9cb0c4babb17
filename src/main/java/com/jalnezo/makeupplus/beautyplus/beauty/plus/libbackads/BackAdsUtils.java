/*
 * Shows a container in the given activity, found by the id ModUtils.findViewId returns for the
 * matching string, then hides it and finishes the activity after 1.5 seconds.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.libbackads;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.other.ModUtils;

public class BackAdsUtils {
    public static void funBackBoosterToMain(final Activity context, final String matching) {
        final ViewGroup id = (ViewGroup) context.findViewById(ModUtils.findViewId(context, matching));
        id.setVisibility(View.VISIBLE);
        // The 1000 ms tick interval has no effect since onTick is empty; only onFinish at 1500 ms
        // acts.
        new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                id.setVisibility(View.GONE);
                context.finish();
            }
        }.start();
    }
}
