package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl;

/**
 * Holds only the owning MainInitializer, with no other state or behavior.
 */
class MainInitializer$5 {
    final MainInitializer initializer;

    MainInitializer$5(MainInitializer initializer) {
        this.initializer = initializer;
    }
}
