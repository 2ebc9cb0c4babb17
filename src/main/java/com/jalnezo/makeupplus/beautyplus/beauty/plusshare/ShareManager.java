/*
 * Process-wide singleton that refreshes the share platform list held by SharePlatformManager. When
 * the check on the application passes, it requests the list over the network. Otherwise, or when
 * that request fails, it loads the stored beans from DaoProvider. A success or a failure clears
 * loading and then calls onComplete on the optional callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare;

import android.support.annotation.NonNull;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.DaoProvider;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.api.ShareOnlineBean;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.api.SharePlatformRequest;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.ClientIdHolder;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.platform.SharePlatformManager;

public class ShareManager {

	/**
	 * Created lazily inside the synchronized getInstance.
	 */
	private static ShareManager instance;
	private boolean loading;

	private ShareManager() {
	}

	public synchronized static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public void loadShareOnline(final ShareCallback callback) {
		// loading is cleared when a load finishes, so calls made while a load is running
		// return without calling back.
		if (loading) {
			return;
		}
		loading = true;
		// Chooses the network path only when a_2.a on the application returns true.
		if (com.renvozo.library.util.e.a_2.a(BaseApplication.getApplication())) {
			new SharePlatformRequest().request(new BaseApiCallback<ShareOnlineBean>() {
				@Override
				public void onSuccess(int statusCode, @NonNull ShareOnlineBean data) {
					super.onDataLoaded(statusCode, data);
					loading = false;
					// Replaces the manager's platforms with the server list before the caller is
					// told the load is complete.
					SharePlatformManager.getInstance().setPlatforms(data.getData());
					if (callback != null) {
						callback.onComplete();
					}
				}

				@Override
				public void handleResponse(int statusCode, String text) {
					super.handleResponse(statusCode, text);
					Debug.c("MakeupShareSDK", "loadShareOnline,onResponse() called with: " +
							"statusCode = [" + statusCode + "], text = [" + text + "]");
				}

				@Override
				public void onException(int errorCode, String statusCode, String message) {
					super.onException(errorCode, statusCode, message);
					loading = false;
					// On failure, uses the same stored beans as the offline branch.
					SharePlatformManager.getInstance().setPlatforms(DaoProvider.getSharePlatformBeans());
					if (callback != null) {
						callback.onComplete();
					}
				}

			});
		} else {
			// offline: fall back to the built-in platform list
			ThreadPools.execute(new Runnable() {
				@Override
				public void run() {
					loading = false;
					SharePlatformManager.getInstance().setPlatforms(DaoProvider.getSharePlatformBeans());
					if (callback != null) {
						callback.onComplete();
					}
				}
			});
		}
	}

	/**
	 * Only resets ClientIdHolder. It does not touch loading or the platform list.
	 */
	public void resetCache() {
		ClientIdHolder.reset();
	}

}
