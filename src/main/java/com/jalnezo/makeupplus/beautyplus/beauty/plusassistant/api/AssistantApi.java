/*
 * Builds the two form requests of the skin assistant on the base URL from BaseApi: fetchAnalysis
 * posts the serialized facial analysis data, and fetchReport gets the report. Both attach the
 * account's access token only when it is non-empty. Both pass the response to the caller's
 * ResultCallback as an AssistantAnalysisResult through the base class's requestPost or requestGet.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.api;

import android.os.Environment;
import android.text.TextUtils;

import com.obtelio.grace.http.HttpRequest;
import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util.AccountManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache.FacialAnalysisCache;
import com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.bean.result.AssistantAnalysisResult;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApi;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.callback.ResultCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;

public class AssistantApi extends BaseApi {

    // 上传面部数据进行肤质分析，调试模式下可用本地文件中的数据替代
    public void fetchAnalysis(ResultCallback<AssistantAnalysisResult> callback) {

        HttpRequest request = new HttpRequest();
        request.url(getBaseUrlBuilder().append("mixed/skin_v2/skin").toString());

        // The payload is read from the FacialAnalysisCache singleton at call time, so whatever the
        // cache holds when this runs is what gets sent.
        String data = FacialAnalysisCache.getInstance().serializeResults();
        // Only in debug builds, non-empty text read from facial_data_json.txt at the root of
        // external storage replaces the cached payload; an empty read keeps the cached data.
        if (AppConfig.debug) {
            String debugJson = AppPaths.readFile(Environment.getExternalStorageDirectory() + "/facial_data_json.txt");
            if (!TextUtils.isEmpty(debugJson)) {
                Debug.a("AssistantAPI", "本地构造的数据： " + debugJson);
                data = debugJson;
            }
        }
        request.addForm("data", data);

        String accessToken = AccountManager.getAccessToken();
        // Logged-out users send no access_token field at all, rather than an empty one.
        if (!TextUtils.isEmpty(accessToken)) {
            request.addForm("access_token", accessToken);
        }

        // Logs the final payload whichever source it came from; this log is not inside the debug
        // check.
        Debug.a("AssistantAPI", data);

        requestPost(request, callback);
    }

    // 获取 report，带上用户登录态
    public void fetchReport(ResultCallback<AssistantAnalysisResult> callback) {

        HttpRequest request = new HttpRequest();
        request.url(getBaseUrlBuilder().append("mixed/skin_v2/get_report").toString());

        String accessToken = AccountManager.getAccessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            request.addForm("access_token", accessToken);
        }
        // The report uses GET while the analysis uses POST, and the token is its only parameter.
        requestGet(request, callback);
    }
}
