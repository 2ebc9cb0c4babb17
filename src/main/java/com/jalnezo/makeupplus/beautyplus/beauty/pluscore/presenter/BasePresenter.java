/*
 * Gives presenters their view without keeping it alive. Callers must null-check getView() on every
 * use, because the view can be collected between two calls.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.presenter;

import java.lang.ref.WeakReference;

/** Presenter over a view held weakly: getView() is null once the view is gone. */
public class BasePresenter<V> {
    private final WeakReference<V> viewRef;

    public BasePresenter(V view) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef.get();
    }
}
