// Stand-in for the maker's video-share response handler.
package com.obtelio.meipaimv.sdk.openapi;

import com.obtelio.meipaimv.sdk.modelbase.BaseResponse;

public interface IMeipaiAPIEventHandler {
    void onResponse(BaseResponse response);
}
