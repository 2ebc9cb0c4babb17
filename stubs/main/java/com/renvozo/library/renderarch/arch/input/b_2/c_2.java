// Stand-in for the maker's render pipeline: the captured-picture callback.
// It receives the picture before and after the render steps.
package com.renvozo.library.renderarch.arch.input.b_2;

import android.graphics.Bitmap;

import com.renvozo.library.renderarch.arch.h.a_2;

public class c_2 {
    public void a(Bitmap picture, int orientation, a_2.a_3 results) { // as taken
    }

    public void b(Bitmap picture, int orientation, a_2.a_3 results) { // rendered
    }
}
