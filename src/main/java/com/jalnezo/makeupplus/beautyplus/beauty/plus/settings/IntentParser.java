/*
 * Pulls launch information out of intents: a launch type from the custom actions, a numeric result
 * and a file path from the data URI's query string, and the image path of view, send or edit
 * intents, converted to a file path by UriUtil.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.settings;

import android.content.Intent;
import android.net.Uri;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.FileUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.UriUtil;

public class IntentParser {

	/**
	 * 获取启动的类型
	 */
	public static int getActionType(Intent intent) {
		// Stays -1 for a null intent, a missing action or any unknown action; MAKEUPBEAUTY gives 1
		// and ONEKEYMAKEUPBEAUTY gives 2.
		int startActionType = -1;
		if(intent!=null&&intent.getAction()!=null){
			String action  = intent.getAction();
			if("com.jalnezo.makeupplus.beautyplus.beauty.plus.intent.action.MAKEUPBEAUTY".equals(action)){
				//启动状态
				startActionType = 1;
			}else  if("com.jalnezo.makeupplus.beautyplus.beauty.plus.intent.action.ONEKEYMAKEUPBEAUTY".equals(action)){
				//启动一键美妆状态
				startActionType = 2;
			}
		}
		return startActionType;
	}



	/**
	 * Reads the "result" query parameter of the data URI; 0 whenever the intent, the URI or the
	 * parameter is missing.
	 */
	public static int getResultCode(Intent intent){
		if(intent==null){
			return 0;
		}
		Uri localUri = intent.getData();
		if(localUri==null){
			return 0;
		}
		String rst = localUri.getQueryParameter("result");
		Debug.d("makeup","localUri ="+localUri+"=="+"rst="+rst);
		if (rst == null){
			return 0;
		}
		// A non-numeric value, such as "?result=ok", makes parseInt throw NumberFormatException,
		// which is not caught here.
		return Integer.parseInt(rst);
	}


	public static String getMakeupUri(Intent intent) {
		// The intent must not be null; for any other action uri stays null when it is converted.
		String action = intent.getAction();
		Uri uri = null;
		if ("com.jalnezo.makeupplus.beautyplus.beauty.plus.intent.action.MAKEUPBEAUTY".equals(action) || "com.jalnezo.makeupplus.beautyplus.beauty.plus.intent.action.ONEKEYMAKEUPBEAUTY".equals(action)) {
			uri = intent.getData();
		}
		return UriUtil.toFilePath(uri);
	}

	public static String getPathParam(Intent intent) {
		if (intent == null) {
			return null;
		}

		Uri uri = intent.getData();
		if (uri != null) {
			try {
				String path = uri.getQueryParameter("path");
				// The "path" query parameter is returned only when it names an existing file;
				// otherwise null.
				if (FileUtil.isFileExists(path)) {
					return path;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static String getSharedUri(Intent intent) {
		// The intent must not be null; actions other than the four listed leave uri null.
		String action = intent.getAction();

		Uri uri = null;
		if (Intent.ACTION_VIEW.equals(action)) {
			uri = intent.getData();
		} else if (Intent.ACTION_SEND.equals(action)) {
			uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		} else if (Intent.ACTION_EDIT.equals(action) || "com.jalnezo.makeupplus.beautyplus.beauty.plus.intent.action.MEIOS_EDIT".equals(action)) {
			uri = intent.getData();
		}
		return UriUtil.toFilePath(uri);
	}
}
