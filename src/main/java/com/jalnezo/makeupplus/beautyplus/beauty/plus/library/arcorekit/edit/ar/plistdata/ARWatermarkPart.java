/*
 * An adjustment part that, while its plist data loads, reads watermark info from the first static
 * part control and keeps it as an ARWatermark. The inherited loading runs first, and then the
 * controls of the returned data are scanned. getWatermark returns that result, or null if nothing
 * has loaded yet, if no static control exists, or if the info is null.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata;

import android.graphics.Rect;
import android.support.annotation.Nullable;

import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.extra.ARWatermark;

/**
 * 水印
 */

public class ARWatermarkPart extends ARAdjustPart {
    private ARWatermark watermark;

    @Override
    protected ARKernelPlistDataInterfaceJNI loadPlistData() {
        ARKernelPlistDataInterfaceJNI dataInterface = super.loadPlistData();
        // Scans the controls of the freshly loaded data object directly.
        ARKernelPartControlInterfaceJNI[] controls = dataInterface.d();
        if (controls != null) {
            for (ARKernelPartControlInterfaceJNI c : controls) {
                if (c instanceof ARKernelStaticPartControlInterfaceJNI) {
                    watermark = createWatermark(((ARKernelStaticPartControlInterfaceJNI) c).j());
                    // Stops at the first static control; a later load that finds one replaces the
                    // stored watermark.
                    break;
                }
            }
        }
        return dataInterface;
    }

    private ARWatermark createWatermark(ARKernelStaticPartControlInterfaceJNI.a_2 info) {
        if (info == null) {
            return null;
        }
        ARWatermark watermark = new ARWatermark();
        ARWatermark.Location location;
        // Five alignments map one to one, and any other value falls through to ALIGN_LEFT_BOTTOM.
        switch (info.c) {
            case WaterMark_ALIGN_LEFT_TOP:
                location = ARWatermark.Location.ALIGN_LEFT_TOP;
                break;
            case WaterMark_ALIGN_RIGHT_TOP:
                location = ARWatermark.Location.ALIGN_RIGHT_TOP;
                break;
            case WaterMark_ALIGN_RIGHT_BOTTOM:
                location = ARWatermark.Location.ALIGN_RIGHT_BOTTOM;
                break;
            case WaterMark_ALIGN_MIDDLE_TOP:
                location = ARWatermark.Location.ALIGN_MIDDLE_TOP;
                break;
            case WaterMark_ALIGN_MIDDLE_BOTTOM:
                location = ARWatermark.Location.ALIGN_MIDDLE_BOTTOM;
                break;
            default:
                location = ARWatermark.Location.ALIGN_LEFT_BOTTOM;
                break;
        }

        watermark.setLocation(location);
        // If the bound fields are fractional, the int casts truncate toward zero; for example,
        // 10.7 becomes 10.
        watermark.setBound(new Rect((int) info.a.left, (int) info.a.top, (int) info.a.right, (int) info.a.bottom));
        watermark.setFilePath(info.b);
        return watermark;
    }

    @Nullable
    public ARWatermark getWatermark() {
        return watermark;
    }
}
