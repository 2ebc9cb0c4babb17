/*
 * Wraps a single long id set once in the constructor and read through getId.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder;

public class IdWrapper {

    public IdWrapper(long id) {
        this.id = id;
    }

    private long id;

    public long getId() {
        return id;
    }
}
