/*
 * Turns a file name under the material storage directory into parsed plist data through the shared
 * default factory. Each public loader first resolves the name to an absolute path and returns null
 * when the file is absent or the directory cannot be created. It then builds a spec, or for color
 * data passes the path directly, and casts the factory result. The resolvers treat a null or empty
 * result as missing material.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup;

import android.support.annotation.Nullable;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataFactory.ARPlistDataSpec;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.PartColorWrapper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.MouthType;

import java.io.File;

/**
 * 加载plist文件
 *
 */
public class PlistLoader {

    /**
     * 加载 {@link PartColorWrapper}
     *
     * @param extraFileName 文件name
     * @return maybe null if failure.
     */
    public static PartColorWrapper loadExtra(String extraFileName) {
        // A null path means the file is absent or the material directory could not be made, and in
        // that case the factory is never called.
        String path = resolveFilePath(extraFileName);
        if (path == null) {
            return null;
        }
        ARPlistDataFactory factory = ARPlistDataFactory.DEFAULT;
        // No spec is built here, unlike the part loaders; the factory reads the color data from
        // the path alone.
        return factory.createExtraParam(path);
    }

    /**
     * 加载 {@link ARAdjustPart}
     *
     * @param plistType    加载类型
     * @param partFileName 文件name
     */
    public static ARAdjustPart loadPlist(ARPlistDataType plistType, String partFileName) {
        String path = resolveFilePath(partFileName);
        if (path == null) {
            return null;
        }
        ARAdjustPart p = null;
        // The spec carries the requested type, the resolved absolute path and the material
        // directory as its tag.
        ARPlistDataFactory.ARPlistDataSpec spec = new ARPlistDataSpec.ARPlistDataSpecBuilder()
                .setType(plistType)
                .setPath(path)
                .setTag(StoragePaths.MATERIAL_DIR)
                .build();
        ARPlistDataFactory lf = ARPlistDataFactory.DEFAULT;
        // The cast assumes the factory returns an ARAdjustPart subtype for this type;
        // ParamResolver.loadWatermark narrows it further to ARWatermarkPart.
        p = (ARAdjustPart)lf.createPart(spec);
        return p;
    }

    /**
     * 加载口红
     *
     * @param partFileName 文件名
     * @param type           类型
     */
    public static ARMouthPart loadMouthPlist(String partFileName,
                                             MouthType type) {
        String path = resolveFilePath(partFileName);
        if (path == null) {
            return null;
        }
        ARMouthPart mp = null;
        // The type is fixed to MOUTH and the caller's MouthType is converted to its AR
        // counterpart, so type must not be null.
        ARPlistDataSpec spec = new ARPlistDataSpec.ARPlistDataSpecBuilder()
                .setType(ARPlistDataType.MOUTH)
                .setMouthType(type.getARMouthType())
                .setPath(path)
                .setTag(StoragePaths.MATERIAL_DIR)
                .build();
        mp = (ARMouthPart)ARPlistDataFactory.DEFAULT.createPart(spec);
        return mp;
    }

    @Nullable
    private static String resolveFilePath(String fileName) {
        // Creates the material directory when it is missing; if mkdirs fails the method returns
        // null, so no loader reaches the factory.
        File dir = new File(StoragePaths.MATERIAL_DIR);
        if (!dir.exists()) {
            boolean r = dir.mkdirs();
            if (!r) {
                return null;
            }
        }
        File f = new File(dir, fileName);
        // Returning null for an absent file lets each loader report missing material as a null
        // result instead of attempting a parse.
        if (!f.exists()) {
            return null;
        }
        return f.getAbsolutePath();
    }
}
