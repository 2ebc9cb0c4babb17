// Stand-in for the maker's camera SDK: a frame processor.
// Its result is kept under F_() in the frame's results, then handed back through a(Object, g).
package com.renvozo.library.camera.b;

import com.renvozo.library.renderarch.arch.d.a.c_2;

import java.util.Map;

public abstract class a_2 implements b_2 {
    private g manager;

    @Override
    public void a(g manager) {
        this.manager = manager;
    }

    protected g manager() {
        return manager;
    }

    public abstract String F_(); // key of the result

    public abstract String G_(); // name

    public abstract Object a(c_2 frame, Map<String, Object> results); // runs on the frame

    public abstract void a(Object result); // result dropped

    public abstract void a(Object result, com.renvozo.library.renderarch.arch.d.a.g renderFrame); // result delivered

    public abstract int b(); // worker kind

    public abstract boolean c(); // wanted now
}
