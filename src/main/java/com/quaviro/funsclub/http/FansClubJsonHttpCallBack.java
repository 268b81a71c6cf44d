/*
 * Turns the server's JSON envelope into typed results for subclasses. parseNetworkResponse reads
 * the body into a BaseResponseObject, and onResponse checks its code and data. It then converts
 * the data, or its field named key, into one T or a List<T> of clazz and calls the matching
 * onGetRight hook. Non-zero codes and failed requests go to onGetErroResult and onRequestError,
 * which either toast the message or, for codes 30129 and 20006 with an Activity context, clear
 * login state and launch FirstActivity. onBefore and onAfter show and hide the loading dialog when
 * the context set through setmContext is a BaseActivity.
 */
package com.quaviro.funsclub.http;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.quaviro.funsclub.activity.BaseActivity;
import com.quaviro.funsclub.activity.FirstActivity;
import com.quaviro.funsclub.utils.DeviceInfoUtils;
import com.quaviro.funsclub.utils.LoginUtils;
import com.quaviro.funsclub.utils.ToastUtils;
import com.quaviro.funsclub.utils.letter.SDKHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FansClubJsonHttpCallBack<T> extends Callback<BaseResponseObject> {


    /**
     * Set by FansClubHttpClient before each get or post. If it is null or not a BaseActivity,
     * dialog handling is skipped.
     */
    Context mContext;

    /**
     * Name of the field inside data that holds the payload; null or empty means data itself is the
     * payload.
     */
    String key;

    boolean isJsonArray = false;

    Class clazz;

    /**
     * Creates the activity's dialog on first use and shows it if it is not already showing. An
     * exception from show is ignored, so the request still goes ahead.
     */
    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        if (mContext != null && mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).dialog == null) {
                ((BaseActivity) mContext).createDialog();
            }
            if (!((BaseActivity) mContext).dialog.isShowing()) {
                try {
                    ((BaseActivity) mContext).dialog.show();
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onAfter() {
        if (mContext != null && mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).dialog != null) {
                ((BaseActivity) mContext).dialog.dismiss();
            }
        }
    }

    /**
     * The two-argument form parses a single object, not a list.
     */
    public FansClubJsonHttpCallBack(String key, Class clazz) {
        this(key, clazz, false);
    }

    public FansClubJsonHttpCallBack(String key, Class clazz, boolean isList) {
        this.key = key;
        this.isJsonArray = isList;
        this.clazz = clazz;
    }


    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The exception message is parsed as a BaseRequestErrorObject. A message that is not valid
     * JSON goes to onNetWorkError.
     */
    @Override
    public void onError(Call call, Exception e) {
        try {
            BaseRequestErrorObject errorObject = JSON.parseObject(e.getMessage(), BaseRequestErrorObject.class);
            onRequestError(errorObject);
        } catch (JSONException e1) {
            onNetWorkError();
        }
    }

    @Override
    public BaseResponseObject parseNetworkResponse(Response response) throws IOException {
        BaseResponseObject object = null;
        try {
            // Any failure to read or parse the body is rethrown as an IOException.
            object = JSON.parseObject(response.body().string(), BaseResponseObject.class);
        } catch (Exception e) {
            throw new IOException(e);
        }
        return object;
    }

    @Override
    public void onResponse(BaseResponseObject response) {
        try {
            int errorCode = response.getCode();
            if (errorCode == 0) {
                // The server time is stored through DeviceInfoUtils.setTime only while
                // hasServerTime is false and the response carries a positive now.
                if ((!DeviceInfoUtils.hasServerTime) && (response.getNow() > 0)) {
                    DeviceInfoUtils.setTime(response.getNow());
                }
                // Null data counts as empty in both list and object mode.
                if (response.getData() == null) {
                    onGetRightResultEmpty();
                } else if (isJsonArray) {
                    List<T> resultList;
                    if (!TextUtils.isEmpty(key)) {
                        // With a key, the list comes from data[key]. For example, the key
                        // "statuses" with data {"statuses":[{...},{...}]} gives a two-item list.
                        resultList = JSON.parseArray(response.getData().getJSONArray(key).toString(), clazz);
                    } else {
                        resultList = JSON.parseArray(response.getData().toString(), clazz);
                    }
                    // A zero-length list counts as empty only when a key was given. Without a key,
                    // an empty array still reaches onGetRightListResult.
                    if (!TextUtils.isEmpty(key) && resultList.size() == 0) {
                        onGetRightResultEmpty();
                    } else {
                        onGetRightListResult(response.getData(), resultList);
                    }
                } else {
                    // Without a key and with a null clazz, result stays null and is still passed
                    // to onGetRightResult.
                    T result = null;
                    if (!TextUtils.isEmpty(key)) {
                        result = (T) JSON.parseObject(response.getData().getJSONObject(key).toString(), clazz);
                    } else {
                        if (clazz != null) {
                            result = (T) JSON.parseObject(response.getData().toJSONString(), clazz);
                        }
                    }
                    onGetRightResult(response.getData(), result);
                }
            } else {
                onGetErroResult(errorCode, response.getMsg());
            }
        } catch (Exception e) {
            onNetWorkError();
        }
    }

    public void onGetRightResultEmpty() {

    }

    public void onGetRightResult(JSONObject object, T result) {

    }

    public void onGetRightListResult(JSONObject object, List<T> objects) {

    }

    public void onGetErroResult(int erroCode, String erroMessage) {
        // A null or empty message means nothing happens, even for the two logout codes.
        if (!TextUtils.isEmpty(erroMessage)) {
            // These codes call setSSoTk with "-1" and setStarId with 0, open FirstActivity, call
            // SDKHelper.timLogout and log out of the Tencent SDK. All of this happens only for an
            // Activity context; otherwise nothing is shown.
            if (erroCode == 30129 || erroCode == 20006) {
                if (mContext instanceof Activity) {
                    LoginUtils.getInstance().setSSoTk("-1");
                    LoginUtils.getInstance().setStarId(0);
                    FirstActivity.launch(mContext);
                    SDKHelper.timLogout();
                    Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                    mTencent.logout(mContext);
                }
            } else {
                ToastUtils.showToast(mContext, erroMessage);
            }
        }
    }


    public void onNetWorkError() {
        ToastUtils.showToast(mContext, "你的网络不给力哟~");
    }

    /**
     * Handles errors from onError the same way onGetErroResult handles non-zero response codes.
     */
    public void onRequestError(BaseRequestErrorObject errorObject) {
        if (errorObject == null || TextUtils.isEmpty(errorObject.getMsg())) {
            return;
        }
        if (errorObject.getCode() == 30129 || errorObject.getCode() == 20006) {
            if (mContext instanceof Activity) {
                LoginUtils.getInstance().setSSoTk("-1");
                LoginUtils.getInstance().setStarId(0);
                FirstActivity.launch(mContext);
                SDKHelper.timLogout();
                Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
                mTencent.logout(mContext);
            }
        } else {
            ToastUtils.showToast(mContext, errorObject.getMsg());
        }
    }
}
