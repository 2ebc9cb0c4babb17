/*
 * Something that can be shown; GuideController implements it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

public interface Showable {

    void show();
}
