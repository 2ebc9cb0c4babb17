/*
 * Configures the five Halloween icon animations on AnimComponentView instances. Each apply method
 * sets a target bitmap, registers AnimFrame entries that map one or more position ranges to a
 * drawable, and sets the animation duration. In every method the ranges join end to end from 0 up
 * to exactly that duration, so changing one range means shifting its neighbours and the duration
 * together.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.home.util;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.halloween.AnimComponentView;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.widget.halloween.AnimFrame;

public class HalloweenAnimConfig {
    /**
     * Settings icon: six frames over 0 to 1000. Frames 2, 4 and 5 each appear in two separate
     * ranges, and the last range uses the same drawable as the target bitmap.
     */
    public void applyMainAnim(AnimComponentView view) {
        view.setTargetBitmapResourceId(R.drawable.home_halloween_setting_ic);
        // The frames are listed per drawable, not in time order. For example, the second frame's
        // ranges 600 to 632 and 666 to 732 surround the third frame's 633 to 665.
        view.addFrames(
                new AnimFrame.FrameBuilder()
                        .addRange(0, 599)
                        .build(R.drawable.home_halloween_setting_ic_1),
                new AnimFrame.FrameBuilder()
                        .addRange(600, 632)
                        .addRange(666, 732)
                        .build(R.drawable.home_halloween_setting_ic_2),
                new AnimFrame.FrameBuilder()
                        .addRange(633, 665)
                        .build(R.drawable.home_halloween_setting_ic_3),
                new AnimFrame.FrameBuilder()
                        .addRange(733, 865)
                        .addRange(900, 932)
                        .build(R.drawable.home_halloween_setting_ic_4),
                new AnimFrame.FrameBuilder()
                        .addRange(866, 899)
                        .addRange(966, 1000)
                        .build(R.drawable.home_halloween_setting_ic_5),
                new AnimFrame.FrameBuilder()
                        .addRange(933, 965)
                        .build(R.drawable.home_halloween_setting_ic)
        );
        view.setAnimDuration(1000);
    }

    /**
     * Selfie icon: after frame 1 (0 to 599), frames 2 and 3 alternate until 1165, then the plain
     * icon and frame 3 alternate until 1433.
     */
    public void applySelfieAnim(AnimComponentView view) {
        // The target is the _1_2 variant, while the frames use _1, _2, _3 and the plain icon; the
        // try-on, makeup and guide methods follow the same pattern.
        view.setTargetBitmapResourceId(R.drawable.home_halloween_selfie_ic_1_2);
        view.addFrames(
                new AnimFrame.FrameBuilder()
                        .addRange(0, 599)
                        .build(R.drawable.home_halloween_selfie_ic_1),
                new AnimFrame.FrameBuilder()
                        .addRange(600, 865)
                        .addRange(1033, 1065)
                        .addRange(1100, 1165)
                        .build(R.drawable.home_halloween_selfie_ic_2),
                new AnimFrame.FrameBuilder()
                        .addRange(866, 1032)
                        .addRange(1066, 1099)
                        .addRange(1200, 1365)
                        .addRange(1400, 1433)
                        .build(R.drawable.home_halloween_selfie_ic_3),
                new AnimFrame.FrameBuilder()
                        .addRange(1166, 1199)
                        .addRange(1366, 1399)
                        .build(R.drawable.home_halloween_selfie_ic)
        );
        view.setAnimDuration(1433);
    }

    /**
     * Try-on icon: the boundaries 733, 1233, 1600, 1800 and 1833 each end one range and start the
     * next, so a value exactly on one of them falls in two frames.
     */
    public void applyTryonAnim(AnimComponentView view) {
        view.setTargetBitmapResourceId(R.drawable.home_halloween_tryon_ic_1_2);
        view.addFrames(
                new AnimFrame.FrameBuilder()
                        .addRange(0, 733)
                        .build(R.drawable.home_halloween_tryon_ic_1),
                new AnimFrame.FrameBuilder()
                        .addRange(733, 1233)
                        .build(R.drawable.home_halloween_tryon_ic_2),
                new AnimFrame.FrameBuilder()
                        .addRange(1600, 1800)
                        .addRange(1833, 1866)
                        .build(R.drawable.home_halloween_tryon_ic_3),
                new AnimFrame.FrameBuilder()
                        .addRange(1233, 1600)
                        .addRange(1800, 1833)
                        .build(R.drawable.home_halloween_tryon_ic)
        );
        view.setAnimDuration(1866);
    }

    /**
     * Makeup icon: frames 1 and 2 cover 0 to 1232, then the plain icon and frame 3 alternate until
     * 1600.
     */
    public void applyMakeupAnim(AnimComponentView view) {
        view.setTargetBitmapResourceId(R.drawable.home_halloween_makeup_ic_1_2);
        view.addFrames(
                new AnimFrame.FrameBuilder()
                        .addRange(0, 832)
                        .build(R.drawable.home_halloween_makeup_ic_1),
                new AnimFrame.FrameBuilder()
                        .addRange(833, 1232)
                        .build(R.drawable.home_halloween_makeup_ic_2),
                new AnimFrame.FrameBuilder()
                        .addRange(1333, 1532)
                        .addRange(1566, 1600)
                        .build(R.drawable.home_halloween_makeup_ic_3),
                new AnimFrame.FrameBuilder()
                        .addRange(1233, 1332)
                        .addRange(1533, 1565)
                        .build(R.drawable.home_halloween_makeup_ic)
        );
        view.setAnimDuration(1600);
    }

    /**
     * Guide icon: frame 1 covers 0 to 1199 and returns twice later. The values 1433, 1633 and 1733
     * are each shared by two adjacent ranges.
     */
    public void applyGuideAnim(AnimComponentView view) {
        view.setTargetBitmapResourceId(R.drawable.home_halloween_guide_ic_1_2);
        view.addFrames(
                new AnimFrame.FrameBuilder()
                        .addRange(0, 1199)
                        .addRange(1500, 1633)
                        .addRange(1666, 1699)
                        .build(R.drawable.home_halloween_guide_ic_1),
                new AnimFrame.FrameBuilder()
                        .addRange(1433, 1499)
                        .build(R.drawable.home_halloween_guide_ic_2),
                new AnimFrame.FrameBuilder()
                        .addRange(1633, 1665)
                        .addRange(1733, 1765)
                        .build(R.drawable.home_halloween_guide_ic_3),
                new AnimFrame.FrameBuilder()
                        .addRange(1200, 1433)
                        .addRange(1700, 1733)
                        .addRange(1766, 1833)
                        .build(R.drawable.home_halloween_guide_ic)
        );
        view.setAnimDuration(1833);
    }
}
