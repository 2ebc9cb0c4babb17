/*
 * Carries the mask color, the tap-to-dismiss flag and the layout-reuse flag that GuideController
 * reads; the field defaults match the Builder defaults.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.controller;

public class GuideStyle {
    public boolean reuseLayout = true;

    public int maskColor = 0xB3000000;

    public boolean dismissOnClick = true;

    public GuideStyle() {
    }

    public GuideStyle(int maskColor, boolean dismissOnClick, boolean reuseLayout) {
        this.maskColor = maskColor;
        this.dismissOnClick = dismissOnClick;
        this.reuseLayout = reuseLayout;
    }
}
