/*
 * Wrapper around the data list, which has no setter and stays null unless filled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean;

import java.util.List;

/** The main-pop answer: the bubble texts of the home tabs. */
public class MainPopBean {
    private List<MainPop> data;

    public List<MainPop> getData() {
        return data;
    }
}
