// Stand-in for the maker's camera SDK: component given touches on the preview.
package com.renvozo.library.camera.b.a;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.renvozo.library.camera.b.b_2;

public interface u extends b_2 {
    boolean b(MotionEvent down); // finger down

    void a(MotionEvent down, MotionEvent up, boolean confirmed); // tap ended

    boolean a(MotionEvent event);

    boolean a(MotionEvent down, MotionEvent event);

    boolean a(MotionEvent down, MotionEvent event, float distanceX, float distanceY);

    boolean a(MotionEvent down, MotionEvent event, MotionEvent event2);

    boolean b(MotionEvent down, MotionEvent event, float distanceX, float distanceY);

    boolean c(MotionEvent down, MotionEvent event, float distanceX, float distanceY);

    boolean d(MotionEvent event);

    boolean d(MotionEvent down, MotionEvent event, float distanceX, float distanceY);

    boolean e(MotionEvent event);

    boolean e(MotionEvent down, MotionEvent event, float distanceX, float distanceY);

    boolean f(MotionEvent event);

    boolean f(MotionEvent down, MotionEvent event, float distanceX, float distanceY);

    boolean g(MotionEvent event);

    boolean g(MotionEvent down, MotionEvent event, float distanceX, float distanceY);

    boolean h(MotionEvent event);

    boolean i(MotionEvent event);

    void c(MotionEvent event);

    void a(PointF point, MotionEvent event); // focus point
}
