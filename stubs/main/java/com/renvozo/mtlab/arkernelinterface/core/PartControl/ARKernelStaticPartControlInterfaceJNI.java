// Stand-in for the maker's AR kernel: a part drawn from a still image; keeps its colour.
package com.renvozo.mtlab.arkernelinterface.core.PartControl;

import android.graphics.RectF;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;

public class ARKernelStaticPartControlInterfaceJNI extends ARKernelPartControlInterfaceJNI {
    public enum EyeShadowType { EyeShadowFirst, EyeShadowSecond, EyeShadowThird, EyeShadowFourth, EyeShadowSequins }

    public enum WaterMarkAlign {
        WaterMark_ALIGN_LEFT_TOP, WaterMark_ALIGN_RIGHT_TOP, WaterMark_ALIGN_LEFT_BOTTOM,
        WaterMark_ALIGN_RIGHT_BOTTOM, WaterMark_ALIGN_MIDDLE_TOP, WaterMark_ALIGN_MIDDLE_BOTTOM
    }

    /** A watermark: a bounds, b image file, c where it sits. */
    public static class a_2 {
        public RectF a;
        public String b;
        public WaterMarkAlign c;
    }

    private float[] color;

    public ARKernelStaticPartControlInterfaceJNI(int type, ARKernelParamControlJNI[] params) {
        super(type, params);
    }

    public void a(float[] color) {
        this.color = color;
    }

    public float[] d() {
        return color;
    }

    /** The eye shadow layer this part draws. */
    public EyeShadowType e() {
        return EyeShadowType.EyeShadowFirst;
    }

    /** Whether enabled2 switches it. */
    public boolean f() {
        return false;
    }

    /** Its watermark, or null. */
    public a_2 j() {
        return null;
    }
}
