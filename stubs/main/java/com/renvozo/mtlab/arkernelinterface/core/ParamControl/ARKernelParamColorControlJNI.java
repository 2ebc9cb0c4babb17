// Stand-in for the maker's AR kernel: a colour parameter; keeps the last colour and alpha.
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamColorControlJNI extends ARKernelParamControlJNI {
    public float[] color;
    public float alpha = 1f;

    public ARKernelParamColorControlJNI(int flag) {
        super(flag);
    }

    public void a(float[] color) {
        this.color = color;
    }

    public void a(float alpha) {
        this.alpha = alpha;
    }
}
