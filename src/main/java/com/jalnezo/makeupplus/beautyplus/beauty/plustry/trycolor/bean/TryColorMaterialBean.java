/*
 * Carries the try-colour material list in data on top of BaseBean's fields; getData hands back the
 * stored list itself, null until something fills it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.bean;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.BaseBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.TryColorMaterial;

import java.util.List;

/**
 * Server answer {code, msg, data} around the try-colour materials.
 */
public class TryColorMaterialBean extends BaseBean {
    private List<TryColorMaterial> data;

    public List<TryColorMaterial> getData() {
        return data;
    }
}
