/*
 * Takes skin analysis results and writes them into the makeup parts currently loaded in an
 * ARScene. Lip brightness goes into every ARMouthPart and a skin tone level into every
 * ARAdjustPart, and each changed part is then applied. The constructor adds a face filter to the
 * frame source that excludes the first detected face from analysis when its race attribute reads
 * BLACK. It then passes this listener to camera.a. Results arrive through onSkinData, and only the
 * first item of each batch is used.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component;

import android.support.annotation.NonNull;

import com.renvozo.core.skin.MTSkinData;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.ARScene;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARMouthPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.BeautyDataListener;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.CameraKitFrameSource;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.FaceFilter;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.component.skincolor.SkinDataBatch;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.facedetector.feature.FaceFeatureAttribute;

import java.util.List;

/**
 * 根据camerakit中人脸肤色检测结果自动调整彩妆中的肤色和唇色
 */
public class SkinToneAdjuster implements BeautyDataListener
{
    private ARScene arEditor;


    static class SkinParams
    {
        /**
         * lipBrightLvl from 0 to 10 maps linearly onto 0 to 1, so 7 gives 0.7. Values outside that
         * range give 0.
         */
        static float getLipBrightness(MTSkinData skinData)
        {
            if (skinData.lipBrightLvl >= 0 && skinData.lipBrightLvl <= 10)
            {
                return skinData.lipBrightLvl / 10f;
            }
            return 0;
        }

        static float getSkinToneLevel(MTSkinData skinData)
        {
            // A fixed lookup from skinToneID to a level in tenths: 3, 9, 16 or 24 give 0.2, and 38
            // gives 1. Ids that are not listed, such as negatives or 40, give 0.
            switch (skinData.skinToneID)
            {
                case 0:
                case 1:
                case 2:
                case 8:
                    return 0.1f;
                case 3:
                case 9:
                case 16:
                case 24:
                    return 0.2f;
                case 4:
                case 10:
                case 25:
                    return 0.3f;
                case 5:
                case 11:
                case 17:
                case 32:
                    return 0.4f;
                case 6:
                case 12:
                case 18:
                case 26:
                case 33:
                    return 0.5f;
                case 7:
                case 13:
                case 19:
                case 27:
                case 34:
                    return 0.6f;
                case 14:
                case 20:
                case 28:
                case 35:
                    return 0.7f;
                case 15:
                case 21:
                case 29:
                case 36:
                    return 0.8f;
                case 22:
                case 30:
                case 37:
                    return 0.9f;
                case 23:
                case 31:
                case 38:
                case 39:
                    return 1f;
                default:
                    return 0;
            }
        }
    }


    /**
     * The frame source gets the filter before camera.a(this) is called.
     */
    public SkinToneAdjuster(@NonNull MTCamera.d camera
            , @NonNull CameraKitFrameSource frameSource
            , @NonNull ARScene arEditor)
    {
        this.arEditor = arEditor;
        //设置或替换face filter，这里过滤掉黑人
        frameSource.addFilter(createFaceFilter());
        camera.a(this);
    }

    private FaceFilter createFaceFilter()
    {
        return new FaceFilter()
        {
            @Override
            public boolean accept(@NonNull MTFaceData mtFaceData, @NonNull MTFaceFeature mtFaceFeature)
            {
                // True drops the face. This is a reference comparison: only the first original
                // feature can be dropped, and only when its race reads BLACK.
                return mtFaceData.getFaceFeaturesOriginal().get(0) == mtFaceFeature
                        && FaceFeatureAttribute.Race.get(mtFaceFeature) == FaceFeatureAttribute.Race.BLACK;
            }
        };
    }

    private void applySkinParams(SkinDataBatch skinDataBatch)
    {
        // The scene's current list is read on every result, so parts loaded after an earlier
        // result are updated by the next batch.
        List<ARPlistDataBase> plistDatas = arEditor.getPlistDataList();
        float lipBrightness = 0;
        float toneSwitchProgress = 0;
        // A null batch leaves both values at 0, which resets the lip and skin tone settings of
        // every loaded part.
        if (skinDataBatch != null)
        {
            // Only the first item's skin data is used, even when the batch holds several items.
            MTSkinData skinData = skinDataBatch.getItems().get(0).getSkinData();
            lipBrightness = SkinParams.getLipBrightness(skinData);
            toneSwitchProgress = SkinParams.getSkinToneLevel(skinData);
        }

        //替换彩妆素材的参数
        for (ARPlistDataBase plistData : plistDatas)
        {
            if (plistData instanceof ARMouthPart)
            {
                //设置唇X光（影响唇色）
                ((ARMouthPart) plistData).setLightenAlpha(lipBrightness);
            } else if (plistData instanceof ARAdjustPart)
            {
                //设置肤色（参数来自skinDataBatch）
                ((ARAdjustPart) plistData).setLightenAlpha(toneSwitchProgress);
            } else
            {
                // Parts of any other type are neither changed nor applied.
                continue;
            }
            plistData.apply();
        }
    }

    @Override
    public void a(com.renvozo.library.camera.b.g frame)
    {
    }

    //肤色检测结果用于设置彩妆的lightenAlpha和lipX属性
    //lightenAlpha:激活肤色
    // lipX:唇x光（影响唇色）
    @Override
    public void onSkinData(SkinDataBatch skinDataBatch)
    {
        applySkinParams(skinDataBatch);
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }
}
