/*
 * Carries the advert fragment and a view for a fallback-UI callback, whose showDefaultUi receives
 * an ad tag, refresh flag, title, description and size.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import android.view.View;

class DefaultUiCallback {

    final SaveAndShareAdvertFragment fragment;
    final View view;

    DefaultUiCallback(SaveAndShareAdvertFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    public void showDefaultUi(String adTag, boolean refresh, String title, String desc, int width, int height) {

    }
}
