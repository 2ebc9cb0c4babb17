/*
 * Walks guide pages in the order they were added, using a cursor that starts before the first page
 * and is rewound by reset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.Page;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape.PageSequence;

import java.util.ArrayList;
import java.util.List;

public class DefaultPageSequence implements PageSequence {

    private List<Page> pages;
    /**
     * -1 means no page has been returned yet; with two pages, next gives index 0 and then 1, after
     * which hasNext is false.
     */
    private int index = -1;

    @Override
    public void addPage(Page p) {
        if (pages == null) {
            pages = new ArrayList<>();
        }
        pages.add(p);
    }

    @Override
    public boolean hasNext() {
        if (pages == null || pages.size() <= 0) {
            return false;
        }
        int next = index + 1;
        if (pages.size() > next) {
            return true;
        }
        return false;
    }

    @Override
    public Page next() {
        if (pages == null || pages.size() <= 0) {
            return null;
        }
        // Advances without a bounds check, so callers check hasNext first, as GuideController
        // does.
        Page page = pages.get(++index);
        return page;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void reset() {
        index = -1;
    }
}
