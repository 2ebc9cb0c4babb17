// Stand-in for the maker's camera SDK: component told of the host's lifecycle.
package com.renvozo.library.camera.b.a;

import android.os.Bundle;

import com.renvozo.library.camera.a_2;
import com.renvozo.library.camera.b.b_2;

public interface v extends b_2 {
    void a(a_2 host, Bundle savedInstanceState); // created

    void b(a_2 host, Bundle savedInstanceState); // view created

    void c(a_2 host, Bundle outState); // saving state

    void a(a_2 host); // started

    void b(a_2 host); // resumed

    void c(a_2 host); // paused

    void d(a_2 host); // stopped

    void e(a_2 host); // destroyed
}
