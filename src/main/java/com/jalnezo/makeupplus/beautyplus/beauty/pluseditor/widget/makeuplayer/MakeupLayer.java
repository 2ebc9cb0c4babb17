/*
 * Base for layers painted over a makeup view: the view calls draw, which forwards to onDraw and is
 * empty by default, so a subclass paints by overriding onDraw and must handle onTouchEvent itself.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.widget.makeuplayer;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Something drawn over the picture of a {@link BeautyMakeupBaseView}, in view coordinates, and
 * told about the touches the view does not use itself.
 */
public abstract class MakeupLayer<T extends BeautyMakeupBaseView> {
    private final T view;

    public MakeupLayer(T view) {
        this.view = view;
    }

    public T getMakeupView() {
        return view;
    }

    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    public void onDraw(Canvas canvas) {
    }

    public abstract void onTouchEvent(MotionEvent event);
}
