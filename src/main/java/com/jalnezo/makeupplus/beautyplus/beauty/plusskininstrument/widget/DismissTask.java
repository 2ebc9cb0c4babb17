package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

/**
 * Runnable bound to the DialogHolder given at construction.
 */
class DismissTask implements Runnable {
    final DialogHolder holder;

    DismissTask(DialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
    }
}
