/*
 * Ordered pages that GuideController walks with hasNext, next, getIndex and reset.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

public interface PageSequence {

    void addPage(Page p);

    boolean hasNext();

    Page next();

    int getIndex();

    void reset();
}
