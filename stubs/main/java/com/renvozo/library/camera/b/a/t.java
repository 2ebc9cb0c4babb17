// Stand-in for the maker's camera SDK: component given permission request results.
package com.renvozo.library.camera.b.a;

import com.renvozo.library.camera.b.b_2;

public interface t extends b_2 {
    void a(int requestCode, String[] permissions, int[] grantResults);
}
