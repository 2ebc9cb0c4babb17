// Stand-in for the maker's camera SDK: a camera component (gets the camera's callbacks).
package com.renvozo.library.camera.b;

public interface b_2 extends f {
}
