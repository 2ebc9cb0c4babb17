// Stand-in for the maker's camera SDK: touch focus.
// The generated frame is always in focus, so there is nothing to do.
package com.renvozo.library.camera.component.focusmanager;

import com.renvozo.library.camera.b.b_2;
import com.renvozo.library.camera.b.g;

public class a_2 implements b_2 {
    @Override
    public void a(g manager) {
    }

    public void a(boolean enabled) {
    }

    /** Builder: focus area size, the view it sits in, and the focus modes for taps. */
    public static class a_3 {
        public a_3(int width, int height) {
        }

        public a_3 a(int parentViewId) {
            return this;
        }

        public a_3 a(String mode, boolean onTap) {
            return this;
        }

        public a_3 b(String mode, boolean onTap) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
