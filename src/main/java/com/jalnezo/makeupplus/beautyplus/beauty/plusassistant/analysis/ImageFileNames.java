/*
 * Builds file paths for the assistant's pictures and data files under StoragePaths.ROOT_DIR, in
 * the subfolders "/Assistant/Picture/" and "/Assistant/Data/", and passes save, lookup and read
 * requests on to b_2. Report and timestamped data names are prefixed with the current account id,
 * which is empty when no one is logged in. Names are made unique by the current time in
 * milliseconds.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis;

import android.text.TextUtils;

import com.renvozo.library.util.d.b_2;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;

import java.io.File;
import java.io.Serializable;

public class ImageFileNames {
	public static String newPicturePath() {
		return StoragePaths.ROOT_DIR + "/Assistant/Picture/" + System.currentTimeMillis() + ".jpg";
	}

	public static String dataPath(String name) {
		if (TextUtils.isEmpty(name)) {
			// A null or empty name is returned unchanged instead of being turned into a directory
			// path.
			return name;
		}
		// All slashes are removed so that the name stays a single segment inside the Data folder;
		// for example, "a/b.json" becomes "ab.json".
		return StoragePaths.ROOT_DIR + "/Assistant/Data/" + name.replaceAll("/", "");
	}

	public static void saveData(String reportFileName, String reportJson) {
		// An empty JSON string means there is nothing to save, so no b_2 call is made.
		if (TextUtils.isEmpty(reportJson)) {
			return;
		}
		// For an empty file name, b_2.c is called first; b_2.b and b_2.a then run in every case.
		if (TextUtils.isEmpty(reportFileName)) {
			b_2.c(reportJson);
		}
		b_2.b(reportJson);
		b_2.a((Serializable) reportFileName, reportJson);
	}

	public static String reportPath() {
		// For account id 42 this ends in "/Assistant/Data/42report.json"; with no user it ends in
		// "report.json".
		return StoragePaths.ROOT_DIR + "/Assistant/Data/" + currentUserId() + "report.json";
	}

	public static String fileName(String path) {
		File file = b_2.d(path);
		// Returns an empty string instead of null when b_2.d finds no file.
		if (file == null) {
			return "";
		}
		return file.getName();
	}

	public static String newTimedDataPath() {
		// The "T" separates the account id from the millisecond timestamp, for example
		// "42T<millis>.json".
		return StoragePaths.ROOT_DIR + "/Assistant/Data/" + currentUserId() + "T" + System.currentTimeMillis() + ".json";
	}

	public static String picturePath(String name) {
		if (TextUtils.isEmpty(name)) {
			return name;
		}
		return StoragePaths.ROOT_DIR + "/Assistant/Picture/" + name.replaceAll("/", "");
	}

	private static String currentUserId() {
		AccountUser user = AccountManager.getAccountUser();
		if (user == null) {
			return "";
		}
		return String.valueOf(user.getId());
	}

	public static String readText(String path) {
		// Returns null, not an empty string, for a missing path, so callers must null-check the
		// result.
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		return (String) b_2.i(path);
	}
}
