// Stand-in for the maker's camera SDK: component told the camera may not be used.
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.MTCamera;
import com.renvozo.library.camera.b.b_2;

import java.util.List;

public interface j extends b_2 {
    void a(List<MTCamera.SecurityProgram> programs); // open failed; programs that may block it

    void a(); // no camera permission
}
