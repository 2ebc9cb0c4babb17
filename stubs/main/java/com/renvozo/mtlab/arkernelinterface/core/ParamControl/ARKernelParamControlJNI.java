// Stand-in for the maker's AR kernel: one adjustable parameter of a plist part.
package com.renvozo.mtlab.arkernelinterface.core.ParamControl;

public class ARKernelParamControlJNI {
    private final int flag;
    /** How many times the value was applied. */
    public int applied;

    public ARKernelParamControlJNI(int flag) {
        this.flag = flag;
    }

    /** Which parameter this is. */
    public int b() {
        return flag;
    }

    /** Applies the value set. */
    public void c() {
        applied++;
    }
}
