/*
 * Declares the same post and postDirect pair as GLThreadHandler, as a separate type.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit;

public interface GLThreadPoster {
    void post(Runnable r);
    void postDirect(Runnable r);
}
