/*
 * Holds one process-wide native kernel object and routes plist data creation, part color parsing
 * and plist data release through it. The instance is built lazily on the first getInstance() call.
 * Its constructor makes the kernel, passes the ARCoreKit context to the global native interface
 * when one is available, then calls c() on the kernel. Only after that are the other methods
 * usable.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.kernel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.ARCoreKit;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelGlobalInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParseData.ARKernelMakeupPartColorData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;

/**
 * @Doc: ARKernel（C++ Native）访问的门面类, 访问Kernel 或者 C++ Native Plist Data的统一入口
 */
public class ARKernelManager {

    private ARKernelInterfaceJNI kernel;

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds the single instance, only
     * when getInstance() first reads it.
     */
    private static final class InstanceHolder {
        private static final ARKernelManager instance = new ARKernelManager();
    }

    private ARKernelManager() {
        kernel = new ARKernelInterfaceJNI();
        Context context = ARCoreKit.getContext();
        // With no context yet, the global native call is skipped but construction carries on.
        if (context != null) {
            ARKernelGlobalInterfaceJNI.a(context);
        }
        kernel.c();
    }

    public static ARKernelManager getInstance() {
        return InstanceHolder.instance;
    }

    @NonNull
    public ARKernelPlistDataInterfaceJNI createPlistData(@NonNull String resPath, @NonNull String resBasePath, @Nullable ARMouthType mouthType) {
        // A null mouth type is sent as -1; loadPlistData in ARPlistDataBase always passes null
        // here.
        int type = (mouthType == null ? -1 : mouthType.getNativeType());
        return kernel.a(resPath, resBasePath, "", type);
    }

    @NonNull
    public ARKernelMakeupPartColorData getPartColor(@NonNull String colorPlistData) {
        return kernel.b(colorPlistData);
    }

    public void releasePlistData(@NonNull ARKernelPlistDataInterfaceJNI dataInterface) {
        kernel.a(dataInterface);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            kernel.f();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finalize();
    }

}
