// Stand-in for the maker's render pipeline: told when an EGL context comes and goes.
package com.renvozo.library.renderarch.arch.e;

import com.renvozo.library.renderarch.gles.e;

public interface b_2 {
    void a(); // about to create

    void a(e context); // ready

    void b(); // lost
}
