// Stand-in for the maker's render pipeline: the frame handed to frame processors.
package com.renvozo.library.renderarch.arch.d.a;

public class c_2 {
    public e b;
}
