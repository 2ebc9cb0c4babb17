// Stand-in for the maker's video-share response: 0 for success, else the error code.
package com.obtelio.meipaimv.sdk.modelbase;

public class BaseResponse {
    public int errCode;

    public BaseResponse(int errCode) {
        this.errCode = errCode;
    }
}
