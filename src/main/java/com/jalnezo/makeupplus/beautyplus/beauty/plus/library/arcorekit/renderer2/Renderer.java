package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.renderer2;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.GLOffscreenRenderEngine;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.opengl.gl.ShaderDrawer;

/**
 * 渲染器接口
 */

public interface Renderer {
    /**
     * 渲染器的回调
     * @param shaderDrawer shader绘制工具对象
     * @param result 渲染结果
     */
    void render(ShaderDrawer shaderDrawer, GLOffscreenRenderEngine.RenderResult result);
}
