// Stand-in for the maker's camera SDK: the frame output a recorder writes from.
package com.renvozo.library.camera.component.videorecorder;

import com.renvozo.library.camera.b.b_2;
import com.renvozo.library.camera.b.g;

public class a_2 implements b_2 {
    @Override
    public void a(g manager) {
    }

    public static class a_3 {
        public a_2 a() {
            return new a_2();
        }
    }
}
