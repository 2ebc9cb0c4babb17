/*
 * Base for one piece of AR plist data: it owns a native data handle for its resource paths and
 * applies pending part flags, visibility and subclass settings to the part controls of a
 * separately supplied plist data interface. Callers call initialize() once to create the handle,
 * which isEmpty(), getPartCount() and requiresFace3D() read. They hand in the interface with
 * setPlistDataInterface(), record changes with the setters, then call apply(), which pushes part
 * flags, then visibility, then the subclass's applyCustom(). release() drops the interface and
 * frees the handle; finalize() frees it only if release() has not.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamCheckControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamColorControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamControlJNI;
import com.renvozo.mtlab.arkernelinterface.core.ParamControl.ARKernelParamSliderControlJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.kernel.ARKernelManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.flag.BitMask;

import java.util.ArrayList;

/**
 * @Desc: Plist Data基类, 封装ARKernel(C++) Plist数据解析后的数据对象
 */
public abstract class ARPlistDataBase {

    private ARPlistDataType dataType;
    private String dataPath;
    private String dataBasePath;
    /**
     * Made by loadPlistData() during initialize() and freed through ARKernelManager; distinct from
     * plistDataInterface, which supplies the part controls.
     */
    private ARKernelPlistDataInterfaceJNI dataHandle;

    private ARKernelPlistDataInterfaceJNI plistDataInterface;


    private boolean enabled;

    private int[] flags;

    private boolean visible;
    private boolean locked;

    // 1: 部位标志已修改, 2: 可见性已修改
    private BitMask dirtyFlags = new BitMask();

    private void applyPartFlags() {
        if (!dirtyFlags.hasFlags(1)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return;
        }
        // A null flags array, for example after setFlags(null), is sent as an empty array.
        int[] realFlags = (flags != null ? flags : new int[]{});
        for (ARKernelPartControlInterfaceJNI partControl : partControls) {
            partControl.a(realFlags);
        }
    }

    private void applyVisibility() {
        if (!dirtyFlags.hasFlags(2)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return;
        }
        for (ARKernelPartControlInterfaceJNI partControl : partControls) {
            partControl.a(visible);
        }
    }

    private void ensureParsed() {
        if (dataHandle == null) {
            // Thrown when initialize() has not produced a handle yet, before any native query is
            // made.
            throw new RuntimeException("method[parseDummy] never invoked");
        }
    }

    public ARPlistDataType getPlistDataType() {
        return dataType;
    }

    @Nullable
    protected <T extends ARKernelParamControlJNI> ArrayList<T> findParams(int paramFlag, @NonNull Class<T> clazz) {
        ARKernelPartControlInterfaceJNI[] partControls = getPartControls();
        if (partControls == null) {
            return null;
        }
        // Returns null when there is no plist data interface but an empty list when no param
        // matches, so callers must handle both.
        ArrayList<T> resultParams = new ArrayList<>();
        for (ARKernelPartControlInterfaceJNI control : partControls) {
            collectParams(control, paramFlag, clazz, resultParams);
        }
        return resultParams;
    }

    public void clearFlags(int plistDataFlag) {
        // Marks part flags dirty with an empty array, so the next apply() sends an empty flag set
        // to every part control.
        setFlags(new int[]{});
    }

    @Nullable
    protected <T extends ARKernelParamControlJNI> void collectParams(@NonNull ARKernelPartControlInterfaceJNI partControl, int paramFlag, @NonNull Class<T> clazz, @NonNull ArrayList<T> resultParams) {
        ARKernelParamControlJNI[] params = partControl.c();
        if (params == null) {
            return;
        }
        for (ARKernelParamControlJNI param : params) {
            // A param is kept only when its b() value equals paramFlag and its runtime class
            // equals clazz exactly, so a subclass of clazz is skipped.
            if (paramFlag != param.b() || !param.getClass().equals(clazz)) {
                continue;
            }
            resultParams.add(clazz.cast(param));
        }
    }

