// Stand-in for the maker's picture collection SDK: holds the configuration once initialised.
package com.renvozo.library.mtpicturecollection.core;

public class f {
    private static final f INSTANCE = new f();
    private g config;

    public static f a() {
        return INSTANCE;
    }

    /** True once initialised. */
    public boolean b() {
        return config != null;
    }

    public void a(g config) {
        this.config = config;
    }

    g c() {
        return config;
    }
}
