// Stand-in for the maker's camera SDK helpers: a small pool of reusable objects.
package com.renvozo.library.camera.util;

public class k<T> {
    private final Object[] items;
    private int count;

    public k(int size) {
        items = new Object[size];
    }

    /** A pooled object, or null when the pool is empty. */
    @SuppressWarnings("unchecked")
    public synchronized T acquire() {
        if (count == 0) {
            return null;
        }
        T item = (T) items[--count];
        items[count] = null;
        return item;
    }
}
