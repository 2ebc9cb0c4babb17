// Stand-in for the maker's render pipeline: render results.
package com.renvozo.library.renderarch.arch.h;

import java.util.Map;

public class a_2 {
    /** What the frame processors found in a frame, by their keys. */
    public static class a_3 {
        public final Map<String, Object> a;

        public a_3(Map<String, Object> a) {
            this.a = a;
        }
    }
}
