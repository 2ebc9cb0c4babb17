package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl;

/**
 * Holds only the owning MainInitializer, with no other state or behavior.
 */
class MainInitializer$3 {
    final MainInitializer initializer;

    MainInitializer$3(MainInitializer initializer) {
        this.initializer = initializer;
    }
}
