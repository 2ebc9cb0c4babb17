/*
 * Builds an alert dialog for a PushData and runs the chosen action when a button is pressed.
 * createDialog stores the listener, context and data in static fields, then picks a one-button or
 * two-button layout from btnTextList; show displays the dialog and records it through PushManager
 * using those statics. The two-button confirm acts by openType: 3 starts a file download, 4 an
 * update download or market page, 1 opens a scheme link or an in-app web page, anything else an
 * ACTION_VIEW intent. Because the statics are shared, each createDialog call replaces the listener
 * and the context and data that show() records for earlier dialogs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.innerpush;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.R;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.common.webview.CommonWebViewActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.push.PushProtocol;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadPrefs;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.DownloadService;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download.UpdateDownloader;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.CommonAlertDialog;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppRater;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.DeviceUtil;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;
import com.renvozo.library.util.e.a_2;
import com.renvozo.library.util.d.b_2;

import java.util.HashMap;

/**
 * 对话框
 */
public class PushDialog {

    private static String TAG = "push";

    /**
     * Static, so every PushDialog reports to the listener from the most recent createDialog call,
     * even a call that returned null.
     */
    private static PushDialogListener listener;
    
    /**
     * Stays null when btnTextList is null, empty or has more than two entries; show() and
     * dismissDialog() then do nothing.
     */
    private Dialog dialog = null;
    
    /**
     * Set by createDialog and cleared by dismissDialog; show() hands whatever it holds at that
     * moment to PushManager.recordPushed.
     */
    private static Context context;
    
    /**
     * Only show() reads this; the click handlers use the data captured from their own createDialog
     * call.
     */
    private static PushData pushData;
    
