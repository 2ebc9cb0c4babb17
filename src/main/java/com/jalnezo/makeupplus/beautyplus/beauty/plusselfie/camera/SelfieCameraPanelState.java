package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera;

/**
 * @description Represent what control panels could appear.
 */

public enum SelfieCameraPanelState {
    /**
     * No control panel is shown.
     */
    NONE,
    BEAUTY,//模块1 美颜
    PART_MATERIAL,//模块2 个性化
    THEME;//模块3主题加妆
}
