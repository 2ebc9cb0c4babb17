/*
 * Defines the callback through which a view learns whether saving succeeded.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.saveshare;

public class SaveAndShareCallbacks {

    public interface Callback {

        void onFinished(boolean v);
    }
}
