/*
 * Places an empty ".nomedia" file in the parent of the app's external cache directory and reports
 * whether the file is there.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.settings;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.io.File;

/**
 * 在外部缓存目录的上级目录中生成 ".nomedia" 文件
 */

public class NoMediaFileUtil {
	private final static String NOMEDIA_FILE_NAME = ".nomedia";

	public static boolean createNoMediaFile() {
		boolean createResult = false;
		try {
			File externalCacheDir = BaseApplication.getApplication().getExternalCacheDir();
			// A missing external cache directory, or one that does not exist on disk, leaves the
			// result false without an attempt.
			if (externalCacheDir != null && externalCacheDir.exists()) {
				File externalDir = externalCacheDir.getParentFile();
				Debug.v("MIgnoreFileUtil", "externalCacheDir: " + externalDir);
				File file = new File(externalDir, NOMEDIA_FILE_NAME);
				if(!file.exists()){
					createResult = file.createNewFile();
				}else{
					// An existing file counts as success.
					createResult = true;
				}
			}
		} catch (Exception e) {
			// Any exception is printed and the result stays false.
			e.printStackTrace();
		}
		Debug.v("MIgnoreFileUtil", "config create successfully: " + createResult);
		return createResult;
	}

}
