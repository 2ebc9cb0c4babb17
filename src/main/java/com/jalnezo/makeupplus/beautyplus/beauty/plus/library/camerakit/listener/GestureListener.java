/*
 * Implements the library gesture interface u with no behaviour of its own: every boolean callback
 * returns false and every void one is empty, except the three-argument a, which forwards its two
 * events and flag to onGestureEnd. Subclasses override only the callbacks they need.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.listener;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.renvozo.library.camera.b.a.u;
import com.renvozo.library.camera.b.g;

/**
 * Touch callbacks of the camera preview, all ignored by default; register with the camera builder
 * and override the ones needed. An ended tap also reaches onGestureEnd.
 */
public class GestureListener implements u {

    /**
     * Receives the arguments of a(MotionEvent, MotionEvent, boolean) as they are, in the same
     * order.
     */
    public void onGestureEnd(MotionEvent down, MotionEvent up, boolean confirmed) {
    }

    /**
     * The only callback with behaviour; it does nothing before or after the hook.
     */
    @Override
    public void a(MotionEvent down, MotionEvent up, boolean confirmed) {
        onGestureEnd(down, up, confirmed);
    }

    /**
     * The g passed in is not kept, so a subclass that needs it must override this and store it.
     */
    @Override
    public void a(g manager) {
    }

    /**
     * From here on, each boolean callback returns false whatever it is given; a subclass that
     * needs another answer overrides just that one.
     */
    @Override
    public boolean b(MotionEvent down) {
        return false;
    }

    @Override
    public boolean a(MotionEvent event) {
        return false;
    }

    @Override
    public boolean a(MotionEvent down, MotionEvent event) {
        return false;
    }

    @Override
    public boolean a(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean a(MotionEvent down, MotionEvent event, MotionEvent event2) {
        return false;
    }

    @Override
    public boolean b(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean c(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean d(MotionEvent event) {
        return false;
    }

    @Override
    public boolean d(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean e(MotionEvent event) {
        return false;
    }

    @Override
    public boolean e(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean f(MotionEvent event) {
        return false;
    }

    @Override
    public boolean f(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean g(MotionEvent event) {
        return false;
    }

    @Override
    public boolean g(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean h(MotionEvent event) {
        return false;
    }

    @Override
    public boolean i(MotionEvent event) {
        return false;
    }

    /**
     * The void callbacks c and a(PointF, MotionEvent) ignore their arguments.
     */
    @Override
    public void c(MotionEvent event) {
    }

    @Override
    public void a(PointF point, MotionEvent event) {
    }
}
