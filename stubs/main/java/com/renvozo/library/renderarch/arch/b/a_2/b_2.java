// Stand-in for the maker's render pipeline: one render step run on each frame's texture.
package com.renvozo.library.renderarch.arch.b.a_2;

public interface b_2 {
    /** Renders and returns the output texture. */
    int a(int texture, int width, int height, int texture2, int orientation, int extra);

    boolean a(); // enabled

    String b(); // name
}
