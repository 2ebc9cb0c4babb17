// Stand-in for the maker's segmentation component: a camera component that may want masks.
package com.renvozo.library.component.segmentdetector;

import com.renvozo.library.camera.b.b_2;

public interface g extends b_2 {
    boolean n(); // person segment

    boolean o(); // hair

    boolean p(); // body

    boolean q(); // sky
}
