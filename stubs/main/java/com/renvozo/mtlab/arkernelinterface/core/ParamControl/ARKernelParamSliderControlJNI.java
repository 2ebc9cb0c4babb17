// Stand-in for the maker's AR kernel: a strength parameter; keeps the last value.
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamSliderControlJNI extends ARKernelParamControlJNI {
    public float value;

    public ARKernelParamSliderControlJNI(int flag) {
        super(flag);
    }

    public void a(float value) {
        this.value = value;
    }
}
