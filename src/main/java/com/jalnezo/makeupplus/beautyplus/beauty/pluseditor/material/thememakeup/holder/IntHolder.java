/*
 * Stores one int, given at construction, in a private field.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

}