    public void setPlistDataInterface(ARKernelPlistDataInterfaceJNI partInterface) {
        this.plistDataInterface = partInterface;
    }

    public void initialize(ARPlistDataType dataType, String resPath, String resBasePath) {
        // Once a handle exists, later calls return at once and keep the first type and paths.
        if (dataHandle != null) {
            return;
        }
        this.dataType = dataType;
        this.dataPath = resPath;
        this.dataBasePath = resBasePath;
        this.dataHandle = loadPlistData();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFlags(int[] flags) {
        this.flags = flags;
        dirtyFlags.addFlags(1);
    }

    public String getDataPath() {
        return dataPath;
    }

    protected ArrayList<ARKernelParamSliderControlJNI> getSliderParams(int paramFlag) {
        return findParams(paramFlag, ARKernelParamSliderControlJNI.class);
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
        dirtyFlags.addFlags(2);
    }

    public String getDataBasePath() {
        return dataBasePath;
    }

    protected ArrayList<ARKernelParamColorControlJNI> getColorParams(int paramFlag) {
        return findParams(paramFlag, ARKernelParamColorControlJNI.class);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public ARKernelPlistDataInterfaceJNI getPlistDataInterface() {
        return plistDataInterface;
    }

    protected ArrayList<ARKernelParamCheckControlJNI> getCheckParams(int paramFlag) {
        return findParams(paramFlag, ARKernelParamCheckControlJNI.class);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        // Reports true until setVisibility() has been called once; after that the stored value is
        // returned.
        return dirtyFlags.hasFlags(2) ? visible : true;
    }

    @Override
    protected void finalize() throws Throwable {
        // After release() the handle is already null, so it is never freed twice.
        if (dataHandle != null) {
            ARKernelManager.getInstance().releasePlistData(dataHandle);
            dataHandle = null;
        }
        super.finalize();
    }

    public boolean isLocked() {
        return locked;
    }

    public void apply() {
        // Base part flags and visibility go out before the subclass's own settings.
        applyPartFlags();
        applyVisibility();
        applyCustom();
    }

    protected abstract void applyCustom();

    public void release() {
        // Dropping the interface makes getPartControls() return null, so the base-class steps of a
        // later apply() send nothing.
        plistDataInterface = null;
        if (dataHandle != null) {
            ARKernelManager.getInstance().releasePlistData(dataHandle);
            dataHandle = null;
        }
    }

    @Nullable
    protected ARKernelPartControlInterfaceJNI[] getPartControls() {
        ARKernelPlistDataInterfaceJNI pluginInterfaceJNI = getPlistDataInterface();
        if (pluginInterfaceJNI == null) {
            return null;
        }
        // Asked of the interface on each call; nothing is cached here.
        return pluginInterfaceJNI.d();
    }

    protected ARKernelPlistDataInterfaceJNI loadPlistData() {
        // Passes no mouth type, which ARKernelManager turns into -1; subclasses can override this
        // to supply a different handle.
        return ARKernelManager.getInstance().createPlistData(dataPath, dataBasePath, null);
    }

    public boolean isEmpty() {
        ensureParsed();
        return !dataHandle.j();
    }

    public int getPartCount() {
        ensureParsed();
        return dataHandle.i();
    }

    public boolean requiresFace3D() {
        ensureParsed();
        // True when the data requires either version of face 3D reconstruction.
        return dataHandle.a(ARKernelPlistDataInterfaceJNI.DataRequireType.DataRequire_Face3DReconstructorV1)
                || dataHandle.a(ARKernelPlistDataInterfaceJNI.DataRequireType.DataRequire_Face3DReconstructorV2);
    }

    @Override
    public String toString() {
        return "ARPlistDataBase{" +
                "mPlistDataType=" + dataType +
                ", mPlistDataPath='" + dataPath + '\'' +
                ", mPlistDataBasePath='" + dataBasePath + '\'' +
                '}';
    }

}
