/*
 * Builds the HTTP header map sent with requests: app version, gid, access token and a comma-joined
 * list of A/B test codes. Each header is put only when its value is non-empty, so, for example, a
 * missing token simply leaves out access-token.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import android.text.TextUtils;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.abtest.ABTestingManager;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AbCodeBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;

import java.util.HashMap;
import java.util.List;

public class RequestHeaders {
    public static HashMap<String,String> buildHeaders (){
        HashMap<String,String> headers = new HashMap<String,String>(2);
        // app ver
        String appVer = String.valueOf(com.renvozo.library.util.a.a_2.c());
        if (!TextUtils.isEmpty(appVer)) {
            headers.put("app-version", appVer);
        }
        // gid
        String gid = AnalyticsAgent.getGid();
        if (!TextUtils.isEmpty(gid)) {
            headers.put("gid", gid);
        }
        // access-token
        String token = AccountUtil.getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put("access-token", token);
        }
        // ab-list
        try{
            String jsonStr = ABTestingManager.getAbCodesJson();
            if (!TextUtils.isEmpty(jsonStr)) {
                AbCodeBean mAbCodeBean = JsonProvider.getInstance().getGson().fromJson(jsonStr, AbCodeBean.class);
                List<AbCodeBean.AbCodesBean> lists = mAbCodeBean.getAb_codes();
                StringBuilder abCodes = new StringBuilder();
                for (int i = 0; i < lists.size(); i++) {
                    abCodes.append(lists.get(i).getCode());
                    if (i < (lists.size() - 1)) {
                        abCodes.append(",");
                    }
                }
                if(!TextUtils.isEmpty(abCodes.toString())){
                    headers.put("ab-list", abCodes.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return headers;
    }
}
