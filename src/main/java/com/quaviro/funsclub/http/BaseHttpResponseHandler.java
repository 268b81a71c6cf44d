package com.quaviro.funsclub.http;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * FansClubJsonHttpCallBack that is bound to a context when created and hands subclasses only the
 * parsed object: onGetRightResult(T).
 */
public class BaseHttpResponseHandler<T> extends FansClubJsonHttpCallBack<T> {

    public BaseHttpResponseHandler(Context context, String key, Class<T> clazz) {
        super(key, clazz);
        setmContext(context);
    }

    @Override
    public void onGetRightResult(JSONObject object, T result) {
        onGetRightResult(result);
    }

    protected void onGetRightResult(T result) {

    }
}
