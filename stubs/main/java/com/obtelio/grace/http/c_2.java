// Stand-in for the maker's HTTP request: url, headers and form fields, built into an OkHttp request.
package com.obtelio.grace.http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class c_2 {
    private String url;
    private String method;
    private final Headers.Builder headers = new Headers.Builder();
    private final Map<String, String> forms = new LinkedHashMap<>();

    public void url(String url) {
        this.url = url;
    }

    /** "GET" or "POST"; when unset, a request with form fields is a POST. */
    public void method(String method) {
        this.method = method;
    }

    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.add(name, value);
        }
    }

    public void addForm(String name, Object value) {
        forms.put(name, value == null ? "" : String.valueOf(value));
    }

    Request build() {
        boolean get = method != null ? "GET".equalsIgnoreCase(method) : forms.isEmpty();
        Request.Builder builder = new Request.Builder().headers(headers.build());
        if (get) {
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : forms.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            return builder.url(u.build()).get().build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : forms.entrySet()) {
            body.add(e.getKey(), e.getValue());
        }
        return builder.url(url).method(method == null ? "POST" : method.toUpperCase(), body.build()).build();
    }
}
