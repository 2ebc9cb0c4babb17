// Stand-in for the maker's video-share API: hands the result in the intent (extra errCode, 0 = shared) to the handler.
package com.obtelio.meipaimv.sdk.openapi;

import android.content.Intent;

import com.obtelio.meipaimv.sdk.a.b_2;
import com.obtelio.meipaimv.sdk.modelbase.BaseResponse;

public class MeipaiApiImpl {
    public static final String EXTRA_ERR_CODE = "errCode";
    private final String clientId;

    MeipaiApiImpl(String clientId) {
        this.clientId = clientId;
    }

    public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        int code = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        b_2.d("response for " + clientId + ": " + code);
        handler.onResponse(new BaseResponse(code));
        return true;
    }
}
