// Stand-in for the maker's camera SDK: component told of camera device events.
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.b_2;

public interface l extends b_2 {
    void a(MTCamera camera, MTCamera.f info); // opened

    void a(MTCamera.f info); // closed

    void a(MTCamera.b_2 ratio); // preview ratio in use

    void a(MTCamera.b_2 previous, MTCamera.b_2 current); // preview ratio changed

    void a(String error); // could not open

    void b(String warning); // open with a warning

    void d(); // preview stopped

    void e(); // switching facing

    void f(); // facing switched

    void g(); // preview started

    void h(); // device closed

    void E_(); // first preview frame shown

    void i(); // capture started

    void j(); // capture finished

    void k(); // released
}
