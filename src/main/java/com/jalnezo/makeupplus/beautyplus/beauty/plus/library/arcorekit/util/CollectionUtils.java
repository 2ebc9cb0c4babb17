/*
 * Emptiness test that accepts null, so callers need no separate null check first.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
