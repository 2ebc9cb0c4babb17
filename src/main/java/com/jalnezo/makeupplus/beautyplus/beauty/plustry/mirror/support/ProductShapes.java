/*
 * Creates the two built-in lip shapes, thick and thin, each with a fixed negative id (-3 and -2)
 * that the analytics code turns into fixed labels. The thumbnail field holds a drawable resource
 * id converted to a string.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.mirror.support;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ProductShape;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.R;

public class ProductShapes {
	@NonNull
	public static ProductShape createThickShape() {
		ProductShape productShape = new ProductShape();
		productShape.setThumbnail(R.drawable.try_makeup_lips_shape_thick_ic + "");
		productShape.setId(-3L);
		return productShape;
	}

	@NonNull
	public static ProductShape createThinShape() {
		ProductShape productShape = new ProductShape();
		productShape.setThumbnail(R.drawable.try_makeup_lips_shape_thin_ic + "");
		productShape.setId(-2L);
		return productShape;
	}
}
