/*
 * Parses a string HTTP response into one object or a list of the generic type T, then reports the
 * outcome through two sets of overridable hooks. One set is called synchronously on the thread
 * that calls handleResponse or onException; the other is delivered later on the main thread
 * through Handler messages. The constructors that take a FragmentManager run onInit and then post
 * the showing of a progress dialog to the main thread, and each response path posts its dismissal.
 * A body holding both "error" and "error_code" goes to the error path; any other body is tried as
 * one object, then as a JSON array, and parse failures are reported as API exceptions.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.dialog.ProgressDialogFragment;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AccountUtil;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;

public abstract class BaseApiCallback<T> extends JsonResponseCallback {
    private static final String TAG = NetRequest.LOG_TAG;
    private String requestTag = "";
    private String name = "";
    private DialogFragment progressDialog;
    private boolean cancelable = false;
    private FragmentManager fragmentManager;
    /**
     * Bound to the main looper, so onError, onDataLoaded, onListLoaded and onApiException run on
     * the main thread whatever thread parsed the response; for codes 1 and 2, arg1 carries the
     * HTTP status.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: onError((ErrorBean) msg.obj); break;
                case 1: onDataLoaded(msg.arg1, (T) msg.obj); break;
                case 2: onListLoaded(msg.arg1, (ArrayList<T>) msg.obj);break;
                case 3: onApiException((APIException) msg.obj);break;
            }
        }
    };
    /**
     * This constructor does not call init, so neither onInit nor the progress dialog runs.
     */
    public BaseApiCallback(){
    }
    public BaseApiCallback(FragmentManager fragmentManager){
        this();
        this.fragmentManager = fragmentManager;
        // init runs inside the superclass constructor, before the subclass's own field
        // initializers, so an onInit override cannot rely on those fields being set.
        init();
    }
    public BaseApiCallback(String name,FragmentManager fragmentManager) {
        this();
        this.name = name;
        this.fragmentManager = fragmentManager;
        init();
    }

    private void init() {
        onInit();
        postShowProgress();
    }

    public void onInit(){
    }
    public void onExceptionHandled(APIException l){
    }
    public void onErrorHandled(ErrorBean errorBean){
    }
    public void onListLoaded(int statusCode, @NonNull ArrayList<T> list){
    };
    public void onDataLoaded(int statusCode, @NonNull T data){
    };
    /**
     * Error code 10109 is the one case that calls AccountUtil.handleSessionInvalid before the
     * error hooks run.
     */
    private boolean isSessionInvalid(ErrorBean error) {
        return error != null && error.getError_code()==10109;
    }
    public void onError(ErrorBean errorBean){
    };
    public void onApiException(APIException e){
    };
    public void onStartRequest(String tag) {
        this.requestTag = tag;
        Debug.c(TAG, "[" + requestTag + "] onStartRequest - ");
    }

    @Override
    public void onResult(int statusCode, Object responseBody) {
        handleResponse(statusCode, (String) responseBody);
    }
    private void postShowProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
    }
    /**
     * Set once dismissProgress has run; after that, showProgress returns without showing anything.
     */
    private boolean dismissed;
    private void showProgress() {
        if (dismissed) {
            return;
        }
        // An existing dialog is dismissed if attached and then shown again, and a failure to show
        // is ignored; otherwise a new dialog is created with the cancelable flag (false here) and
        // added with commitAllowingStateLoss, which does not throw after the activity's state is
        // saved.
        if (progressDialog != null) {
            if (progressDialog.isAdded()) {
                progressDialog.dismiss();
            }
            try {
                progressDialog.show(fragmentManager, "CommonProgressDialogFragment");
            } catch (Exception ignored) {
            }
        } else if (fragmentManager != null){
            progressDialog = ProgressDialogFragment.newInstance();
            progressDialog.setCancelable(cancelable);
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(progressDialog, "CommonProgressDialogFragment");
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                Debug.b(e);
            }
        }
    }

    private void postDismissProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    private void dismissProgress(){
        // With no FragmentManager there is no dialog to remove, and dismissed stays false.
        if(fragmentManager==null) return;
        try{
            // Applies a pending add from showProgress so that isAdded reports the dialog; without
            // it, a dismissal soon after the add could see isAdded as false and leave the dialog
            // on screen.
            fragmentManager.executePendingTransactions();
        }catch (Exception e){
            Debug.d(TAG, e);
        }
        if (progressDialog != null && progressDialog.isAdded()) {
            try {
                progressDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dismissed = true;

    }
    public void onFinish(){
    };
    public void onSuccess(int statusCode, @NonNull T data){

    };

    @SuppressWarnings({"unchecked"})
    public void handleResponse(int statusCode, String responseBody){
        try {
            // Statuses 401 through 999 go straight to the network-error path without reading the
            // body, e.g. 404 gives ERROR_NET; 400 itself and 2xx statuses fall through to parsing.
            if (statusCode > 400 && statusCode < 1000) {
                onException(statusCode, responseBody, APIException.ERROR_NET);
                return;
            }
            Gson gson = JsonProvider.getInstance().getGson();

            // A plain substring test, so any body holding both quoted keys, even nested inside a
            // normal payload, is parsed as an ErrorBean.
            if (!TextUtils.isEmpty(responseBody) && responseBody.contains("\"error\"") && responseBody.contains("\"error_code\"")) {
                ErrorBean error = gson.fromJson(responseBody, ErrorBean.class);
                error.setStatusCode(statusCode);
                Debug.a(TAG, "[" + requestTag + "] onAPIError - error:\r\n" + error);
                if (isSessionInvalid(error)) {
                    AccountUtil.handleSessionInvalid();
                }
                // onErrorHandled runs now on the calling thread; onError gets the same bean later
                // on the main thread.
                onErrorHandled(error);
                handler.obtainMessage(0, error).sendToTarget();
                return;
            } else {
                // Reads T from the type argument of the direct superclass, so the callback must be
                // a direct subclass such as new BaseApiCallback<User>(fm){...}; a raw subclass, a
                // deeper subclass or a parameterized argument like List<User> throws
                // ClassCastException here.
                Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                try{
                    T data = gson.fromJson(responseBody, type);
                    // Gson returns null for an empty body, so that case is reported as
                    // ERROR_DATA_ANALYSIS.
                    if (data != null && data.getClass() != null) {
                        Debug.a(TAG, "[" + requestTag + "] onComplete[" + statusCode + "] - " + data.toString());
                        // onSuccess runs synchronously, before the message that later triggers
                        // onDataLoaded is sent.
                        onSuccess(statusCode, data);
                        Message message = handler.obtainMessage(1, data);
                        message.arg1 = statusCode;
                        message.sendToTarget();
                    } else {
                        onException(statusCode, responseBody, APIException.ERROR_DATA_ANALYSIS);
                    }
                    return;
                } catch (JsonSyntaxException e){
                    // Not a single object: parse the body as a JSON array of T
                    try {
                        JSONArray entries = new JSONArray(responseBody);
                        ArrayList<T> list = new ArrayList<T>();
                        if (entries.length() == 0) {
                            Debug.a(TAG, "[" + requestTag + "] onComplete[" + statusCode + "] ArrayList - empty");
                        } else {
                            for (int i = 0; i < entries.length(); i++) {
                                // Each element is turned back into a string and parsed on its own;
                                // elements Gson maps to null, such as a JSON null, are skipped, so
                                // the list can be shorter than the array.
                                String item = entries.getString(i);
                                T entry = gson.fromJson(item, type);
                                if (entry != null && entry.getClass() != null) {
                                    Debug.a(TAG, "[" + requestTag + "] onComplete[" + statusCode + "] - item-" + i + "-" + entry.toString());
                                    list.add(entry);
                                }
                            }

                            Debug.a(TAG, "[" + requestTag + "] onComplete[" + statusCode + "] ArrayList - " + list.getClass().getSimpleName() + ": list.size()=" + list.size());
                        }
                        // An empty array still reaches onListSuccess and onListLoaded, with an
                        // empty list.
                        onListSuccess(statusCode, list);
                        Message message = handler.obtainMessage(2, list);
                        message.arg1 = statusCode;
                        message.sendToTarget();
                        return;
                    } catch (Exception ex) {
                        Debug.b(ex);
                        onException(statusCode, responseBody, APIException.ERROR_DATA_ANALYSIS);
                    }
                } catch (Exception e) {
                    Debug.b(e);
                    onException(statusCode, responseBody, APIException.ERROR_SERVER_EXCEPTION);
                }

            }
        }finally {
            // Runs on every path, including the early returns; onFinish is called synchronously
            // here, so it can run before the main-thread hooks are delivered.
            postDismissProgress();
            onFinish();
        }



    }


    @Override
    public void onException(int errorStatus, String description, String errorType) {
        // Builds the APIException, calls onExceptionHandled synchronously, queues onApiException
        // for the main thread and posts a dismissal; when called from handleResponse the dismissal
        // is posted twice, and dismissProgress copes because it checks isAdded.
        Debug.b(TAG, "[" + requestTag + "] onException - errorType=" + errorType + " statusCode=" + errorStatus + " text=" + description);
        final APIException exception = new APIException(errorStatus, description, errorType);
        onExceptionHandled(exception);
        handler.obtainMessage(3, exception).sendToTarget();
        postDismissProgress();
    }
    public void onListSuccess(int statusCode, @NonNull ArrayList<T> list){

    }

}
