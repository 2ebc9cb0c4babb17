// Stand-in for the maker's render pipeline: the two GL threads of a camera input.
package com.renvozo.library.renderarch.arch.e;

import com.renvozo.library.renderarch.arch.e.a.a_2;

public class c {
    private final a_2 shared = new a_2();
    private final a_2 surface = new a_2();

    /** The thread whose context is shared with the renderers. */
    public a_2 d() {
        return shared;
    }

    /** The thread that draws to the preview surface. */
    public a_2 e() {
        return surface;
    }
}
