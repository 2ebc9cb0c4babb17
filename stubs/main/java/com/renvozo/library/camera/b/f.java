// Stand-in for the maker's camera SDK: anything registered on the camera builder.
package com.renvozo.library.camera.b;

public interface f {
    /** Called once when the camera is built, with the manager of all registered components. */
    void a(g manager);
}
