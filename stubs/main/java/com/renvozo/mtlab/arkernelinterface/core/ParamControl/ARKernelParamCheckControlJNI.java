// Stand-in for the maker's AR kernel: an on/off parameter; keeps the last value.
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamCheckControlJNI extends ARKernelParamControlJNI {
    public boolean checked;

    public ARKernelParamCheckControlJNI(int flag) {
        super(flag);
    }

    public void a(boolean checked) {
        this.checked = checked;
    }
}
