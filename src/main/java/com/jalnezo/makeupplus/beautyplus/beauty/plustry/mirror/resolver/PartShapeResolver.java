/*
 * Builds a tinted shape layer for any part. The integer part position selects the part, the
 * position and shape id select a plist, the color string sets its RGB and the opacity sets its
 * alpha. The loaded plist then becomes the only material. Each failure step returns early with no
 * materials: a missing plist also marks the result ready, while an unknown position or a bad color
 * leaves the result as created.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.resolver;

import android.graphics.Color;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARAdjustPart;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.ARPlistDataBase;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * MakeupEffectColor.colorArray =  [R,G,B,Alpha]
 * AdjustAlpha = 透明度/100
 */
public class PartShapeResolver extends ParamResolver<PartShapeResolver.Params, ResolveResult> {
    private static final String TAG = "Debug_" + PartShapeResolver.class.getSimpleName();

    @Override
    public ResolveResult resolve(Params params) {

        // Callers such as ColorShapeResolver supply these as plain values, so this class works
        // without any product objects.
        int partPositionValue = params.partPosition;
        String effectRgbColor = params.color;
        long shapeId = params.shapeId;
        int shapeOpacity = params.opacity;

        Debug.c(TAG, "resolve()... partPositionValue = [" + partPositionValue
                + "], effectRgbColor = [" + effectRgbColor
                + "], shapeId = [" + shapeId
                + "], shapeOpacity = [" + shapeOpacity + "]");

        ResolveResult result = new ResolveResult();

        // 解析数据放在其中
        List<ARPlistDataBase> makeupDataList = new ArrayList<>();

        // 部位值判定
        PartPosition partPosition = PartPosition.get(partPositionValue);
        // Values that PartPosition.get does not map end up here before any file is touched.
        if (partPosition == PartPosition.UNKNOWN) {// 不在定义区间
            Debug.b(TAG, "resolve()... parseError(unknown partPositionValue)");
            return result;
        }

        // 形状素材
        String partFilePath = MakeupPathUtil.getRealtimePartFilePath(partPosition, shapeId);
        ARAdjustPart adjustData = PlistLoader.loadPlist(partPosition.getARPlistDataType(), partFilePath);

        if (!isPlistUsable(adjustData)) {
            Debug.b(TAG, "resolve()... parseError(shape material lost)");
            result.setReady(true);
            return result;
        }


        // 设置颜色
        try {
            // Example: "#FF8000" gives r=255, g=128, b=0, stored as {1.0, about 0.502, 0.0, 1}.
            int pureColor = Color.parseColor(effectRgbColor);

            // 获取色值
            int r = Color.red(pureColor);
            int g = Color.green(pureColor);
            int b = Color.blue(pureColor);

            // The color array's fourth component is fixed at 1; transparency comes only from
            // setAlpha below, and any alpha in the color string is dropped.
            assert adjustData != null;
            // 顺序R,G,B,A
            adjustData.setColorArray(new float[]{
                    r / 255.0F,
                    g / 255.0F,
                    b / 255.0F,
                    1f,
            });

        } catch (Exception e) {
            e.printStackTrace();
            Debug.b(TAG, "resolve()... parseError(MakeupEffectColor set failed)");
            // Returning here skips setAlpha and the materials, so a bad color yields an empty
            // result rather than an untinted layer.
            return result;
        }

        // 设置透明度
        adjustData.setAlpha((float) shapeOpacity / 100f);

        makeupDataList.add(adjustData);
        Debug.c(TAG, "resolve()... parse success,makeupDataList.size()=" + makeupDataList.size());
        result.setMaterials(makeupDataList);
        return result;
    }

    /**
     * Opacity is on a 0–100 scale; for example, 70 becomes an alpha of 0.7.
     */
    public static class Params {
        private int partPosition;
        private String color;
        private long shapeId;
        private int opacity;

        public Params(int partPosition, String color, long shapeId, int opacity) {
            this.partPosition = partPosition;
            this.color = color;
            this.shapeId = shapeId;
            this.opacity = opacity;
        }
    }
}
