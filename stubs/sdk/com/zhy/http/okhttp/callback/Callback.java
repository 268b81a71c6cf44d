/*
 * Stand-in for com.zhy.http.okhttp.callback.Callback of okhttputils 2.5.x (hooks without the
 * int id). parseNetworkResponse runs on an okhttp worker thread; onBefore, inProgress, onResponse,
 * onError and onAfter run on the Android main thread (see RequestCall).
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Called before the request goes out.
     */
    public void onBefore(Request request) {
    }

    /**
     * Called after onResponse or onError.
     */
    public void onAfter() {
    }

    /**
     * Upload progress of a POST body, from 0 to 1.
     */
    public void inProgress(float progress) {
    }

    /**
     * Turns a successful response (status below 400) into the result handed to onResponse.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * A failed call, a status from 400 to 599 (the body is the exception's message), or an
     * exception from parseNetworkResponse.
     */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
