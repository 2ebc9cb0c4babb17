/*
 * Boxes one int in a public field that any code can read or change directly.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder;

public class IntValue {

    public int value ;

    public IntValue(int value) {
        this.value = value;
    }
}
