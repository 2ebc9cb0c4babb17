/*
 * Produces the lip layer for a product color: the mouth plist is located by color id alone, given
 * an alpha, and returned as the only material. The shape is optional and only affects strength.
 * When the plist cannot be used, the result is marked ready and carries no materials.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.resolver;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import java.util.ArrayList;
import java.util.List;

public class LipResolver extends ParamResolver<LipResolver.Params, ResolveResult> {
    private static final String TAG = "Debug_" + LipResolver.class.getSimpleName();

    @Override
    public ResolveResult resolve(@NonNull Params params) {

        ProductColor productColor = params.color;
        ProductShape productShape = params.shape;

        ResolveResult result = new ResolveResult();

        // 解析数据放在其中
        List<ARPlistDataBase> makeupDataList = new ArrayList<>();

        String colorId = productColor.getColor_id();

        // 部位素材
        String partFilePath = MakeupPathUtil.getMouthPlistPath(colorId);
        ARAdjustPart adjustData = PlistLoader.loadPlist(ARPlistDataType.MOUTH, partFilePath);

        if (isPlistUsable(adjustData)) { // 数据加载好了

            // 透明度
            int partCount = adjustData.getPartCount();
            // A positive part count from the plist is used as the opacity; zero or less falls back
            // to the product's default intensity.
            int opacity = partCount > 0 ? partCount :
                    productColor.getDefault_intensity();

            // 形状id为-2时透明度降为40%
            if (productShape != null){
                if (productShape.getId() == -2){
                    // Example: opacity 80 becomes (int)(80 * 0.4f) = 32, so the alpha is 0.32; the
                    // cast truncates, so 5 becomes 2.
                    opacity = (int) (opacity *0.4f);
                }
            }

            // The alpha is the 0–100 opacity scaled to 0–1; unlike PartShapeResolver, no color
            // array is set here.
            adjustData.setAlpha((float) opacity / 100f);
            makeupDataList.add(adjustData);

            Debug.c(TAG, "resolve()... parse success,colorId="
                    + colorId + ",makeupDataList.size()=" + makeupDataList.size());


        } else {// 数据解析有问题

            Debug.b(TAG, "resolve()... parseError(material lost)"
                    + ",colorId=" + colorId + ",name=" + productColor.getName());

            // Clearing the reference makes the check below return before any materials are
            // attached.
            adjustData = null;
            result.setReady(true);
        }

        if (adjustData == null) {
            return result;
        }

        result.setMaterials(makeupDataList);

        return result;
    }

    /**
     * Color must be non-null because resolve reads it unconditionally; shape may be null, which
     * simply skips the reduction.
     */
    public static class Params {
        @NonNull
        private ProductColor color;
        @Nullable
        private ProductShape shape;

        public Params(@NonNull ProductColor color, @Nullable ProductShape shape) {
            this.color = color;
            this.shape = shape;
        }
    }

}
