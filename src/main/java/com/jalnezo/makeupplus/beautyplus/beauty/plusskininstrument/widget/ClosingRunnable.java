package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.widget;

class ClosingRunnable implements Runnable {
    /**
     * Set once at construction and final.
     */
    final OwnerCapture owner;
    
    ClosingRunnable(OwnerCapture owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        // A row animation still loading when the list closes is not loaded any more.
        owner.view.compositionTask.cancel();
    }
}
