/*
 * Pairs two booleans set at construction; getSecond reads the second one, and the no-argument
 * constructor leaves both false.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder;

/**
 * 标志数据对
 */
public class FlagPair{
    private boolean first;
    private boolean second;

    public FlagPair() {
    }

    public FlagPair(boolean first , boolean second) {
        this.first = first;
        this.second = second;
    }

    public boolean getSecond(){
        return second;
    }

}
