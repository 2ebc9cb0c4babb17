/*
 * A Runnable that keeps a reference to the DefaultUiCallback it was built with.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

class EmptyRunnable implements Runnable {

    final DefaultUiCallback callback;

    EmptyRunnable(DefaultUiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

    }
}
