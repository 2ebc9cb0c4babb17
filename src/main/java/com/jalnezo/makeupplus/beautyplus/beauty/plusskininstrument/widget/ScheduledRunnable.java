/*
 * Posted by CompositionLoadListener once the row animation loads, and reruns every row binding
 * through notifyDataSetChanged on the item view's adapter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

class ScheduledRunnable implements Runnable {
    final CompositionLoadListener owner;
    ScheduledRunnable(CompositionLoadListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.view.adapter.notifyDataSetChanged();
    }
}
