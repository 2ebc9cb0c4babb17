/*
 * Builds an analyzer from enabled and debug flags and a callback, returns it so it can be handed
 * to CameraInputController's constructor, and forwards analysis maps to it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import com.renvozo.library.renderarch.arch.input.camerainput.FpsSampler;
import com.renvozo.library.renderarch.arch.input.camerainput.f;

import java.util.Map;

public class FpsAnalysisController {
    private final f analyzer;

    public FpsAnalysisController(boolean enabled, boolean debug, f.b_2 callback) {
        analyzer = new f.a_2()
                .b(enabled)
                .a(debug)
                .a(callback)
                .a();
    }

    /**
     * Returns the analyzer itself, of the type CameraInputController's constructor accepts.
     */
    public f getCameraInput() {
        return analyzer;
    }

    public void updateAnalysis(Map<String, FpsSampler.AnalysisEntity> entity) {
        analyzer.a(entity);
    }
}
