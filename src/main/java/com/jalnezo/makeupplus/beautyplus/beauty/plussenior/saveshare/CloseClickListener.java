/*
 * Binds a close-click handler to the save-and-share advert fragment it is constructed with.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

import android.view.View;

class CloseClickListener {

    final SaveAndShareAdvertFragment fragment;

    CloseClickListener(SaveAndShareAdvertFragment fragment) {
        this.fragment = fragment;
    }

    public void onCloseClick(View v) {

    }
}
