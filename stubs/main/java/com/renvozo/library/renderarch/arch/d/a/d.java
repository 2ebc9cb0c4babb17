// Stand-in for the maker's render pipeline: the frame handed to frame components.
package com.renvozo.library.renderarch.arch.d.a;

public class d {
    public boolean a; // a captured picture rather than a preview frame
    public int c; // rotation in degrees
    public e d; // RGBA frame
    public f e; // luminance frame
}
