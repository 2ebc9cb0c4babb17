/*
 * A Runnable tied to the save-and-share advert fragment; run only copies the stored fragment
 * reference into a local.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

class FragmentRunnable implements Runnable {

    final SaveAndShareAdvertFragment fragment;

    FragmentRunnable(SaveAndShareAdvertFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SaveAndShareAdvertFragment current = fragment;
    }
}
