// Stand-in for the maker's AR kernel: a makeup colour read from a colour plist.
// Without the kernel's parser every colour plist gives white at full intensity.
package com.renvozo.mtlab.arkernelinterface.core.ParseData;

public class ARKernelMakeupPartColorData {
    public final String path;

    public ARKernelMakeupPartColorData(String path) {
        this.path = path;
    }

    /** Index of the colour. */
    public int b() {
        return 0;
    }

    /** RGBA, 0..1. */
    public float[] c() {
        return new float[]{1f, 1f, 1f, 1f};
    }

    public float d() {
        return 1f;
    }

    /** Whether the colour is switched off. */
    public boolean e() {
        return false;
    }
}
