// Stand-in for the maker's camera SDK: component given the faces found in each frame.
package com.renvozo.library.camera.component.fdmanager;

import com.renvozo.face.ext.MTFaceData;

public interface b_2 extends com.renvozo.library.camera.b.b_2 {
    boolean a(); // wants faces now

    void a(MTFaceData faceData);
}
