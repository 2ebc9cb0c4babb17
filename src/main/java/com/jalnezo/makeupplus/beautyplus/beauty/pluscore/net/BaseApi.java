/*
 * Adds to NetRequest two helpers that set the HTTP method on a grace request and pass it, with the
 * callback, to the same a_2.a().b call; only the method differs between them. The URL is used
 * exactly as the caller set it, because resolve is not applied here.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import com.obtelio.grace.http.a_2;
import com.obtelio.grace.http.c_2;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.callback.ResultCallback;

/**
 * An API whose requests are grace requests answered to a ResultCallback.
 */
public class BaseApi extends NetRequest {
    public void requestGet(c_2 request, ResultCallback<?> callback) {
        request.method("GET");
        a_2.a().b(request, callback);
    }

    public void requestPost(c_2 request, ResultCallback<?> callback) {
        request.method("POST");
        a_2.a().b(request, callback);
    }
}
