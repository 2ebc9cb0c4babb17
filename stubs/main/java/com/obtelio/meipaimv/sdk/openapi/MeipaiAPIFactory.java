// Stand-in for the maker's video-share API factory.
package com.obtelio.meipaimv.sdk.openapi;

import android.content.Context;

public class MeipaiAPIFactory {
    public static MeipaiApiImpl createMeipaiApi(Context context, String clientId, boolean checkSignature) {
        return new MeipaiApiImpl(clientId);
    }
}
