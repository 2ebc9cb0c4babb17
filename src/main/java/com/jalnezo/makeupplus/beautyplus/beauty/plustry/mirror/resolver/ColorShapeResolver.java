/*
 * Turns a product color and a chosen shape into one tinted shape layer by deriving a part
 * position, a color string and an opacity, then delegating to PartShapeResolver and returning its
 * result unchanged.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.resolver;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.EyeBrow;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductColor;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.CategoryUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ParamResolver;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.makeup.resolver.ResolveResult;

import java.util.List;

public class ColorShapeResolver extends ParamResolver<ColorShapeResolver.Params, ResolveResult> {
    private static final String TAG = "Debug_" + ColorShapeResolver.class.getSimpleName();

    @Override
    public ResolveResult resolve(Params params) {

        ProductColor productColor = params.color;
        ProductShape productShape = params.shape;

        long partPosition = CategoryUtil.getValue(productColor.getCategory_id());
        String effectColor = productColor.getEffect_color();

        // A non-empty effect color wins; a null or empty one falls back to the base color.
        String rgbColor = TextUtils.isEmpty(effectColor) ?
                productColor.getColor() : effectColor;

        long shapeId = productShape.getId();

        // Stays 100 when the list is null or has no entry with this shape id. Example: a matching
        // entry with pre-intensity 0 and intensity 70 gives 70.
        int opacity = 100;
        List<EyeBrow> eyeBrowList = null;
        try {
            // An exception here leaves the list null, so resolving continues at full opacity
            // instead of failing.
            eyeBrowList = productColor.getEyebrow();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eyeBrowList != null) {
            for (EyeBrow eyeBrow : eyeBrowList) {
                if (eyeBrow.getId() == shapeId) {
                    opacity = eyeBrow.getPre_intensity();
                    if (opacity == 0) {
                        opacity = eyeBrow.getIntensity();
                    }
                    break;
                }
            }
        }

        Debug.c(TAG, "ColorShapeResolver start resolve:colorId=" + productColor.getColor_id()
                + ",name=" + productColor.getName()
                + ",shapeId=" + shapeId);

        // The long category value is narrowed to int for the part-position parameter.
        return new PartShapeResolver().resolve(new PartShapeResolver.Params(
                (int) partPosition,
                rgbColor,
                shapeId,
                opacity
        ));
    }

    /**
     * Neither field may be null, since resolve dereferences both without checks.
     */
    public static class Params {
        private ProductColor color;
        private ProductShape shape;

        public Params(ProductColor color, ProductShape shape) {
            this.color = color;
            this.shape = shape;
        }
    }
}
