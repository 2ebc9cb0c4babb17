// Stand-in for the maker's AR kernel: one loaded effect plist.
// Without the kernel's parser a plist is one part with no parameters; what is done to it (enabled,
// applied, layer) is kept here.
package com.renvozo.mtlab.arkernelinterface.core;

import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;

public class ARKernelPlistDataInterfaceJNI {
    public enum DataRequireType { DataRequire_Face3DReconstructorV1, DataRequire_Face3DReconstructorV2 }

    public final String path;
    public final String basePath;
    public boolean enabled;
    public boolean applied;
    public int layer;
    private final ARKernelPartControlInterfaceJNI[] parts;

    ARKernelPlistDataInterfaceJNI(String path, String basePath) {
        this.path = path;
        this.basePath = basePath;
        parts = new ARKernelPartControlInterfaceJNI[]{new ARKernelStaticPartControlInterfaceJNI(0, new com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI[0])};
    }

    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    /** Layer order. */
    public void a(int layer) {
        this.layer = layer;
    }

    public boolean a(DataRequireType type) {
        return false;
    }

    public ARKernelPartControlInterfaceJNI[] d() {
        return parts;
    }

    /** Whether the plist loaded usable. */
    public boolean e() {
        return true;
    }

    /** Whether it is in the kernel's render list. */
    public boolean f() {
        return true;
    }

    /** Puts it on screen. */
    public void g() {
        applied = true;
    }

    /** Takes it off screen. */
    public void h() {
        applied = false;
    }

    public int i() {
        return parts.length;
    }

    /** Whether it has parts. */
    public boolean j() {
        return parts.length > 0;
    }
}
