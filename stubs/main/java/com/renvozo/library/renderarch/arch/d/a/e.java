// Stand-in for the maker's render pipeline: a raw camera frame, RGBA.
package com.renvozo.library.renderarch.arch.d.a;

public class e {
    public byte[] a; // RGBA bytes
    public int b; // width
    public int c; // height
    public int d; // row stride in bytes
    public int e; // orientation in degrees
}
