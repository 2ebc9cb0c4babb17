/*
 * Holds a fixed set of classes and tests membership by reference identity, so a subclass of a
 * listed class never matches; a null array matches nothing.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event;

import android.support.annotation.NonNull;

public class ClassMatcher {
    private Class[] classes;

    public ClassMatcher(Class... classes) {
        this.classes = classes;
    }

    public boolean containsClass(@NonNull Class check) {
        if (this.classes==null)
            return false;
        for (Class one : classes) {
            if (check==one) return true;
        }
        return false;
    }
}