    /**
     * 创建PushDialog
     * @param ctx 显示对话框的上下文
     * @param data PushData
     * @param l 用户操作事件监听器
     */
    public static PushDialog createDialog(final Context ctx, final PushData data, PushDialogListener l) {
        listener = l;
        // Null data returns null rather than an empty PushDialog, so callers must check the result
        // before calling show().
        if (data == null) {
            Debug.b("when create PushDialog, pushData is empty!");
            return null;
        }
        
        context = ctx;
        pushData = data;

        final PushDialog pushDialog = new PushDialog();

        // 创建对话框
        if (data.btnTextList != null && data.btnTextList.size() > 0) {
            if (data.btnTextList.size() == 1) {// 单个按钮
                pushDialog.dialog = new CommonAlertDialog.CommonAlertDialogBuilder(ctx).setTitle(data.title)
                        .setMessage(data.content).setSubTitle(data.subtitle)
                        .setPositiveButton(data.btnTextList.get(0), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Debug.a(getTag(), "onclick single");
                                
                                // The analytics event carries the push id as its only value, e.g.
                                // id 12 is sent as the string "12".
                                HashMap<String, String> map = new HashMap<String, String>(1);
                                map.put("机内push确定", data.id + "");
                                AnalyticsAgent.logEvent("inpushyes", map);
                                
                                if (listener != null) {
                                	listener.onSingleClick();
                                }

                                // The single-button path runs no URL action; it only logs,
                                // notifies the listener and closes.
                                dismissDialog(pushDialog);
                            }
                        }).setCancelable(false).create();
            } else if (data.btnTextList.size() == 2) {// 双个按钮
                pushDialog.dialog = new CommonAlertDialog.CommonAlertDialogBuilder(ctx).setTitle(data.title)
                        .setMessage(data.content).setSubTitle(data.subtitle)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {// 取消事件
                                if (listener != null) {
                                	listener.onNegativeClick();
                                }
                                // For an update push, declining can still fetch the APK in the
                                // background, but only when every guard passes: the wifi-download
                                // preference is on, the build is not a Google channel one,
                                // a_2.d(ctx) is true, DownloadService is not running and
                                // UpdateDownloader is idle.
                                if (data.openType == 4) {
                                    if (!DownloadPrefs.isWifiDownload()) { // 自动下载
                                        return;
                                    }
                                    if (DeviceUtil.isGoogleChannel()) { // gp版本
                                        return;
                                    }
                                    if (!a_2.d(ctx)) { // 网络类型
                                        return;
                                    }
                                    if (DownloadService.isRunning(ctx)) { // 正在下载中:
                                        return;
                                    }
                                    if (UpdateDownloader.getInstance().isDownloading()) {// 正在下载中:
                                        return;
                                    }
                                    // Downloads only when the pushed version is higher than the
                                    // one DownloadPrefs holds, e.g. push 120 with 118 saved starts
                                    // a download while 120 saved does not; a non-numeric version
                                    // makes Integer.valueOf throw out of this handler.
                                    int downloadedVersion = DownloadPrefs.getSecondaryVersionCode();
                                    int pushVersion = Integer.valueOf(data.version);
                                    if (pushVersion > downloadedVersion) {// 开启下载
                                    	UpdateDownloader.getInstance().download(pushVersion, data.url);
                                    }
                                }
                            }
                        }).setPositiveButton(data.btnTextList.get(1), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {// 确定事件
                                Debug.a(getTag(), "onclick ok");
                                
                                HashMap<String, String> map = new HashMap<String, String>(1);
                                map.put("机内push确定", data.id + "");
                                AnalyticsAgent.logEvent("inpushyes", map);
                                
                                if (listener != null) {
                                	listener.onPositiveClick();
                                }
                                
                                // An empty url skips every action and goes straight to dismissal.
                                if (!TextUtils.isEmpty(data.url)) {
                                    if (data.openType == 3) {
                                        // The value from a_2.b(ctx) is compared with
                                        // ConnectivityManager.TYPE_WIFI and -5; if it matches
                                        // neither and the url is http or https, a_2.a gets the
                                        // context cast to Activity plus that value, and the
                                        // handler returns without dismissing the dialog, also when
                                        // that call throws.
                                        int nettype = a_2.b(ctx);
                                        if (!(nettype == ConnectivityManager.TYPE_WIFI || nettype == -5)
                                                && URLUtil.isNetworkUrl(data.url)) {// 非wifi,判断url是否可以显示更加强大的3g和wifi切换及下载显示dialog
                                            try {
                                            	a_2.a(
                                                        (Activity)ctx,
                                                        nettype);
                                                return;
                                            } catch (Exception e) {
                                            	Debug.b(e);
                                                return;
                                            }
                                        }
                                        try {
                                            // The target folder is AppPaths.DOWNLOAD_DIR with a
                                            // trailing slash and is passed to b_2.a before the
                                            // download starts; any exception is only printed, so
                                            // the dialog still closes below.
                                            String filepath = AppPaths.DOWNLOAD_DIR + "/";
                                            b_2.a(filepath);
                                            Debug.a(getTag(), " url=" + data.url
                                                    + " savePath=" + filepath);
                                            DownloadService.startDownload(ctx, data.url, filepath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (data.openType == 4) {
                                        // Same network gate as the openType 3 branch, including
                                        // the early return that keeps the dialog open.
                                        int nettype = a_2.b(ctx);
                                        if (!(nettype == ConnectivityManager.TYPE_WIFI || nettype == -5)
                                                && URLUtil.isNetworkUrl(data.url)) {// 非wifi,判断url是否可以显示更加强大的3g和wifi切换及下载显示dialog
                                            try {
                                            	a_2.a((Activity)ctx, nettype);
                                                return;
                                            } catch (Exception e) {
                                            	Debug.b(e);
                                                return;
                                            }
                                        }
                                        // Google channel builds open the market page from
                                        // R.string.google_update_url instead of downloading the
                                        // APK.
                                        if (DeviceUtil.isGoogleChannel()) {
                                            // 启动google market
                                            AppRater.openMarket(ctx,
                                                    ctx.getString(R.string.google_update_url),
                                                    com.renvozo.library.util.a.a_2
                                                            .b());
                                            
                                        } else {
                                            try {
                                                String filepath = AppPaths.DOWNLOAD_DIR + "/";
                                                b_2.a(filepath);
                                                Debug.a(getTag(), " url=" + data.url
                                                        + " savePath=" + filepath);
                                                // A running UpdateDownloader job is cancelled first,
                                                // then DownloadService gets the parsed version; a
                                                // non-numeric version lands in the catch, so nothing
                                                // starts and the dialog still closes.
                                                if (UpdateDownloader.getInstance().isDownloading()) {// 当前正在下载，取消后弹出alert
                                                	UpdateDownloader.getInstance().cancel();
                                                }
                                                int pushVersion = Integer.valueOf(data.version);
                                                DownloadService.startUpdateDownload(ctx, data.url, pushVersion,
                                						filepath);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else if (data.openType == 1) {
                                        int nettype = a_2.b(ctx);
                                        if (!(nettype == ConnectivityManager.TYPE_WIFI || nettype == -5)
                                                && URLUtil.isNetworkUrl(data.url)) {// 非wifi,判断url是否可以显示更加强大的3g和wifi切换及下载显示dialog
                                            try {
												a_2.a((Activity)ctx, nettype);
                                                return;
                                            } catch (Exception e) {
												Debug.b(e);
                                                return;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(data.url)) {
                                            Intent it;
                                            // Links accepted by PushProtocol.isMakeupScheme go out
                                            // as ACTION_VIEW intents; any other url opens in
                                            // CommonWebViewActivity.
                                            if (PushProtocol.isMakeupScheme(data.url)) {
                                                Uri uri = Uri.parse(data.url);
                                                it = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        uri);
                                            } else {
                                                // 在内置网页中打开
                                                it = CommonWebViewActivity.createIntentForUrl(ctx, data.url);
                                            }
                                            ctx.startActivity(it);
                                        }
                                    } else {
                                        // 出错时先关闭对话框再抛出
                                        try {
                                            // The inner catch turns any Exception, such as no
                                            // activity able to open the url, into a toast; only a
                                            // Throwable that is not an Exception reaches the outer
                                            // catch, which closes the dialog before rethrowing it.
                                            try {
                                                Uri uri = Uri.parse(data.url);
                                                Intent it = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        uri);
                                                ctx.startActivity(it);
                                            } catch (Exception e) {
                                                ToastUtils.show(R.string.push_data_error);
                                            }
                                        } catch (Throwable t) {
                                            dismissDialog(pushDialog);
                                            throw t;
                                        }
                                    }
                                }
                                // Reached by every branch that does not return early, so the
                                // dialog closes once its action has been launched.
                                dismissDialog(pushDialog);
                            }
                        }).setCancelable(false).create();
                // Only the two-button layout gets this listener; it logs the inpushno event with
                // the push id, reports onNegativeClick and closes the dialog.
                pushDialog.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {// 取消事件
                        Debug.a(getTag(), "onclick cancel");
                        
                        HashMap<String, String> map = new HashMap<String, String>(1);
                        map.put("机内push取消", data.id + "");
                        AnalyticsAgent.logEvent("inpushno", map);
                        
                        if (listener != null) {
                        	listener.onNegativeClick();
                        }

                        dismissDialog(pushDialog);
                    }
                });
            }

        } else {
            Debug.a(TAG, "no btnText info~!");
        }
        return pushDialog;
    }
    
    /**
     * 关闭对话框
     */
    public static void dismissDialog(PushDialog dialog) {
    	// Clearing the static context affects every PushDialog, not only the one passed in; a
    	// PushDialog with no built dialog leaves context untouched.
    	if (dialog.dialog != null) {
			dialog.dialog.dismiss();
			context = null;
		}
    }
    
    static String getTag() {
        return TAG;
    }
    
    /**
     * 显示机内推送
     */
    public void show() {
        // The push is recorded even when dialog.show() throws, since that exception is only
        // logged; nothing is recorded when no dialog was built.
        if (dialog != null) {
            try {
                dialog.show();
            } catch (Exception e) {
            	Debug.b(e);
            }
            PushManager.recordPushed(context, pushData);
        }
    }
    
    /**
     * 设置监听器
     */
    public interface PushDialogListener {
    	
		/**
		 * Called by the two-button confirm handler after logging and before the openType action
		 * runs.
		 */
		public void onPositiveClick();
		
		/**
		 * Called by the cancel button before any background update download, and by the dialog's
		 * cancel listener before dismissal.
		 */
		public void onNegativeClick();
		
		/**
		 * Called only in the one-button layout, just before the dialog closes.
		 */
		public void onSingleClick();
		
	}
}
