/*
 * Receives a callback intent from the Meipai SDK, turns the SDK's response into a MeipaiShareEvent
 * posted on the default EventBus, and closes itself at once.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obtelio.meipaimv.sdk.a.b_2;
import com.obtelio.meipaimv.sdk.modelbase.BaseResponse;
import com.obtelio.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;
import com.obtelio.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.obtelio.meipaimv.sdk.openapi.MeipaiApiImpl;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.activity.MTBaseActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.AppConfig;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.event.MeipaiShareEvent;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.ClientIdHolder;

import org.greenrobot.eventbus.EventBus;

public class ShareMeiPaiActivity extends MTBaseActivity {
    private MeipaiApiImpl meipaiApi;
    /**
     * Forwards only the response's error code; subscribers to MeipaiShareEvent decide what it
     * means.
     */
    private IMeipaiAPIEventHandler responseHandler = new IMeipaiAPIEventHandler() {
        @Override
        public void onResponse(BaseResponse response) {
            EventBus.getDefault().post(new MeipaiShareEvent(response.errCode));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b_2.a(AppConfig.isDebug());
        // Kept in a field so that onNewIntent can send later intents through the same API object
        // when this instance is reused.
        meipaiApi = MeipaiAPIFactory.createMeipaiApi(this, ClientIdHolder.getClientId(), true);
        meipaiApi.handleIntent(getIntent(), responseHandler);
        // Finishing right after handleIntent means the activity never stays visible; the result
        // reaches the app only through the posted event.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (meipaiApi != null) {
            meipaiApi.handleIntent(intent, responseHandler);
        }
        finish();
    }
}
