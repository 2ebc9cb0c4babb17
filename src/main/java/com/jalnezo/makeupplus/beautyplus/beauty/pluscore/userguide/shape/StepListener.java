package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

/**
 * Told the zero-based page index after each page's views are added.
 */
public interface StepListener {

    /**
     * 引导下一步对应界面
     *
     * @param index 界面索引，从0开始
     */

    void onStepChanged(int index);
}
