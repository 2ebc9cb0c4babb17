/*
 * Singleton front for the grace HTTP client, offering a download, a direct call and an
 * asynchronous form POST. Every URL passes through NetRequest.resolve. build is the shared step:
 * it resolves the URL, adds params as form fields and copies headers onto a new request before the
 * method is set.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import com.obtelio.grace.http.a_2;
import com.obtelio.grace.http.c_2;
import com.obtelio.grace.http.d;
import com.renvozo.library.util.Debug.Debug;

import java.util.List;
import java.util.Map;

/**
 * Plain HTTP calls and file downloads over the grace client, for the callers that work with its
 * request and response types.
 */
public class HttpDownloader {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final HttpDownloader INSTANCE = new HttpDownloader();

    public static HttpDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url into the callback's path.
     */
    public void download(String url, com.obtelio.grace.http.a.a_2 callback) {
        c_2 request = new c_2();
        // Resolving here means the server override also applies to downloads.
        request.url(NetRequest.resolve(url));
        a_2.a().a(request, callback);
    }

    /**
     * Adds params to the request as form fields.
     */
    public void execute(c_2 request, Map<String, String> params) {
        // A null map adds nothing; otherwise each entry is added in the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.addForm(param.getKey(), param.getValue());
            }
        }
    }

    /**
     * A GET with params in the query, on the calling thread; null when it fails.
     */
    public d request(String url, Map<String, String> params, Map<String, String> headers, String method) {
        c_2 request = build(url, params, headers);
        // A null method falls back to GET; any other value is passed through unchanged.
        request.method(method == null ? "GET" : method);
        try {
            return a_2.a().a(request);
        } catch (Exception e) {
            Debug.b(NetRequest.LOG_TAG, "request failed: " + url + " " + e);
            return null;
        }
    }

    /**
     * Posts params as a form; the answer reaches callback.onResult, a failure onException.
     */
    public void sendRequest(String url, Map<String, String> params, Map<String, String> headers,
                            final JsonResponseCallback callback) {
        c_2 request = build(url, params, headers);
        request.method("POST");
        // The first a override forwards the code and body to callback.onResult for every status;
        // the second, which receives an exception, reports a failure.
        a_2.a().b(request, new com.obtelio.grace.http.a.c_2() {
            @Override
            public void a(int code, Map<String, List<String>> responseHeaders, String body) {
                callback.onResult(code, body);
            }

            @Override
            public void a(c_2 request, Exception e) {
                // A failure carries status -1 and the message text; String.valueOf turns a missing
                // message into the text "null".
                callback.onException(-1, String.valueOf(e.getMessage()), APIException.ERROR_NET);
            }
        });
    }

    private c_2 build(String url, Map<String, String> params, Map<String, String> headers) {
        c_2 request = new c_2();
        request.url(NetRequest.resolve(url));
        execute(request, params);
        // Headers are copied after the form fields, and a null map is skipped.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
        return request;
    }
}
