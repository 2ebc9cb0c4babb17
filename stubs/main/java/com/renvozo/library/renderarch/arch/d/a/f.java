// Stand-in for the maker's render pipeline: a camera frame's luminance plane.
package com.renvozo.library.renderarch.arch.d.a;

public class f {
    public byte[] a; // one byte a pixel, rows of b bytes
    public int b; // width
    public int c; // height
    public int f; // pixel format
}
