/*
 * Holds two mutable strings, both null until their setters are called.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event;

import android.text.TextUtils;

public class TextPair {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    /**
     * Returns true when at least one string is non-empty; TextUtils.isEmpty treats null as empty,
     * so two nulls give false.
     */
    public boolean hasContent(){
        return !TextUtils.isEmpty(first)||!TextUtils.isEmpty(second);
    }
}
