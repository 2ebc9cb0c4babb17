/*
 * Builds one eye-shadow layer for a product color and shape. It loads the shape's eye-shadow plist
 * and fills its first color slot, and an optional second one, from the product's color list paired
 * with the per-shape preset intensities. It then sets the sequins slot from the product's light
 * color and gloss alpha. resolve returns early with the result marked ready and no materials when
 * the plist is unusable, the colors or intensities are missing, or their counts differ; only the
 * success path attaches materials.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.resolver;

import android.graphics.Color;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.EyeShadowPlistData;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.library.arcorekit.edit.ar.plistdata.subtype.AREyeShadowColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.EyeBrow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ConvertUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.PlistLoader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.configuration.PartPosition;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.util.MakeupPathUtil;

import java.util.ArrayList;
import java.util.List;

public class EyeShadowResolver extends ParamResolver<EyeShadowResolver.Params, ResolveResult> {
    private static final String TAG = "b";

    /**
     * Converts a color string and a 0–100 opacity into an RGBA float array and stores it in the
     * given slot. If parsing fails, the slot still gets opaque black, {0,0,0,1}, because the
     * defaults are written before the try. Example: "#FF0000" with opacity 60 gives {1,0,0,0.6}.
     */
    private void applyShadowColor(EyeShadowPlistData shadow, AREyeShadowColor shadowColor, String rgbColor, int opacity) {
        float colorArray[] = new float[4];
        colorArray[0] = 0.0F;
        colorArray[1] = 0.0F;
        colorArray[2] = 0.0F;
        colorArray[3] = 1.0F;
        try {
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; any alpha byte it
            // parses is dropped in favour of the opacity argument.
            int parsedColor = Color.parseColor(rgbColor);
            int red = Color.red(parsedColor);
            int green = Color.green(parsedColor);
            int blue = Color.blue(parsedColor);
            colorArray[0] = (float)red / 255F;
            colorArray[1] = (float)green / 255F;
            colorArray[2] = (float)blue / 255F;
            colorArray[3] = (float)opacity / 100F;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        shadow.setColor(shadowColor, colorArray);
    }

    public ResolveResult resolve(Params params) {
        ProductColor productColor = params.color;
        ProductShape productShape = params.shape;
        ResolveResult result = new ResolveResult();
        ArrayList makeupDataList = new ArrayList();
        long shapeId = productShape.getId();
        String partFilePath = MakeupPathUtil.getRealtimePartFilePath(PartPosition.EYE_SHADOW, shapeId);
        EyeShadowPlistData shadowData = (EyeShadowPlistData) PlistLoader.loadPlist(PartPosition.EYE_SHADOW.getARPlistDataType(), partFilePath);
        if (!isPlistUsable(shadowData)) {
            Debug.b(TAG, "resolve()... parseError(shape material lost)");
            result.setReady(true);
            return result;
        }
        // 取与当前形状对应的预设强度
        List<String> intensities = null;
        // Unlike ColorShapeResolver, this call is not wrapped in a try, so an exception from
        // getEyebrow propagates to the caller.
        List<EyeBrow> eyeBrowList = productColor.getEyebrow();
        if (eyeBrowList != null) {
            for (EyeBrow eyeBrow : eyeBrowList) {
                if (eyeBrow.getId() == shapeId) {
                    intensities = eyeBrow.getPre_intensities();
                    break;
                }
            }
        }
        List<String> colors = productColor.getColors();
        if (colors == null || colors.isEmpty()) {
            Debug.b(TAG, "resolve()... colors is null or empty");
            result.setReady(true);
            return result;
        }
        if (intensities == null || intensities.isEmpty()) {
            Debug.b(TAG, "resolve()... intensities is null or empty");
            result.setReady(true);
            return result;
        }
        // Equal sizes guarantee that every color index used below has a matching intensity.
        if (intensities.size() != colors.size()) {
            Debug.b(TAG, "resolve()... intensities.size no equal colors's");
            result.setReady(true);
            return result;
        }
        applyShadowColor(shadowData, AREyeShadowColor.FIRST, colors.get(0), ConvertUtil.toInt(intensities.get(0), 100));
        // The second slot is filled only when there are exactly two colors, so with three or more
        // colors only the first one is applied.
        if (colors.size() == 2) {
            applyShadowColor(shadowData, AREyeShadowColor.SECOND, colors.get(1), ConvertUtil.toInt(intensities.get(1), 100));
        }
        // The gloss alpha is passed on the same 0–100 scale that applyShadowColor divides by 100.
        applyShadowColor(shadowData, AREyeShadowColor.SEQUINS, productColor.getLightColorRGBA(), productColor.getGlossAlpha());
        makeupDataList.add(shadowData);
        Debug.c(TAG, "resolve()... parse success,makeupDataList.size()=" + makeupDataList.size());
        result.setMaterials(makeupDataList);
        return result;
    }

    public static class Params {
        private ProductColor color;
        private ProductShape shape;

        public Params(ProductColor productColor, ProductShape productShape) {
            color = productColor;
            shape = productShape;
        }
    }
}
