/*
 * Shared base for the plist data actions: it holds the list of items an action manages and the
 * native steps they share. loadPlistData creates and attaches a native plist interface for an
 * item, applyPlistData runs the native apply step on an attached one, and deleteNativePlistData
 * releases the item and hands its interface back to the kernel. The enabled flag on each item, set
 * by the subclasses' collect methods, decides whether deletion goes ahead.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.action.PlistDataActionListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.ARMouthType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.ARCoreKitLog;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.util.CollectionUtils;

import java.util.List;

public abstract class BaseAction implements PlistDataActionListener, PlistDataActionListener.NativeApplicable {

    private static final String TAG = "Debug_" + BaseAction.class.getSimpleName();

    /**
     * May be null: the delete, clear and reset actions pass null and get a list only in collect.
     */
    private List<ARPlistDataBase> plistDataList;

    public BaseAction(List<ARPlistDataBase> plistDataList) {
        this.plistDataList = plistDataList;
    }

    /**
     * 创建ARPlistData的native操作接口
     *
     * @param interfaceJNI 具体的native接口
     * @param dataPath     数据路径
     * @param dataBasePath 素材资源文件夹的路径
     * @param mouthType    口部特效类型
     * @return 对应的native对象
     */
    private ARKernelPlistDataInterfaceJNI createNativePlistData(ARKernelInterfaceJNI interfaceJNI, @NonNull String dataPath,
                                                                @NonNull String dataBasePath, @Nullable ARMouthType mouthType) {
        // A null mouth type is passed as -1; otherwise the type's native value is sent.
        return interfaceJNI.a(dataPath, dataBasePath, "", mouthType == null ? -1 : mouthType.getNativeType());
    }

    /**
     * 当前的Action所管理的ARPlistData集合
     *
     * @return the plistDataList
     */
    public List<ARPlistDataBase> getPlistDataList() {
        return plistDataList;
    }

    /**
     * 直接应用ARPlistData(通过调用native方法)
     *
     * @param plistData ARPlistData
     */
    void applyPlistData(ARPlistDataBase plistData) {
        if (plistData == null) {
            return;
        }

        ARKernelPlistDataInterfaceJNI interfaceJNI = plistData.getPlistDataInterface();
        if (interfaceJNI == null) {
            ARCoreKitLog.debug(TAG, "setPlistDataApply()... [" + plistData + "] already deleted.");
            return;
        }
        interfaceJNI.a(true);
        if (interfaceJNI.f()) {
            interfaceJNI.g();
        }
        // The Java-side apply runs only after the native calls, and only for items that still have
        // a native interface.
        plistData.apply();
    }

    /**
     * 根据ARPlistData，获取ARPlist的数据
     *
     * @param interfaceJNI JNI接口
     * @param plistData    特效数据
     * @return 是否启用JNI接口
     */
    boolean loadPlistData(ARKernelInterfaceJNI interfaceJNI, ARPlistDataBase plistData) {
        // Loading is idempotent: an item with an interface already attached returns true and is
        // not loaded twice.
        if (plistData.getPlistDataInterface() != null) {
            ARCoreKitLog.debug(TAG, "loadPlistData()... [" + plistData + "] already loaded.");
            return true;
        }

        // 如果是口部特效
        ARMouthType mouthType = null;
        // Only mouth parts pass a mouth type; every other item is created with -1.
        if (plistData instanceof ARMouthPart) {
            mouthType = ((ARMouthPart) plistData).getMouthType();
        } else if (plistData instanceof ARAdjustPart) { // 如果是调节部位
            ARAdjustPart adjustPart = (ARAdjustPart) plistData;
            PartColorWrapper partColorWrapper = adjustPart.getExtraParam();
            // With a colour wrapper, its colours and intensity overwrite the part's own values
            // before the alpha check below.
            if (partColorWrapper != null) {
                // 根据部位的可见性，来设置染色颜色
                adjustPart.setColorArray(partColorWrapper.getColors());
                adjustPart.setColorAlpha(partColorWrapper.getIntensity());
            }
            // A colour alpha of 0, none set and no wrapper, becomes full alpha. For example,
            // intensity 0.7 stays 0.7, and 0 gives 1.
            float factor = adjustPart.getColorAlpha();
            adjustPart.setColorAlpha(factor == 0f ? (1f) : factor);
        }
        ARKernelPlistDataInterfaceJNI plistDataInterface = createNativePlistData(interfaceJNI,
                plistData.getDataPath(), plistData.getDataBasePath(), mouthType);
        // On a null result nothing is attached, so a later load tries again and applyPlistData
        // skips the item.
        if (plistDataInterface == null) {
            return false;
        }
        // The result of e() is read before the interface is attached and becomes the return value;
        // the interface is attached either way.
        boolean enable = plistDataInterface.e();
        plistData.setPlistDataInterface(plistDataInterface);

        return enable;
    }

    /**
     * 根据ARPlistData，删除native的PlistData接口，并释放其持有的native对象
     *
     * @param interfaceJNI JNI接口
     * @param plistData    AR特效数据
     */
    void deleteNativePlistData(ARKernelInterfaceJNI interfaceJNI, ARPlistDataBase plistData) {
        if (plistData == null) {
            return;
        }
        // Items whose enabled flag is false, as set by the apply and reset collect methods, keep
        // their native object.
        if (!plistData.isEnabled()) {
            ARCoreKitLog.debug(TAG, "deleteNativePlistData()... [" + plistData + "] cancel delete.");
            return;
        }
        ARKernelPlistDataInterfaceJNI plistDataInterface = plistData.getPlistDataInterface();
        if (plistDataInterface == null) {
            ARCoreKitLog.debug(TAG, "deleteNativePlistData()... [" + plistData + "] already deleted.");
            return;
        }
        if (plistDataInterface.f()) {
            plistDataInterface.h();
        }
        // Order matters here: the item's own release runs first, then the interface is handed to
        // the kernel call.
        plistData.release();
        interfaceJNI.a(plistDataInterface);
    }

    /**
     * 设置当前的Action所管理的ARPlistData集合
     *
     * @param plistDataList the plistDataList to set
     */
    public void setPlistDataList(List<ARPlistDataBase> plistDataList) {
        this.plistDataList = plistDataList;
    }

    /**
     * 空的当前的Action
     *
     * @return true: empty, false: not empty
     */
    public boolean isEmpty() {
        // Used as a guard by every subclass before it walks the list in apply or remove.
        return CollectionUtils.isEmpty(getPlistDataList());
    }
}
