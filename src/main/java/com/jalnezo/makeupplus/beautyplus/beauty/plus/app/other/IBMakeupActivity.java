/*
 * Lets another app hand an image to the makeup editor and get the outcome back. onCreate resolves
 * the shared image path and an optional save path from the launching intent. startMakeup then
 * loads the image into the AppConfigManager singleton, fills a BeautyMakeupExtra flagged as coming
 * from another app, and starts the editor through SeniorMakeupBridge with request code 8. When the
 * editor returns, onActivityResult passes its result code and data back to the caller and finishes
 * this activity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.settings.IntentParser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.config.AppConfigManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SeniorMakeupBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.BeautyMakeupExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.BitmapSizeUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 其他APP调用美化页
 */
public class IBMakeupActivity extends MTBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			// getSharedUri reads the image from the data URI for VIEW, EDIT and the MEIOS_EDIT
			// action, or from EXTRA_STREAM for SEND.
			String sharedUri = IntentParser.getSharedUri(intent);
			// Null when the caller gave no save path; it is passed through unchanged as the
			// editor's mPicSavePath.
			String thirdPlatformSavePath = intent.getStringExtra("ThirdPlatformSavePath");
			EventBus.getDefault().post(new ClassMatcher());
			startMakeup(sharedUri, true, thirdPlatformSavePath);
		}
	}

	private void startMakeup(String path, boolean hasResult, String
			mPicSavePath) {
		AppConfigManager.init();

		AppConfigManager appConfigManager = AppConfigManager.getInstance();

		Debug.i("makeup",
				"startMakeupBeautyMainActivity() called with: path = [" + path + "], hasResult = [" + hasResult + "]");


		// The path and the from-other-app flag are stored on the shared config before the bitmap
		// is loaded, so they are set even if loading fails below.
		appConfigManager.setImagePath(path);
		appConfigManager.setFromOtherApp(true);


		int maxSize = BitmapSizeUtil.getMaxSize();
		// Both bounds use the same maximum from BitmapSizeUtil.
		Bitmap originalBitmap = BitmapUtil.loadBitmap(path, maxSize, maxSize);
		// An unreadable or missing file shows a toast and returns before the editor is started,
		// leaving the config with the path but no bitmap.
		if (!BitmapUtil.isAvailable(originalBitmap)) {
			ToastUtils.show(R.string.picture_read_fail);
			return;
		}
		appConfigManager.setOriginalBitmap(originalBitmap);

		//美化参数配置
		BeautyMakeupExtra extra = new BeautyMakeupExtra();
		boolean fromAlbum = false;

		// from album
		extra.mFromAlbum = false;
		extra.mFromOtherAppExtra.mFromOtherApp = true;
		// from MEI OS
		extra.mFromOtherAppExtra.mFromMeiOS = true;
		// Always true here, because onCreate passes true, so the editor is told the caller expects
		// a result.
		extra.mFromOtherAppExtra.mFromOtherAppNeedResult = hasResult;
		extra.mIsModel = fromAlbum;
		// mFromAlbum ends up true, since this assignment comes after the earlier false one.
		extra.mFromAlbum = true;
		extra.mPicSavePath = mPicSavePath;
		Debug.d("makeup_", "path:" + path);
		// 8 为启动美化页的请求码
		SeniorMakeupBridge.start( IBMakeupActivity.this, extra,8);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 8, the code used to start the editor, take the else branch.
		if (requestCode == 666) {
			if (resultCode == RESULT_OK && null != data) {
				data.getStringExtra("ResultSavePath");
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			Debug.i("makeup", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
			// The editor's result code and data are relayed unchanged, so the calling app sees
			// what the editor returned before this activity closes.
			setResult(resultCode, data);
			finish();
		}
	}
}
