// Stand-in for the maker's AR kernel: one part of a loaded plist; keeps what was set on it.
package com.renvozo.mtlab.arkernelinterface.core;

import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;

public class ARKernelPartControlInterfaceJNI {
    private final int type;
    private final ARKernelParamControlJNI[] params;
    public boolean enabled = true;
    public int[] flags = new int[0];

    public ARKernelPartControlInterfaceJNI(int type, ARKernelParamControlJNI[] params) {
        this.type = type;
        this.params = params;
    }

    /** Shown (or enabled). */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** Face part flags it applies to. */
    public void a(int[] flags) {
        this.flags = flags;
    }

    /** Part type. */
    public int b() {
        return type;
    }

    public ARKernelParamControlJNI[] c() {
        return params;
    }
}
