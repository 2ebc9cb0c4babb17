// Stand-in for the maker's render pipeline: one render step run on each frame's texture.
package com.renvozo.library.renderarch.arch.b.a_2;

public interface b_2 {
    /** Renders and returns the output texture. */
    int a(int inputFbo, int outputFbo, int inputTexture, int outputTexture, int width, int height);

    boolean a(); // enabled

    String b(); // name
}
