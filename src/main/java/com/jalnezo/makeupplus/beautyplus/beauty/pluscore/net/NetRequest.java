/*
 * Builds OkHttp requests from UrlParams, headers and an optional body, and runs them on one shared
 * client. Every request variant ends in execute, which resolves the URL, calls onStartRequest and
 * enqueues the call. The OkHttp thread then calls onResult for any HTTP status, or onException
 * with -1 and ERROR_NET when no answer arrives. post is the exception: it uses its own callback
 * type and bypasses execute.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import com.renvozo.library.util.Debug.Debug;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Base of the API requests: the server's base URL, the common parameters and the HTTP call over
 * OkHttp. The callback gets onStartRequest first, then onResult with any HTTP status or
 * onException on a network failure, both on an OkHttp thread.
 */
public class NetRequest {
    public static final String LOG_TAG = "Debug_NetRequest";
    /**
     * One client serves all requests, so connections are reused; connecting times out after 15
     * seconds and reading after 30.
     */
    static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    /**
     * The one server setting: with the system property "makeup.server" set (e.g.
     * "http://127.0.0.1:8123"), the scheme://host[:port] of url is replaced by its value.
     */
    public static String resolve(String url) {
        // Read on every call, so setting the property takes effect from the next request; an empty
        // value counts as unset.
        String server = System.getProperty("makeup.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        // The search for the path starts after the ://, so the scheme's own slashes are skipped.
        // For example, with the property set to S, a url whose host is followed by /v1/list
        // becomes S + /v1/list, and one with nothing after the host becomes just S. Paths and
        // query strings are kept.
        int end = url.indexOf('/', start + 3);
        return server + (end < 0 ? "" : url.substring(end));
    }

    public static StringBuilder getBaseUrlBuilder() {
        // Returns a new builder on each call, so callers can append paths without affecting one
        // another.
        return new StringBuilder(resolve("https://api.makeup.example/"));
    }

    /**
     * softid=2, lang, country_code and version.
     */
    protected void addCommonParams(UrlParams params) {
        new UrlParamsBuilder(params).addSoftId().addLang().addCountryCode().addVersion();
    }

    /**
     * GET with params in the query, or a form POST when postParams is given.
     */
    public void request(String url, Map<String, String> headers, UrlParams params, UrlParams postParams,
                        String tag, JsonResponseCallback callback) {
        // Null or empty params leave the URL unchanged. A URL that already contains ? gets &
        // before the query; any other URL gets ?.
        if (params != null && params.size() > 0) {
            url += (url.contains("?") ? "&" : "?") + params.toQueryString();
        }
        // A non-null postParams makes the call a POST even when it holds no entries, because an
        // empty form body is still a body.
        execute(url, headers, postParams == null ? null : formBody(postParams), tag, callback);
    }

    public void request(String url, Map<String, String> headers, UrlParams params, String tag,
                        JsonResponseCallback callback) {
        request(url, headers, params, null, tag, callback);
    }

    /**
     * method is "GET" or "POST"; the params go in the query or the form body.
     */
    public void request(String url, UrlParams params, String method, JsonResponseCallback callback) {
        // Matched ignoring case; any other method, including null, sends a GET.
        if ("POST".equalsIgnoreCase(method)) {
            request(url, null, null, params, "", callback);
        } else {
            request(url, null, params, null, "", callback);
        }
    }

    public void sendRequest(String url, UrlParams params, String tag, JsonResponseCallback callback) {
        request(url, null, params, null, tag, callback);
    }

    public void requestUrl(String url, Map<String, String> headers, String tag, JsonResponseCallback callback) {
        request(url, headers, null, null, tag, callback);
    }

    /**
     * Posts body as plain text; a 2xx answer reaches onSuccess with the response body.
     */
    public void post(String url, String body, final UploadCallback callback) {
        // The URL is resolved here because this path does not go through execute.
        Request request = new Request.Builder().url(resolve(url))
                .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), body)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Debug.b(LOG_TAG, "post failed: " + e);
                callback.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check, so a failed answer's text is
                // read and dropped, and onFailure gets no details.
                String text = response.body().string();
                if (response.isSuccessful()) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Posts form plus the file as a multipart body, the file under the key "file".
     */
    protected void upload(String url, UrlParams form, String filePath, JsonResponseCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // form must not be null; its entries are added in index order, before the file part.
        for (int i = 0; i < form.size(); i++) {
            body.addFormDataPart(form.keyAt(i), form.valueAt(i));
        }
        java.io.File file = new java.io.File(filePath);
        // The part's file name is the file's own name, without its folder.
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        execute(url, null, body.build(), "", callback);
    }

    private static RequestBody formBody(UrlParams params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.size(); i++) {
            // Entries with a null value are skipped rather than sent as empty fields.
            if (params.valueAt(i) != null) {
                form.add(params.keyAt(i), params.valueAt(i));
            }
        }
        return form.build();
    }

    private void execute(String url, Map<String, String> headers, RequestBody body, String tag,
                         final JsonResponseCallback callback) {
        // Resolving here covers every path that reaches execute, including URLs that carry a query
        // string.
        Request.Builder builder = new Request.Builder().url(resolve(url));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header replaces any earlier value with the same name, so each map key produces
                // one header.
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (body != null) {
            builder.post(body);
        }
        // A null callback is allowed: the request still runs, and its outcome is dropped.
        if (callback != null) {
            callback.onStartRequest(tag);
        }
        // Passes Debug.a the URL as given, before resolve, labelled GET or POST depending on
        // whether a body exists.
        Debug.a(LOG_TAG, (body == null ? "GET " : "POST ") + url);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onException(-1, String.valueOf(e.getMessage()), APIException.ERROR_NET);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string on the OkHttp thread and passed on with the
                // status, even for error statuses; BaseResponseCallback decides what counts as a
                // failure.
                String text = response.body().string();
                if (callback != null) {
                    callback.onResult(response.code(), text);
                }
            }
        });
    }
}
