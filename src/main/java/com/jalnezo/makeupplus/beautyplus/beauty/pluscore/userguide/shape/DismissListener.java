/*
 * Callback that GuideController fires after removing the guide mask.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.userguide.shape;

public interface DismissListener {
    void onDismiss();
}
