/*
 * Fetches update data from the server, turns its updatedata object into a PushData for PushDialog
 * and reports the outcome through UpdateListener. checkUpdate runs requestUpdateData on a
 * ThreadPools worker; the sharedata part goes to PushManager, then updatedata is parsed twice, as
 * UpdateInfo for the force flag and as PushData for the dialog, and both must pass the channel
 * check. The highest offered version is kept in the push preferences so showUpdateDialog and the
 * silent path can compare against it.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.ChannelConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.prefs.ModularPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.HttpDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

public class UpdateController {

	/**
	 * Light parse of updatedata used for the forceUpdate flag and the cache; the private
	 * constructor means instances come only from parseUpdateInfo.
	 */
	public static class UpdateInfo {

		public int version = -1;

		public boolean forceUpdate = false;

		public String fallbackText = null;

		public String fallbackUrl = null;

		public String title = null;

		public String subtitle = null;

		public String url = null;

		public String content = null;
		
		public int channelType;
		
		public String channelOpen;
		
		public String channelForbidden;

		private UpdateInfo() {
		}

		/**
		 * A missing updatedata object or a rejected channel returns null, but a version or
		 * updatetype that getInt rejects returns a half-filled UpdateInfo with version -1, because
		 * info is created before those reads; forceUpdate is true only for updatetype 1.
		 */
		public static UpdateInfo parseUpdateInfo(JSONObject update) {
			UpdateInfo info = null;
			try {
				JSONObject obj = update.getJSONObject("updatedata");
				if (obj != null) {
					info = new UpdateInfo();
					info.version = obj.getInt("version");
					info.forceUpdate = (obj.getInt("updatetype") == 1);
					info.title = obj.optString("title");
					info.subtitle = obj.optString("subtitle");
					info.content = obj.optString("content");
					info.url = obj.optString("url");
					info.channelType=obj.optInt("channeltype");
					info.channelOpen=obj.optString("channelopen");
					info.channelForbidden=obj.optString("channelforbidden");
					
					//判断包代码
					if(!DeviceUtil.isChannelAllowed(info.channelOpen, info.channelForbidden)){
						return null;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return info;
		}
	}
	
	/**
	 * onUpdateFound serves a non-silent check, onForceUpdate and onOptionalUpdate a silent one,
	 * and onCheckFailed receives one of the CODE_ values.
	 */
	public interface UpdateListener {

		void onUpdateFound(PushData data);

		void onForceUpdate(PushData data);

		void onOptionalUpdate(PushData data);

		void onCheckFailed(int reason);
		
	}
	
	public enum UpdateSource{
		
		SETUP, APPSORE_360;

		/**
		 * The channel argument is ignored; the result depends on ChannelConfig.isAppStore360
		 * alone.
		 */
		public static UpdateSource getUpateSource(String channel) {
			
			if (ChannelConfig.isAppStore360()) {
            	//来自360安卓市场的升级
            	return APPSORE_360;
            } else {
            	return SETUP;
            }
		}
	}
	
	/**
	 * Chooses the listener path in requestUpdateData; checkUpdate resets it to false before each
	 * run.
	 */
	private boolean silentCheck = false;

	private UpdateListener updateListener = null;
	
	private static UpdateInfo cachedUpdateInfo;

	public static int CODE_INVALID_RESPONSE = 103;

	public static int CODE_ABORTED = 104;

	public static int CODE_NO_UPDATE = 105;

	public static int CODE_EXCEPTION = 199;
	
	/**
	 * Baseline for requestUpdateData, which starts from it and calls onCheckFailed only when the
	 * new code differs; requestUpdateData reads it but never writes it.
	 */
	public static int lastResultCode;
	

	public void checkUpdate() {

		silentCheck = false;
		// The request runs on a ThreadPools worker, so listener callbacks come from that thread
		// rather than the caller's.
		ThreadPools.execute(new Runnable() {
			@Override
			public void run() {
				requestUpdateData();
			}
		});
	}
	
	public void setUpdateListener(UpdateListener l) {

		this.updateListener = l;
	}

	public void requestUpdateData() {
		
		int code = lastResultCode;
		try {
			String resp = null;
			
			// The endpoint is resolved through NetRequest; an empty result skips the request and
			// is handled like an empty response.
			if(!TextUtils.isEmpty(NetRequest.resolve("https://api.update.example/update/data"))){
				//请求服务端
				HashMap<String, String> extraHeaders = PushManager.buildParams();
				com.obtelio.grace.http.d hr = HttpDownloader.getInstance().request(NetRequest.resolve("https://api.update.example/update/data"), extraHeaders, null, null);
				if (hr != null) {
					resp = hr.f();
				} 
			}

			
			if (TextUtils.isEmpty(resp)) {
				//请求无数据
				ModularPrefs.setServerVersionCode(-1);
				code = CODE_NO_UPDATE;
			} else {
				//请求有数据
				if (!JsonParser.isValidJson(resp)) {
					//数据异常
					code = CODE_INVALID_RESPONSE;
				} else {
					JSONObject update = new JSONObject(resp);
					JSONObject shareJson = update.optJSONObject("sharedata");

					// Share data goes to PushManager even when it is null, and its failures are
					// only logged so they cannot stop the update check.
					try {
						PushManager.dispatchShareData(shareJson);
					} catch (Exception e) {
						Debug.b(e);
					}

					UpdateInfo updateInfo = UpdateInfo.parseUpdateInfo(update);
					JSONObject updateObj = update.optJSONObject("updatedata");
					    
					PushData updateData = parseUpdateData(updateObj);
					// Both parses must give a result; either one being null, e.g. after a channel
					// rejection, resets the stored server version to -1.
					if (updateData != null && updateInfo != null) {
						String verStr=updateData.version;
						// parseInt throws on the empty string optString gives for a missing
						// version, which the outer catch turns into CODE_EXCEPTION.
						int ver=Integer.parseInt(verStr);
						//保存服务器APP版本
						ModularPrefs.setServerVersionCode(ver);
						int localVersionCode=com.renvozo.library.util.a.a_2.c();
						// Example: server 130 against local 128 is an update, while 128 or lower
						// ends as CODE_NO_UPDATE.
						if (ver> localVersionCode) {
							// 发现新版本
							if (!silentCheck) {
								if (updateListener != null) {
									updateListener.onUpdateFound(updateData);
								}
							} else {
								//判断版本号是否大于本地保存过的版本号，大于才显示操作框
								int maxVersionCode = UpdateController.getMaxVersionCode(BaseApplication
										.getApplication());
								// In silent mode a version already offered is not offered again:
								// with 130 saved by saveMaxVersionCode, a server 130 stays quiet
								// while 131 is shown; only forced updates are cached.
								if(ver>maxVersionCode){
									if (updateInfo.forceUpdate) {
										setCachedUpdateInfo(updateInfo);
										if (updateListener != null) {
											updateListener.onForceUpdate(updateData);
										}
	
									} else {
										if (updateListener != null) {
											updateListener.onOptionalUpdate(updateData);
										}
									}
								}
							}
							
						} else {
							code = CODE_NO_UPDATE;
						}
					} else {
						ModularPrefs.setServerVersionCode(-1);
						code = CODE_NO_UPDATE;
					}
				}
			}
		} catch (Exception e) {
			Debug.b(e);
			code = CODE_EXCEPTION;
		}

		// A found update leaves code equal to lastResultCode, so no failure callback follows it,
		// and a silent check never receives onCheckFailed.
		if (code != lastResultCode) {
			if (null != updateListener && !silentCheck) {
				updateListener.onCheckFailed(code);
			}
		}
		
	}
	
	
	/**
	 * 获取设置中保存的软件的最高版本号
	 */
	public static int getMaxVersionCode(Context context){
		// Read from the push preferences in private mode (0); gives 0 when nothing has been saved.
		SharedPreferences prefs = context.getSharedPreferences("push", 0);
		int maxCode = prefs.getInt("maxversioncode", 0);
		return maxCode;
	}
	
	/**
	 * 设置中保存更新的最新的版本号
	 */
	public static boolean saveMaxVersionCode(Context context, int version){
		SharedPreferences prefs = context.getSharedPreferences("push", 0);
		// commit() writes synchronously and returns whether the write succeeded.
		return prefs.edit().putInt("maxversioncode", version).commit();
	}
	
	/**
	 * 显示推送
	 */
	public static void showUpdateDialog(final Context context, PushData data, final boolean silent){
		if (data == null) {
            Log.e("update", "showUpdateDialog pushData is null");
            return;
        }
		// 保存获取到的数据中的最大版本号
		if(!TextUtils.isEmpty(data.version)){
			// The offered version is saved before the dialog appears, so a later silent check
			// skips it; a non-numeric version is only printed and the dialog is still requested.
			try {
				int version = Integer.parseInt(data.version);
				saveMaxVersionCode(context, version);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// All three callbacks are empty in both silent and non-silent modes, so this listener adds
		// no behaviour of its own.
		PushManager.showPushDialog(context, data, new PushDialog.PushDialogListener() {// 在这个方法中显示dialog
			
			@Override
			public void onSingleClick() {
				
			}
			
			/**
			 * 取消更新对话框
			 */
			@Override
			public void onNegativeClick() {
				if(silent){
					
				}else{
					
				}
			}
			
			/**
			 * 确定更新对话框
			 */
			@Override
			public void onPositiveClick() {
				if(silent){
					
				}else{
					
				}
			}
		});
	}

	/**
	 * 静态，设置缓存
	 */
	public static void setCachedUpdateInfo(UpdateInfo cachedUpdateInfo) {
		UpdateController.cachedUpdateInfo = cachedUpdateInfo;
	}
	/**
	 * 解析获取到的更新数据
	 * @param obj 远程服务器返回的json数据对象
	 */
	public static PushData parseUpdateData(JSONObject obj) {
		// Returns null for a null or channel-rejected object; a non-numeric version is printed and
		// the parsed data still comes back, and since parseAppStoreUpdate returns null the store
		// branch never replaces it.
		if (null == obj) {
			return null;
		}
		PushData updateData = null;
		try {
			updateData = parsePushData(obj);
			Debug.a("readUpdateData", "updateData data:" + updateData);

			if (updateData != null && Integer.parseInt(updateData.version) > com.renvozo.library.util.a.a_2.c()) {
				//当前渠道来源
				UpdateSource updateSource=UpdateSource.getUpateSource(ChannelConfig.getChannel());

				//升级SETUP，360stroe或者appstroe其中的一个
				if (!updateSource.equals(UpdateSource.SETUP)) {
					PushData storeData = parseAppStoreUpdate(obj, updateSource);
					if (storeData != null) {
						return storeData;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return updateData;
	}
	
	public static PushData parseAppStoreUpdate(JSONObject obj, UpdateSource source) {
		return null;
	}
	
	
	
	/**
	 * 解析获取到的json数据对象到PushData中
	 * @param updateData 解析updateData
	 */
	public static PushData parsePushData(JSONObject updateData) {
		// The id is always 0 for update prompts; missing string keys become empty strings through
		// optString and a missing updatetype becomes 0.
		PushData data = new PushData();
		data.id = 0;
		data.updateType = updateData.optInt("updatetype");
		data.version = updateData.optString("version");
		data.title = updateData.optString("title");
		data.subtitle = updateData.optString("subtitle");
		data.content = updateData.optString("content");
		data.url = updateData.optString("url");
		data.channelOpen = updateData.optString("channelopen");
		data.channelForbidden = updateData.optString("channelforbidden");
		//判断包适配
        if (!DeviceUtil.isChannelAllowed(data.channelOpen, data.channelForbidden)) {
			return null;
		}
        
		// 设置按钮数量(单个按钮还是双个按钮)
		data.btnTextList = new ArrayList<String>(2);
		// Always two labels, so PushDialog builds its two-button layout; there the first label is
		// not shown, because cancel takes its text from R.string.cancel.
		data.btnTextList.add(BaseApplication.getApplication().getResources().getString(R.string.cancel));
		data.btnTextList.add(BaseApplication.getApplication().getResources().getString(R.string.update_now));
		// 更新默认ACTION动作
		data.openType = 4;
		
		// The returned data carries openType 4, which sends confirm to PushDialog's update
		// download or market branch and lets cancel start the background download.
		return data;
	}
}
