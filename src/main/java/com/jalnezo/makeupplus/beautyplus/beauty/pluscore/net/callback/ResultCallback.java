/*
 * Adapts the HTTP callback base into three typed hooks, which subclasses override as needed; every
 * hook runs on the main looper. Both overrides of a post their work to MAIN. The one given status,
 * headers and body picks a hook from the status and body text. The one given an exception reports
 * a failure with code -1. The success type comes by reflection from the subclass's generic
 * superclass, so parse has a concrete type only when the subclass extends ResultCallback<Foo>
 * directly.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.callback;

import android.os.Handler;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

/**
 * Turns a grace response into T (the type argument of the subclass) and reports on the main
 * thread: onSuccess with the parsed body (null when it does not parse), onError for a body with
 * "error" and "error_code", onFailure for any other status or a failed request.
 */
public abstract class ResultCallback<T> extends com.obtelio.grace.http.a.c_2 {
    /**
     * One main-looper handler is shared by all instances, so hooks may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void onSuccess(T result) {
    }

    public void onError(ErrorResponseBean error) {
    }

    public void onFailure(int httpStatusCode, Map<String, List<String>> headerField, String errorMsg) {
    }

    @Override
    public void a(final int code, final Map<String, List<String>> headers, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Any status other than 200, including other 2xx codes such as 204, goes to
                // onFailure with the raw body as the message.
                if (code != 200) {
                    onFailure(code, headers, body);
                } else if (body != null && body.contains("\"error\"") && body.contains("\"error_code\"")) {
                    onError(JsonProvider.getInstance().getGson().fromJson(body, ErrorResponseBean.class));
                } else {
                    // A null body reaches parse, and Gson returns null for null input.
                    onSuccess(parse(body));
                }
            }
        });
    }

    @Override
    public void a(com.obtelio.grace.http.c_2 request, final Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // A failed request has no status, so -1 stands for it, with null headers and the
                // exception's text as the message ("null" when e is null).
                onFailure(-1, null, String.valueOf(e));
            }
        });
    }

    /**
     * Resolves T from the first type argument of the runtime class's direct superclass: for class
     * Foo extends ResultCallback<User>, that is User. A non-parameterized superclass throws
     * ClassCastException, and malformed JSON throws Gson's JsonSyntaxException. Both are
     * RuntimeExceptions that become null, so onSuccess must accept null.
     */
    @SuppressWarnings("unchecked")
    private T parse(String body) {
        try {
            return (T) JsonProvider.getInstance().getGson().fromJson(body,
                    ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
