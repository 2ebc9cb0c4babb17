/*
 * Wraps one ThemeMakeupConcrete given at construction; there is no setter, so getConcrete always
 * returns that same reference.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.thememakeup.holder;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ThemeMakeupConcrete;

/**
 * 具体的妆容的Holder
 */
public class ConcreteHolder  {

    private ThemeMakeupConcrete concrete;

    public ConcreteHolder(ThemeMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public ThemeMakeupConcrete getConcrete(){
        return concrete;
    }

}
