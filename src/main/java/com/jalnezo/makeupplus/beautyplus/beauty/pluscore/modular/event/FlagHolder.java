/*
 * Carries one boolean fixed at construction and read back through its getter.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event;

public class FlagHolder {
    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
