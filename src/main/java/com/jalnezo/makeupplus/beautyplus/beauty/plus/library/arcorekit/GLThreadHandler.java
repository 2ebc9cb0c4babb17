/*
 * Posting interface the render engine uses for its GL-thread work: post and postDirect.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit;

public interface GLThreadHandler {
    void post(Runnable r);
    void postDirect(Runnable r);
}
