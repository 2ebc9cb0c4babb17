// Stand-in for the maker's camera SDK: the preview surface component.
// m() and n() start and stop the preview frames.
package com.renvozo.library.camera.component.preview;

import com.renvozo.library.camera.b.g;
import com.renvozo.library.renderarch.arch.input.camerainput.e;

public class b_2 implements com.renvozo.library.camera.b.b_2 {
    private g manager;

    @Override
    public void a(g manager) {
        this.manager = manager;
    }

    public void m() {
        if (manager != null) {
            manager.c().startPreview();
        }
    }

    public void n() {
        if (manager != null) {
            manager.c().stopPreview();
        }
    }

    /** Builder: host, the layout the preview goes in, and the camera input it shows. */
    public static class a_2 {
        public a_2(Object host, int parentViewId, e input) {
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
