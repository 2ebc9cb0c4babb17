/*
 * Lazily holds part-color data that the AR kernel manager returns for a file path. parse must run
 * first: each getter throws until data is stored, and after that it forwards to the stored object.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra;

import android.support.annotation.NonNull;

import com.renvozo.mtlab.arkernelinterface.core.ParseData.ARKernelMakeupPartColorData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.kernel.ARKernelManager;

public class PartColorWrapper {

    private ARKernelMakeupPartColorData data;

    private String path;

    private void ensureParsed() {
        if (data == null) {
            throw new RuntimeException("method[parse] never invoked");
        }
    }

    public int getIndex() {
        ensureParsed();

        return data.b();
    }

    public void parse(@NonNull String path) {
        // Only the first non-null lookup is kept, and later calls with another path are ignored. A
        // null result leaves data unset, so parse can be tried again.
        if (data == null) {
            this.path = path;

            data = ARKernelManager.getInstance().getPartColor(this.path);
        }
    }

    public float[] getColors() {
        ensureParsed();

        return data.c();
    }

    public float getIntensity() {
        ensureParsed();

        return data.d();
    }

    public boolean isEnabled() {
        ensureParsed();

        // Reports the inverse of the stored flag.
        return !data.e();
    }
}
