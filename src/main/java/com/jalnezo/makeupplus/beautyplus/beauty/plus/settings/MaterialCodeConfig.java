/*
 * Keeps a material code in the "meitu_data" preferences file, 1 for MATERIAL_ENCODE or 2 for
 * MATERIAL_DECODE, chosen from FeatureSwitch. initMaterialCode writes only when no value exists
 * yet, while updateMaterialCode always overwrites it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.settings;

import com.renvozo.library.util.storage.SharedPreferencesUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.FeatureSwitch;

/**
 * 素材加密配置类
 */
public class MaterialCodeConfig {
	/**
	 * 保留原始值
	 */
	public static void initMaterialCode() {
		int mMaterialCode = SharedPreferencesUtil.readInt(MaterialCodeConfig.CLASS_NAME, MaterialCodeConfig.KEY_MATERIAL_CODE, -1);
		// -1 marks an absent value; a stored 1 or 2 is kept as it is.
		if (mMaterialCode != -1) {
			return;
		}
		// shouldDecodeMaterial true stores 2 and false stores 1.
		if (FeatureSwitch.shouldDecodeMaterial()) {
			SharedPreferencesUtil.putInt(MaterialCodeConfig.CLASS_NAME, MaterialCodeConfig.KEY_MATERIAL_CODE, MaterialCodeConfig.MATERIAL_DECODE);
		} else {
			SharedPreferencesUtil.putInt(MaterialCodeConfig.CLASS_NAME, MaterialCodeConfig.KEY_MATERIAL_CODE,  MaterialCodeConfig.MATERIAL_ENCODE);
		}
		
	}

	public static void updateMaterialCode() {
		// Here the test is isPlainMaterial: true stores 1 and false stores 2.
		if (FeatureSwitch.isPlainMaterial()) {
			SharedPreferencesUtil.putInt(MaterialCodeConfig.CLASS_NAME, MaterialCodeConfig.KEY_MATERIAL_CODE, MaterialCodeConfig.MATERIAL_ENCODE);
		} else {
			SharedPreferencesUtil.putInt(MaterialCodeConfig.CLASS_NAME, MaterialCodeConfig.KEY_MATERIAL_CODE,  MaterialCodeConfig.MATERIAL_DECODE);
		}

	}
	
	private static final String CLASS_NAME = "meitu_data";
	private static final int MATERIAL_ENCODE = 1;
	private static final int MATERIAL_DECODE = 2;
	private static final String KEY_MATERIAL_CODE = "MATERIAL_CODE";
}
