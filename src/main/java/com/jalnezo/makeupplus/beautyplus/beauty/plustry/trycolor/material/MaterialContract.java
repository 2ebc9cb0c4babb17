package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.material;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;

import java.util.List;

public interface MaterialContract {
    /**
     * Callbacks for loading the material list.
     */
    interface View2 {
        /**
         * 加载素材完成
         * @param list 素材列表
         * @param placeholder 是否为占位数据
         */
        void onMaterialsLoaded(List<TryColorMaterial> list, boolean placeholder);

        /**
         * 加载素材失败
         * @param message 错误信息
         */
        void onError(String message);
    }
}
