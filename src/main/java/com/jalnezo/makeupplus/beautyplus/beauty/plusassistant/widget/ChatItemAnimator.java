/*
 * Turns off change animations in the constructor, so an item changed through notifyItemChanged is
 * rebound in its existing holder rather than animated between two views.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the chat list: new bubbles fade in as usual, while the progress bubble, which
 * is changed on every frame of the progress animation, is rebound in place without a cross-fade.
 */
public class ChatItemAnimator extends DefaultItemAnimator {
    public ChatItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
