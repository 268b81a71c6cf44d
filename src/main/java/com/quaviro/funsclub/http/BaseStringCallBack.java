/*
 * Works as an okhttp-utils Callback: parseNetworkResponse turns the body into a String, and
 * onResponse passes that string on.
 */
package com.quaviro.funsclub.http;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 返回纯文本的请求（统计上报）：把响应体当字符串交给OnGetStringListener，失败时不处理。
 */
public class BaseStringCallBack extends Callback<String> {

    public interface OnGetStringListener {
        void onGetString(String str);
    }

    private OnGetStringListener mListener;

    public BaseStringCallBack() {
    }

    public BaseStringCallBack(OnGetStringListener listener) {
        mListener = listener;
    }

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // string() reads the whole body into memory and closes it, so the body cannot be read
        // again.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e) {
    }

    @Override
    public void onResponse(String response) {
        // With the no-argument constructor there is no listener, and the text is dropped.
        if (mListener != null) {
            mListener.onGetString(response);
        }
    }
}
