// Stand-in for the maker's camera SDK: component told of preview sizes and camera settings.
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.b.b_2;

public interface m extends b_2 {
    void a(int width, int height, int orientation); // preview frame size

    void b(int width, int height, int orientation); // render size

    void c(int width, int height, int orientation); // display size

    void d(int width, int height, int orientation); // camera preview size

    void b(); // settings applied

    boolean H_(); // wants exposure reports

    void b_(int zoomPercent);

    void b(int exposure);

    void a(float zoom);

    void a(boolean focusLocked);
}
