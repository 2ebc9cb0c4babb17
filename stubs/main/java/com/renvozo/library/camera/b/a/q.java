// Stand-in for the maker's camera SDK: component given every camera frame.
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.b.b_2;

public interface q extends b_2 {
    void a(com.renvozo.library.renderarch.arch.d.a.d frame);

    void l(); // frames start

    void m(); // frames stop
}
