/*
 * Turns the raw body text from NetRequest into a typed BaseResponse and sorts it into success,
 * server error or failure. Each outcome calls one hook on the request thread, then posts a second
 * hook to the main looper through a shared Handler. The request-thread hook therefore always
 * finishes before its main-thread partner runs.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.reflect.ParameterizedType;

/**
 * Parses the answer into T (the type argument of the subclass). On the request thread a success
 * goes to processResponse and onSuccess, an error code to onAPIError and a failure to
 * onException; on the main thread they then reach deliverResponse, onError or onApiException.
 */
public abstract class BaseResponseCallback<T extends BaseResponse> extends JsonResponseCallback {
    /**
     * Created when the class loads. The main looper always exists, so posting works from any
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void processResponse(int statusCode, @NonNull T response) {
    }

    public void onSuccess(int statusCode, @NonNull T response) {
    }

    public void deliverResponse(int statusCode, @NonNull T response) {
    }

    public void onAPIError(int code, String msg) {
    }

    public void onError(int type, String message) {
    }

    public void onException(APIException e) {
    }

    public void onApiException(APIException e) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(final int statusCode, Object responseBody) {
        String body = (String) responseBody;
        // Statuses from 401 to 999 count as network errors and are not parsed. For example, 404 or
        // 500 goes to onException with ERROR_NET, while 200 and 400 are parsed.
        if (statusCode > 400 && statusCode < 1000) {
            onException(statusCode, body, APIException.ERROR_NET);
            return;
        }
        final T response;
        try {
            // The target type is the type argument declared by the direct subclass, e.g. Foo for
            // new BaseResponseCallback<Foo>() {}. If the parent of a deeper subclass is not
            // generic, the cast throws ClassCastException, which is caught below as a parse error.
            response = (T) JsonProvider.getInstance().getGson().fromJson(body,
                    ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]);
        } catch (RuntimeException e) {
            onException(statusCode, body, APIException.ERROR_DATA_ANALYSIS);
            return;
        }
        // Gson returns null for an empty body or the literal null.
        if (response == null) {
            onException(statusCode, body, APIException.ERROR_DATA_ANALYSIS);
        } else if (response.getCode() != 0) {
            onAPIError(response.getCode(), response.getMsg());
            // response is final so the posted Runnable can still read it after onResult has
            // returned.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onError(response.getCode(), response.getMsg());
                }
            });
        } else {
            // Calls processResponse and then onSuccess, both before deliverResponse is posted.
            processResponse(statusCode, response);
            onSuccess(statusCode, response);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    deliverResponse(statusCode, response);
                }
            });
        }
    }

    @Override
    public void onException(int errorStatus, String description, String errorType) {
        // Overrides the base method, so onFailure is never reached from this class. Network
        // failures from NetRequest, with status -1, also arrive here.
        final APIException e = new APIException(errorStatus, description, errorType);
        onException(e);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onApiException(e);
            }
        });
    }
}
